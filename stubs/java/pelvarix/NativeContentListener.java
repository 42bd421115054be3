// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

/** The app's listener for a native ad's fields. */
public interface NativeContentListener {
	void onReceivedTitle(String title);

	void onReceivedBody(String body);

	void onReceivedActionName(String actionName);

	void onReceivedCoverImageUrl(String url, int width, int height);

	void onReceivedIconUrl(String url, int width, int height);
}
