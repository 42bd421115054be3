/*
 * Relays WSAdBanner load results to the mediation banner listener. It keeps the pixel width and
 * height fixed at request time so the success path can size the returned view.
 */
package com.ralnodex.ad;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.waystorm.ads.WSAdListener;

final class WsadBannerListener implements WSAdListener
{
	private final CustomEventBannerListener listener;
	private final int width, height;
	private WsadCustomAd ad;
	
	WsadBannerListener(WsadCustomAd ad, CustomEventBannerListener listener, int width, int height)
	{
		this.ad = ad;
		this.listener = listener;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public final void onFailedToReceive()
	{
		listener.onFailedToReceiveAd();
	}
	
	@Override
	public final void onReceived()
	{
		// Hands over the view from getViewForSmartBanner with the stored sizes, not the WSAdBanner
		// itself.
		listener.onReceivedAd(ad.bannerView.getViewForSmartBanner(width, height));
	}
}
