package com.rentalor.appformwork.parsers;

import com.rentalor.appformwork.type.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用单项解析器解析数组, 得到 Group。
 */
public class GroupParser<T> extends AbstractParser<Group<T>> {

	private final Parser<T> mSubParser;

	public GroupParser(Parser<T> subParser) {
		this.mSubParser = subParser;
	}

	@Override
	public Group<T> parse(JSONArray array) throws JSONException {
		Group<T> group = new Group<T>();
		if (array == null) {
			return group;
		}
		for (int i = 0; i < array.length(); i++) {
			Object element = array.get(i);
			if (element instanceof JSONObject) {
				T item = mSubParser.parse((JSONObject) element);
				if (item != null) {
					group.add(item);
				}
			} else if (element instanceof JSONArray && mSubParser instanceof GroupParser) {
				T item = mSubParser.parse((JSONArray) element);
				if (item != null) {
					group.add(item);
				}
			}
		}
		return group;
	}

	/** 列表接口返回的不是数组时得到空列表 */
	@Override
	public Group<T> parse(JSONObject json) throws JSONException {
		return new Group<T>();
	}
}
