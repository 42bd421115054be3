// Stand-in for the Hodo ad SDK (not served by any registry here): called members only.
// A blank banner view whose every request is answered with onGetBanner.
package com.hodo;

import android.app.Activity;
import android.view.View;

import com.hodo.listener.HodoADListener;

public class HodoADView extends View {
	private HodoADListener listener;

	public HodoADView(Activity activity) {
		super(activity);
	}

	public void setAutoRefresh(boolean autoRefresh) {}

	public void setBannerPositionType(int type) {}

	public void setListener(HodoADListener listener) {
		this.listener = listener;
	}

	public void requestAD(String id) {
		if (listener != null) {
			listener.onGetBanner();
		}
	}

	public void destroy() {
		listener = null;
	}
}
