// Stand-in for the AdMob mediation API (not served by any registry here): called members only.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest request, Object customEventExtra);

	void showInterstitial();

	void destroy();
}
