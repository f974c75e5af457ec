/*
 * Validates text against precompiled patterns; each check returns false for null.
 */
package com.dorlavo.beiligong.utils;

import java.util.regex.Pattern;

public class StringTools {
	/**
	 * Eleven digits, a leading 1 and a second digit from 3 to 9: "13812345678" passes,
	 * "12812345678" fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Needs at least one digit, so "" fails.
	 */
	private static final Pattern NUMBER = Pattern.compile("^\\d+$");

	/** 是否是手机号：1 开头的 11 位数字 */
	public static boolean checkPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 是否全是数字 */
	public static boolean getCheckNumber(String text) {
		return text != null && NUMBER.matcher(text).matches();
	}
}
