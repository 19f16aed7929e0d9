package com.obtedor.util;

/**
 * android.util.Log behind one switch, so trace output can be turned off in one place.
 */
public class Log {
	public static boolean DEBUG = true;

	public static void e(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.e(tag, msg);
		}
	}
}
