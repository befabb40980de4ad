/*
 * Null-safe checks on whole strings: matches() requires the entire input to fit the pattern, so
 * any extra character makes a number fail.
 */
package com.zenroto.common;

import java.util.regex.Pattern;

public class StringUtils {
	/** 手机号码：1开头的11位数字 */
	private static final Pattern CELL_PHONE = Pattern.compile("1\\d{10}");
	/** 固定电话：0开头的区号，可带"-" */
	private static final Pattern FIXED_PHONE = Pattern.compile("0\\d{2,3}-?\\d{7,8}");
	/** 其它可拨打的号码，如10086 */
	private static final Pattern PHONE = Pattern.compile("\\d{3,}");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isCellPhone(String str) {
		return str != null && CELL_PHONE.matcher(str).matches();
	}

	/**
	 * The area code must start with 0, for example 010-88886666 (three-digit code, dash, eight
	 * digits); 88886666 fails because it lacks the 0.
	 */
	public static boolean isFixedPhone(String str) {
		return str != null && FIXED_PHONE.matcher(str).matches();
	}

	/**
	 * This accepts any run of three or more ASCII digits, so every cell number and every undashed
	 * fixed number also passes.
	 */
	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	public static boolean isMobileNo(String str) {
		return isCellPhone(str);
	}
}
