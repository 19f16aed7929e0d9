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

	@SerializedName("display")
	private int display = 1;

	@SerializedName("bg_color")
	private String bgColor;

	@SerializedName("bg_image")
	private String image;

	@SerializedName("is_frame")
	private int isFrame;

	@SerializedName("frame_color")
	private String frameColor;

	@SerializedName("items")
	private List<TabItemMaterial> items = new ArrayList<TabItemMaterial>();

	public int getHight() {
		return hight;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}

	public int getDefIndex() {
		return defIndex;
	}

	public void setDefIndex(int defIndex) {
		this.defIndex = defIndex;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIsFrame() {
		return isFrame;
	}

	public void setIsFrame(int isFrame) {
		this.isFrame = isFrame;
	}

	public String getFrameColor() {
		return frameColor;
	}

	public void setFrameColor(String frameColor) {
		this.frameColor = frameColor;
	}

	public List<TabItemMaterial> getItems() {
		if (items == null) {
			items = new ArrayList<TabItemMaterial>();
		}
		return items;
	}

	public void setItems(List<TabItemMaterial> items) {
		this.items = items;
	}
}
