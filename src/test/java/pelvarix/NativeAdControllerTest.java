/*
 * Drives the SDK's native ad controller through loading, field delivery, clicks, opening a web
 * page and playing video, and through its failure paths. One recorder serves as both ad-event and
 * content listener. Each test sets the banner id and URL map directly before any load. The hidden
 * web view exists only after banner data has been handled on the main looper. Events are compared
 * as one ordered list, so field callbacks, received and screen events must arrive in the asserted
 * order.
 */
package pelvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;

import com.pelvarix.ads.ErrorCode;
import com.pelvarix.widget.PelvarixActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {
	private Activity activity;
	private NativeAdController controller;
	/**
	 * Each callback appends a short label, with failure codes or content values, in arrival order.
	 */
	private final List<String> events = new ArrayList<String>();

	/** What an app using the SDK hears of its native ad. */
	private final class Recorder implements AdEventListener, NativeContentListener {
		public void onVponAdReceived() {
			events.add("received");
		}

		public void onVponAdFailed(ErrorCode errorCode) {
			events.add("failed " + errorCode);
		}

		public void onVponPresent() {
			events.add("present");
		}

		public void onVponDismiss() {
			events.add("dismiss");
		}

		public void onVponLeaveApplication() {
			events.add("leave");
		}

		public void onReceivedTitle(String title) {
			events.add("title " + title);
		}

		public void onReceivedBody(String body) {
			events.add("body " + body);
		}

		public void onReceivedActionName(String actionName) {
			events.add("action " + actionName);
		}

		/**
		 * Cover and icon entries carry the URL and size as width x height, e.g. 640x320.
		 */
		public void onReceivedCoverImageUrl(String url, int width, int height) {
			events.add("cover " + url + " " + width + "x" + height);
		}

		public void onReceivedIconUrl(String url, int width, int height) {
			events.add("icon " + url + " " + width + "x" + height);
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Recorder recorder = new Recorder();
		controller = new NativeAdController(activity, recorder, recorder);
		// Both entries are read later: the banner URL yields the base URL for the hidden page, and
		// the click URL is sent on when a web app opens.
		controller.bannerId = "banner";
		controller.urlMap.put("url_type_banner", "https://ads.example/banner");
		controller.urlMap.put("url_type_click", "https://ads.example/click");
	}

	/**
	 * Runs the tasks queued on the main looper, so callbacks posted there have run before the next
	 * assertion.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void deliverFields() {
		// Delivers the title, body, action name, cover and icon with their sizes, and "Click()",
		// the script that a click runs.
		controller.onNativeDataReceived("咖啡", "NT$299", "購買", "https://ads.example/c.png", 640, 320,
				"https://ads.example/i.png", 64, 64, "Click()");
	}

	@Test
	public void aNativeAdLoadsDeliversItsFieldsClicksAndOpens() throws Exception {
		// The $ in the id must appear unchanged in the init page's bid field.
		controller.bannerId = "banner$1";
		controller.loadInitHtmlTemplate();
		// The init page is read back from the controller's log as the first message there starting
		// with an HTML doctype.
		String init = ShadowLog.getLogsForTag("VponNativeAdController").stream().map(log -> log.msg)
				.filter(msg -> msg.startsWith("<!doctype html>")).findFirst().get();
		assertTrue(init.contains("\"format\": \"na\"") && init.contains("\"bid\": \"banner$1\"")
				&& init.contains("\"pf\": \"TW\"") && init.contains("\"ms\": \"") && init.contains("\"build\": \"82704102\""));

		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
		controller.startBannerLoad();
		// Polls up to 250 times at 20 ms, about five seconds, idling the main looper until the
		// load has created the hidden web view.
		for (int i = 0; i < 250 && controller.hiddenWebView == null; i++) {
			idle();
			Thread.sleep(20);
		}
		assertEquals("https://ads.example/", controller.getBaseUrl(controller.urlMap.get("url_type_banner")));
		assertEquals("<html><body></body></html>", shadowOf(controller.hiddenWebView).getLastLoadDataWithBaseURL().data);

		deliverFields();
		// Once the fields have arrived the ad is ready, and a click runs the delivered script as a
		// javascript: URL in the hidden view.
		assertTrue(controller.isNativeAdReady());
		controller.sendClickEvent();
		assertEquals("javascript:Click()", shadowOf(controller.hiddenWebView).getLastLoadedUrl());

		// Opening a web app starts PelvarixActivity with adType sdkOpenWebApp, and its click_url
		// is the map's click URL, not the URL passed in.
		controller.openWebAppForSdkPlugIn(result -> {}, "https://ads.example/app", null, false, true, "none", 0, true, true, true);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(PelvarixActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("sdkOpenWebApp", web.getStringExtra("adType"));
		assertEquals("https://ads.example/click", web.getStringExtra("click_url"));

		// With these VideoData arguments the started activity gets the forceOrientation extra
		// landscape.
		controller.playVideoOnNativePlayer(result -> {}, new VideoData(true, true));
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals("playVideoWithNativePlayer", video.getStringExtra("adType"));
		assertEquals("landscape", video.getStringExtra("forceOrientation"));

		controller.onDismiss();
		controller.onLeaveApplication();
		// The fields come before received, two present entries follow the two started activities,
		// and dismiss and leave come last.
		assertEquals("[title 咖啡, body NT$299, action 購買, cover https://ads.example/c.png 640x320, "
				+ "icon https://ads.example/i.png 64x64, received, present, present, dismiss, leave]", events.toString());
	}

	@Test
	public void offlineOrScreenOffFailsFast() {
		PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// A non-interactive screen fails the init load with INTERNAL_ERROR, and no active network
		// fails it with NETWORK_ERROR; neither needs the looper idled.
		shadowOf(power).setIsInteractive(false);
		controller.loadInitHtmlTemplate();
		shadowOf(power).setIsInteractive(true);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.loadInitHtmlTemplate();
		assertEquals("[failed INTERNAL_ERROR, failed NETWORK_ERROR]", events.toString());
	}

	@Test
	public void onlyNoFillIsReportedAsNoFill() {
		// Only the exact reason NO_FILL maps to NO_FILL; any other reason, null included, becomes
		// INTERNAL_ERROR.
		controller.onBannerDataFailed("NO_FILL");
		controller.onBannerDataFailed("timeout");
		controller.onBannerDataFailed(null);
		idle();
		assertEquals("[failed NO_FILL, failed INTERNAL_ERROR, failed INTERNAL_ERROR]", events.toString());
	}

	@Test
	public void aClickBeforeTheFieldsIsIgnored() {
		// Banner data without the native fields still creates the hidden view, but a click then
		// loads no URL and the ad is not ready.
		controller.onBannerDataReceived(new NativeAdData("<html></html>"));
		idle();
		controller.sendClickEvent();
		assertNull(shadowOf(controller.hiddenWebView).getLastLoadedUrl());
		assertFalse(controller.isNativeAdReady());
	}

	@Test
	public void webViewErrorsAreReportedAsInvalidRequests() {
		controller.onBannerDataReceived(new NativeAdData("<html></html>"));
		idle();
		// A web view client error during loading is reported as INVALID_REQUEST.
		shadowOf(controller.hiddenWebView).getWebViewClient().onReceivedError(controller.hiddenWebView, -2, "lost",
				"https://ads.example/banner");
		idle();
		assertEquals("[failed INVALID_REQUEST]", events.toString());
	}

	@Test
	public void destroyDropsLateBannerData() {
		controller.onBannerDataReceived(new NativeAdData("<html></html>"));
		idle();
		// After webViewHandleDestroy the view is null, and banner data arriving later does not
		// create a new one.
		controller.webViewHandleDestroy();
		assertNull(controller.hiddenWebView);
		controller.onBannerDataReceived(new NativeAdData("<html></html>"));
		idle();
		assertNull(controller.hiddenWebView);
	}
}
