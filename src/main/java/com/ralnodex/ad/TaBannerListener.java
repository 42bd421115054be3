/*
 * Forwards TWMAdView banner events one-to-one to the mediation banner listener. On success it
 * hands over the owning TaCustomAd's bannerView; the TWMAd arguments and the error code are not
 * forwarded.
 */
package com.ralnodex.ad;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.taiwanmobile.pt.adp.view.TWMAd;
import com.taiwanmobile.pt.adp.view.TWMAdRequest;
import com.taiwanmobile.pt.adp.view.TWMAdViewListener;

final class TaBannerListener implements TWMAdViewListener
{
	private final CustomEventBannerListener listener;
	private TaCustomAd ad;
	
	TaBannerListener(TaCustomAd ad, CustomEventBannerListener listener)
	{
        this.ad = ad;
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
		// this.ad is needed because the parameter named ad shadows the field; the view passed is
		// TaCustomAd.bannerView as it stands when the callback fires.
		listener.onReceivedAd(this.ad.bannerView);
	}
}
