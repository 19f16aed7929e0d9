/*
 * Logs info messages only while the mutable DEBUG flag is true.
 */
package com.rentalor.appformwork.utils;

import android.util.Log;

/**
 * 日志开关
 */
public class MLogUtil {

	public static boolean DEBUG = true;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
