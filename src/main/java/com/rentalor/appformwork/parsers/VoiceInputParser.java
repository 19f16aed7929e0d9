package com.rentalor.appformwork.parsers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析语音听写结果: {"ws":[{"cw":[{"w":"词"}]}, ...]}, 取每段的第一个候选词拼成文本。
 */
public class VoiceInputParser {

	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		if (json == null) {
			return "";
		}
		try {
			JSONObject joResult = new JSONObject(new JSONTokener(json));
			JSONArray words = joResult.optJSONArray("ws");
			if (words == null) {
				return "";
			}
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).optJSONArray("cw");
				if (items != null && items.length() > 0) {
					JSONObject obj = items.getJSONObject(0);
					ret.append(obj.optString("w"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
