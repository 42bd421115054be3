// Stand-in for the older Vpon ad SDK under its short names (not served by any registry here):
// called members only.
package com.pelvarix.a;

/** A request's gender. */
public enum c_2 {
	UNKNOWN, MALE, FEMALE
}
