/*
 * Serves mediation banner requests with a HodoADView, releasing any earlier view on each request
 * so at most one is held. Results come back through a HodoBannerListener that reads adView from
 * this object.
 */
package com.ralnodex.ad;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.hodo.HodoADView;

public class HodoCustomAd implements CustomEventBanner
{
	/**
	 * Package-visible so HodoBannerListener can pass it to the mediation listener; null before any
	 * request and after destroy.
	 */
	HodoADView adView = null;
	
	@Override
	public void destroy()
	{
		if(adView != null)
		{
			adView.destroy();
			adView = null;
		}
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize size, MediationAdRequest request, Object customEventExtra)
	{
		// Same release as destroy, done before building the replacement view.
		if(adView != null)
		{
			adView.destroy();
			adView = null;
		}
		
		adView = new HodoADView(activity);
		adView.setAutoRefresh(false);
		adView.setBannerPositionType(8);
		// The listener is attached before requestAD so that callbacks from this load reach the
		// mediation listener.
		adView.setListener(new HodoBannerListener(this, listener));
		// serverParameter is passed through unchanged as the request argument.
		adView.requestAD(serverParameter);
	}
}
