/*
 * Relays com.pelvarix.a.a callbacks for an interstitial to the mediation listener. On a and b it
 * first calls c() on the owning VponCustomAd's interstitialAd and nulls the field, so later
 * showInterstitial or destroy calls skip it.
 */
package com.ralnodex.ad;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

final class VponInterstitialListener implements com.pelvarix.a.a
{
	private final CustomEventInterstitialListener listener;
	private VponCustomAd ad;
	
	VponInterstitialListener(VponCustomAd ad, CustomEventInterstitialListener listener)
	{
		this.ad = ad;
		this.listener = listener;
	}
	
	@Override
	public final void a()
	{
		// The field may already be null if destroy ran first.
		if(ad.interstitialAd != null)
		{
            ad.interstitialAd.c();
            ad.interstitialAd = null;
		}
        
		listener.onDismissScreen();
	}

	@Override
	public final void b()
	{
		if(ad.interstitialAd != null)
		{
            ad.interstitialAd.c();
            ad.interstitialAd = null;
		}
        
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
		// Success carries no view; the interstitial stays in ad.interstitialAd until
		// showInterstitial uses it.
		listener.onReceivedAd();
	}
}
