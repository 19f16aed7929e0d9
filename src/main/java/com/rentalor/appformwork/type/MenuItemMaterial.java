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

	@SerializedName("icon_width")
	private float iconWidth = 1;

	@SerializedName("text_width")
	private float textWidth = 3;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public float getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(float iconWidth) {
		this.iconWidth = iconWidth;
	}

	public float getTextWidth() {
		return textWidth;
	}

	public void setTextWidth(float textWidth) {
		this.textWidth = textWidth;
	}
}
