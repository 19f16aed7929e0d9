/*
 * Checks phone numbers and email addresses against fixed patterns after trimming; null input is
 * rejected.
 */
package com.rentalor.appformwork.utils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class VerifyUtils {

	/** 大陆手机号: 1开头, 第二位3-9, 共11位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9][\\w.+-]*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** 是否为手机号 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/** 是否为邮箱 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
