/*
 * Holds the app's colors both as "#rrggbb" strings and as int values, and builds state-dependent
 * drawables, text color lists and font icons from them in code. initMaterials replaces the main
 * color and derives its light variant. Methods that use the main color read NUMBER_1_INT when they
 * are called, so drawables built before initMaterials keep the earlier color. Color arguments go
 * through resolveColor, so callers may pass either a color value or a color resource id. Sizes are
 * in dp and converted with the stored context's density, or the system's density when there is no
 * context.
 */
package com.rentalor.appformwork.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconDrawable;

/**
 * 应用的配色与用代码生成的背景、文字颜色、图标。
 * NUMBER_1 为主色, 由 initMaterials 设置; 其余为固定的辅助色。
 * 字符串形式("#RRGGBB")用于 Color.parseColor 和 Html 的 font 标签。
 */
public class AppMaterial {

	/** 主色 */
	public static String NUMBER_1 = "#4fb4e9";
	/**
	 * Computed from the string once when the class loads; initMaterials overwrites both forms
	 * together.
	 */
	public static int NUMBER_1_INT = Color.parseColor(NUMBER_1);
	/** 兼职标签 */
	public static String NUMBER_3 = "#ff9c00";
	public static int NUMBER_3_INT = Color.parseColor(NUMBER_3);
	/** 热门标签、薪资 */
	public static String NUMBER_4 = "#ff6600";
	public static int NUMBER_4_INT = Color.parseColor(NUMBER_4);
	/** 置顶标签 */
	public static String NUMBER_5 = "#ff4040";
	/** 福利标签 */
	public static String NUMBER_6 = "#8fc31f";
	public static int NUMBER_6_INT = Color.parseColor(NUMBER_6);
	/** 已读、次要文字 */
	public static String NUMBER_7 = "#999999";
	public static int NUMBER_7_INT = Color.parseColor(NUMBER_7);
	/** 空状态图标 */
	public static String NUMBER_9 = "#dddddd";
	public static int NUMBER_9_INT = Color.parseColor(NUMBER_9);
	/** 认证、完成 */
	public static String NUMBER_12 = "#5cb85c";
	public static int NUMBER_12_INT = Color.parseColor(NUMBER_12);
	/** 工作类型标签 */
	public static String NUMBER_16 = "#f08300";
	public static int NUMBER_16_INT = Color.parseColor(NUMBER_16);
	/** 注册 */
	public static String NUMBER_17 = "#ff833f";
	public static int NUMBER_17_INT = Color.parseColor(NUMBER_17);
	/** 主色的浅色 */
	public static String NUMBER_21 = "#e5f4fc";
	public static int NUMBER_21_INT = Color.parseColor(NUMBER_21);

	/**
	 * Fixed grays for the disabled, pressed, input-border and icon states; they do not follow the
	 * main color.
	 */
	private static final int COLOR_DISABLED = Color.parseColor("#cccccc");
	private static final int COLOR_PRESSED_GRAY = Color.parseColor("#eeeeee");
	private static final int COLOR_INPUT_STROKE = Color.parseColor("#dddddd");
	private static final int COLOR_ICON_NORMAL = Color.parseColor("#cccccc");
	private static final int COLOR_ICON_GRAY_SELECTED = Color.parseColor("#999999");

	/** 图标默认大小(dp) */
	private static final int DEF_ICON_SIZE = 20;
	/** 圆角(dp) */
	private static final float CORNER = 4f;

	/**
	 * Context stored by initMaterials and used for resources and density; context() falls back to
	 * BaseApplication's instance when it is unset.
	 */
	private static Context sContext;

	/**
	 * 设置主色, 在 Application.onCreate 中调用一次。
	 */
	public static void initMaterials(Context context, int baseColor) {
		// The application context is kept instead of the passed one, so this static field does not
		// hold on to an activity.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		NUMBER_1_INT = baseColor;
		NUMBER_1 = toHex(baseColor);
		// The light variant is 85% of the way from the main color toward white. For #4fb4e9, red
		// is 79*0.15 + 255*0.85 = 228.6, truncated to 228; green and blue give 243 and 251, so
		// NUMBER_21 becomes "#e4f3fb".
		NUMBER_21_INT = blend(baseColor, Color.WHITE, 0.85f);
		NUMBER_21 = toHex(NUMBER_21_INT);
	}

	/* ************************ 文字颜色 ************************ */

