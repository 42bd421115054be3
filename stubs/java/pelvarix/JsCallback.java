// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

import org.json.JSONObject;

/** Answers a call from the ad's script. */
public interface JsCallback {
	void sendResult(JSONObject result);
}
