// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// holds the objects that the SDK's activity takes by key. Called members only.
package pelvarix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {
	private static final CallbackRegistry INSTANCE = new CallbackRegistry();
	private final Map<String, Object> entries = new ConcurrentHashMap<String, Object>();

	public static CallbackRegistry getInstance() {
		return INSTANCE;
	}

	public void put(String key, Object value) {
		entries.put(key, value);
	}
}
