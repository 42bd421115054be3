// Stand-in for the AdMob mediation API (not served by any registry here): called members only.
package com.google.ads.mediation;

import com.google.ads.AdRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

/** The targeting that the mediation host hands to a custom event; each value may be null. */
public final class MediationAdRequest {
	private final Date birthday;
	private final AdRequest.Gender gender;
	private final Set<String> keywords;

	public MediationAdRequest(Date birthday, AdRequest.Gender gender, Set<String> keywords) {
		this.birthday = birthday;
		this.gender = gender;
		this.keywords = keywords;
	}

	public Date getBirthday() {
		return birthday;
	}

	/** Whole years since the birthday, or null without one. */
	public Integer getAgeInYears() {
		if (birthday == null) {
			return null;
		}
		Calendar born = Calendar.getInstance();
		born.setTime(birthday);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	public AdRequest.Gender getGender() {
		return gender;
	}

	public Set<String> getKeywords() {
		return keywords;
	}
}
