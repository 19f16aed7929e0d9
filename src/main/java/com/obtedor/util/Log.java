package com.obtedor.util;

/**
 * The video module's log calls, on android.util.Log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
