package com.obtedor.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.obtedor.bean.MaterialParam;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the material lists in res/xml. They are plists: an array of dicts whose keys are id,
 * resourceName and format, each followed by its string value, e.g.
 * {@code <dict><key>id</key><string>1</string><key>resourceName</key><string>rain</string>
 * <key>format</key><string>mp3</string></dict>}.
 */
public class XmlParseUtils {

	/**
	 * @return the materials in document order; empty when the file cannot be read
	 */
	public static List<MaterialParam> parseXml(Context context, int xmlId) {
		List<MaterialParam> list = new ArrayList<MaterialParam>();
		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getXml(xmlId);
			MaterialParam current = null;
			String key = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("dict".equals(tag)) {
						current = new MaterialParam();
						key = null;
					} else if ("key".equals(tag)) {
						key = parser.nextText();
					} else if (current != null && key != null) {
						// Any value element: string, integer, real.
						setValue(current, key, parser.nextText());
						key = null;
					}
				} else if (event == XmlPullParser.END_TAG) {
					if ("dict".equals(parser.getName()) && current != null) {
						list.add(current);
						current = null;
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
		return list;
	}

	private static void setValue(MaterialParam param, String key, String value) {
		value = value == null ? null : value.trim();
		if ("id".equals(key)) {
			param.setId(value);
		} else if ("resourceName".equals(key)) {
			param.setResourceName(value);
		} else if ("format".equals(key)) {
			param.setFormat(value);
		}
	}
}
