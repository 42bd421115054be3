// Stand-in for the Waystorm ad SDK (not served by any registry here): called members only.
package com.waystorm.ads;

public interface WSAdListener {
	void onFailedToReceive();

	void onReceived();
}
