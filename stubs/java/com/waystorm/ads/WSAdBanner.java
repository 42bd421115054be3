// Stand-in for the Waystorm ad SDK (not served by any registry here): called members only.
// A blank banner view whose every load is answered with onReceived.
package com.waystorm.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class WSAdBanner extends View {
	private WSAdListener listener;

	public WSAdBanner(Activity activity) {
		super(activity);
	}

	public void setApplicationId(String applicationId) {}

	public void setWSAdListener(WSAdListener listener) {
		this.listener = listener;
	}

	public void mediationLoadAd(int width, int height, int gravity) {
		if (listener != null) {
			listener.onReceived();
		}
	}

	/** The banner laid out at the given pixel size. */
	public View getViewForSmartBanner(int width, int height) {
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return this;
	}

	public void destroy() {
		listener = null;
	}
}
