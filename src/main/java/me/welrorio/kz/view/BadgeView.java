package me.welrorio.kz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 红点/数字角标。绑定到目标 View 后画在目标的浮层上，不改动目标所在的布局
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;
	/** 垂直居中，靠左 */
	public static final int POSITION_CENTER_VERTICAL_LEFT = 6;
	/** 垂直居中，靠右（列表行右侧的红点） */
	public static final int POSITION_CENTER_VERTICAL_RIGHT = 7;

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#ff3b30");

	private View mTarget;
	private int mBadgePosition = POSITION_TOP_RIGHT;
	private int mHorizontalMargin;
	private int mVerticalMargin;
	private boolean mBadgeShown = false;
	/** 固定宽高（像素），小于 0 时按内容 */
	private int mFixWidth = -1;
	private int mFixHeight = -1;

	private final BadgeDrawable mOverlayDrawable = new BadgeDrawable();
	private boolean mAttached = false;

	private final View.OnLayoutChangeListener mTargetLayoutListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom) {
			mOverlayDrawable.setBounds(0, 0, right - left, bottom - top);
			v.invalidate();
		}
	};

	public BadgeView(Context context) {
		this(context, null, android.R.attr.textViewStyle, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle, null);
	}

	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle, View target) {
		super(context, attrs, defStyle);
		init(target);
	}

	private void init(View target) {
		mHorizontalMargin = dip(DEFAULT_MARGIN_DIP);
		mVerticalMargin = mHorizontalMargin;
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setIncludeFontPadding(false);
		int padding = dip(4);
		setPadding(padding, 0, padding, 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(DEFAULT_BADGE_COLOR);
		setBackgroundDrawable(bg);
		setTarget(target);
	}

	/**
	 * 绑定目标 View；传 null 解除绑定
	 */
	public void setTarget(View target) {
		if (mTarget == target) {
			return;
		}
		detach();
		mTarget = target;
		if (mBadgeShown) {
			attach();
		}
	}

	public View getTarget() {
		return mTarget;
	}

	public void show() {
		mBadgeShown = true;
		attach();
		refresh();
	}

	/**
	 * 以固定宽高（dp）显示，例如 12x12 的圆点
	 */
	public void showByFixWidthHight(int widthDip, int heightDip) {
		mFixWidth = dip(widthDip);
		mFixHeight = dip(heightDip);
		show();
	}

	public void hide() {
		mBadgeShown = false;
		refresh();
	}

	public void toggle() {
		if (mBadgeShown) {
			hide();
		} else {
			show();
		}
	}

	/**
	 * 角标当前是否显示
	 */
	public boolean isBadgeShown() {
		return mBadgeShown;
	}

	public int getBadgePosition() {
		return mBadgePosition;
	}

	public void setBadgePosition(int position) {
		mBadgePosition = position;
		refresh();
	}

	/**
	 * 与目标边缘的距离（像素）
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		mHorizontalMargin = horizontal;
		mVerticalMargin = vertical;
		refresh();
	}

	public void setBadgeMargin(int margin) {
		setBadgeMargin(margin, margin);
	}

	public int getHorizontalBadgeMargin() {
		return mHorizontalMargin;
	}

	public int getVerticalBadgeMargin() {
		return mVerticalMargin;
	}

	/**
	 * 设置圆形背景的颜色
	 */
	public void setBadgeBackgroundColor(int color) {
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(color);
		setBackgroundDrawable(bg);
		refresh();
	}

	@Override
	public void setBackgroundResource(int resid) {
		try {
			super.setBackgroundResource(resid);
		} catch (RuntimeException e) {
			// 资源缺失时保留默认的红色圆形背景
		}
		refresh();
	}

	private void attach() {
		if (mAttached || mTarget == null) {
			return;
		}
		mOverlayDrawable.setBounds(0, 0, mTarget.getWidth(), mTarget.getHeight());
		mTarget.getOverlay().add(mOverlayDrawable);
		mTarget.addOnLayoutChangeListener(mTargetLayoutListener);
		mAttached = true;
	}

	private void detach() {
		if (!mAttached || mTarget == null) {
			return;
		}
		mTarget.getOverlay().remove(mOverlayDrawable);
		mTarget.removeOnLayoutChangeListener(mTargetLayoutListener);
		mAttached = false;
		mTarget.invalidate();
	}

	private void refresh() {
		if (mTarget != null) {
			mTarget.invalidate();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refresh();
	}

	private int dip(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}

	/** 按位置和边距摆放角标并画出 */
	private void drawBadge(Canvas canvas, int targetWidth, int targetHeight) {
		int wSpec = mFixWidth >= 0 ? MeasureSpec.makeMeasureSpec(mFixWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int hSpec = mFixHeight >= 0 ? MeasureSpec.makeMeasureSpec(mFixHeight, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(wSpec, hSpec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// 数字角标至少是圆形
		if (mFixWidth < 0 && w < h) {
			measure(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), hSpec);
			w = getMeasuredWidth();
		}
		layout(0, 0, w, h);

		int left;
		int top;
		switch (mBadgePosition) {
		case POSITION_TOP_LEFT:
			left = mHorizontalMargin;
			top = mVerticalMargin;
			break;
		case POSITION_BOTTOM_LEFT:
			left = mHorizontalMargin;
			top = targetHeight - h - mVerticalMargin;
			break;
		case POSITION_BOTTOM_RIGHT:
			left = targetWidth - w - mHorizontalMargin;
			top = targetHeight - h - mVerticalMargin;
			break;
		case POSITION_CENTER:
			left = (targetWidth - w) / 2;
			top = (targetHeight - h) / 2;
			break;
		case POSITION_CENTER_VERTICAL_LEFT:
			left = mHorizontalMargin;
			top = (targetHeight - h) / 2;
			break;
		case POSITION_CENTER_VERTICAL_RIGHT:
			left = targetWidth - w - mHorizontalMargin;
			top = (targetHeight - h) / 2;
			break;
		case POSITION_TOP_RIGHT:
		default:
			left = targetWidth - w - mHorizontalMargin;
			top = mVerticalMargin;
			break;
		}
		int save = canvas.save();
		canvas.translate(left, top);
		draw(canvas);
		canvas.restoreToCount(save);
	}

	/** 目标浮层中的绘制入口 */
	private class BadgeDrawable extends Drawable {

		@Override
		public void draw(Canvas canvas) {
			if (!mBadgeShown || mTarget == null) {
				return;
			}
			drawBadge(canvas, mTarget.getWidth(), mTarget.getHeight());
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
