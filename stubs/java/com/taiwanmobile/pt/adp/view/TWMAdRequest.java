// Stand-in for the Taiwan Mobile ad SDK (not served by any registry here): called members only.
package com.taiwanmobile.pt.adp.view;

import java.util.Date;

public final class TWMAdRequest {
	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	public enum ErrorCode {
		INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL
	}

	private Date birthday;
	private Integer age;
	private Gender gender;

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	/** The targeting as the SDK logs it. */
	@Override
	public String toString() {
		return "birthday=" + birthday + " age=" + age + " gender=" + gender;
	}
}
