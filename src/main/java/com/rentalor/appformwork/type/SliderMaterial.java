/*
 * Holds the left and right side menus of the home frame; either one is null when the JSON has no
 * such key.
 */
package com.rentalor.appformwork.type;

import com.google.gson.annotations.SerializedName;

/**
 * 侧滑菜单, 左右两侧都可以没有
 */
public class SliderMaterial implements BaseType {

	@SerializedName("left")
	private MenuMaterial left;

	@SerializedName("right")
	private MenuMaterial right;

	public MenuMaterial getLeft() {
		return left;
	}

	public MenuMaterial getRight() {
		return right;
	}
}
