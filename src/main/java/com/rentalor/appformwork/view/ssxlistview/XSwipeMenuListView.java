/*
 * Adds per-row swipe menus to XListView by wrapping the adapter so each row becomes an
 * XSwipeMenuLayout, and by splitting touch handling between horizontal row drags and normal list
 * scrolling. A gesture starts in handleDown, which finds the row under the finger; if an open menu
 * is touched off its buttons or on another row, it closes that menu and the whole gesture is
 * consumed. Moves then lock the gesture to horizontal, dragging the row, or vertical, left to the
 * list, once they pass small density-based thresholds. mTouchView and mTouchPosition carry the
 * active row across the events of one gesture.
 */
package com.rentalor.appformwork.view.ssxlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.rentalor.appformwork.view.XListView;

/**
 * 支持侧滑菜单的XListView。设置XSwipeMenuCreator后每行左滑可露出菜单，
 * 菜单点击回调的position为适配器下标(不含列表头)。
 */
public class XSwipeMenuListView extends XListView {

	public interface OnMenuItemClickListener {
		/**
		 * @return false时点击后自动关闭菜单
		 */
		boolean onMenuItemClick(int position, XSwipeMenu menu, int index);
	}

	/**
	 * NONE until a direction is chosen; X drags the row; Y leaves the rest of the gesture to the
	 * list.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	private int mMaxX;
	private int mMaxY;
	private float mDownX;
	private float mDownY;
	private int mTouchState = TOUCH_STATE_NONE;
	/**
	 * List position under the last down, header views included, or -1.
	 */
	private int mTouchPosition = -1;
	private XSwipeMenuLayout mTouchView;
	/**
	 * True when the current gesture only closes an open menu; all its remaining events are
	 * consumed.
	 */
	private boolean mIgnoreGesture;
	/**
	 * Set when onInterceptTouchEvent already ran handleDown for this down, so a down that then
	 * reaches onTouchEvent is not handled twice.
	 */
	private boolean mDownHandled;

	private boolean mSwipeEnabled = true;
	private XSwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Adapter as given before wrapping, used to wrap it again when the menu creator changes.
	 */
	private ListAdapter mRawAdapter;

