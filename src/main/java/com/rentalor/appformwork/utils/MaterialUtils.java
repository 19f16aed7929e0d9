/*
 * Builds backgrounds and text color lists in code: shaped GradientDrawables, plus ColorStateList
 * and StateListDrawable objects whose entries come from parallel state and value arrays. The
 * state-list builders map config state codes to Android state sets and move the catch-all entry to
 * the end, because Android picks the first set that matches.
 */
package com.rentalor.appformwork.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码生成的背景、颜色状态
 */
public class MaterialUtils {

	/** 足够大的圆角, GradientDrawable 会限制到短边的一半, 即两端半圆 */
	private static final float COMPLETE_CORNER = 1000f;

	/** 配置里的状态值: 1 选中, 2 按下, 0 或 -1 默认 */
	private static int[] toStateSet(int state) {
		switch (state) {
		case -1:
		case 0:
			return new int[] {};
		case 1:
			return new int[] { android.R.attr.state_selected };
		case 2:
			return new int[] { android.R.attr.state_pressed };
		default:
			// Any other value is used as an Android state attribute as it is, such as the
			// android.R.attr values in TabItemMaterial's arrays.
			return new int[] { state };
		}
	}

	/**
	 * 按状态生成颜色列表, 默认状态(0/-1)排到最后
	 * 
	 * @param states 状态(android.R.attr.state_xxx, 或 1 选中/2 按下/0 默认)
	 * @param colors 与状态一一对应的颜色
	 */
	public static ColorStateList createColorStateList(int[] states, int[] colors) {
		List<int[]> sets = new ArrayList<int[]>();
		List<Integer> values = new ArrayList<Integer>();
		Integer defColor = null;
		// Extra entries in the longer array are ignored.
		int count = Math.min(states.length, colors.length);
		for (int i = 0; i < count; i++) {
			int[] set = toStateSet(states[i]);
			// An empty set matches every state; if several default entries appear, the last one
			// wins.
			if (set.length == 0) {
				defColor = colors[i];
			} else {
				sets.add(set);
				values.add(colors[i]);
			}
		}
		if (defColor != null) {
			// Example: states {0, 2} with colors {gray, blue} become sets [[pressed], []] and
			// colors [blue, gray], so pressed shows blue and every other state shows gray.
			sets.add(new int[] {});
			values.add(defColor);
		}
		int[][] stateSets = sets.toArray(new int[sets.size()][]);
		int[] colorArr = new int[values.size()];
		for (int i = 0; i < colorArr.length; i++) {
			colorArr[i] = values.get(i);
		}
		return new ColorStateList(stateSets, colorArr);
	}

	/**
	 * 按状态生成背景, 默认状态(0/-1)排到最后
	 */
	public static StateListDrawable addStateDrawable(int[] states, Drawable[] drawables) {
		StateListDrawable sd = new StateListDrawable();
		Drawable def = null;
		// Uses the same ordering rule as createColorStateList, with the default held back and
		// added last; a null default drawable adds no catch-all entry.
		int count = Math.min(states.length, drawables.length);
		for (int i = 0; i < count; i++) {
			int[] set = toStateSet(states[i]);
			if (set.length == 0) {
				def = drawables[i];
			} else {
				sd.addState(set, drawables[i]);
			}
		}
		if (def != null) {
			sd.addState(new int[] {}, def);
		}
		return sd;
	}

	/**
	 * @param color 填充色
	 * @param radius 圆角(px)
	 * @param strokeWidth 边框宽(px), 0 为无边框
	 * @param strokeColor 边框色
	 */
	public static GradientDrawable createGradientDrawable(int color, int radius, int strokeWidth,
			int strokeColor) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(color);
		gd.setCornerRadius(radius);
		// A zero or negative width leaves the shape without a border.
		if (strokeWidth > 0) {
			gd.setStroke(strokeWidth, strokeColor);
		}
		return gd;
	}

	/** 白底、1px边框、小圆角 */
	public static Drawable createSolidStrokeBg(int strokeColor) {
		// The stroke is 1 px, not 1 dp, and the radius is 3 dp.
		return createSolidStrokeBg(1, strokeColor);
	}

	/** 白底、指定边框、小圆角 */
	public static Drawable createSolidStrokeBg(int strokeWidth, int strokeColor) {
		// This overload takes the stroke width first, while the four-argument overload takes the
		// stroke color first.
		return createSolidStrokeBg(strokeColor, Color.WHITE, strokeWidth,
				DeviceConfiger.dp2px(3));
	}

	/**
	 * @param strokeColor 边框色
	 * @param solidColor 填充色
	 * @param strokeWidth 边框宽(px)
	 * @param radius 圆角(px)
	 */
	public static Drawable createSolidStrokeBg(int strokeColor, int solidColor, int strokeWidth,
			int radius) {
		return createGradientDrawable(solidColor, radius, strokeWidth, strokeColor);
	}

	/** 圆角背景, 1dp边框 */
	public static Drawable createCornerBg(int solidColor, int strokeColor, int radius) {
		return createGradientDrawable(solidColor, radius, DeviceConfiger.dp2px(1), strokeColor);
	}

	/** 两端半圆的纯色背景 */
	public static Drawable createCompleteSolidCornerBg(int color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setCornerRadius(COMPLETE_CORNER);
		return gd;
	}

	/** 两端半圆的纯色背景, 按下时用 pressedColor */
	public static Drawable createCompleteSolidCornerBg(int normalColor, int pressedColor) {
		StateListDrawable sd = new StateListDrawable();
		// The pressed entry must come before the empty set; in the reverse order the normal color
		// would match every state.
		sd.addState(new int[] { android.R.attr.state_pressed },
				createCompleteSolidCornerBg(pressedColor));
		sd.addState(new int[] {}, createCompleteSolidCornerBg(normalColor));
		return sd;
	}

	/**
	 * 标签背景: 选中/勾选/按下用 checkedColor, 其余用 normalColor
	 * 
	 * @param normalColor 如 "#C0C0C0"
	 * @param checkedColor 如 "#4fb4e9"
	 */
	public static Drawable createTabItemBg(String normalColor, String checkedColor) {
		// Both strings must be valid for Color.parseColor, which throws IllegalArgumentException
		// otherwise, unlike ColorUtils.parseColor.
		int radius = DeviceConfiger.dp2px(3);
		int normal = Color.parseColor(normalColor);
		int checked = Color.parseColor(checkedColor);
		StateListDrawable sd = new StateListDrawable();
		// Checked, selected and pressed all use the same fill, and each is listed ahead of the
		// catch-all entry.
		sd.addState(new int[] { android.R.attr.state_checked },
				createGradientDrawable(checked, radius, 0, 0));
		sd.addState(new int[] { android.R.attr.state_selected },
				createGradientDrawable(checked, radius, 0, 0));
		sd.addState(new int[] { android.R.attr.state_pressed },
				createGradientDrawable(checked, radius, 0, 0));
		sd.addState(new int[] {}, createGradientDrawable(normal, radius, 0, 0));
		return sd;
	}
}
