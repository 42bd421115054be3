// Stand-in for the Taiwan Mobile ad SDK (not served by any registry here): called members only.
// An interstitial whose load logs its request and is answered with onReceiveAd; show() presents
// it.
package com.taiwanmobile.pt.adp.view;

import android.app.Activity;
import android.util.Log;

public class TWMInterstitialAd implements TWMAd {
	private TWMAdViewListener listener;

	public TWMInterstitialAd(Activity activity, String adUnitId) {}

	public void setAdListener(TWMAdViewListener listener) {
		this.listener = listener;
	}

	public void loadAd(TWMAdRequest request) {
		Log.i("TWMInterstitialAd", "loadAd " + request);
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	public void show() {
		if (listener != null) {
			listener.onPresentScreen(this);
		}
	}
}
