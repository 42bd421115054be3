/*
 * Drives a native ad through two off-screen web views: an init view that loads a generated HTML
 * page carrying the request parameters, and a hidden view that loads the ad markup returned by the
 * server and later runs the click script. Data moves from loadInitHtmlTemplate, through
 * startBannerLoad, to onBannerDataReceived or onBannerDataFailed, and then to
 * onNativeDataReceived, which hands the ad content to the content listener and marks the ad ready.
 * sendClickEvent does nothing until that ready flag is set. Opening a web app or the native video
 * player launches a separate activity, and the controller and callback reach it through a shared
 * registry keyed by random UUIDs.
 */
package pelvarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pelvarix.ads.ErrorCode;
import com.pelvarix.widget.PelvarixActivity;
import com.vpon.webview.VponAdWebView;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAdController extends BaseAdController implements
		WebViewCallback, WebViewLifecycle, NativeAdActions {
	private static final String TAG = "VponNativeAdController";
	/**
	 * Set by onNativeDataReceived. When it is null, sendClickEvent falls back to calling two
	 * default click functions in the hidden view.
	 */
	private String clickScript;
	/**
	 * Carries the id "init" until its first page load finishes and "init-finish" after that.
	 * onWebViewLoadFinished uses that id to tell the first load apart from later ones.
	 */
	private VponAdWebView initWebView;
	/**
	 * Created on the UI thread in onBannerDataReceived, and used by sendClickEvent to run the
	 * click script.
	 */
	VponAdWebView hiddenWebView;
	NativeAdData nativeAdData;
	/**
	 * Reset to false by loadInitHtmlTemplate and set to true only by onNativeDataReceived.
	 * sendClickEvent checks it before doing anything.
	 */
	private boolean isAdReady = false;
	AdEventListener adListener;
	private NativeContentListener nativeContentListener;
	/**
	 * Holds -1 only until the constructor runs. It is read again each time an activity is
	 * launched, so the value passed along is the orientation at launch time.
	 */
	private int orientation = -1;

	public NativeAdController(Activity activity, AdEventListener adListener,
			NativeContentListener nativeContentListener) {
		super(activity);
		this.adListener = adListener;
		this.nativeContentListener = nativeContentListener;
		// Resources.getSystem() reports the system-wide configuration, not the activity's own
		// resources.
		orientation = Resources.getSystem().getConfiguration().orientation;
	}

	/** Destroy helper for none-viewable WebView */
	private synchronized void destroyHiddenWebView() {
		if (null != hiddenWebView) {
			Logger.i(TAG,"destroy mHiddenWebView");
			hiddenWebView.stopLoading();
			hiddenWebView.removeAllViews();
			hiddenWebView.destroyWebView();
			hiddenWebView = null;
		}
	}

	/**
	 * Append Payload's parameters to the receiving JSONObject, supports native
	 * ad.
	 * 
	 * @param receiver the parameters needed to be received.
	 * @param sid the Session ID 
	 * @param seq the Sequence Number
	 * @return the receiver
	 */
	private JSONObject buildRequestParams(JSONObject receiver, long sid, long seq) {
		try {
			receiver.put("format", "na");
			receiver.put("sid", sid);
			receiver.put("seq", seq);

			receiver.put("bid", bannerId);

			// append secret params
			String secretValue = "NH/mLeyCBfokzYKUPNGEEg==";
			// The secret params are serialized to JSON and passed through StringUtils.encrypt with
			// the constant above as its first argument. Only the encrypted string is stored under
			// "ms", and only the plain text's length is logged.
			JSONObject secretJsonObj = ParamsBuilder.getInstance()
					.buildSecretParams(activity, null);
			String secretJsonObjStr = secretJsonObj.toString();
			Logger.i(TAG, "secretJsonObjStr length:" + secretJsonObjStr.length());
			secretJsonObjStr = StringUtils.encrypt(secretValue,
					secretJsonObjStr);

			receiver.put("ms", secretJsonObjStr);
		} catch (Exception e) {
			Logger.e(TAG, "collectPushlierParams throw Exception", e);
		}

		return receiver;
	}

	/** Destroy helper for the init WebView */
	private synchronized void destroyInitWebView() {
		if (null != initWebView) {
			Logger.i(TAG,"destroy mInitWebView");
			initWebView.stopLoading();
			initWebView.removeAllViews();
			initWebView.destroyWebView();
			initWebView = null;
		}
	}

	/**
	 * The native ad has no on-screen view, so size and layout changes reported by the web view are
	 * only logged.
	 */
	@Override
	public void onWebViewSizeChanged(int h, int w) {
		Logger.w(TAG, "onWebViewSizeChanged. Native Ad do nothing.");
	}

	@Override
	public final void onWebViewLayoutChanged(int l, int t, int r, int b) {
		Logger.w(TAG, "onWebViewLayoutChanged Left:" + l + " top:" + t
				+ ". Native Ad do nothing.");
	}

	/**
	 * Handling ReceivedError Events
	 */
	@Override
	public void onWebViewReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		String logStr = "onWebViewReceivedError errorCode:" + errorCode
				+ " des:" + description + " failingUrl:" + failingUrl;
		Logger.w(TAG,logStr);
		DebugTracker.getInstance().log("[ERROR] " + logStr, true);

		// A non-null view is cast to the ad web view type only to read its id for the log and the
		// debug tracker.
		if (webView == null) {
			Logger.w(TAG, "webView is null in onWebViewReceivedError");
		} else {
			VponAdWebView vponWebView = (VponAdWebView) webView;
			Logger.w(TAG, "vponWebView ID:" + vponWebView.getVponWebViewId());
			DebugTracker.getInstance().log(
					"[ERROR] vponWebView ID:" + vponWebView.getVponWebViewId(), true);
		}
		
		if(adListener != null) {
			// The failure is always reported as INVALID_REQUEST, whatever the web view's error
			// code. It is delivered on the UI thread, and the debug tracker is flushed after the
			// listener has been called.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adListener.onVponAdFailed(ErrorCode.INVALID_REQUEST);
					DebugTracker.getInstance().flush();
				}
			});
		}
	}

	/**
	 * If the banner is not found or does not get data correctly Banner data
	 * failed need to continue an operation
	 */
	@Override
	protected void onBannerDataFailed(Object payload) {
		// new Handler() binds to the looper of the thread that calls this method, so the runnable
		// runs on that thread after the current message finishes.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				Logger.w(TAG, "doLoadBannerFail");
				if (adListener != null) {
					// Both web views are destroyed and the destroy flag is set before the failure
					// is reported, so a late onBannerDataReceived skips loading. This happens only
					// when a listener is set.
					webViewHandleDestroy();
					// A String payload equal to "NO_FILL" maps to NO_FILL. Any other payload,
					// including null, maps to INTERNAL_ERROR.
					if (payload != null && payload instanceof String
							&& payload.toString().equals("NO_FILL")) {
						adListener.onVponAdFailed(ErrorCode.NO_FILL);
					} else {
						adListener.onVponAdFailed(ErrorCode.INTERNAL_ERROR);
					}
				}
			}
		});

	}

	/**
	 * The content listener is called without a null check, so it must be non-null. The price
	 * string is delivered as the body. The ready flag is set before the received callback fires,
	 * so a click sent from inside that callback is accepted.
	 */
	public void onNativeDataReceived(String title, String formatedPrice,
			String actionName, String coverUrl, int coverWidth,
			int coverHeight, String iconUrl, int iconWidth, int iconHeight,String clickScript) {
		this.clickScript = clickScript;

		this.nativeContentListener.onReceivedTitle(title);
		this.nativeContentListener.onReceivedBody(formatedPrice);
		this.nativeContentListener.onReceivedActionName(actionName);
		this.nativeContentListener.onReceivedCoverImageUrl(coverUrl,
				coverWidth, coverHeight);
		this.nativeContentListener.onReceivedIconUrl(iconUrl, iconWidth,
				iconHeight);

		Logger.w(TAG, "mIsGetNativeData IS TRUE!");
		isAdReady = true;
		if(adListener != null){
			adListener.onVponAdReceived();
		}

	}

	@Override
	public void controlNativeVideoPlayer(String action, JSONArray params,
			JsCallback callback) {
		// A native ad cannot control a video player. The caller gets a result object with an "e"
		// message, and a JSON failure while building that object is ignored.
		try {
			callback.sendResult(new JSONObject()
					.put("e", "Banner cannot call controlNativeVideoPlayer. "));
		} catch (JSONException e1) {
		}

		Logger.w(TAG, "Banner cannot call controlNativeVideoPlayer. ");

	}

	@Override
	public void onImpressionFailed(ImpressionError loadError) {
		// A failed impression still marks the ad data as impressed, the same as a successful one
		// in onBannerImpression.
		Logger.w(TAG, "call onVponBannerImpressionFailed VponReturnCode:" + loadError.getCode());
		if(nativeAdData != null) {
			nativeAdData.impressed = true;
		}
	}

	@Override
	public void cacheVideoByUrl(JsCallback callback, String url) {
		try {
			callback.sendResult(new JSONObject()
					.put("e", "Banner cannot call cacheVideoByUrl. "));
		} catch (JSONException e1) {
		}

		Logger.w(TAG, "Banner cannot call cacheVideoByUrl. ");
	}

	/**
	 * Packs every option into a bundle for the launched activity. Any exception is logged and
	 * skipped, with no failure callback, and in that case the present callback is not called.
	 */
	public void openWebAppForSdkPlugIn(JsCallback callback, String url,
			String html, boolean useCustomClose, boolean allowOrientationChange,
			String forceOrientation, int backgroundColor, boolean showProgressBar,
			boolean showNavigationBar, boolean useWebViewLoadUrl) {
		try {
			Logger.d(TAG, "===========>>Enter doOpenWebAppForSDKPlugIn");
			Bundle bundle = new Bundle();
			bundle.putString("adType", "sdkOpenWebApp");
			bundle.putString("url", url);
			bundle.putBoolean("isUseCustomClose", useCustomClose);

			// The controller and callback are not put in the bundle themselves. They are stored in
			// the registry under these random keys, and only the keys travel in the bundle.
			String controllerKey = UUID.randomUUID().toString();
			String callbackContextKey = UUID.randomUUID().toString();

			bundle.putString("getControllerKey", controllerKey);
			CallbackRegistry.getInstance().put(controllerKey, this);

			bundle.putString("getCallbackContextKey", callbackContextKey);
			CallbackRegistry.getInstance().put(callbackContextKey, callback);

			// The host activity's requested orientation and the current system orientation are
			// passed along under separate keys.
			int orientationState = activity.getRequestedOrientation();
			orientation = Resources.getSystem().getConfiguration().orientation;

			bundle.putInt("originalRequestedOrientation", orientationState);
			bundle.putInt("beforeActivityOrientation", orientation);
			bundle.putString("forceOrientation", forceOrientation);
			bundle.putBoolean("isAllowOrientationChange", allowOrientationChange);
			
			Rect rect= new Rect();
			// The top of the visible display frame is passed as the status bar height.
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			bundle.putInt("statusBarHeight", rect.top);
			
			if(nativeAdData != null) {
				Location currentLocation = LocationHelper.getInstance(activity).getLastLocation();
				if(currentLocation != null) {
					// Distance is added only when ad data exists and a last known location is
					// available; otherwise the bundle has no "distance" key.
					int distance = AdUtils.calculateDistance(
							null, 
							null, 
							currentLocation.getLatitude(), 
							currentLocation.getLongitude());
					
					bundle.putInt("distance", distance);
				}
			}
			
			// html is optional. Without it the bundle carries no "html" key and only the url.
			if(html != null) {
				bundle.putString("html", html);
			}
			
			bundle.putInt("backgroundColor", backgroundColor);
			
			bundle.putBoolean("isShowProgressBar", showProgressBar);
			bundle.putBoolean("isShowNavigationBar", showNavigationBar);
			bundle.putBoolean("isUseWebViewLoadUrl", useWebViewLoadUrl);

			bundle.putString("click_url", urlMap.get("url_type_click"));
			bundle.putLong("session_id", getSessionId());
			bundle.putLong("sequence_number", getSequenceNumber());

			Intent intent = new Intent(activity, PelvarixActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// setFlags replaces all flags with NO_ANIMATION, then addFlags ORs in NEW_TASK, so
			// both are set.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// The launched activity is marked full screen when the host window has FLAG_FULLSCREEN
			// set.
			bundle.putBoolean("isFullScreen", (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			
			intent.putExtras(bundle);
			activity.startActivity(intent);

			// The present callback fires as soon as startActivity returns, not when the new
			// activity appears.
			if (null != adListener) {
				adListener.onVponPresent();
			}

		} catch (Exception e) {
			Logger.e(TAG, "doOpenWebAppForSDKPlugIn throw Exception:"
					+ e.getMessage(), e);
		}

	}

	/**
	 * Works the same way as openWebAppForSdkPlugIn, with a third registry key for the video data.
	 */
	@Override
	public void playVideoOnNativePlayer(JsCallback callback, VideoData videoData) {
		try {
			Logger.i(TAG, "===========>>Enter playVideoOnNativePlayer");
			Bundle localBundle = new Bundle();
			localBundle.putString("adType", "playVideoWithNativePlayer");

			String controllerKey = UUID.randomUUID().toString();
			String callbackContextKey = UUID.randomUUID().toString();
			String videoDataKey = UUID.randomUUID().toString();

			localBundle.putString("getControllerKey", controllerKey);
			CallbackRegistry.getInstance().put(controllerKey, this);

			localBundle.putString("getCallbackContextKey",
					callbackContextKey);
			CallbackRegistry.getInstance().put(callbackContextKey, callback);

			localBundle.putString("getVideoDataKey", videoDataKey);
			CallbackRegistry.getInstance().put(videoDataKey, videoData);

			int currentorientationState = activity.getRequestedOrientation();
			orientation = Resources.getSystem().getConfiguration().orientation;

			localBundle.putInt("originalRequestedOrientation",
					currentorientationState);
			localBundle.putInt("beforeActivityOrientation",
					orientation);

			Rect rect= new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			localBundle.putInt("statusBarHeight", rect.top);
			
			if(this.nativeAdData != null) {
				// distance from the last known location
				Location currentLocation = LocationHelper.getInstance(activity).getLastLocation();
				if(currentLocation != null) {
					int distance = AdUtils.calculateDistance(
							null, 
							null,
							currentLocation.getLatitude(), 
							currentLocation.getLongitude());
					
					localBundle.putInt("distance", distance);
				}
			}
			
			// Trace: not forced gives "none"; forced and landscape gives "landscape"; forced and
			// not landscape gives "portrait".
			String forceOrientation = "none";
			if(videoData.isOrientationForced()) {
				if(videoData.isLandscape()) {
					forceOrientation = "landscape";
				}else {
					forceOrientation = "portrait";
				}
			}
			localBundle.putString("forceOrientation", forceOrientation);

			localBundle.putString("click_url", urlMap.get("url_type_click"));
			localBundle.putLong("session_id", getSessionId());
			localBundle.putLong("sequence_number", getSequenceNumber());

			Intent localIntent = new Intent(activity, PelvarixActivity.class);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			localBundle.putBoolean("isFullScreen", (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			
			localIntent.putExtras(localBundle);
			activity.startActivity(localIntent);

			if (null != adListener) {
				adListener.onVponPresent();
			}

		} catch (Exception e) {
			Logger.e(TAG, "playVideoOnNativePlayer throw Exception:"
					+ e.getMessage(), e);
		}
	}

	@Override
	public void setUseCustomClose(boolean useCustomClose) {
		Logger.i(TAG, "setUseCustomClose. Native ad do nothing");
	}

	@Override
	public void onBannerDataReceived(Object payload) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final NativeAdData nativeAdData = (NativeAdData) payload;
				try {
					Logger.i(TAG, "Enter loadHiddenBanner");
					// Nothing is loaded after webViewHandleDestroy has set the destroy flag.
					if ((null != activity) && (!isDestroy)) {
						hiddenWebView = new VponAdWebView("nativeAdHiddenWebview",
								activity, NativeAdController.this, NativeAdController.this);

						// The ad data field is set only once the hidden view exists, so a
						// destroyed controller keeps the older value.
						NativeAdController.this.nativeAdData = nativeAdData;
						String html = nativeAdData.bannerHtml;
						Logger.i(TAG,"real get Native ad BannerHtml:"
								+ html);

						// The hidden view is configured before any content loads into it.
						configureHiddenWebView();
						String baseUrl = urlMap.get("url_type_banner");
						Logger.i(TAG, "baseUrl:" + getBaseUrl(baseUrl));
						// The banner URL is used as the base, so relative references in the ad
						// markup resolve against it.
						hiddenWebView.loadDataWithBaseURL(baseUrl, html,
								"text/html", "utf-8", null);
					} else {
						if (activity == null) {
							Logger.w(TAG,"mHiddenWebView mContext == null");
						}
						if (isDestroy) {
							Logger.w(TAG,"mHiddenWebView mIsDestroy == true");
						}
					}
				} catch (Exception e) {
					Logger.e(TAG, "prepareBanner throw Exception", e);
				}
			}
        });
	}

	@Override
	public void onWebViewVisible() {
		Logger.w(TAG, "Call onWebViewChangeToVisible in NativeAd");

	}

	/**
	 * Handle WebView hidden |isVisible| = false
	 */
	@Override
	public void onWebViewInvisible() {
		Logger.i(TAG,"Call onWebViewChangeToInvisible in NativeAd");
	}

	@Override
	public void onWebViewLoadFinished() {
		// The hidden view also reports to this method, because it is created with this controller
		// as its callback. The init view's first finish renames it to "init-finish". Any later
		// finish, such as the hidden view finishing its ad markup, destroys the init view.
		if (initWebView != null && initWebView.getVponWebViewId().equals("init")) {
			initWebView.setVponWebViewId("init-finish");
			Logger.d(TAG,"Load init html template finish");
		} else {
			Logger.i(TAG, "onWebViewLoadPageFinish -> destroyInitWebView()");
			destroyInitWebView();
		}
	}

	@Override
	public void onBecomeHidden() {
		Logger.w(TAG, "Native ad should not be visible");

		super.onBecomeHidden();
	}

	/**
	 * 
	 * 
	 * @see pelvarix.BaseAdController#onDismiss()
	 */
	@Override
	public void onDismiss() {
		// Clears the presented flag set by onPresent, then tells the listener.
		if (presented) {
			presented = false;
		}

		if(adListener != null) {
			adListener.onVponDismiss();
		}
	}

	@Override
	public void onLeaveApplication() {
		notifyLeaveApplication();
	}
	
	@Override
	public void onExpandModePressBackKey() {
		Logger.w(TAG, "onExpandModePressBackKey. Native Ad do nothing.");
	}

	/**
	 * Start and download banner data
	 */
	@Override
	protected void startBannerLoad() {
		// Checks run in this order: a blank banner id fails with INTERNAL_ERROR; a null activity
		// ends silently; missing permissions fail; a missing banner URL fails. Only after all of
		// these pass is the request task started, and an exception from starting it is only
		// logged.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logger.i(TAG, "doLoadBanner");
				if (StringUtils.isBlank(bannerId)) {
					Logger.w(TAG,
							"Invalid Banner ID!! StringUtils.isBlank(mBannerId) return true");
					if (adListener != null) {
						adListener.onVponAdFailed(ErrorCode.INTERNAL_ERROR);
					}
					return;
				}

				if (null != activity) {
					if (AdUtils.hasRequiredPermissions(activity)) {
						String url = urlMap
								.get("url_type_banner");
						if (null != url) {
							AdUtils.prepareRequest();

							try{
								new ServerRequestTask(url, NativeAdController.this,
										requestListener).execute();
							} catch (Exception e) {
								Logger.e(TAG, "sendRequestToServer throw Exception", e);
							}

						} else {
							Logger.w(
									TAG,
									"mUrlMap.get(VponControllerInterface.URL_TYPE_BANNER) return null");
							if (adListener != null) {
								adListener
										.onVponAdFailed(ErrorCode.INTERNAL_ERROR);
							}
						}
					} else {
						Logger.w(TAG,
								"permission-checking is failed!!");
						if (adListener != null) {
							adListener.onVponAdFailed(ErrorCode.INTERNAL_ERROR);
						}
					}
				}
			}
		});
	}

	/**
	 * Load Init HTML Template Method
	 */
	public final void loadInitHtmlTemplate() {
		try {
			Logger.i(TAG, "---->enter loadInitHtmlTemplate");
			// Both flags are reset, so a controller destroyed earlier can load again and the old
			// ad is no longer treated as ready.
			isDestroy = false;
			isAdReady = false;
			boolean networkAvailable = isNetworkAvailable();
			if (!networkAvailable) {
				// network is not available
				Logger.w(TAG,
						"Device is not on-line, Cannot get the NativeAd");
				// return fail
				if (adListener != null) {
					adListener.onVponAdFailed(ErrorCode.NETWORK_ERROR);
				}
			} else {
				// screen off
				PowerManager powerMgr = (PowerManager) activity
						.getSystemService(Context.POWER_SERVICE);
				// With the screen off, no request is built and INTERNAL_ERROR is reported.
				boolean isScreenOn = powerMgr.isScreenOn();
				if (!isScreenOn) {
					// screen is OFF
					Logger.w(TAG,
							"ScreenOff, Cannot get the NativeAd");
					if (adListener != null) {
						adListener.onVponAdFailed(ErrorCode.INTERNAL_ERROR);
					}
				} else {
					JSONObject publisherParams = new JSONObject();
					JSONObject requestJsonObject = ParamsBuilder.getInstance()
							.buildParams(activity, null);
					// The platform goes into both JSON objects, because the page receives them
					// separately.
					publisherParams.put("pf", platform);
					requestJsonObject.put("pf", platform);

					// The ids are refreshed before they are copied into the request, so each
					// template load uses a new session and sequence pair.
					refreshIds();

					requestJsonObject = buildRequestParams(requestJsonObject,
							sessionId, sequenceNumber);

					requestJsonObject.put("build", "82704102");

					// init Html
					String htmlStr = "<!doctype html> <html> <head> <meta charset='utf-8'/>\n"
							+ "<script type='text/javascript' charset='utf-8' src='https://m.adsdk.example/sdk/ad-sdk-core-v1.js'></script>\n"
							+ "<script type='text/javascript' charset='utf-8'>\n"
							+ "VPSDK_LoadSdkConstants( JSON_REPLACE1 );\n"
							+ "VPSDK_BuildAdReqUrl( JSON_REPLACE2 );\n"
							+ "</script><body></body></html>";

					String publisherParamsStr = publisherParams.toString(4);
					String requestJsonObjectStr = requestJsonObject.toString(4);

					// Each placeholder is replaced with its JSON object indented four spaces, so
					// the page's script calls the two functions with the publisher params and the
					// request params as literal arguments.
					String initHtml = htmlStr
							.replace("JSON_REPLACE1", publisherParamsStr)
							.replace("JSON_REPLACE2", requestJsonObjectStr);
					Logger.i(TAG,initHtml);
					String baseUrl = "file:///android_asset/www/pelvarix";
					// destroy initWebview for reuse
					destroyInitWebView();
					initWebView = new VponAdWebView("init", activity, this,
							this);

					initWebView.loadDataWithBaseURL(baseUrl, initHtml,
							"text/html", "utf-8", null);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG,
					"loadInitHtmlTemplate throw Exception: "
							+ e.getMessage(), e);
		}
	}

	public final void onPresent() {
		// The presented flag is set before the listener is told, and onDismiss clears it.
		presented = true;
		
		if(adListener != null){
			adListener.onVponPresent();
		}
	}

	public final void notifyLeaveApplication() {
		if(adListener != null){
			adListener.onVponLeaveApplication();
		}
	}

	public final void webViewHandleDestroy() {
		Logger.d(TAG, "call webViewHandleDestroy");
		// The flag is set before the views are destroyed, so an ad data load already queued on the
		// UI thread sees it and skips creating a new hidden view.
		isDestroy = true;
		destroyHiddenWebView();
		destroyInitWebView();
	}

	@Override
	public void onBannerImpression() {
		Logger.i(TAG, "call onVponBannerImpression");
		if(nativeAdData != null) {
			nativeAdData.impressed = true;
		}
	}

	public boolean isNativeAdReady() {
		return this.isAdReady;
	}

	public void sendClickEvent() {
		// Clicks are ignored until onNativeDataReceived has run after the latest
		// loadInitHtmlTemplate.
		if(!isAdReady) {
			Logger.w(TAG, "Cannot call sendClickEvent while NativeAd is not ready!");
			return;
		}
		try {
			if(clickScript != null) {
				// The click script runs in the hidden view as a javascript: URL. Without a script,
				// both default click functions are called, one after the other.
				hiddenWebView.loadUrl("javascript:" + clickScript);
			} else {
				hiddenWebView.loadUrl("javascript:Pelvarix_Click()");
				hiddenWebView.loadUrl("javascript:Vpon_Click()");
			}

		} catch (Exception e) {
			Logger.e(TAG, "sendClickEvent throw Exception", e);
		}
	}

}
