// Stand-in for the iFlytek speech SDK's RecognizerResult (the JSON text of one result), made by the
// stand-in recognizer for each word it hears.
package com.iflytek.cloud;

public class RecognizerResult {
	private String mResultString;

	RecognizerResult(String resultString) {
		mResultString = resultString;
	}

	public String getResultString() {
		return mResultString;
	}
}
