// Stand-in for the iFlytek speech SDK's SpeechUtility (engine set-up with the app id). The
// stand-in recognizer needs no engine, so there is nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	/**
	 * @param params e.g. "appid=..."
	 */
	public static void createUtility(Context context, String params) {
	}
}
