// Stand-in for the iFlytek speech SDK's SpeechError (error code and description).
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	/** 录音失败：没有可用的麦克风 */
	public static final int ERROR_AUDIO_RECORD = 20006;

	private int mErrorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		mErrorCode = errorCode;
	}

	/**
	 * @param withCode whether to append the error code, as in "录音失败(错误码:20006)"
	 */
	public String getPlainDescription(boolean withCode) {
		if (withCode) {
			return getMessage() + "(错误码:" + mErrorCode + ")";
		}
		return getMessage();
	}
}
