// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// the device's last known location, when the app may read it. Called members only.
package pelvarix;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationHelper {
	private final LocationManager locationManager;

	private LocationHelper(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationHelper getInstance(Context context) {
		return new LocationHelper(context);
	}

	public Location getLastLocation() {
		try {
			return locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