	/**
	 * 按下、选中(checked/selected)时为 selectedColor, 其余为 normalColor。
	 */
	public static ColorStateList COLOR_STATE(int normalColor, int selectedColor) {
		normalColor = resolveColor(normalColor);
		selectedColor = resolveColor(selectedColor);
		// States are matched top-down and the first match wins, so the empty set comes last as the
		// default. There is no disabled entry, so a disabled view shows normalColor unless it is
		// also pressed, checked or selected.
		return new ColorStateList(new int[][] {
				{ android.R.attr.state_pressed },
				{ android.R.attr.state_checked },
				{ android.R.attr.state_selected },
				{} }, new int[] { selectedColor, selectedColor, selectedColor, normalColor });
	}

	/** 主色文字, 按下时变浅, 不可用时为灰色 */
	public static ColorStateList BASE_COLOR_STATE() {
		// Pressed and selected text uses the main color moved 40% toward white; for example, a red
		// channel of 79 becomes 79*0.6 + 255*0.4 = 149.4, truncated to 149.
		int pressed = blend(NUMBER_1_INT, Color.WHITE, 0.4f);
		// Disabled is listed first, so a disabled view stays gray even while pressed or selected.
		return new ColorStateList(new int[][] {
				{ -android.R.attr.state_enabled },
				{ android.R.attr.state_pressed },
				{ android.R.attr.state_selected },
				{} }, new int[] { COLOR_DISABLED, pressed, pressed, NUMBER_1_INT });
	}

	/** 平时为主色, 按下、选中时为白色(配合 BUTTON_BG_SOLID_STROKE) */
	public static ColorStateList BASE_COLOR_STATE_INVERSE() {
		// Checked turns white as pressed and selected do, matching the states on which
		// BUTTON_BG_SOLID_STROKE switches to its filled background.
		return new ColorStateList(new int[][] {
				{ -android.R.attr.state_enabled },
				{ android.R.attr.state_pressed },
				{ android.R.attr.state_checked },
				{ android.R.attr.state_selected },
				{} }, new int[] { COLOR_DISABLED, Color.WHITE, Color.WHITE, Color.WHITE, NUMBER_1_INT });
	}

	/* ************************ 背景 ************************ */

	/** 主色圆角实心按钮 */
	public static Drawable BUTTON_BG_SOLID_CORNER() {
		return BUTTON_BG_SOLID_CORNER(NUMBER_1_INT);
	}

	/** 指定颜色的圆角实心按钮, 按下时加深 */
	public static Drawable BUTTON_BG_SOLID_CORNER(int color) {
		color = resolveColor(color);
		// The pressed shade is the color moved 15% toward black, which multiplies each channel by
		// 0.85; a channel of 200 becomes 170.
		return BUTTON_BG_SOLID_CORNER(color, darken(color));
	}

	/**
	 * 圆角实心按钮: 平时 normalColor, 按下、选中时 pressedColor, 不可用时灰色。
	 */
	public static Drawable BUTTON_BG_SOLID_CORNER(int normalColor, int pressedColor) {
		normalColor = resolveColor(normalColor);
		pressedColor = resolveColor(pressedColor);
		float r = dp(CORNER);
		StateListDrawable d = new StateListDrawable();
		// Each state gets its own shape with all four corners rounded by 4dp. There is no checked
		// entry, so a checked but unselected view shows normalColor.
		d.addState(new int[] { -android.R.attr.state_enabled }, shape(COLOR_DISABLED, 0, 0, radii(r, r, r, r)));
		d.addState(new int[] { android.R.attr.state_pressed }, shape(pressedColor, 0, 0, radii(r, r, r, r)));
		d.addState(new int[] { android.R.attr.state_selected }, shape(pressedColor, 0, 0, radii(r, r, r, r)));
		d.addState(new int[] {}, shape(normalColor, 0, 0, radii(r, r, r, r)));
		return d;
	}

	/** 主色描边、白底, 按下时主色填充 */
	public static Drawable BUTTON_BG_SOLID_STROKE() {
		return BUTTON_BG_SOLID_STROKE(NUMBER_1_INT);
	}

	/** 指定颜色描边、白底, 按下时该色填充 */
	public static Drawable BUTTON_BG_SOLID_STROKE(int strokeColor) {
		strokeColor = resolveColor(strokeColor);
		return BUTTON_BG_SOLID_STROKE(strokeColor, Color.WHITE, strokeColor);
	}

