/*
 * Serves mediation banner requests with a WSAdBanner sized from the requested width, releasing any
 * earlier banner first. The same width and height go to the layout params, the load call and the
 * WsadBannerListener, so they match the view handed back on success.
 */
package com.ralnodex.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.waystorm.ads.WSAdBanner;

public class WsadCustomAd implements CustomEventBanner
{
	WSAdBanner bannerView = null;
	
	@Override
	public void destroy()
	{
		if(bannerView != null)
		{
			bannerView.destroy();
            bannerView = null;
		}
	}
	
	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize size, MediationAdRequest request, Object customEventExtra)
	{
		if(bannerView != null)
		{
			bannerView.destroy();
			bannerView = null;
		}
		
		int width = size.getWidthInPixels(activity);
		// Height is derived from width alone, ignoring the requested height: 640 pixels wide gives
		// 100, and 321 gives 50.15625, truncated to 50.
		int height = (int)(width * 0.15625);

		bannerView = new WSAdBanner(activity);
		bannerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		bannerView.setApplicationId(serverParameter);
		// Listener set before mediationLoadAd so the load's callbacks reach the mediation
		// listener.
		bannerView.setWSAdListener(new WsadBannerListener(this, listener, width, height));
		bannerView.mediationLoadAd(width, height, Gravity.BOTTOM);
	}
}
