// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// called members only.
package com.pelvarix.ads;

public enum ErrorCode {
	INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
