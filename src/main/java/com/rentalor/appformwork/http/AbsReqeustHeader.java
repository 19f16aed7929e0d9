/*
 * Defines the header values sent with a request and turns them into a name-to-value map.
 * Subclasses supply each value through the abstract getters. getHeaders calls those getters in a
 * fixed order on every call, and put skips empty values and URL-encodes the rest.
 */
package com.rentalor.appformwork.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 每个请求都带上的请求头。取值由子类提供, 每次请求时重新读取, 所以登录状态的变化会立即生效。
 * 取值以 UTF-8 URL 编码发送。
 */
public abstract class AbsReqeustHeader {

	/**
	 * Header names on the wire; getHeaders uses each constant exactly once.
	 */
	public static final String HEADER_UID = "bef_uid";
	public static final String HEADER_TOKEN = "bef_token";
	public static final String HEADER_CMP_ID = "bef_cmp_id";
	public static final String HEADER_LONGITUDE = "bef_longitude";
	public static final String HEADER_LATITUDE = "bef_latitude";
	public static final String HEADER_PUSH_TOKEN = "bef_push_token";
	public static final String HEADER_SEX = "bef_sex";
	public static final String HEADER_LANG = "bef_lang";
	public static final String HEADER_MARKET = "bef_market";
	public static final String HEADER_APP_VER = "bef_app_ver";
	public static final String HEADER_CLIENT_BUILD = "bef_client_build";
	public static final String HEADER_OS = "bef_os";
	public static final String HEADER_OS_VER = "bef_os_ver";
	public static final String HEADER_MODEL = "bef_model";
	public static final String HEADER_DEVICE_ID = "bef_device_id";

	/** 用户编码 */
	public abstract String getUid();

	/** 登录令牌 */
	public abstract String getUserToken();

	/** 企业编码 */
	public abstract String getCmpId();

	public abstract String getLongitude();

	public abstract String getLatitude();

	/** 推送令牌 */
	public abstract String getPushToken();

	public abstract String getSex();

	public abstract String getLang();

	/** 渠道 */
	public abstract String getMarket();

	/** 版本名称 */
	public abstract String getAppVer();

	/** 版本号 */
	public abstract String getClientBuild();

	public abstract String getOs();

	public abstract String getOsVer();

	public abstract String getModel();

	public abstract String getDeviceId();

	/** 本次请求要发送的全部请求头, 空值不发送 */
	public Map<String, String> getHeaders() {
		// LinkedHashMap keeps insertion order, so iterating the map yields the headers in the
		// order they are put below.
		Map<String, String> headers = new LinkedHashMap<String, String>();
		put(headers, HEADER_UID, getUid());
		put(headers, HEADER_TOKEN, getUserToken());
		put(headers, HEADER_CMP_ID, getCmpId());
		put(headers, HEADER_LONGITUDE, getLongitude());
		put(headers, HEADER_LATITUDE, getLatitude());
		put(headers, HEADER_PUSH_TOKEN, getPushToken());
		put(headers, HEADER_SEX, getSex());
		put(headers, HEADER_LANG, getLang());
		put(headers, HEADER_MARKET, getMarket());
		put(headers, HEADER_APP_VER, getAppVer());
		put(headers, HEADER_CLIENT_BUILD, getClientBuild());
		put(headers, HEADER_OS, getOs());
		put(headers, HEADER_OS_VER, getOsVer());
		put(headers, HEADER_MODEL, getModel());
		put(headers, HEADER_DEVICE_ID, getDeviceId());
		return headers;
	}

	private static void put(Map<String, String> headers, String name, String value) {
		// Null or empty values are skipped entirely; for example, an empty uid sends no bef_uid
		// header at all.
		if (value == null || value.length() == 0) {
			return;
		}
		try {
			// Encoding keeps non-ASCII values valid in a header line; for example, a space becomes
			// "+" and a Chinese character becomes three %XX escapes.
			headers.put(name, URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by the Java platform, so sending the raw value here is
			// only a formal fallback.
			headers.put(name, value);
		}
	}
}
