/*
 * Name/value pair for URL parameters; it adds nothing to BasicNameValuePair except its
 * serialVersionUID.
 */
package com.rentalor.appformwork.http;

import org.apache.http.message.BasicNameValuePair;

/**
 * 简单的键值对, 用于拼接请求地址的参数
 */
public class NameValue extends BasicNameValuePair {

	private static final long serialVersionUID = 1L;

	public NameValue(String name, String value) {
		super(name, value);
	}
}
