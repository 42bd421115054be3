/*
 * Relays TWMInterstitialAd events one-to-one to the mediation interstitial listener. It holds only
 * that listener, and the TWMAd and error code arguments are not forwarded.
 */
package com.ralnodex.ad;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.taiwanmobile.pt.adp.view.TWMAd;
import com.taiwanmobile.pt.adp.view.TWMAdRequest;
import com.taiwanmobile.pt.adp.view.TWMAdViewListener;

final class TaInterstitialListener implements TWMAdViewListener
{
	private final CustomEventInterstitialListener listener;
	
	TaInterstitialListener(TaCustomAd ad, CustomEventInterstitialListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void onDismissScreen(final TWMAd ad)
	{
		listener.onDismissScreen();
	}
	
	@Override
	public final void onFailedToReceiveAd(final TWMAd ad, final TWMAdRequest.ErrorCode error)
	{
		listener.onFailedToReceiveAd();
	}
	
	@Override
	public final void onLeaveApplication(final TWMAd ad)
	{
		listener.onLeaveApplication();
	}
	
	@Override
	public final void onPresentScreen(final TWMAd ad)
	{
		listener.onPresentScreen();
	}
	
	@Override
	public final void onReceiveAd(final TWMAd ad)
	{
		// Success carries no view here; showing happens separately through
		// TaCustomAd.showInterstitial.
		listener.onReceivedAd();
	}
}
