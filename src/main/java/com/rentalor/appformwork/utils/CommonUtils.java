/*
 * Parses strings to long and falls back to a default value.
 */
package com.rentalor.appformwork.utils;

import android.text.TextUtils;

/**
 * 框架通用工具
 */
public class CommonUtils {

	/**
	 * 字符串转long, 为空或不是数字时返回默认值
	 */
	public static long parserStrToLong(String longStr, long defValue) {
		if (TextUtils.isEmpty(longStr)) {
			return defValue;
		}
		try {
			// The string is trimmed first, so " 42 " gives 42, while "4.2" or a blank string gives
			// defValue.
			return Long.parseLong(longStr.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
