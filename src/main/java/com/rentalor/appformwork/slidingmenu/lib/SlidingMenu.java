/*
 * Hosts the page content above one or two menu panels and slides the content sideways to reveal a
 * menu. The whole state is the horizontal offset mOffset: setOffset clamps it to the mode and the
 * menu width, moves only the content panel and shows the menu panel on the exposed side.
 * scrollToOffset reaches a target offset directly or through a short animation. The two touch
 * handlers turn horizontal drags into offset changes and snap to open or closed on release.
 * dispatchDraw then paints a fade over the exposed menu and a shadow at the content edge.
 */
package com.rentalor.appformwork.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：内容(above)在上层，左/右菜单(behind)在下层，内容滑开后露出菜单。
 * mode: LEFT、RIGHT、LEFT_RIGHT；touchModeAbove: 边缘、全屏或其他值(不可拖动)。
 */
public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_WINDOW = 0;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private static final int ANIM_DURATION = 250;

	/**
	 * Added last in the constructor, so it draws over both menu panels.
	 */
	private final FrameLayout mAbove;
	private final FrameLayout mBehindLeft;
	private final FrameLayout mBehindRight;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	/**
	 * Width of content left visible when a menu is open; the menu width is the view width minus
	 * this, never below 0.
	 */
	private int mBehindOffset = 0;
	private int mShadowWidth = 0;
	private Drawable mShadowDrawable;
	private Drawable mSecondaryShadowDrawable;
	private float mFadeDegree = 0;
	private final Paint mFadePaint = new Paint();

	/** 内容的水平偏移：>0露出左菜单，<0露出右菜单 */
	private int mOffset = 0;
	/**
	 * At most one animator runs; a new scroll or a drag cancels it first.
	 */
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	/**
	 * 48 dp in pixels, e.g. density 2.0 gives a 96 px edge zone for TOUCHMODE_MARGIN.
	 */
	private final int mMarginThreshold;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;
	/**
	 * Set on ACTION_DOWN when the press lands on the visible content of an open menu; a tap
	 * without a drag then closes the menu on release.
	 */
	private boolean mDownOnContentWhileOpen;

	public SlidingMenu(Context context) {
		super(context);
		mBehindLeft = new FrameLayout(context);
		mBehindRight = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		// Child order sets drawing order: the two menu panels first, the content panel last on
		// top.
		super.addView(mBehindLeft, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(mBehindRight, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(mAbove, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginThreshold = (int) (48 * getResources().getDisplayMetrics().density);
		// mOffset is still 0 here, so both menu panels start INVISIBLE.
		updateBehindVisibility();
	}

	/**
	 * 把Activity的内容放进本控件
	 *
	 * @param slideStyle SLIDING_WINDOW连标题栏一起移动；其他值只移动内容区
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// A second attach would throw, because the first one already gave this view a parent.
		if (getParent() != null) {
			throw new IllegalStateException("This SlidingMenu appears to already be attached");
		}
		ViewGroup host;
		if (slideStyle == SLIDING_WINDOW) {
			host = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			host = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		// Takes index 0 until the host is empty, so the children keep their order inside mAbove.
		while (host.getChildCount() > 0) {
			View child = host.getChildAt(0);
			host.removeViewAt(0);
			mAbove.addView(child);
		}
		host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehindLeft.removeAllViews();
		// addView refuses a view that already has a parent, so the view is removed from any
		// earlier one first.
		detach(view);
		mBehindLeft.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(View view) {
		mBehindRight.removeAllViews();
		detach(view);
		mBehindRight.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
		}
		mMode = mode;
		// A new mode snaps back to the content with no animation, so no offset from the old mode
		// survives.
		showContent(false);
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/**
	 * 菜单打开时内容仍露出的宽度
	 */
	public void setBehindOffset(int offset) {
		// A negative offset is treated as 0.
		mBehindOffset = Math.max(0, offset);
		requestLayout();
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = loadShadow(resId, GradientDrawable.Orientation.RIGHT_LEFT);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadowDrawable = loadShadow(resId, GradientDrawable.Orientation.LEFT_RIGHT);
		invalidate();
	}

	/** 资源缺失时用渐变阴影代替 */
	private Drawable loadShadow(int resId, GradientDrawable.Orientation orientation) {
		try {
			return getResources().getDrawable(resId);
		} catch (Resources.NotFoundException e) {
			// Fallback drawable: a gradient between the two given colors, running in the requested
			// direction.
			return new GradientDrawable(orientation, new int[] { 0x33000000, 0x00000000 });
		}
	}

	public void setFadeDegree(float degree) {
		if (degree > 1.0f || degree < 0.0f) {
			throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
		}
		mFadeDegree = degree;
	}

	private int getBehindWidth() {
		int width = getWidth();
		// e.g. width 1080 and offset 200 give 880; before layout the width is 0, so the result is
		// 0.
		return Math.max(0, width - mBehindOffset);
	}

	public boolean isMenuShowing() {
		// True only when fully open; a partly dragged menu or a zero width gives false.
		return mOffset != 0 && Math.abs(mOffset) >= getBehindWidth() && getBehindWidth() > 0;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		if (mMode == RIGHT) {
			// 只有右菜单时主菜单在右侧
			scrollToOffset(-getBehindWidth(), animate);
		} else {
			scrollToOffset(getBehindWidth(), animate);
		}
	}

	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	public void showSecondaryMenu(boolean animate) {
		// Only LEFT_RIGHT has a separate menu on the right; other modes open the main menu
		// instead.
		if (mMode == LEFT_RIGHT) {
			scrollToOffset(-getBehindWidth(), animate);
		} else {
			showMenu(animate);
		}
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		scrollToOffset(0, animate);
	}

	private void scrollToOffset(final int target, boolean animate) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		// Without a width there is nothing to animate, so the offset is set at once.
		if (!animate || getWidth() == 0) {
			setOffset(target);
			return;
		}
		// Animates from the current offset; each frame passes through setOffset, so clamping and
		// visibility still apply.
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private boolean leftMenuAllowed() {
		return mMode == LEFT || mMode == LEFT_RIGHT;
	}

	private boolean rightMenuAllowed() {
		return mMode == RIGHT || mMode == LEFT_RIGHT;
	}

	private void setOffset(int offset) {
		int max = getBehindWidth();
		// e.g. in LEFT mode -50 becomes 0; in LEFT_RIGHT with max 880, 1000 becomes 880. With max
		// 0 only the sign rules apply.
		if (offset > 0 && !leftMenuAllowed()) {
			offset = 0;
		}
		if (offset < 0 && !rightMenuAllowed()) {
			offset = 0;
		}
		if (max > 0) {
			offset = Math.max(-max, Math.min(max, offset));
		}
		mOffset = offset;
		// Only the content moves; the menu panels stay where onLayout put them.
		mAbove.setTranslationX(offset);
		updateBehindVisibility();
		invalidate();
	}

	private void updateBehindVisibility() {
		// 只有右菜单时，主菜单(setMenu)放在右侧显示
		if (mMode == RIGHT) {
			// In RIGHT mode the main menu sits on the right and shows for negative offsets, and
			// the right panel is never shown.
			mBehindLeft.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
			mBehindRight.setVisibility(INVISIBLE);
		} else {
			mBehindLeft.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
			mBehindRight.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		int behindWidth = Math.max(0, width - mBehindOffset);
		measureBehind(mBehindLeft, behindWidth, height);
		measureBehind(mBehindRight, behindWidth, height);
		if (mMode == RIGHT) {
			// Puts the main menu flush right in RIGHT mode, where showMenu opens it with a
			// negative offset.
			mBehindLeft.layout(width - behindWidth, 0, width, height);
		} else {
			mBehindLeft.layout(0, 0, behindWidth, height);
		}
		mBehindRight.layout(width - behindWidth, 0, width, height);
		mAbove.layout(0, 0, width, height);
		// After a size change, any nonzero offset, even a partial drag, is reset to the full new
		// menu width on its side.
		if (changed && mOffset != 0) {
			// 尺寸变化后保持菜单打开状态
			setOffset(mOffset > 0 ? behindWidth : -behindWidth);
		}
	}

	private static void measureBehind(View v, int width, int height) {
		v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the fade and shadow lie on top of them.
		super.dispatchDraw(canvas);
		int behindWidth = getBehindWidth();
		if (mOffset == 0 || behindWidth == 0) {
			return;
		}
		int height = getHeight();
		int aboveLeft = mOffset;
		int aboveRight = getWidth() + mOffset;
		// 菜单上的渐隐遮罩
		if (mFadeDegree > 0) {
			float openPercent = Math.abs(mOffset) / (float) behindWidth;
			// e.g. degree 0.5, menu width 880, offset 440: openPercent 0.5 and alpha (int) 63.75 =
			// 63; when fully open, alpha is 0.
			int alpha = (int) (mFadeDegree * 255 * (1 - openPercent));
			if (alpha > 0) {
				// Shifting into the top byte gives black at that alpha.
				mFadePaint.setColor(alpha << 24);
				if (mOffset > 0) {
					canvas.drawRect(0, 0, aboveLeft, height, mFadePaint);
				} else {
					canvas.drawRect(aboveRight, 0, getWidth(), height, mFadePaint);
				}
			}
		}
		// 内容边缘的阴影
		if (mShadowWidth > 0) {
			// The left-side shadow is skipped in RIGHT mode, since that menu opens on the negative
			// side.
			if (mOffset > 0 && mShadowDrawable != null && mMode != RIGHT) {
				mShadowDrawable.setBounds(aboveLeft - mShadowWidth, 0, aboveLeft, height);
				mShadowDrawable.draw(canvas);
			} else if (mOffset < 0) {
				// In RIGHT mode the main shadow drawable goes on the right edge.
				Drawable d = mMode == RIGHT ? mShadowDrawable : mSecondaryShadowDrawable;
				if (d != null) {
					d.setBounds(aboveRight, 0, aboveRight + mShadowWidth, height);
					d.draw(canvas);
				}
			}
		}
	}

	private boolean canStartDrag(float x) {
		// While a menu is open, a drag may start anywhere, so it can be dragged closed.
		if (mOffset != 0) {
			return true;
		}
		switch (mTouchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return (leftMenuAllowed() && x <= mMarginThreshold)
					|| (rightMenuAllowed() && x >= getWidth() - mMarginThreshold);
		// Other touch modes cannot open a menu by dragging, but they can still close one.
		default:
			return false;
		}
	}

	private boolean isOnContent(float x) {
		// The content spans mOffset to width + mOffset in this view's coordinates.
		return x >= mOffset && x <= getWidth() + mOffset;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// 菜单打开时点在露出的内容上：关闭菜单
			mDownOnContentWhileOpen = mOffset != 0 && isOnContent(ev.getX());
			// Intercepting the press here keeps the tap on exposed content away from the children.
			return mDownOnContentWhileOpen;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// The move must pass the slop and be more horizontal than vertical; the edge test uses
			// the press position.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(mDownX)) {
				mDragging = true;
				// Resets the reference point so the slop distance is not applied as a jump on the
				// first drag move.
				mLastX = ev.getX();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// Returning false declines the rest of the gesture.
			return mDownOnContentWhileOpen || canStartDrag(ev.getX());
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = ev.getX() - mDownX;
				if (Math.abs(dx) > mTouchSlop && canStartDrag(mDownX)) {
					mDragging = true;
				}
			}
			if (mDragging) {
				if (mAnimator != null) {
					mAnimator.cancel();
					mAnimator = null;
				}
				// Adds each move's delta; setOffset clamps the sum.
				setOffset(mOffset + (int) (ev.getX() - mLastX));
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// e.g. menu width 880, half 440: 500 opens left, -500 opens right, -300 closes.
				int half = getBehindWidth() / 2;
				if (mOffset > half) {
					scrollToOffset(getBehindWidth(), true);
				} else if (mOffset < -half) {
					scrollToOffset(-getBehindWidth(), true);
				} else {
					scrollToOffset(0, true);
				}
			} else if (mDownOnContentWhileOpen) {
				showContent();
			}
			// Cleared so the next gesture starts without it.
			mDownOnContentWhileOpen = false;
			return true;
		default:
			return true;
		}
	}
}
