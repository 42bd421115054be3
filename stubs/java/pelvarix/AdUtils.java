// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package pelvarix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import java.net.CookieHandler;
import java.net.CookieManager;

public final class AdUtils {
	private AdUtils() {}

	/** Metres from the ad's place to the device, or -1 when the ad has no place. */
	public static int calculateDistance(Double adLatitude, Double adLongitude, double latitude, double longitude) {
		if (adLatitude == null || adLongitude == null) {
			return -1;
		}
		float[] result = new float[1];
		Location.distanceBetween(adLatitude, adLongitude, latitude, longitude, result);
		return Math.round(result[0]);
	}

	/** An ad request needs the INTERNET permission. */
	public static boolean hasRequiredPermissions(Context context) {
		return context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET)
				== PackageManager.PERMISSION_GRANTED;
	}

	/** Ad requests keep the server's cookies. */
	public static void prepareRequest() {
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager());
		}
	}
}
