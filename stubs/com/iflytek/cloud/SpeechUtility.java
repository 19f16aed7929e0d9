// Stand-in for the iFlytek speech SDK's SpeechUtility (engine set-up with the app id).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility sInstance;
	private String mParams;

	private SpeechUtility(String params) {
		mParams = params;
	}

	/**
	 * @param params e.g. "appid=..."
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		sInstance = new SpeechUtility(params);
		return sInstance;
	}
}
