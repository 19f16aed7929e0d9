package com.rentalor.appformwork.parsers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析单个对象的解析器基类, 子类实现 {@link #parse(JSONObject)}。
 */
public abstract class AbstractParser<T> implements Parser<T> {

	@Override
	public abstract T parse(JSONObject json) throws JSONException;

	/** 单个对象的解析器不接受数组 */
	@Override
	public T parse(JSONArray array) throws JSONException {
		throw new JSONException("JSONArray not supported by " + getClass().getSimpleName());
	}

	/** json 中有 key, 且值不是 null 也不是空字符串 */
	protected boolean hasValue(JSONObject json, String key) {
		if (json == null || key == null || json.isNull(key)) {
			return false;
		}
		return json.optString(key).length() > 0;
	}
}
