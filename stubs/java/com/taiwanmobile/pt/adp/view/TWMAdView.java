// Stand-in for the Taiwan Mobile ad SDK (not served by any registry here): called members only.
// A blank banner view of the requested size: a load logs its request and is answered with
// onReceiveAd.
package com.taiwanmobile.pt.adp.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class TWMAdView extends View implements TWMAd {
	private final TWMAdSize size;
	private TWMAdViewListener listener;

	public TWMAdView(Activity activity, TWMAdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}

	public void setAdListener(TWMAdViewListener listener) {
		this.listener = listener;
	}

	public void loadAd(TWMAdRequest request) {
		Log.i("TWMAdView", "loadAd " + size + " " + request);
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	public void destroy() {
		listener = null;
	}
}
