/*
 * Lays one list row out as its content view plus a horizontal strip of menu buttons placed just
 * past its right edge, both shifted left by one offset clamped between 0 and the menu's measured
 * width. The owning list drives a drag with beginSwipe, then swipeBy with the distance moved, then
 * endSwipe, which animates fully open or closed depending on whether more than half the menu
 * shows. Each offset change relayouts the children directly and reports progress to a content view
 * implementing ISwipeMenuOpenCloseListener. Menu clicks carry the button index and reach the
 * listener only while the menu is open.
 */
package com.rentalor.appformwork.view.ssxlistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 可侧滑的一行：内容视图在左，菜单在右，左滑时两者一起左移露出菜单。
 * 内容视图实现ISwipeMenuOpenCloseListener时会收到滑动进度和开关通知。
 */
public class XSwipeMenuLayout extends FrameLayout {

	public interface ISwipeMenuOpenCloseListener {
		/**
		 * @param distance 已滑出的距离
		 * @param totalDistance 菜单总宽度
		 */
		void onSwipe(int distance, int totalDistance);

		void onOpen();

		void onClose();
	}

	interface OnMenuItemClickListener {
		void onMenuItemClick(XSwipeMenuLayout layout, XSwipeMenu menu, int index);
	}

	/**
	 * Animation length in milliseconds for opening and closing.
	 */
	private static final int ANIM_DURATION = 200;

	private View mContentView;
	private final XSwipeMenuView mMenuView;
	/**
	 * How far content and menu are shifted left, in pixels: 0 when closed, the menu width when
	 * fully open.
	 */
	private int mOffset = 0;
	/**
	 * Offset when the current drag began; swipeBy adds the drag distance to it, so dragging an
	 * open row continues from where it was.
	 */
	private int mBaseOffset = 0;
	/**
	 * Changes only when an animation ends naturally or closeMenu runs, so it stays false while a
	 * drag shows a partly open menu.
	 */
	private boolean mOpen = false;
	/**
	 * Adapter position the row was last bound to, passed on with menu clicks.
	 */
	private int mPosition;
	private ValueAnimator mAnimator;
	private OnMenuItemClickListener mItemClickListener;

	XSwipeMenuLayout(View contentView, XSwipeMenu menu) {
		super(contentView.getContext());
		mMenuView = new XSwipeMenuView(contentView.getContext(), menu);
		setContentView(contentView);
		addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// AbsListView layout params let a list host this layout directly as a row.
		setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Content goes to index 0 so the menu draws over it. It keeps an explicit or WRAP_CONTENT
	 * height from its own params, while MATCH_PARENT or missing params become WRAP_CONTENT.
	 */
	void setContentView(View contentView) {
		if (mContentView == contentView) {
			return;
		}
		if (mContentView != null) {
			removeView(mContentView);
		}
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		mContentView = contentView;
		ViewGroup.LayoutParams source = contentView.getLayoutParams();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				source != null && source.height != LayoutParams.MATCH_PARENT ? source.height : LayoutParams.WRAP_CONTENT);
		addView(contentView, 0, lp);
	}

	public View getContentView() {
		return mContentView;
	}

