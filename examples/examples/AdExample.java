/*
 * Drives each ad adapter through the calls a mediation host makes, and the native-ad controller
 * through the calls an app makes, under Robolectric, printing every callback. One Printer is the
 * listener for all of them, so the console shows each heading the test prints followed by the
 * events that adapter reported. Any adapter that also implements CustomEventInterstitial gets an
 * interstitial request and a show after its banner request, and each adapter is destroyed before
 * the next one starts. The controller part ends by printing the activity intents that two of its
 * calls started.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.pelvarix.ads.ErrorCode;
import com.ralnodex.ad.HodoCustomAd;
import com.ralnodex.ad.TaCustomAd;
import com.ralnodex.ad.VponCustomAd;
import com.ralnodex.ad.WsadCustomAd;

import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pelvarix.AdEventListener;
import pelvarix.NativeAdController;
import pelvarix.NativeAdData;
import pelvarix.NativeContentListener;
import pelvarix.VideoData;

/**
 * Does the mediation host's part for each custom event, and an app's part for the native-ad
 * controller, printing what comes back. The ad SDKs are the stand-ins in stubs/java.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
	/** Prints every mediation event. */
	static final class Printer implements CustomEventBannerListener, CustomEventInterstitialListener,
			AdEventListener, NativeContentListener {
		/**
		 * Banner form of onReceivedAd; the view's simple class name shows which view type the
		 * adapter delivered.
		 */
		public void onReceivedAd(View view) {
			System.out.println("  banner received: " + view.getClass().getSimpleName());
		}

		/**
		 * The no-argument overload serves the interstitial listener, so one class can satisfy both
		 * listener interfaces.
		 */
		public void onReceivedAd() {
			System.out.println("  interstitial received");
		}

		/**
		 * Shared by banner and interstitial requests, so the output alone does not say which kind
		 * of request failed.
		 */
		public void onFailedToReceiveAd() {
			System.out.println("  failed to receive");
		}

		public void onPresentScreen() {
			System.out.println("  present screen");
		}

		public void onDismissScreen() {
			System.out.println("  dismiss screen");
		}

		public void onLeaveApplication() {
			System.out.println("  leave application");
		}

		public void onVponAdReceived() {
			System.out.println("  native ad received");
		}

		/**
		 * The error code is printed through its toString.
		 */
		public void onVponAdFailed(ErrorCode errorCode) {
			System.out.println("  native ad failed: " + errorCode);
		}

		public void onVponPresent() {
			System.out.println("  native ad present");
		}

		public void onVponDismiss() {
			System.out.println("  native ad dismiss");
		}

		public void onVponLeaveApplication() {
			System.out.println("  native ad leave application");
		}

		public void onReceivedTitle(String title) {
			System.out.println("  title: " + title);
		}

		public void onReceivedBody(String body) {
			System.out.println("  body: " + body);
		}

		public void onReceivedActionName(String actionName) {
			System.out.println("  action: " + actionName);
		}

		public void onReceivedCoverImageUrl(String url, int width, int height) {
			System.out.println("  cover: " + url + " " + width + "x" + height);
		}

		public void onReceivedIconUrl(String url, int width, int height) {
			System.out.println("  icon: " + url + " " + width + "x" + height);
		}
	}

	@Test
	public void mediationAndNativeAd() {
		// setup() takes the activity through create, start and resume, so every adapter gets a
		// running Activity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sends android.util.Log output to stdout so that adapter logging appears between the
		// printed events; it is set back to null at the end.
		ShadowLog.stream = System.out;
		Printer printer = new Printer();
		// Every request shares this targeting: a birth date of 1 January 1990 (GregorianCalendar
		// counts months from 0), a gender and one keyword.
		MediationAdRequest request = new MediationAdRequest(new GregorianCalendar(1990, 0, 1).getTime(),
				AdRequest.Gender.FEMALE, Collections.singleton("coffee"));

		// Each adapter is first tried as a banner; the array order fixes the order of the printed
		// sections.
		CustomEventBanner[] banners = {new HodoCustomAd(), new TaCustomAd(), new VponCustomAd(), new WsadCustomAd()};
		for (CustomEventBanner banner : banners) {
			System.out.println(banner.getClass().getSimpleName() + " banner:");
			// The final argument, the extras object, is passed as null.
			banner.requestBannerAd(printer, activity, "label", "ad-unit", AdSize.BANNER, request, null);
			if (banner instanceof CustomEventInterstitial) {
				System.out.println(banner.getClass().getSimpleName() + " interstitial:");
				((CustomEventInterstitial) banner).requestInterstitialAd(printer, activity, "label", "ad-unit", request, null);
				((CustomEventInterstitial) banner).showInterstitial();
			}
			// Destroyed right after its own requests and before the next adapter's heading is
			// printed.
			banner.destroy();
		}

		System.out.println("NativeAdController:");
		// printer is passed twice, once as the AdEventListener and once as the
		// NativeContentListener.
		NativeAdController controller = new NativeAdController(activity, printer, printer);
		controller.loadInitHtmlTemplate();
		controller.onBannerDataReceived(new NativeAdData("<html><body>ad</body></html>"));
		// Runs the messages queued on the main looper, so work posted for the banner data is
		// handled before the native data arrives.
		shadowOf(Looper.getMainLooper()).idle();
		// Title, body, action name, a 640x320 cover, a 64x64 icon and a null last argument.
		controller.onNativeDataReceived("咖啡豆", "NT$499", "購買", "https://ads.example/cover.png", 640, 320,
				"https://ads.example/icon.png", 64, 64, null);
		controller.sendClickEvent();
		// The result callbacks discard their results; printStarted expects each of these two calls
		// to have started an activity, and a null intent would throw there.
		controller.openWebAppForSdkPlugIn(result -> {}, "https://ads.example/app", null, false, true, "none", 0,
				true, true, true);
		printStarted(activity);
		controller.playVideoOnNativePlayer(result -> {}, new VideoData(true, false));
		printStarted(activity);
		controller.webViewHandleDestroy();
		// Detaches the log stream so later tests in the same JVM do not print log lines.
		ShadowLog.stream = null;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so two calls in a row report two
	 * different started intents.
	 */
	private static void printStarted(Activity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("  started " + started.getComponent().getShortClassName() + " with:");
		// Extras are printed in the order of the Bundle's key set.
		for (String key : started.getExtras().keySet()) {
			System.out.println("    " + key + " = " + started.getExtras().get(key));
		}
	}
}
