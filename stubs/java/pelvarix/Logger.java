// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only, onto android.util.Log.
package pelvarix;

import android.util.Log;

public final class Logger {
	private Logger() {}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
	}

	public static void e(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}
}
