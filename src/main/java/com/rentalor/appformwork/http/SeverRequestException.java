/*
 * Carries the numeric status and the decoded message of a failed server check; the exception
 * message joins them, for example "status:5, message:busy".
 */
package com.rentalor.appformwork.http;

/**
 * 服务器在响应头 bef_status 中报告失败时抛出, 携带状态码和已解码的 bef_message。
 */
public class SeverRequestException extends Exception {

	private static final long serialVersionUID = 3184420750152963715L;

	private final int status;
	private final String msg;

	public SeverRequestException(int status, String msg) {
		super("status:" + status + ", message:" + msg);
		this.status = status;
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
