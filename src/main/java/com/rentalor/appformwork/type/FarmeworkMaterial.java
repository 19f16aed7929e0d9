/*
 * Holds the home frame layout that Gson reads from JSON: a bottom tab bar and the side menus, each
 * null when its key is absent.
 */
package com.rentalor.appformwork.type;

import com.google.gson.annotations.SerializedName;

/**
 * 首页框架的配置: 底部标签栏和侧滑菜单, 由 JSON 经 Gson 读入。
 */
public class FarmeworkMaterial implements BaseType {

	@SerializedName("tabbar")
	private TabBarMaterial tabbar;

	@SerializedName("slider")
	private SliderMaterial slider;

	public TabBarMaterial getTabbar() {
		return tabbar;
	}

	public SliderMaterial getSlider() {
		return slider;
	}
}
