// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

import android.webkit.WebView;

/** What an ad WebView reports to its controller. */
public interface WebViewCallback {
	void onWebViewLoadFinished();

	void onWebViewReceivedError(WebView webView, int errorCode, String description, String failingUrl);

	void onWebViewSizeChanged(int h, int w);

	void onWebViewLayoutChanged(int l, int t, int r, int b);
}
