/*
 * Configures one side menu, read by Gson from JSON: touch mode, width ratio, title, list styling
 * and its entries. The field initializers supply the defaults for keys the JSON leaves out.
 */
package com.rentalor.appformwork.type;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 一侧的侧滑菜单
 */
public class MenuMaterial implements BaseType {

	/** 触摸方式: 1 全屏, 2 边缘, 其它为不响应 */
	@SerializedName("touch_mode")
	private int touchMode;

	/** 菜单宽度占屏幕宽度的比例, 如 0.8 */
	@SerializedName("width_out")
	private float widthOut = 0.8f;

	@SerializedName("title")
	private String title;

	@SerializedName("title_image")
	private String titleImage;

	@SerializedName("title_bg")
	private String titleBg;

	@SerializedName("list_bg")
	private String listBg = "#FFFFFF";

	@SerializedName("list_bg_active")
	private String listBgActive = "#E5E5E5";

	/** 每项的高度(dp) */
	@SerializedName("list_height")
	private int listHeight = 48;

	@SerializedName("items")
	private List<MenuItemMaterial> items = new ArrayList<MenuItemMaterial>();

	public int getTouchMode() {
		return touchMode;
	}

	public float getWidthOut() {
		return widthOut;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public String getTitleBg() {
		return titleBg;
	}

	public String getListBg() {
		return listBg;
	}

	public String getListBgActive() {
		return listBgActive;
	}

	public int getListHeight() {
		return listHeight;
	}

	/**
	 * Never returns null, even when an explicit null for items in the JSON has overwritten the
	 * initializer; the empty list is stored, so later calls return the same instance.
	 */
	public List<MenuItemMaterial> getItems() {
		if (items == null) {
			items = new ArrayList<MenuItemMaterial>();
		}
		return items;
	}
}
