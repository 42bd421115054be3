// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

/** An ad WebView's visibility and its expanded mode. */
public interface WebViewLifecycle {
	void onWebViewVisible();

	void onWebViewInvisible();

	void onExpandModePressBackKey();

	void setUseCustomClose(boolean useCustomClose);
}
