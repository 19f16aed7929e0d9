// Stand-in for the iFlytek speech SDK's RecognizerResult (the JSON text of one result). The
// stand-in recognizer never hears speech, so it makes none.
package com.iflytek.cloud;

public class RecognizerResult {
	private String mResultString;

	public String getResultString() {
		return mResultString;
	}
}
