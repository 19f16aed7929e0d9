/*
 * Wraps an XSwipeMenuListView in a FrameLayout and lays a floating copy of the current group's
 * header over it. setAdapter wraps the rows twice: first in the swipe-menu wrapper when a menu
 * creator is set, then in SectionAdapter, which puts the group header inside the first row of each
 * group through WrapperView. Every scroll callback, and every data change (posted so it runs after
 * the list relays its rows), passes the first visible position to updateOrClearHeader. That method
 * either removes the floating header or calls updateHeader to rebind it and push it up by the
 * distance to the next group's in-row header. The floating view, its id, position and offset are
 * set together and reset together by clearHeader.
 */
package com.rentalor.appformwork.view.ssxlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.rentalor.appformwork.view.XListView;

/**
 * 分组吸顶 + 侧滑菜单 + 下拉刷新/加载更多的列表。
 * 内部是一个XSwipeMenuListView，每组第一行上方插入组头，当前组的组头固定在顶部，
 * 下一组组头到达时把它顶上去。点击回调的position与XListView一致(含刷新头)。
 */
public class SSXStickyListHeadersListView extends FrameLayout {

	public interface OnStickyHeaderChangedListener {
		void onStickyHeaderChanged(SSXStickyListHeadersListView l, View header, int itemPosition, long headerId);
	}

	public interface OnStickyHeaderOffsetChangedListener {
		void onStickyHeaderOffsetChanged(SSXStickyListHeadersListView l, View header, int offset);
	}

	/**
	 * Inner list that does all scrolling, pull refresh and swiping; this view only adds the
	 * floating header above it.
	 */
	private final XSwipeMenuListView mList;
	/**
	 * Unwrapped adapter; header ids and views are read from it by adapter position, with list
	 * header views excluded.
	 */
	private SSXStickyListHeadersAdapter mAdapter;
	private View mHeader;
	/**
	 * Group id the floating header was bound for; null forces a rebind on the next update.
	 */
	private Long mHeaderId;
	private Integer mHeaderPosition;
	/**
	 * Last applied translationY, 0 or negative; set to Integer.MIN_VALUE after a rebind so the new
	 * header always gets its offset applied and reported.
	 */
	private int mHeaderOffset;
	private boolean mAreHeadersSticky = true;
	private boolean mDrawingListUnderStickyHeader = true;
	private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;
	private OnStickyHeaderOffsetChangedListener mOnStickyHeaderOffsetChangedListener;

