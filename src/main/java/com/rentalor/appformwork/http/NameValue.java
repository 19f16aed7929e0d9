package com.rentalor.appformwork.http;

import org.apache.http.NameValuePair;

/**
 * 简单的键值对, 用于拼接请求地址的参数
 */
public class NameValue implements NameValuePair {

	private final String name;
	private final String value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
