// Stand-in for the older Vpon ad SDK under its short names (not served by any registry here):
// a blank banner view whose load logs its size and request and is answered with e(). Called
// members only.
package com.pelvarix.a;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class f extends View {
	private final e size;
	private a listener;

	public f(Activity activity, String bannerId, e size, String platform) {
		super(activity);
		this.size = size;
	}

	public void a(a listener) {
		this.listener = listener;
	}

	public void a(b request) {
		Log.i("VponBanner", "load " + size + " " + request);
		if (listener != null) {
			listener.e();
		}
	}

	/** Releases the banner. */
	public void a() {
		listener = null;
	}
}
