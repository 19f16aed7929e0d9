/*
 * Models one bottom tab and turns its per-state icons and text colors into arrays for Android
 * state lists. Every array getter orders the status entries through getOrderedStatus, pressed
 * first, then selected, then the rest. Index i therefore means the same entry across the state,
 * color and icon arrays.
 */
package com.rentalor.appformwork.type;

import com.rentalor.appformwork.utils.ColorUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏中的一项。status 中每个状态给出图标和文字颜色:
 * state 0 为普通, 1 为选中, 2 为按下。
 */
public class TabItemMaterial implements BaseType {

	public static final int STATE_SELECTED = 1;
	public static final int STATE_PRESSED = 2;

	/** 数组中表示"其它状态"(默认)的值 */
	public static final int STATE_DEFAULT = -1;

	/** 点击时分发的键 */
	@SerializedName("uri")
	private String uri;

	@SerializedName("text")
	private String text;

	/** 1 为切换首页内容的标签, 其它值只分发点击事件 */
	@SerializedName("type")
	private int type;

	@SerializedName("status")
	private List<ItemStatus> status;

	public static class ItemStatus {
		@SerializedName("state")
		private int state;

		@SerializedName("icon")
		private String icon;

		@SerializedName("text_color")
		private String textColor;
	}

	/** 按下和选中在前, 普通状态在后, 以便状态列表先匹配具体状态 */
	private List<ItemStatus> getOrderedStatus() {
		List<ItemStatus> ordered = new ArrayList<ItemStatus>();
		if (status == null) {
			return ordered;
		}
		// Three passes keep the JSON order within each group and drop null entries, so the result
		// can be shorter than status.
		for (ItemStatus s : status) {
			if (s != null && s.state == STATE_PRESSED) {
				ordered.add(s);
			}
		}
		for (ItemStatus s : status) {
			if (s != null && s.state == STATE_SELECTED) {
				ordered.add(s);
			}
		}
		for (ItemStatus s : status) {
			if (s != null && s.state != STATE_PRESSED && s.state != STATE_SELECTED) {
				ordered.add(s);
			}
		}
		return ordered;
	}

	/**
	 * 0, and every value other than 1 or 2, maps to STATE_DEFAULT, which MaterialUtils.toStateSet
	 * turns into the catch-all empty set.
	 */
	private static int toAndroidState(int state) {
		switch (state) {
		case STATE_SELECTED:
			return android.R.attr.state_selected;
		case STATE_PRESSED:
			return android.R.attr.state_pressed;
		default:
			return STATE_DEFAULT;
		}
	}

	/** 文字颜色: [0] 为状态(android 状态属性, -1 为默认), [1] 为对应颜色 */
	public int[][] getColorStateArr() {
		// Example: status [{0, "#999999"}, {1, "#FF0000"}] yields states [state_selected, -1] and
		// colors [red, gray]; a color that cannot be parsed becomes transparent.
		List<ItemStatus> ordered = getOrderedStatus();
		int[] states = new int[ordered.size()];
		int[] colors = new int[ordered.size()];
		for (int i = 0; i < ordered.size(); i++) {
			states[i] = toAndroidState(ordered.get(i).state);
			colors[i] = ColorUtils.parseColor(ordered.get(i).textColor);
		}
		return new int[][] { states, colors };
	}

	/** 图标对应的状态(android 状态属性, -1 为默认), 与 {@link #getImageUrlArr()} 一一对应 */
	public int[] getImageStateArr() {
		List<ItemStatus> ordered = getOrderedStatus();
		int[] states = new int[ordered.size()];
		for (int i = 0; i < ordered.size(); i++) {
			states[i] = toAndroidState(ordered.get(i).state);
		}
		return states;
	}

	public String[] getImageUrlArr() {
		List<ItemStatus> ordered = getOrderedStatus();
		String[] urls = new String[ordered.size()];
		for (int i = 0; i < ordered.size(); i++) {
			// An entry without an icon leaves null at its index.
			urls[i] = ordered.get(i).icon;
		}
		return urls;
	}

	public String getUri() {
		return uri;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public List<ItemStatus> getStatus() {
		return status;
	}
}
