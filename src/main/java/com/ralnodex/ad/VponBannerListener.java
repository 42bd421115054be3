/*
 * Implements com.pelvarix.a.a for a banner, mapping callbacks a through e to dismiss, failure,
 * leave-application, present-screen and received-ad on the mediation listener.
 */
package com.ralnodex.ad;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

final class VponBannerListener implements com.pelvarix.a.a
{
	private final CustomEventBannerListener listener;
	private VponCustomAd ad;
	
	VponBannerListener(VponCustomAd ad, CustomEventBannerListener listener)
	{
        this.ad = ad;
		this.listener = listener;
	}
	
	@Override
	public final void a()
	{
		listener.onDismissScreen();
	}

	@Override
	public final void b()
	{
		listener.onFailedToReceiveAd();
	}

	@Override
	public final void c()
	{
		listener.onLeaveApplication();
	}

	@Override
	public final void d()
	{
		listener.onPresentScreen();
	}

	@Override
	public final void e()
	{
		// Passes the bannerView the owning VponCustomAd holds when this callback runs.
		listener.onReceivedAd(ad.bannerView);
	}
}
