/*
 * Configures the bottom tab bar from JSON through Gson: its height, the tab focused at first, a
 * background color or image, and the tab entries.
 */
package com.rentalor.appformwork.type;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏
 */
public class TabBarMaterial implements BaseType {

	/** 高度(dp), 不大于 0 时用默认高度 */
	@SerializedName("height")
	private int hight;

	/** 默认选中的标签下标 */
	@SerializedName("focus")
	private int defIndex;

	@SerializedName("bg_color")
	private String bgColor;

	@SerializedName("bg_image")
	private String image;

	@SerializedName("items")
	private List<TabItemMaterial> items = new ArrayList<TabItemMaterial>();

	public int getHight() {
		return hight;
	}

	public int getDefIndex() {
		return defIndex;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Never returns null: an explicit null in the JSON replaces the initializer, so an empty list
	 * is created and kept in its place.
	 */
	public List<TabItemMaterial> getItems() {
		if (items == null) {
			items = new ArrayList<TabItemMaterial>();
		}
		return items;
	}
}
