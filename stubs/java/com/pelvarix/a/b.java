// Stand-in for the older Vpon ad SDK under its short names (not served by any registry here):
// called members only.
package com.pelvarix.a;

import java.util.Set;

/** An ad request's targeting. */
public final class b {
	private Set<String> keywords;
	private c_2 gender;

	public void a(Set<String> keywords) {
		this.keywords = keywords;
	}

	public void a(c_2 gender) {
		this.gender = gender;
	}

	@Override
	public String toString() {
		return "keywords=" + keywords + " gender=" + gender;
	}
}
