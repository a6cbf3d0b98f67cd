/*
 * Static validators that each compile a fixed regular expression and report whether the whole
 * input string fits it; Matcher.matches() already anchors at both ends, so the ^ and $ in some
 * patterns change nothing. Most methods keep their Pattern, Matcher and result in the shared
 * static fields, while matchesUsername and matchesPhone use only locals. matchesDrivingLicense
 * accepts whatever either ID-card check accepts.
 */
package com.bralevo.guard.android.student.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达示工具类
 */
public class MatcherUtil {
	// 验证用户名
	private static final String USER_NAME = "^[\u4E00-\u9FA5]{1,10}[.]{0,1}[\u4E00-\u9FA5]{1,10}$";
	// 验证身份证号15位
	private final static String IDENTITY_CARD_NO_15 = "\\d{15}";
	// 验证身份证号18位
	private final static String IDENTITY_CARD_NO_18 = "\\d{18}|(\\d{17}+[xX])";
	// 官员证正则
	private final static String OFFICER_CERTIFICATE = "\\d{6,8}";
	// 营业执照编号、工商注册码、税号正则
	private final static String BUSINESS_LICENSE = "^[0-9]+$";
	// 期数正则
	private final static String STAGING = "\\d{1,2}";
	// POS编号正则
	private final static String POS_ID = "^[0-9a-zA-Z\\-]+$";
	// 金额调整正则
	private final static String ADJUST_MONEY = "[1-9][0-9]+";
	// 短号码正则
	private final static String SHORT_NUM = "\\d{4,6}";
	// 正整数字
	private final static String NUM = "^[0-9]+$";

	/**
	 * Shared by most matchesXxx methods and replaced on each call, so they hold only what the
	 * latest validation left.
	 */
	private static Pattern pattern = null;
	private static Matcher matcher = null;

	private static boolean isMatch = false;

	/**
	 * 验证用户名
	 * 
	 * @param inputStr
	 * @return
	 */
	public static boolean matchesUsername(String inputStr) {
		// Needs 1 to 10 characters from the CJK range, at most one literal dot, then 1 to 10 more,
		// so a single character fails while two pass.
		return Pattern.compile(USER_NAME).matcher(inputStr).matches();
	}

	/**
	 * 验证身份证是否是15位
	 * 
	 * @param inputStr
	 * @return
	 */
	public static boolean matchesIDCardF(String inputStr) {
		pattern = Pattern.compile(IDENTITY_CARD_NO_15);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 验证身份证是否是18位
	 * 
	 * @param inputStr
	 * @return
	 */
	public static boolean matchesIDCardE(String inputStr) {
		// Either 18 digits or 17 digits followed by x or X, so "12345678901234567X" passes and a
		// lowercase letter elsewhere fails.
		pattern = Pattern.compile(IDENTITY_CARD_NO_18);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 验证驾驶证号（15位或18位身份证号）是否正确
	 * 
	 * @param inputStr
	 * @return
	 */
	public static boolean matchesDrivingLicense(String inputStr) {
		// Tries the 15-digit form first and only falls back to the 18-character form when that
		// fails.
		return matchesIDCardF(inputStr) || matchesIDCardE(inputStr);
	}

	/**
	 * 验证官员证是否是6-8位数字
	 * 
	 * @param inputStr
	 * @return
	 */

	public static boolean matchesOfficerCertifi(String inputStr) {
		// Only 6 to 8 digits pass, so "12345" and "123456789" both fail.
		pattern = Pattern.compile(OFFICER_CERTIFICATE);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 验证营业执照编号、工商注册码、税号是否正确
	 * 
	 * @param inputStr
	 * @return
	 */

	public static boolean matchesBusinessLicense(String inputStr) {
		pattern = Pattern.compile(BUSINESS_LICENSE);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 验证期数是否正确
	 * 
	 * @param inputStr
	 * @return
	 */
	public static boolean matchesStaging(String inputStr) {
		// One or two digits, so "0" and "00" also pass.
		pattern = Pattern.compile(STAGING);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 验证POS编号是否正确
	 * 
	 * @param inputStr
	 * @return
	 */
	public static boolean matchesPOS(String inputStr) {
		// Letters, digits and hyphens in any order, at least one character long.
		pattern = Pattern.compile(POS_ID);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	public static boolean matchesAdjust(String inputStr) {
		// The first digit must be 1 to 9 and at least one more digit must follow, so "5" and "05"
		// fail while "10" passes.
		pattern = Pattern.compile(ADJUST_MONEY);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 验证短号码
	 * 
	 * @param inputStr
	 * @return
	 */
	public static boolean matchesShortNum(String inputStr) {
		// Only 4 to 6 digits pass.
		pattern = Pattern.compile(SHORT_NUM);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 验证是否是数字
	 * 
	 * @param inputStr
	 * @return
	 */
	public static boolean matchesNum(String inputStr) {
		// Only unsigned whole numbers with at least one digit pass, so "-1", "1.5" and "" fail.
		pattern = Pattern.compile(NUM);
		matcher = pattern.matcher(inputStr);
		isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 匹配手机号
	 * 
	 * @param s
	 * @return
	 */
	public static boolean matchesPhone(String s) {
		// Eleven digits in all: a 1, then 3 to 9, then nine more, so "13812345678" passes and
		// "12812345678" fails.
		Pattern p = Pattern.compile("^1[3-9](\\d{9})$"); // 正则表达
		Matcher m = p.matcher(s); // 操作的字符串
		return m.matches();// 返回是否匹配的结果
	}
}
