// Stand-in for the third-party push SDK's com.ixintui.pushsdk.PushSdkApi: registering only logs; no push service is contacted.
package com.ixintui.pushsdk;

import android.content.Context;
import android.util.Log;

public class PushSdkApi {

	private static final String TAG = "PushSdkApi";

	private PushSdkApi() {
	}

	/** Registers the app for push messages; the stand-in only logs the call. */
	public static void register(Context context, int appKey, String channel, String version) {
		Log.i(TAG, "register appKey=" + appKey + " channel=" + channel + " version=" + version);
	}
}
