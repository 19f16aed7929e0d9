/*
 * Draws a fixed-size badge, rendered by this TextView, over a target view through a Drawable added
 * to the target's ViewOverlay, so the target's parent layout is untouched. showByFixWidthHight
 * sets the size and attaches the overlay, so it has to run before anything appears; hide only
 * stops drawing and leaves the overlay attached.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 红点角标。绑定到目标 View 后画在目标的浮层上，不改动目标所在的布局
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_RIGHT = 2;
	/** 垂直居中，靠右（列表行右侧的红点） */
	public static final int POSITION_CENTER_VERTICAL_RIGHT = 7;

	private final View mTarget;
	private int mBadgePosition = POSITION_TOP_RIGHT;
	private int mHorizontalMargin;
	private int mVerticalMargin;
	/**
	 * Read on every overlay draw; false makes the overlay draw nothing.
	 */
	private boolean mBadgeShown = false;
	/** 固定宽高（像素） */
	private int mFixWidth;
	private int mFixHeight;

	private final BadgeDrawable mOverlayDrawable = new BadgeDrawable();
	/**
	 * Guards attach so the overlay drawable and the layout listener are added only once.
	 */
	private boolean mAttached = false;

	public BadgeView(Context context, View target) {
		super(context);
		mTarget = target;
	}

	/**
	 * 以固定宽高（dp）显示，例如 12x12 的圆点
	 */
	public void showByFixWidthHight(int widthDip, int heightDip) {
		mFixWidth = dip(widthDip);
		mFixHeight = dip(heightDip);
		mBadgeShown = true;
		attach();
		refresh();
	}

	public void hide() {
		mBadgeShown = false;
		refresh();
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

	private void attach() {
		if (mAttached) {
			return;
		}
		// Bounds start at the target's current size, 0 by 0 if it is not laid out yet; the layout
		// listener below corrects them.
		mOverlayDrawable.setBounds(0, 0, mTarget.getWidth(), mTarget.getHeight());
		mTarget.getOverlay().add(mOverlayDrawable);
		mTarget.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mOverlayDrawable.setBounds(0, 0, right - left, bottom - top);
				v.invalidate();
			}
		});
		mAttached = true;
	}

	private void refresh() {
		// The badge lives in the target's overlay, so invalidating the target is what triggers a
		// redraw.
		mTarget.invalidate();
	}

	private int dip(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}

	/** 按位置和边距摆放角标并画出 */
	private void drawBadge(Canvas canvas, int targetWidth, int targetHeight) {
		// Measured and laid out here at the fixed size because nothing in this class gives the
		// view a parent that would do it.
		measure(MeasureSpec.makeMeasureSpec(mFixWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mFixHeight, MeasureSpec.EXACTLY));
		layout(0, 0, mFixWidth, mFixHeight);

		// Right-aligned inside the margin, e.g. a 300 px target with a 12 px badge and 8 px margin
		// gives left 280.
		int left = targetWidth - mFixWidth - mHorizontalMargin;
		// Every position except center-vertical-right uses the vertical margin; that one centers
		// the badge and ignores the margin.
		int top = mBadgePosition == POSITION_CENTER_VERTICAL_RIGHT
				? (targetHeight - mFixHeight) / 2 : mVerticalMargin;
		int save = canvas.save();
		canvas.translate(left, top);
		draw(canvas);
		canvas.restoreToCount(save);
	}

	/** 目标浮层中的绘制入口 */
	private class BadgeDrawable extends Drawable {

		@Override
		public void draw(Canvas canvas) {
			if (mBadgeShown) {
				drawBadge(canvas, mTarget.getWidth(), mTarget.getHeight());
			}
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
