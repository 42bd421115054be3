/*
 * Serves mediation banner and interstitial requests through com.pelvarix.a classes. A banner
 * request releases any earlier banner and builds a com.pelvarix.a.b from the keywords and gender.
 * It then maps the AdSize to a com.pelvarix.a.e and creates the banner, passing it a
 * VponBannerListener and the request. The interstitial path creates a j with a
 * VponInterstitialListener, which clears interstitialAd on its a and b callbacks, so later
 * showInterstitial or destroy calls find null.
 */
package com.ralnodex.ad;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.pelvarix.a.j;

/**
 * Banner and interstitial custom event backed by the com.pelvarix.a classes; at most one banner and
 * one interstitial are held.
 */
public class VponCustomAd implements CustomEventBanner, CustomEventInterstitial
{
	/**
	 * Package-visible because VponBannerListener reads it on success.
	 */
	com.pelvarix.a.f bannerView = null;
	/**
	 * Package-visible because VponInterstitialListener reads and clears it.
	 */
	j interstitialAd = null;
	
	@Override
	public void destroy()
	{
		// Banner and interstitial are released independently, and each field is nulled so a
		// repeated destroy skips what was already released.
		if(bannerView != null)
		{
			bannerView.a();
            bannerView = null;
		}
		
		if(interstitialAd != null)
		{
            interstitialAd.c();
            interstitialAd = null;
		}
	}
	
	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize size, MediationAdRequest request, Object customEventExtra)
	{
		// Uses the same release as destroy before building the replacement banner.
		if(bannerView != null)
		{
			bannerView.a();
			bannerView = null;
		}
		
        com.pelvarix.a.b adRequest = new com.pelvarix.a.b();
		
        // Keywords and gender are copied only when non-null; a gender other than FEMALE or MALE
        // becomes UNKNOWN.
        if(request.getKeywords() != null)
        {
            adRequest.a(request.getKeywords());
        }
        
        if(request.getGender() != null)
        {
			if(request.getGender().equals(com.google.ads.AdRequest.Gender.FEMALE))
			{
				adRequest.a(com.pelvarix.a.c_2.FEMALE);
			}
			else if(request.getGender().equals(com.google.ads.AdRequest.Gender.MALE))
			{
				adRequest.a(com.pelvarix.a.c_2.MALE);
			}
			else
			{
				adRequest.a(com.pelvarix.a.c_2.UNKNOWN);
			}
        }
                
		com.pelvarix.a.e vponSize;
		
        // The six named mediation sizes map to the six static com.pelvarix.a.e values; any other
        // size falls through to checks of its flags.
        if(size.equals(AdSize.BANNER))
        {
            vponSize = com.pelvarix.a.e.a;
        }
        else if(size.equals(AdSize.IAB_BANNER))
        {
            vponSize = com.pelvarix.a.e.b;
        }
        else if(size.equals(AdSize.IAB_LEADERBOARD))
        {
            vponSize = com.pelvarix.a.e.c;
        }
        else if(size.equals(AdSize.IAB_MRECT))
        {
            vponSize = com.pelvarix.a.e.d;
        }
        else if(size.equals(AdSize.IAB_WIDE_SKYSCRAPER))
        {
            vponSize = com.pelvarix.a.e.e;
        }
		else if(size.equals(AdSize.SMART_BANNER))
        {
        	vponSize = com.pelvarix.a.e.f;
        }
		else
		{
			// Auto height with full width takes the SMART_BANNER value. Auto height alone keeps
			// the width with height -1, and full width alone keeps the height with width -2. A
			// custom size keeps both, and anything left takes the SMART_BANNER value. For example,
			// a 400 by 120 size with neither flag set that passes isCustomAdSize becomes new
			// e(400, 120).
			boolean smartSize = size.isAutoHeight();
            boolean fullWidth = size.isFullWidth();
            
            if(smartSize && fullWidth)
            {
            	vponSize = com.pelvarix.a.e.f;
            }
            else if(smartSize)
            {
            	int width = size.getWidth();
            	vponSize = new com.pelvarix.a.e(width, -1);
            }
            else if(fullWidth)
            {
            	int height = size.getHeight();
                vponSize = new com.pelvarix.a.e(-2, height);
            }
			else if(size.isCustomAdSize())
			{
				int width = size.getWidth();
				int height = size.getHeight();
                vponSize = new com.pelvarix.a.e(width, height);
			}
            else
            {
                vponSize = com.pelvarix.a.e.f;
            }
        }
        
		// Built from the activity, serverParameter, the mapped size and the constant "TW" string.
		bannerView = new com.pelvarix.a.f(activity, serverParameter, vponSize, "TW");
		// The overload taking the listener is called before the one taking adRequest, so callbacks
		// tied to that request reach the mediation listener.
		bannerView.a(new VponBannerListener(this, listener));
		bannerView.a(adRequest);
	}
	
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter, MediationAdRequest request, Object customEventExtra)
	{
		interstitialAd = new j(activity, serverParameter, "TW");
		interstitialAd.a(new VponInterstitialListener(this, listener));
		// The interstitial gets a fresh com.pelvarix.a.b, so keywords and gender from the
		// mediation request are not copied on this path.
		interstitialAd.a(new com.pelvarix.a.b());
	}
	
	@Override
	public void showInterstitial()
	{
		if(interstitialAd != null)
		{
			// a() is called only when b() returns true; with no interstitial held nothing happens.
			if (interstitialAd.b())
            {
                interstitialAd.a();
            }
		}
	}
}
