// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// the state and helpers that an ad controller shares. Called members only.
package pelvarix;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseAdController {
	protected Activity activity;
	protected String bannerId;
	/** The server's addresses by kind, such as "url_type_banner" and "url_type_click". */
	protected final Map<String, String> urlMap = new HashMap<String, String>();
	protected String platform = "TW";
	protected long sessionId;
	protected long sequenceNumber;
	protected boolean isDestroy;
	protected boolean presented;
	protected AdEventListener requestListener;

	protected BaseAdController(Activity activity) {
		this.activity = activity;
	}

	/** A new session id and the next sequence number, for the next request. */
	protected void refreshIds() {
		sessionId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
		sequenceNumber++;
	}

	public long getSessionId() {
		return sessionId;
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	protected boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** The scheme and host of a URL, as "https://host/"; empty for none. */
	protected String getBaseUrl(String url) {
		if (url == null) {
			return "";
		}
		Uri uri = Uri.parse(url);
		return uri.getScheme() + "://" + uri.getAuthority() + "/";
	}

	/** The hidden WebView needs no more than VponAdWebView sets up. */
	protected void configureHiddenWebView() {}

	public void onBecomeHidden() {}

	public abstract void onDismiss();

	public abstract void onBannerDataReceived(Object payload);

	protected abstract void onBannerDataFailed(Object payload);

	protected abstract void startBannerLoad();
}
