/*
 * Describes one side-menu entry, with its icon, text and dispatch key, filled by Gson from JSON.
 */
package com.rentalor.appformwork.type;

import com.google.gson.annotations.SerializedName;

/**
 * 侧滑菜单中的一项: 图标和文字按 iconWidth:textWidth 分配宽度
 */
public class MenuItemMaterial implements BaseType {

	@SerializedName("icon")
	private String icon;

	@SerializedName("text")
	private String text;

	/** 点击时分发的键 */
	@SerializedName("uri")
	private String uri;

	/**
	 * With the defaults 1 and 3 the icon gets 1/4 of the row width and the text 3/4; the defaults
	 * apply only when the JSON omits these keys.
	 */
	@SerializedName("icon_width")
	private float iconWidth = 1;

	@SerializedName("text_width")
	private float textWidth = 3;

	public String getIcon() {
		return icon;
	}

	public String getText() {
		return text;
	}

	public String getUri() {
		return uri;
	}

	public float getIconWidth() {
		return iconWidth;
	}

	public float getTextWidth() {
		return textWidth;
	}
}
