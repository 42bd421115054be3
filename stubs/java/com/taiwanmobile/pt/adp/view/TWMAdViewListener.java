// Stand-in for the Taiwan Mobile ad SDK (not served by any registry here): called members only.
package com.taiwanmobile.pt.adp.view;

public interface TWMAdViewListener {
	void onDismissScreen(TWMAd ad);

	void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode error);

	void onLeaveApplication(TWMAd ad);

	void onPresentScreen(TWMAd ad);

	void onReceiveAd(TWMAd ad);
}
