/*
 * Relays HodoADView banner callbacks to the mediation banner listener, holding the owning
 * HodoCustomAd so success can hand over its view.
 */
package com.ralnodex.ad;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.hodo.listener.HodoADListener;

final class HodoBannerListener implements HodoADListener
{
	private final CustomEventBannerListener listener;
	private HodoCustomAd ad;
	
	HodoBannerListener(HodoCustomAd ad, CustomEventBannerListener listener)
	{
        this.ad = ad;
		this.listener = listener;
	}
	
	@Override
	public final void onBannerChange()
	{
	}
	
	@Override
	public final void onFailed(final String message)
	{
		listener.onFailedToReceiveAd();
	}
	
	@Override
	public final void onGetBanner()
	{
		// Reads ad.adView when the callback fires, so the view delivered is whichever one the
		// owning HodoCustomAd holds at that moment.
		listener.onReceivedAd(ad.adView);
	}
}
