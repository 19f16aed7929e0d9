// Stand-in for the iFlytek speech SDK's RecognizerResult (the JSON text of one result).
package com.iflytek.cloud;

public class RecognizerResult {
	private String mResultString;

	public RecognizerResult(String resultString) {
		mResultString = resultString;
	}

	public String getResultString() {
		return mResultString;
	}
}
