// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): keeps the application context for the other stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initialize, or null before it ran. */
	public static Context getContext() {
		return sContext;
	}
}
