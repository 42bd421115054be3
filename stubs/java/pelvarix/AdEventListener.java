// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

import com.pelvarix.ads.ErrorCode;

/** The app's listener for one ad's events. */
public interface AdEventListener {
	void onVponAdReceived();

	void onVponAdFailed(ErrorCode errorCode);

	void onVponPresent();

	void onVponDismiss();

	void onVponLeaveApplication();
}
