// Stand-in for the Hodo ad SDK (not served by any registry here): called members only.
package com.hodo.listener;

public interface HodoADListener {
	void onBannerChange();

	void onFailed(String message);

	void onGetBanner();
}
