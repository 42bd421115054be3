// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// keeps the log lines marked for upload and writes them out on flush. Called members only.
package pelvarix;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class DebugTracker {
	private static final DebugTracker INSTANCE = new DebugTracker();
	private final List<String> lines = new ArrayList<String>();

	public static DebugTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void log(String line, boolean keep) {
		if (keep) {
			lines.add(line);
		}
	}

	public synchronized void flush() {
		for (String line : lines) {
			Log.i("DebugTracker", line);
		}
		lines.clear();
	}
}
