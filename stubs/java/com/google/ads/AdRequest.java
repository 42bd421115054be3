// Stand-in for the AdMob mediation API (not served by any registry here): called members only.
package com.google.ads;

public final class AdRequest {
	private AdRequest() {}

	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}
}