	void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mItemClickListener = listener;
	}

	public int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	public boolean isOpen() {
		return mOpen;
	}

	int getMenuWidth() {
		return mMenuView.getMeasuredWidth();
	}

	/** x(相对本视图)是否落在已露出的菜单上 */
	boolean isInMenu(float x) {
		// Example: width 1080 and offset 280 treat x from 800 up as the menu.
		return mOffset > 0 && x >= getWidth() - mOffset;
	}

	/**
	 * Stops a running animation so the drag starts from the offset currently shown.
	 */
	void beginSwipe() {
		cancelAnimator();
		mBaseOffset = mOffset;
	}

	/**
	 * @param dx 从按下点起向左移动的距离
	 */
	void swipeBy(int dx) {
		// Positive dx opens and negative closes; setOffset clamps the sum.
		setOffset(mBaseOffset + dx);
	}

	void endSwipe() {
		// Example: with a 280 px menu, releasing at 141 opens and at 140 closes.
		if (mOffset > getMenuWidth() / 2) {
			smoothOpenMenu();
		} else {
			smoothCloseMenu();
		}
	}

	public void smoothOpenMenu() {
		animateTo(getMenuWidth(), true);
	}

	public void smoothCloseMenu() {
		animateTo(0, false);
	}

	/** 立即关闭(复用行时调用) */
	public void closeMenu() {
		cancelAnimator();
		// A partly dragged or mid-animation menu also counts as open, so onClose is still sent.
		boolean wasOpen = mOpen || mOffset > 0;
		setOffset(0);
		mOpen = false;
		if (wasOpen && mContentView instanceof ISwipeMenuOpenCloseListener) {
			((ISwipeMenuOpenCloseListener) mContentView).onClose();
		}
	}

	private void cancelAnimator() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	/**
	 * Animates the offset from its current value to target. onAnimationEnd also runs after a
	 * cancel, so the flag keeps a cancelled run, such as one cut off by a new drag, from
	 * committing mOpen or sending open or close callbacks.
	 */
	private void animateTo(final int target, final boolean open) {
		cancelAnimator();
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCanceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCanceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mCanceled) {
					return;
				}
				setOffset(target);
				mOpen = open;
				if (mContentView instanceof ISwipeMenuOpenCloseListener) {
					if (open) {
						((ISwipeMenuOpenCloseListener) mContentView).onOpen();
					} else {
						((ISwipeMenuOpenCloseListener) mContentView).onClose();
					}
				}
			}
		});
		mAnimator.start();
	}

	/**
	 * Clamps to 0 through the menu width and returns early when unchanged, so repeated moves with
	 * the same offset cause no layout and no onSwipe. No progress is reported while the menu width
	 * is 0, as before the first measure.
	 */
	private void setOffset(int offset) {
		int max = getMenuWidth();
		if (offset < 0) {
			offset = 0;
		} else if (offset > max) {
			offset = max;
		}
		if (offset == mOffset) {
			return;
		}
		mOffset = offset;
		// Positions the children directly instead of waiting for a new layout pass.
		layoutChildren();
		if (mContentView instanceof ISwipeMenuOpenCloseListener && max > 0) {
			((ISwipeMenuOpenCloseListener) mContentView).onSwipe(mOffset, max);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup.LayoutParams clp = mContentView.getLayoutParams();
		int contentHeightSpec = clp != null && clp.height > 0
				? MeasureSpec.makeMeasureSpec(clp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutChildren();
	}

	/**
	 * Example: width 1080 and offset 200 place the content at -200 to 880 and the menu from 880,
	 * so 200 px of the menu show.
	 */
	private void layoutChildren() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mContentView.layout(-mOffset, 0, width - mOffset, height);
		mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
	}

	/**
	 * 菜单按钮排成一行
	 */
	private class XSwipeMenuView extends LinearLayout implements OnClickListener {
		private final XSwipeMenu mMenu;

		/**
		 * Builds one button per menu item, in list order from left to right.
		 */
		XSwipeMenuView(Context context, XSwipeMenu menu) {
			super(context);
			mMenu = menu;
			setOrientation(HORIZONTAL);
			List<XSwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				addItem(items.get(i), i);
			}
		}

		/**
		 * Each button's view id is its item index, which onClick passes on as the clicked index.
		 * Width comes from the item in pixels and height fills the row; a title is added only when
		 * non-empty, so a button may show only its background.
		 */
		private void addItem(XSwipeMenuItem item, int index) {
			LinearLayout parent = new LinearLayout(getContext());
			parent.setId(index);
			parent.setGravity(Gravity.CENTER);
			parent.setOrientation(VERTICAL);
			parent.setBackgroundDrawable(item.getBackground());
			parent.setOnClickListener(this);
			addView(parent, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			if (!TextUtils.isEmpty(item.getTitle())) {
				TextView tv = new TextView(getContext());
				tv.setText(item.getTitle());
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				tv.setTextColor(item.getTitleColor());
				parent.addView(tv);
			}
		}

		@Override
		public void onClick(View v) {
			// Clicks while the menu is only partly open or still animating are ignored.
			if (mItemClickListener != null && mOpen) {
				mItemClickListener.onMenuItemClick(XSwipeMenuLayout.this, mMenu, v.getId());
			}
		}
	}
}
