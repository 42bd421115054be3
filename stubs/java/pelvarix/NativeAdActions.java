// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

import org.json.JSONArray;

/** What the ad's script asks of its controller. */
public interface NativeAdActions {
	void controlNativeVideoPlayer(String action, JSONArray params, JsCallback callback);

	void cacheVideoByUrl(JsCallback callback, String url);

	void playVideoOnNativePlayer(JsCallback callback, VideoData videoData);

	void onImpressionFailed(ImpressionError loadError);

	void onBannerImpression();

	void onLeaveApplication();
}
