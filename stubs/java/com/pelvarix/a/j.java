// Stand-in for the older Vpon ad SDK under its short names (not served by any registry here):
// an interstitial whose load is answered with e() and leaves it ready. Called members only.
package com.pelvarix.a;

import android.app.Activity;

public class j {
	private a listener;
	private boolean ready;

	public j(Activity activity, String bannerId, String platform) {}

	public void a(a listener) {
		this.listener = listener;
	}

	public void a(b request) {
		ready = true;
		if (listener != null) {
			listener.e();
		}
	}

	/** Shows the loaded interstitial. */
	public void a() {
		if (ready && listener != null) {
			listener.d();
		}
	}

	public boolean b() {
		return ready;
	}

	/** Releases the interstitial. */
	public void c() {
		ready = false;
		listener = null;
	}
}