	/**
	 * 圆角描边背景。
	 * 
	 * @param strokeColor  描边色
	 * @param normalColor  平时的填充色
	 * @param pressedColor 按下、选中时的填充色
	 */
	public static Drawable BUTTON_BG_SOLID_STROKE(int strokeColor, int normalColor, int pressedColor) {
		strokeColor = resolveColor(strokeColor);
		normalColor = resolveColor(normalColor);
		pressedColor = resolveColor(pressedColor);
		float r = dp(CORNER);
		// The stroke is 1dp but at least one pixel; at density 0.75, (int) 0.75 is 0, and the max
		// raises it to 1.
		int sw = Math.max(1, (int) dp(1));
		StateListDrawable d = new StateListDrawable();
		// A disabled button always shows a white fill with a gray border, whatever colors were
		// passed in.
		d.addState(new int[] { -android.R.attr.state_enabled }, shape(Color.WHITE, COLOR_DISABLED, sw, radii(r, r, r, r)));
		d.addState(new int[] { android.R.attr.state_pressed }, shape(pressedColor, strokeColor, sw, radii(r, r, r, r)));
		d.addState(new int[] { android.R.attr.state_checked }, shape(pressedColor, strokeColor, sw, radii(r, r, r, r)));
		d.addState(new int[] { android.R.attr.state_selected }, shape(pressedColor, strokeColor, sw, radii(r, r, r, r)));
		d.addState(new int[] {}, shape(normalColor, strokeColor, sw, radii(r, r, r, r)));
		return d;
	}

