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

	public void setTouchMode(int touchMode) {
		this.touchMode = touchMode;
	}

	public float getWidthOut() {
		return widthOut;
	}

	public void setWidthOut(float widthOut) {
		this.widthOut = widthOut;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getTitleBg() {
		return titleBg;
	}

	public void setTitleBg(String titleBg) {
		this.titleBg = titleBg;
	}

	public String getListBg() {
		return listBg;
	}

	public void setListBg(String listBg) {
		this.listBg = listBg;
	}

	public String getListBgActive() {
		return listBgActive;
	}

	public void setListBgActive(String listBgActive) {
		this.listBgActive = listBgActive;
	}

	public int getListHeight() {
		return listHeight;
	}

	public void setListHeight(int listHeight) {
		this.listHeight = listHeight;
	}

	public List<MenuItemMaterial> getItems() {
		if (items == null) {
			items = new ArrayList<MenuItemMaterial>();
		}
		return items;
	}

	public void setItems(List<MenuItemMaterial> items) {
		this.items = items;
	}
}
