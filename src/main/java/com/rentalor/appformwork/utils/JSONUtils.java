/*
 * Detects whether text holds a JSON object or a JSON array and hands the parsed org.json value to
 * a Parser. On bad input it returns null rather than throwing.
 */
package com.rentalor.appformwork.utils;

import android.text.TextUtils;
import android.util.Log;

import com.rentalor.appformwork.parsers.Parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具
 */
public class JSONUtils {

	private static final String TAG = "JSONUtils";

	public enum JSON_TYPE {
		/** JSONObject */
		JSON_TYPE_OBJECT,
		/** JSONArray */
		JSON_TYPE_ARRAY,
		/** 不是 JSON */
		JSON_TYPE_ERROR
	}

	/** 按文本的首字符判断是对象、数组还是都不是 */
	public static JSON_TYPE getJSONType(String str) {
		if (TextUtils.isEmpty(str)) {
			return JSON_TYPE.JSON_TYPE_ERROR;
		}
		// Only the first character after trimming is checked, so "{oops" passes as an object and
		// then fails in the JSONObject constructor.
		String s = str.trim();
		if (s.startsWith("{")) {
			return JSON_TYPE.JSON_TYPE_OBJECT;
		} else if (s.startsWith("[")) {
			return JSON_TYPE.JSON_TYPE_ARRAY;
		}
		return JSON_TYPE.JSON_TYPE_ERROR;
	}

	/**
	 * 用 parser 解析文本, 对象和数组都可以。文本为空、不是 JSON 或解析出错时返回 null。
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parser(String json, Parser<?> parser) {
		if (parser == null) {
			return null;
		}
		try {
			// Text of error type, including null or empty text, returns null without calling the
			// parser.
			switch (getJSONType(json)) {
			case JSON_TYPE_OBJECT:
				return (T) parser.parse(new JSONObject(json));
			case JSON_TYPE_ARRAY:
				return (T) parser.parse(new JSONArray(json));
			default:
				return null;
			}
		} catch (JSONException e) {
			// Syntax errors from org.json and wrong casts inside the parser are only logged; the
			// method then falls through to null.
			Log.e(TAG, "parse error: " + e.getMessage());
		} catch (ClassCastException e) {
			Log.e(TAG, "parse error: " + e.getMessage());
		}
		return null;
	}
}