	/** 筛选栏、分段栏的背景: 白底, 按下、选中时浅灰 */
	public static Drawable TAB_BAR_BG() {
		// There are no disabled or checked entries, so those views show white unless they are also
		// pressed or selected.
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(COLOR_PRESSED_GRAY));
		d.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(COLOR_PRESSED_GRAY));
		d.addState(new int[] {}, new ColorDrawable(Color.WHITE));
		return d;
	}

	/** 分段按钮(左), 选中时主色 */
	public static Drawable TAB_BAR_CORNER_BG_LEFT(int normalColor) {
		float r = dp(CORNER);
		// Only the top-left and bottom-left corners are rounded; stroke width 0 means no border is
		// drawn.
		return tabBg(resolveColor(normalColor), NUMBER_1_INT, 0, 0, radii(r, 0, 0, r));
	}

	/** 分段按钮(中), 选中时主色 */
	public static Drawable TAB_BAR_CORNER_BG_CENTER(int normalColor) {
		// No corner is rounded, so middle segments meet their neighbours edge to edge.
		return tabBg(resolveColor(normalColor), NUMBER_1_INT, 0, 0, radii(0, 0, 0, 0));
	}

	/** 分段按钮(右), 选中时主色 */
	public static Drawable TAB_BAR_CORNER_BG_RIGHT(int normalColor) {
		float r = dp(CORNER);
		return tabBg(resolveColor(normalColor), NUMBER_1_INT, 0, 0, radii(0, r, r, 0));
	}

	/**
	 * 带描边的分段按钮(左)。
	 * 
	 * @param normalColor   平时的填充色
	 * @param selectedColor 选中时的填充色
	 * @param strokeColor   描边色
	 * @param strokeWidth   描边宽度(px)
	 */
	public static Drawable TAB_BAR_CORNER_STORKE_BG_LEFT(int normalColor, int selectedColor, int strokeColor,
			int strokeWidth) {
		float r = dp(CORNER);
		// strokeWidth is already in pixels and is passed on unconverted, unlike the corner radius,
		// which is in dp.
		return tabBg(resolveColor(normalColor), resolveColor(selectedColor), resolveColor(strokeColor), strokeWidth,
				radii(r, 0, 0, r));
	}

	/** 带描边的分段按钮(右), 参数同 TAB_BAR_CORNER_STORKE_BG_LEFT */
	public static Drawable TAB_BAR_CORNER_STORKE_BG_RIGHT(int normalColor, int selectedColor, int strokeColor,
			int strokeWidth) {
		float r = dp(CORNER);
		return tabBg(resolveColor(normalColor), resolveColor(selectedColor), resolveColor(strokeColor), strokeWidth,
				radii(0, r, r, 0));
	}

	/** 输入框背景: 白底灰色描边, 获得焦点时主色描边 */
	public static Drawable INPUT_BG() {
		float r = dp(CORNER);
		int sw = Math.max(1, (int) dp(1));
		StateListDrawable d = new StateListDrawable();
		// Focused is listed first, so the main-color border replaces the gray one while the field
		// has focus.
		d.addState(new int[] { android.R.attr.state_focused }, shape(Color.WHITE, NUMBER_1_INT, sw, radii(r, r, r, r)));
		d.addState(new int[] {}, shape(Color.WHITE, COLOR_INPUT_STROKE, sw, radii(r, r, r, r)));
		return d;
	}

	/** 包着输入框的容器背景, 容器或其中的输入框获得焦点时主色描边 */
	public static Drawable CREATE_INPUT_BG_FOCUSSTATE() {
		// Gives the same focus-driven background as INPUT_BG, as a new instance on each call.
		return INPUT_BG();
	}

	/** 选中的列表项: 白底, 左侧一条主色竖线 */
	public static Drawable LEFT_DIVIDER_ITEM_BG() {
		GradientDrawable bar = new GradientDrawable();
		bar.setColor(NUMBER_1_INT);
		// Layer 0 is a white fill over the whole bounds; layer 1 is the main-color bar.
		LayerDrawable d = new LayerDrawable(new Drawable[] { new ColorDrawable(Color.WHITE), bar });
		// The bar is 3dp wide, 6px at density 2.0; where 3dp truncates below 2px, the floor keeps
		// it at 2px.
		int w = Math.max(2, (int) dp(3));
		d.setLayerInset(1, 0, 0, 0, 0);
		// Width plus LEFT and FILL_VERTICAL gravity pin the bar to the left edge at that width
		// over the full height, instead of stretching it across the layer.
		d.setLayerWidth(1, w);
		d.setLayerGravity(1, android.view.Gravity.LEFT | android.view.Gravity.FILL_VERTICAL);
		return d;
	}

	/** 透明背景, 按下时浅灰 */
	public static Drawable TRANSPARENT_DRAWABLE() {
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(COLOR_PRESSED_GRAY));
		d.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		return d;
	}

	/* ************************ 字体图标 ************************ */

	/** 主色、默认大小的图标 */
	public static Drawable getDrawable(IcomoonIcon icon) {
		return getDrawable(icon, NUMBER_1_INT);
	}

	/** 指定颜色、默认大小的图标 */
	public static Drawable getDrawable(IcomoonIcon icon, int color) {
		return getDrawable(icon, color, DEF_ICON_SIZE, DEF_ICON_SIZE);
	}

	/**
	 * @param width  宽(dp)
	 * @param height 高(dp)
	 */
	public static Drawable getDrawable(IcomoonIcon icon, int color, int width, int height) {
		// Width and height arrive in dp and are converted here; the default 20dp square is 40px at
		// density 2.0.
		IconDrawable d = new IconDrawable(context(), icon, resolveColor(color), (int) dp(width), (int) dp(height));
		// Bounds are set to the intrinsic size, so the drawable can go straight to calls that need
		// bounds already set, such as TextView.setCompoundDrawables.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	/**
	 * 两态图标: 选中(checked/selected/expanded)时为 selectIcon, 其余为 normalIcon。
	 * 
	 * @param width  宽(dp)
	 * @param height 高(dp)
	 */
	public static Drawable getStateDrawable(IcomoonIcon normalIcon, int normalColor, IcomoonIcon selectIcon,
			int selectColor, int width, int height) {
		Drawable normal = getDrawable(normalIcon, normalColor, width, height);
		Drawable selected = getDrawable(selectIcon, selectColor, width, height);
		StateListDrawable d = new StateListDrawable();
		// Checked, selected, expanded and activated all show the selected icon. Both icons are
		// built with the same width and height, so bounds taken from the normal icon fit the
		// selected one too.
		d.addState(new int[] { android.R.attr.state_checked }, selected);
		d.addState(new int[] { android.R.attr.state_selected }, selected);
		d.addState(new int[] { android.R.attr.state_expanded }, selected);
		d.addState(new int[] { android.R.attr.state_activated }, selected);
		d.addState(new int[] {}, normal);
		d.setBounds(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
		return d;
	}

	/** 两态图标, 平时浅灰、选中时主色 */
	public static Drawable getStateDrawable(IcomoonIcon normalIcon, IcomoonIcon selectIcon, int width, int height) {
		return getStateDrawable(normalIcon, COLOR_ICON_NORMAL, selectIcon, NUMBER_1_INT, width, height);
	}

	/** 两态图标, 平时浅灰、选中时深灰(用于不可操作的勾选) */
	public static Drawable getStateGrayDrawable(IcomoonIcon normalIcon, IcomoonIcon selectIcon, int width,
			int height) {
		return getStateDrawable(normalIcon, COLOR_ICON_NORMAL, selectIcon, COLOR_ICON_GRAY_SELECTED, width, height);
	}

	/* ************************ 工具 ************************ */

	private static Drawable tabBg(int normalColor, int selectedColor, int strokeColor, int strokeWidth,
			float[] radii) {
		// One selected shape serves the checked, selected and pressed states.
		StateListDrawable d = new StateListDrawable();
		Drawable selected = shape(selectedColor, strokeColor, strokeWidth, radii);
		d.addState(new int[] { android.R.attr.state_checked }, selected);
		d.addState(new int[] { android.R.attr.state_selected }, selected);
		d.addState(new int[] { android.R.attr.state_pressed }, selected);
		d.addState(new int[] {}, shape(normalColor, strokeColor, strokeWidth, radii));
		return d;
	}

	private static GradientDrawable shape(int fillColor, int strokeColor, int strokeWidth, float[] radii) {
		GradientDrawable g = new GradientDrawable();
		g.setShape(GradientDrawable.RECTANGLE);
		g.setColor(fillColor);
		// A width of 0 leaves the shape with no border, which the borderless tab and button
		// backgrounds rely on.
		if (strokeWidth > 0) {
			g.setStroke(strokeWidth, strokeColor);
		}
		g.setCornerRadii(radii);
		return g;
	}

	/** 左上、右上、右下、左下 */
	private static float[] radii(float tl, float tr, float br, float bl) {
		// GradientDrawable takes an x and a y radius per corner, so each value is written twice,
		// in the order top-left, top-right, bottom-right, bottom-left.
		return new float[] { tl, tl, tr, tr, br, br, bl, bl };
	}

	private static Context context() {
		// Falls back to the application instance when initMaterials has not run. The result can
		// still be null, which dp and resolveColor handle.
		return sContext != null ? sContext : BaseApplication.getInstance();
	}

	private static float dp(float dp) {
		Context c = context();
		// With no context at all, the system resources supply the density.
		Resources res = c != null ? c.getResources() : Resources.getSystem();
		return dp * res.getDisplayMetrics().density;
	}

	/**
	 * 有的调用处传入的是颜色资源 id(R.color.xxx)而不是颜色值, 这里按资源类型识别并取出颜色。
	 */
	private static int resolveColor(int color) {
		// App resource ids have 0x7f in the top byte, so only such values are looked up. A color
		// whose alpha byte is 0x7f takes the same path; if no resource has that id, the
		// NotFoundException is caught and the value is returned unchanged as a color.
		if ((color >>> 24) == 0x7f) {
			Context c = context();
			if (c != null) {
				try {
					// Only ids whose resource type is color are resolved; an id of any other type
					// is returned unchanged and used as a color value.
					if ("color".equals(c.getResources().getResourceTypeName(color))) {
						return c.getResources().getColor(color);
					}
				} catch (Resources.NotFoundException e) {
					// 不是资源 id, 按颜色值使用
				}
			}
		}
		return color;
	}

	private static int darken(int color) {
		return blend(color, Color.BLACK, 0.15f);
	}

	/** 按 ratio 把 color 混向 target */
	private static int blend(int color, int target, float ratio) {
		float inv = 1f - ratio;
		// Alpha is kept from color; only red, green and blue move toward target, each truncated to
		// an int.
		int a = Color.alpha(color);
		int r = (int) (Color.red(color) * inv + Color.red(target) * ratio);
		int g = (int) (Color.green(color) * inv + Color.green(target) * ratio);
		int b = (int) (Color.blue(color) * inv + Color.blue(target) * ratio);
		return Color.argb(a, r, g, b);
	}

	private static String toHex(int color) {
		// Drops the alpha byte and writes six lowercase hex digits, so 0xff4fb4e9 becomes
		// "#4fb4e9". Zero-padding keeps colors with a small red channel at full length, e.g.
		// 0xff0000ff gives "#0000ff".
		return String.format("#%06x", color & 0xffffff);
	}
}
