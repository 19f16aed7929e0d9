package com.rentalor.appformwork.parsers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把 JSON 转为数据类型
 */
public interface Parser<T> {

	T parse(JSONObject json) throws JSONException;

	T parse(JSONArray array) throws JSONException;
}
