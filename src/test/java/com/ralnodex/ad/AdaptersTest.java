/*
 * Exercises mediation custom events for several ad networks against one recording host listener.
 * Each adapter requests a banner or interstitial, hands its view to the host, maps AdMob sizes and
 * targeting onto its network's load call, and relays that network's callbacks as host events.
 * Results are read from three places: the view received, the ordered event list and the newest log
 * message under each network's tag. Each test gets a fresh activity and a fresh event list.
 */
package com.ralnodex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private Activity activity;
	/**
	 * Host callbacks in arrival order, compared through toString, e.g. "[received, failed]".
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * The last view handed to the banner callback, compared by identity with the adapter's own
	 * view field.
	 */
	private View received;
	/**
	 * A request with no birthday, gender or keywords, for checks where targeting is not under
	 * test.
	 */
	private final MediationAdRequest noTargeting = new MediationAdRequest(null, null, null);

	/** What a mediation host hears of an ad. */
	private final class Recorder implements CustomEventBannerListener, CustomEventInterstitialListener {
		@Override
		public void onReceivedAd(View view) {
			received = view;
			events.add("received");
		}

		@Override
		public void onReceivedAd() {
			events.add("received");
		}

		@Override
		public void onFailedToReceiveAd() {
			events.add("failed");
		}

		@Override
		public void onPresentScreen() {
			events.add("present");
		}

		@Override
		public void onDismissScreen() {
			events.add("dismiss");
		}

		@Override
		public void onLeaveApplication() {
			events.add("leave");
		}
	}

	private final Recorder listener = new Recorder();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns the newest message under the tag; with nothing logged the lookup throws, so a
	 * missing load fails the test.
	 */
	private String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void hodoBannerIsRequestedRelayedAndDestroyed() {
		HodoCustomAd ad = new HodoCustomAd();
		// The view arrives during the request call itself, since received is checked right after
		// it returns.
		ad.requestBannerAd(listener, activity, "hodo", "id", AdSize.BANNER, noTargeting, null);
		assertSame(ad.adView, received);
		// A new HodoBannerListener around the same ad relays a failure after the earlier received;
		// destroy then clears adView.
		new HodoBannerListener(ad, listener).onFailed("no ad");
		assertEquals("[received, failed]", events.toString());
		ad.destroy();
		assertNull(ad.adView);
	}

	@Test
	public void taBannerAndInterstitialCarryTheTargetingAndRelayEvents() {
		TaCustomAd ad = new TaCustomAd();
		// The expected age is read from the same request, so the log assertion holds whatever the
		// current date.
		Calendar birthday = new GregorianCalendar(1990, Calendar.JANUARY, 1);
		MediationAdRequest request = new MediationAdRequest(birthday.getTime(), AdRequest.Gender.FEMALE, null);
		ad.requestBannerAd(listener, activity, "ta", "id", AdSize.IAB_MRECT, request, null);
		assertSame(ad.bannerView, received);
		assertEquals("loadAd IAB_MRECT birthday=" + birthday.getTime() + " age=" + request.getAgeInYears()
				+ " gender=FEMALE", lastLog("TWMAdView"));
		TaBannerListener banner = new TaBannerListener(ad, listener);
		// Each banner callback is relayed even with null arguments.
		banner.onPresentScreen(null);
		banner.onDismissScreen(null);
		banner.onLeaveApplication(null);
		banner.onFailedToReceiveAd(null, null);

		ad.requestInterstitialAd(listener, activity, "ta", "id", noTargeting, null);
		ad.showInterstitial();
		// After the banner's five events, the interstitial adds received on load and present on
		// showInterstitial.
		assertEquals("[received, present, dismiss, leave, failed, received, present]", events.toString());
		// A request without targeting logs every field as null.
		assertEquals("loadAd birthday=null age=null gender=null", lastLog("TWMInterstitialAd"));
		ad.destroy();
	}

	@Test
	public void taSizesWithoutACounterpartFallBackToTheBanner() {
		TaCustomAd ad = new TaCustomAd();
		AdSize[] sizes = {AdSize.BANNER, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD, AdSize.SMART_BANNER,
				AdSize.IAB_WIDE_SKYSCRAPER};
		// Sizes with a counterpart keep their name. SMART_BANNER and IAB_WIDE_SKYSCRAPER fall back
		// to BANNER.
		String[] expected = {"BANNER", "IAB_BANNER", "IAB_LEADERBOARD", "BANNER", "BANNER"};
		for (int i = 0; i < sizes.length; i++) {
			ad.requestBannerAd(listener, activity, "ta", "id", sizes[i],
					new MediationAdRequest(null, AdRequest.Gender.UNKNOWN, null), null);
			assertEquals("loadAd " + expected[i] + " birthday=null age=null gender=UNKNOWN", lastLog("TWMAdView"));
		}
	}

	@Test
	public void vponBannerMapsSizesAndTargetingAndItsInterstitialShowsOnlyWhenReady() {
		VponCustomAd ad = new VponCustomAd();
		AdSize[] sizes = {AdSize.BANNER, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD, AdSize.IAB_MRECT,
				AdSize.IAB_WIDE_SKYSCRAPER, AdSize.SMART_BANNER, new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT),
				new AdSize(300, AdSize.AUTO_HEIGHT), new AdSize(AdSize.FULL_WIDTH, 100), new AdSize(250, 120)};
		// Fixed sizes keep their dp, a full width becomes -2 and an auto height becomes -1. So
		// SMART_BANNER (-1 by -2) gives "-2x-1", and 300 wide with auto height gives "300x-1".
		String[] expected = {"320x50", "468x60", "728x90", "300x250", "160x600", "-2x-1", "-2x-1", "300x-1", "-2x100",
				"250x120"};
		for (int i = 0; i < sizes.length; i++) {
			ad.requestBannerAd(listener, activity, "vpon", "id", sizes[i],
					new MediationAdRequest(null, AdRequest.Gender.MALE, Collections.singleton("coffee")), null);
			assertSame(ad.bannerView, received);
			assertEquals("load " + expected[i] + " keywords=[coffee] gender=MALE", lastLog("VponBanner"));
		}
		// Clearing here leaves only the interstitial's events for the last check.
		events.clear();

		ad.requestInterstitialAd(listener, activity, "vpon", "id", noTargeting, null);
		ad.showInterstitial();
		// interstitialAd must be null after each listener call, and the expected list holds a
		// single present, so the two showInterstitial calls report presentation once.
		new VponInterstitialListener(ad, listener).a();
		assertNull(ad.interstitialAd);
		ad.showInterstitial();
		ad.requestInterstitialAd(listener, activity, "vpon", "id", noTargeting, null);
		new VponInterstitialListener(ad, listener).b();
		assertNull(ad.interstitialAd);
		assertEquals("[received, present, dismiss, received, failed]", events.toString());
		ad.destroy();
		assertNull(ad.bannerView);
	}

	@Test
	public void vponBannerRelaysEachEvent() {
		// The listener wraps a fresh ad that never requested anything, so relaying does not need a
		// loaded banner.
		VponBannerListener banner = new VponBannerListener(new VponCustomAd(), listener);
		banner.a();
		banner.b();
		banner.c();
		banner.d();
		// The order of the expected list pins each of the four listener calls to one host event.
		assertEquals("[dismiss, failed, leave, present]", events.toString());
	}

	@Test
	public void wsadBannerIsSizedAtTheWidthInPixelsAndA320To50Height() {
		WsadCustomAd ad = new WsadCustomAd();
		ad.requestBannerAd(listener, activity, "wsad", "id", AdSize.IAB_LEADERBOARD, noTargeting, null);
		assertSame(ad.bannerView, received);
		// The width comes from getWidthInPixels and the height keeps the 320 to 50 ratio, so a
		// width of 728 px gives (int) 113.75, which is 113.
		int width = AdSize.IAB_LEADERBOARD.getWidthInPixels(activity);
		assertEquals(width, received.getLayoutParams().width);
		assertEquals((int) (width * 50 / 320.0), received.getLayoutParams().height);
		// A failure report from the network listener reaches the host as failed after the
		// request's received.
		new WsadBannerListener(ad, listener, 1, 1).onFailedToReceive();
		assertEquals("[received, failed]", events.toString());
		ad.destroy();
		assertNull(ad.bannerView);
	}
}
