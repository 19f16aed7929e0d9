/*
 * Turns configuration color strings into ARGB ints. Short hex and alpha-last hex are handled by
 * hand, and everything else goes to the platform parser.
 */
package com.rentalor.appformwork.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色解析
 */
public class ColorUtils {

	/**
	 * 解析配置里的颜色: #RGB、#RRGGBB 以及 #RRGGBBAA (透明度在最后),
	 * 其他写法交给 {@link Color#parseColor(String)}; 无法解析时返回透明色
	 */
	public static int parseColor(String color) {
		if (TextUtils.isEmpty(color)) {
			return Color.TRANSPARENT;
		}
		String c = color.trim();
		try {
			if (c.startsWith("#")) {
				String hex = c.substring(1);
				if (hex.length() == 3) {
					int r = Integer.parseInt(hex.substring(0, 1), 16);
					int g = Integer.parseInt(hex.substring(1, 2), 16);
					int b = Integer.parseInt(hex.substring(2, 3), 16);
					// Each digit is doubled, so 0xF becomes 255 and 0x8 becomes 136: "#F80" gives
					// rgb(255, 136, 0).
					return Color.rgb(r * 17, g * 17, b * 17);
				} else if (hex.length() == 6) {
					return 0xff000000 | Integer.parseInt(hex, 16);
				} else if (hex.length() == 8) {
					// Here alpha sits in the low byte, unlike the #AARRGGBB form of
					// Color.parseColor: "#11223380" gives 0x80112233.
					long rgba = Long.parseLong(hex, 16);
					int rgb = (int) (rgba >>> 8) & 0xffffff;
					int alpha = (int) (rgba & 0xff);
					return (alpha << 24) | rgb;
				}
			}
			return Color.parseColor(c);
		} catch (IllegalArgumentException e) {
			return Color.TRANSPARENT;
		}
	}
}
