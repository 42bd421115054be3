// Stand-in for Google's app ads library (not served by any registry here): called members only.
package com.google.android.gms.ads;

public final class AdSize {
	/** Full width, height chosen by the screen. */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {}
}