	/**
	 * A data change drops the floating header because its group may be gone; onChanged then posts
	 * a rebuild so it reads the rows after relayout, while onInvalidated leaves it cleared.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			clearHeader();
			post(mUpdateRunnable);
		}

		@Override
		public void onInvalidated() {
			clearHeader();
		}
	};

	/**
	 * Reads the first visible position when it runs, not when it was posted.
	 */
	private final Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			updateOrClearHeader(mList.getFirstVisiblePosition());
		}
	};

	public SSXStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new XSwipeMenuListView(context);
		mList.setCacheColorHint(0);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateOrClearHeader(firstVisibleItem);
			}
		});
		// Added first so the floating header, added later in updateHeader, draws above the list.
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The data observer moves from the old adapter to the new one, so only the current adapter can
	 * clear or rebuild the floating header.
	 */
	public void setAdapter(SSXStickyListHeadersAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		clearHeader();
		if (adapter == null) {
			mList.setWrappedAdapter(null, null);
			return;
		}
		adapter.registerDataSetObserver(mDataSetObserver);
		// rows is the adapter itself when no menu creator is set.
		ListAdapter rows = mList.wrapAdapter(adapter);
		mList.setWrappedAdapter(adapter, new SectionAdapter(rows, adapter));
	}

	public void setAreHeadersSticky(boolean sticky) {
		mAreHeadersSticky = sticky;
		if (!sticky) {
			clearHeader();
		} else {
			// Turning stickiness on rebuilds the header from the current scroll position instead
			// of waiting for the next scroll.
			updateOrClearHeader(mList.getFirstVisiblePosition());
		}
	}

	/**
	 * false时列表顶部留出吸顶组头的高度
	 */
	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
		updateListPadding();
	}

	private void updateListPadding() {
		// The top padding is the floating header's measured height only when the list must not
		// draw under it; otherwise it is 0.
		int top = !mDrawingListUnderStickyHeader && mHeader != null ? mHeader.getMeasuredHeight() : 0;
		if (mList.getPaddingTop() != top) {
			mList.setPadding(mList.getPaddingLeft(), top, mList.getPaddingRight(), mList.getPaddingBottom());
		}
	}

	public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
		mOnStickyHeaderChangedListener = listener;
	}

	public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
		mOnStickyHeaderOffsetChangedListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	public void setXListViewListener(XListView.IXListViewListener listener) {
		mList.setXListViewListener(listener);
	}

	public void setPullLoadEnable(boolean enable) {
		mList.setPullLoadEnable(enable);
	}

	public void setPullRefreshEnable(boolean enable) {
		mList.setPullRefreshEnable(enable);
	}

	public void stopRefresh() {
		mList.stopRefresh();
	}

	public void stopLoadMore() {
		mList.stopLoadMore();
	}

	public void toRefreshing() {
		mList.toRefreshing();
	}

	public void setMenuCreator(XSwipeMenuCreator creator) {
		boolean changed = mList.getMenuCreator() != creator;
		mList.setMenuCreator(creator);
		// When the creator differs, setAdapter rebuilds both wrapper layers so rows gain or lose
		// swipe menus beneath the section headers.
		if (changed && mAdapter != null) {
			setAdapter(mAdapter);
		}
	}

	public void setOnMenuItemClickListener(XSwipeMenuListView.OnMenuItemClickListener listener) {
		mList.setOnMenuItemClickListener(listener);
	}

	public void setSwipeMenuEnabled(boolean enabled) {
		mList.setSwipeMenuEnabled(enabled);
	}

	/**
	 * Does nothing when no header is shown, so it is cheap to call on every scroll above the first
	 * group; it also resets the reserved top padding.
	 */
	private void clearHeader() {
		if (mHeader != null) {
			removeView(mHeader);
			mHeader = null;
			mHeaderId = null;
			mHeaderPosition = null;
			mHeaderOffset = 0;
			updateListPadding();
		}
	}

	/**
	 * firstVisiblePosition counts the inner list's header views, so subtracting
	 * getHeaderViewsCount gives the adapter position. Example: with one list header and
	 * firstVisiblePosition 3, adapter row 2 is topmost and its group's header is shown. Positions
	 * past count, such as footer rows, clear the header.
	 */
	private void updateOrClearHeader(int firstVisiblePosition) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Without laid-out children there is no row to measure offsets against.
		if (count == 0 || !mAreHeadersSticky || mList.getChildCount() == 0) {
			clearHeader();
			return;
		}
		int adapterStart = firstVisiblePosition - mList.getHeaderViewsCount();
		View firstChild = mList.getChildAt(0);
		// 刷新头还在顶部、或第一行还没滚过列表顶部时不需要吸顶
		if (adapterStart < 0 || adapterStart >= count
				|| (adapterStart == 0 && firstChild.getTop() >= mList.getPaddingTop())) {
			clearHeader();
			return;
		}
		updateHeader(adapterStart);
	}

	/**
	 * Rebinds only when the group id changes, so scrolling within a group just recomputes the
	 * push-up offset. The current header is passed as convertView; if a different view comes back
	 * it replaces the old one after leaving any other parent. It is measured at this view's width
	 * with unbounded height before the padding update and listener call that read its height.
	 */
	private void updateHeader(int headerPosition) {
		long headerId = mAdapter.getHeaderId(headerPosition);
		if (mHeaderPosition == null || mHeaderId == null || mHeaderId != headerId) {
			mHeaderPosition = headerPosition;
			mHeaderId = headerId;
			View header = mAdapter.getHeaderView(headerPosition, mHeader, this);
			if (mHeader != header) {
				if (mHeader != null) {
					removeView(mHeader);
				}
				// A view can have only one parent, and addView throws if it already has one.
				if (header.getParent() instanceof ViewGroup) {
					((ViewGroup) header.getParent()).removeView(header);
				}
				mHeader = header;
				addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// getWidth is 0 before the first layout, so the measured width is used then.
			mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getMeasuredWidth(),
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			updateListPadding();
			if (mOnStickyHeaderChangedListener != null) {
				mOnStickyHeaderChangedListener.onStickyHeaderChanged(this, mHeader, headerPosition, headerId);
			}
			mHeaderOffset = Integer.MIN_VALUE;
		}

		// 下一组的组头接近顶部时把当前组头往上顶
		int headerHeight = mHeader.getMeasuredHeight();
		int offset = 0;
		int headerCount = mList.getHeaderViewsCount();
		// Scans visible rows top-down for the first later row that starts a group; only that one
		// can push. Example: header height 40 and that row's top 25 below the padding give offset
		// -15, sliding the header up 15 px; at top 40 or more the offset stays 0.
		for (int i = 0; i < mList.getChildCount(); i++) {
			View child = mList.getChildAt(i);
			int adapterPos = mList.getFirstVisiblePosition() + i - headerCount;
			// hasHeader is true only for a group's first row; rows at or above headerPosition are
			// skipped because the current group cannot push itself.
			if (child instanceof WrapperView && ((WrapperView) child).hasHeader() && adapterPos > headerPosition) {
				int top = child.getTop() - mList.getPaddingTop();
				if (top < headerHeight) {
					offset = Math.min(0, top - headerHeight);
				}
				break;
			}
		}
		// Only a changed offset moves the view and notifies; the listener gets the positive
		// distance pushed up.
		if (offset != mHeaderOffset) {
			mHeaderOffset = offset;
			mHeader.setTranslationY(offset);
			if (mOnStickyHeaderOffsetChangedListener != null) {
				mOnStickyHeaderOffsetChangedListener.onStickyHeaderOffsetChanged(this, mHeader, -offset);
			}
		}
	}

	/**
	 * 一行：组头(组的第一行才有) + 行内容
	 */
	static class WrapperView extends LinearLayout {
		/**
		 * Row content as last bound, passed back to the row adapter as its convertView.
		 */
		View mItem;
		/**
		 * Header last bound for this row; it stays referenced after removal so it can be recycled
		 * as convertView even by rows that show no header.
		 */
		View mHeader;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		/**
		 * mHeader outlives its removal, so attachment to this row is what marks a group start.
		 */
		boolean hasHeader() {
			return mHeader != null && mHeader.getParent() == this;
		}

		/**
		 * The header always sits at index 0 above the item. The item keeps a fixed positive height
		 * from its own params; MATCH_PARENT, WRAP_CONTENT or missing params become WRAP_CONTENT,
		 * so a height of 120 stays 120.
		 */
		void update(View item, View header) {
			if (mItem != item) {
				if (mItem != null) {
					removeView(mItem);
				}
				if (item.getParent() instanceof ViewGroup) {
					((ViewGroup) item.getParent()).removeView(item);
				}
				mItem = item;
				ViewGroup.LayoutParams source = item.getLayoutParams();
				int height = source != null && source.height > 0 ? source.height : LayoutParams.WRAP_CONTENT;
				addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, height));
			}
			if (header == null) {
				if (mHeader != null && mHeader.getParent() == this) {
					removeView(mHeader);
				}
			} else {
				// A header already attached here is left in place and only its reference is
				// updated.
				if (header.getParent() != this) {
					if (header.getParent() instanceof ViewGroup) {
						((ViewGroup) header.getParent()).removeView(header);
					}
					if (mHeader != null && mHeader.getParent() == this) {
						removeView(mHeader);
					}
					addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
				mHeader = header;
			}
		}
	}

	/**
	 * 在每组第一行前插入组头的适配器，行数与原适配器一致
	 */
	private class SectionAdapter extends XSwipeMenuListView.DelegatingAdapter {
		private final SSXStickyListHeadersAdapter mHeaders;

		/**
		 * rows may already be the swipe-menu wrapper and headers is the raw adapter, so both are
		 * indexed by the same positions and the row count stays the same.
		 */
		SectionAdapter(ListAdapter rows, SSXStickyListHeadersAdapter headers) {
			super(rows);
			mHeaders = headers;
		}

		/**
		 * Compares neighbouring ids, so equal ids that are not adjacent start separate groups.
		 * Example: ids 5, 5, 7, 5 start groups at 0, 2 and 3.
		 */
		private boolean isSectionStart(int position) {
			return position == 0 || mHeaders.getHeaderId(position) != mHeaders.getHeaderId(position - 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(getContext());
			View item = mAdapter.getView(position, wrapper.mItem, parent);
			View header = null;
			if (isSectionStart(position)) {
				header = mHeaders.getHeaderView(position, wrapper.mHeader, wrapper);
			}
			wrapper.update(item, header);
			return wrapper;
		}
	}
}
