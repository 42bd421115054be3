/*
 * Serves mediation banner and interstitial requests through TWMAdView and TWMInterstitialAd. Both
 * paths turn the mediation request into a TWMAdRequest with buildRequest, attach a listener that
 * relays events back, then call loadAd. The banner listener reads bannerView back from this
 * object, and showInterstitial acts only once requestInterstitialAd has set interstitialAd.
 */
package com.ralnodex.ad;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.taiwanmobile.pt.adp.view.TWMAdRequest;
import com.taiwanmobile.pt.adp.view.TWMAdSize;
import com.taiwanmobile.pt.adp.view.TWMAdView;
import com.taiwanmobile.pt.adp.view.TWMInterstitialAd;

public class TaCustomAd implements CustomEventBanner, CustomEventInterstitial
{
	/**
	 * Package-visible so TaBannerListener can return it as the loaded view.
	 */
	TWMAdView bannerView = null;
	private TWMInterstitialAd interstitialAd = null;
	
	/**
	 * Copies birthday, age and gender only when each is non-null, leaving that field unset on the
	 * TWMAdRequest otherwise. Gender maps FEMALE and MALE directly and any other value to UNKNOWN.
	 */
	private static TWMAdRequest buildRequest(MediationAdRequest request)
	{
		TWMAdRequest twmRequest = new TWMAdRequest();
		
		if(request.getBirthday() != null)
		{
			twmRequest.setBirthday(request.getBirthday());
		}
		
		if(request.getAgeInYears() != null)
		{
			twmRequest.setAge(request.getAgeInYears());
		}
		
		if(request.getGender() != null)
		{
			if(request.getGender().equals(com.google.ads.AdRequest.Gender.FEMALE))
			{
				twmRequest.setGender(TWMAdRequest.Gender.FEMALE);
			}
			else if(request.getGender().equals(com.google.ads.AdRequest.Gender.MALE))
			{
				twmRequest.setGender(TWMAdRequest.Gender.MALE);
			}
			else
			{
				twmRequest.setGender(TWMAdRequest.Gender.UNKNOWN);
			}
		}
		
		return twmRequest;
	}
	
	@Override
	public void destroy()
	{
		if(bannerView != null)
		{
			bannerView.destroy();
		}
	}
	
	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize size, MediationAdRequest request, Object customEventExtra)
	{
		TWMAdSize twmSize;
		
        // IAB_BANNER, IAB_MRECT and IAB_LEADERBOARD map to their TWM counterparts; BANNER and any
        // other size, such as SMART_BANNER, become TWMAdSize.BANNER.
        if(!size.equals(AdSize.BANNER))
        {
        	if(size.equals(AdSize.IAB_BANNER))
        	{
        		twmSize = TWMAdSize.IAB_BANNER;
        	}
        	else if(size.equals(AdSize.IAB_MRECT))
        	{
        		twmSize = TWMAdSize.IAB_MRECT;
        	}
        	else if(size.equals(AdSize.IAB_LEADERBOARD))
        	{
        		twmSize = TWMAdSize.IAB_LEADERBOARD;
        	}
        	else
        	{
                twmSize = TWMAdSize.BANNER;
        	}
        }
        else
        {
            twmSize = TWMAdSize.BANNER;
        }
		
		// A new view is built from the activity, the mapped size and serverParameter on every
		// request.
		bannerView = new TWMAdView(activity, twmSize, serverParameter);
		// Listener attached before loadAd so the load's callbacks reach the mediation listener.
		bannerView.setAdListener(new TaBannerListener(this, listener));
		bannerView.loadAd(buildRequest(request));
	}

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter, MediationAdRequest request, Object customEventExtra)
	{
		interstitialAd = new TWMInterstitialAd(activity, serverParameter);
		// Same order as the banner path: listener first, then loadAd with the converted request.
		interstitialAd.setAdListener(new TaInterstitialListener(this, listener));
		interstitialAd.loadAd(buildRequest(request));
	}
	
	@Override
	public void showInterstitial()
	{
		// Calling this before requestInterstitialAd has set the field does nothing.
		if(interstitialAd != null)
		{
			interstitialAd.show();
		}
	}
}
