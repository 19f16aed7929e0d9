package com.rentalor.appformwork.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 检查服务器的处理结果。结果放在响应头中:
 * bef_status 为状态码, {@link #STATUS_SUCCESS} 表示成功; bef_message 为 UTF-8 URL 编码的提示信息。
 * 没有 bef_status 的响应(如静态文件)视为成功。
 */
public class BaseCheckResponse {

	public static final String HEADER_STATUS = "bef_status";
	public static final String HEADER_MESSAGE = "bef_message";

	/** 处理成功的状态码 */
	public static final int STATUS_SUCCESS = 99;

	/**
	 * 检查响应头, 服务器报告失败时调用 {@link #severRequestFailed(int, String)},
	 * 并以 SeverRequestException 把状态码和信息交给调用者。
	 */
	public void checkResponse(HttpResponse response) throws SeverRequestException {
		Header statusHeader = response.getLastHeader(HEADER_STATUS);
		if (statusHeader == null || TextUtils.isEmpty(statusHeader.getValue())) {
			return;
		}
		int status = parseStatus(statusHeader.getValue());
		if (isSuccess(status)) {
			return;
		}
		Header msgHeader = response.getLastHeader(HEADER_MESSAGE);
		String msg = msgHeader == null ? "" : msgDecode(msgHeader.getValue());
		severRequestFailed(status, msg);
		// 子类已自行处理(返回 true)时也通知调用者失败, 以便关闭等待框等
		throw new SeverRequestException(status, msg);
	}

	protected boolean isSuccess(int status) {
		return status == STATUS_SUCCESS;
	}

	/**
	 * 服务器返回失败时调用。返回 true 表示已处理; 默认抛出 SeverRequestException。
	 */
	protected boolean severRequestFailed(int status, String msg) throws SeverRequestException {
		throw new SeverRequestException(status, msg);
	}

	/** 解码 bef_message 响应头(UTF-8 URL 编码), 无法解码时原样返回 */
	public static String msgDecode(String msg) {
		if (msg == null) {
			return "";
		}
		try {
			return URLDecoder.decode(msg, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return msg;
		} catch (IllegalArgumentException e) {
			return msg;
		}
	}

	private static int parseStatus(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