	public XSwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public XSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Movement thresholds of 3 dp horizontal and 5 dp vertical; at density 3.0 that is 9 px and 15
	 * px.
	 */
	private void init() {
		float density = getResources().getDisplayMetrics().density;
		mMaxX = (int) (3 * density);
		mMaxY = (int) (5 * density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mRawAdapter = adapter;
		super.setAdapter(wrapAdapter(adapter));
	}

	/**
	 * 有菜单创建者时把适配器包装成带侧滑菜单的行
	 */
	ListAdapter wrapAdapter(ListAdapter adapter) {
		// Without a creator the adapter passes through unchanged and rows have no menus.
		if (adapter == null || mMenuCreator == null) {
			return adapter;
		}
		return new XSwipeMenuAdapter(adapter);
	}

	/**
	 * 直接设置已包装好的适配器(吸顶列表用)
	 */
	void setWrappedAdapter(ListAdapter raw, ListAdapter wrapped) {
		mRawAdapter = raw;
		super.setAdapter(wrapped);
	}

	/**
	 * Rewraps only when an adapter is already showing; a creator set before any adapter is used by
	 * the first setAdapter.
	 */
	public void setMenuCreator(XSwipeMenuCreator creator) {
		mMenuCreator = creator;
		if (mRawAdapter != null && getAdapter() != null) {
			setAdapter(mRawAdapter);
		}
	}

	XSwipeMenuCreator getMenuCreator() {
		return mMenuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setSwipeMenuEnabled(boolean enabled) {
		mSwipeEnabled = enabled;
		// Disabling animates the row from the last gesture closed and forgets it.
		if (!enabled && mTouchView != null) {
			mTouchView.smoothCloseMenu();
			mTouchView = null;
		}
	}

	/**
	 * When false, both touch methods fall straight through to XListView.
	 */
	private boolean canSwipe() {
		return mSwipeEnabled && mMenuCreator != null;
	}

	/**
	 * @return true表示本次手势只用于关闭已打开的菜单
	 */
	private boolean handleDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchState = TOUCH_STATE_NONE;
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (mTouchView != null && mTouchView.isOpen()) {
			// Converts to the layout's own x; when the layout is nested in a row wrapper, that
			// wrapper's left is subtracted too.
			float localX = ev.getX() - mTouchView.getLeft() - offsetLeftOf(mTouchView);
			if (position != mTouchPosition || !mTouchView.isInMenu(localX)) {
				mTouchView.smoothCloseMenu();
				mTouchView = null;
				mTouchPosition = -1;
				return true;
			}
		}
		mTouchPosition = position;
		mTouchView = null;
		if (position != INVALID_POSITION) {
			// Subtracting the first visible position turns the list position into a child index.
			View child = getChildAt(position - getFirstVisiblePosition());
			mTouchView = findSwipeLayout(child, ev.getY());
			if (mTouchView != null) {
				mTouchView.beginSwipe();
			}
		}
		return false;
	}

	/** 行视图本身或其直接子视图中，包含y的XSwipeMenuLayout */
	private static XSwipeMenuLayout findSwipeLayout(View child, float y) {
		if (child instanceof XSwipeMenuLayout) {
			return (XSwipeMenuLayout) child;
		}
		if (child instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) child;
			for (int i = 0; i < group.getChildCount(); i++) {
				View c = group.getChildAt(i);
				if (c instanceof XSwipeMenuLayout && c.getVisibility() == VISIBLE) {
					float top = child.getTop() + c.getTop();
					if (y >= top && y <= top + c.getHeight()) {
						return (XSwipeMenuLayout) c;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The parent's left when the layout sits in a row wrapper, 0 when the layout is itself a list
	 * row.
	 */
	private static int offsetLeftOf(View v) {
		View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
		return parent instanceof XSwipeMenuListView || parent == null ? 0 : parent.getLeft();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownHandled = true;
			mIgnoreGesture = handleDown(ev);
			if (mIgnoreGesture) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = mDownX - ev.getX();
			float dy = ev.getY() - mDownY;
			if (mTouchState == TOUCH_STATE_NONE && mTouchView != null && Math.abs(dx) > mMaxX
					&& Math.abs(dx) > Math.abs(dy)) {
				mTouchState = TOUCH_STATE_X;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mDownHandled) {
				mIgnoreGesture = handleDown(ev);
			}
			mDownHandled = false;
			if (mIgnoreGesture) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIgnoreGesture) {
				return true;
			}
			float dx = mDownX - ev.getX();
			float dy = ev.getY() - mDownY;
			if (mTouchState == TOUCH_STATE_X) {
				if (mTouchView != null) {
					mTouchView.swipeBy((int) dx);
				}
				return true;
			} else if (mTouchState == TOUCH_STATE_NONE) {
				if (Math.abs(dy) > mMaxY) {
					mTouchState = TOUCH_STATE_Y;
				} else if (Math.abs(dx) > mMaxX && mTouchView != null) {
					mTouchState = TOUCH_STATE_X;
					// 取消列表自身的按下/点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					mTouchView.swipeBy((int) dx);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownHandled = false;
			if (mIgnoreGesture) {
				mIgnoreGesture = false;
				return true;
			}
			// After a horizontal drag the release settles the menu open or closed, and XListView
			// gets a cancel instead of the up, so the drag does not count as a row click.
			if (mTouchState == TOUCH_STATE_X) {
				mTouchState = TOUCH_STATE_NONE;
				if (mTouchView != null) {
					mTouchView.endSwipe();
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			mTouchState = TOUCH_STATE_NONE;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Passes the layout's click on with the adapter position the row was last bound to, then
	 * closes the menu unless the public listener asked to keep it open.
	 */
	private final XSwipeMenuLayout.OnMenuItemClickListener mItemClickListener = new XSwipeMenuLayout.OnMenuItemClickListener() {
		@Override
		public void onMenuItemClick(XSwipeMenuLayout layout, XSwipeMenu menu, int index) {
			boolean keepOpen = false;
			if (mOnMenuItemClickListener != null) {
				keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
			}
			if (!keepOpen) {
				layout.smoothCloseMenu();
			}
		}
	};

	/**
	 * 把每行包成XSwipeMenuLayout(内容+菜单)
	 */
	class XSwipeMenuAdapter extends DelegatingAdapter {
		XSwipeMenuAdapter(ListAdapter adapter) {
			super(adapter);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			XSwipeMenuLayout layout;
			if (convertView instanceof XSwipeMenuLayout) {
				layout = (XSwipeMenuLayout) convertView;
				layout.closeMenu();
				View content = mAdapter.getView(position, layout.getContentView(), parent);
				layout.setContentView(content);
			} else {
				View content = mAdapter.getView(position, null, parent);
				XSwipeMenu menu = new XSwipeMenu();
				menu.setViewType(mAdapter.getItemViewType(position));
				mMenuCreator.create(menu);
				layout = new XSwipeMenuLayout(content, menu);
				layout.setOnMenuItemClickListener(mItemClickListener);
			}
			layout.setPosition(position);
			return layout;
		}

	}

	/**
	 * 除getView外都转给被包装的适配器
	 */
	abstract static class DelegatingAdapter implements WrapperListAdapter {
		final ListAdapter mAdapter;

		DelegatingAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		/**
		 * Observers register on the inner adapter, so its change notifications reach the list
		 * directly.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		/**
		 * View types pass through unchanged, so recycled wrappers return only for rows of the same
		 * inner type.
		 */
		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
