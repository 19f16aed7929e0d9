/*
 * A ListView with pull-down refresh through a header inserted as the first header view, and
 * load-more through a footer triggered by pulling past the end, tapping it, or the scroll coming
 * to rest at the last row. onTouchEvent tracks vertical finger movement, growing the header's
 * visible height or the footer's bottom margin at a damped rate; on release it decides whether to
 * start refreshing or loading, then animates them back. The owner gets onRefresh and onLoadMore
 * through IXListViewListener and ends those states with stopRefresh, stopLoadMore or
 * setPullLoadEnable. The view is its own scroll listener and forwards events to the caller's
 * listener and to the hiding callbacks.
 */
package com.rentalor.appformwork.view;

import static com.rentalor.appformwork.utils.DeviceConfiger.dp2px;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉(或点击底部、滚到底部)加载更多的ListView。
 * 刷新头始终是第一个header(位置0)，所以列表位置比适配器下标大1。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger movement is divided by this before it is applied: a 90px drag grows the header by
	 * 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Footer bottom margin, in pixels, that must be exceeded for a release to start loading.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLL_DURATION = 300;

	/**
	 * -1 means no touch is being tracked; it is reset on up and cancel.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private HidingScrollListener mHidingListener;

	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;
	/**
	 * Item count from the last onScroll, which includes the header and footer views.
	 */
	private int mTotalItemCount;

	private ValueAnimator mHeaderAnimator;
	private ValueAnimator mFooterAnimator;

	/**
	 * First visible position and its top from the previous onScroll, used to work out scroll
	 * distance for the hiding callbacks; -1 until the first sample.
	 */
	private int mLastFirstVisible = -1;
	private int mLastFirstTop;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The superclass setter is used so this view receives scroll events; the override below
		// stores a caller's listener instead of replacing this one.
		super.setOnScrollListener(this);
		mHeaderView = new XListViewHeader(context);
		// Added before any adapter and not selectable, which makes the header list position 0.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer starts collapsed and is only added to the list on the first setAdapter.
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部视图在第一次setAdapter时加入
		if (!mIsFooterReady) {
			// The flag keeps repeated setAdapter calls from adding the footer more than once.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setHidingCallbacks(HidingScrollListener listener) {
		mHidingListener = listener;
	}

	/**
	 * 下拉刷新开关
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling only makes the header content invisible; onTouchEvent separately stops growing
		// the header.
		mHeaderView.setContentVisible(enable);
	}

	/**
	 * 加载更多开关；调用方在一页到达后调用，同时结束加载中状态
	 */
	public void setPullLoadEnable(boolean enable) {
		// Also ends any load in progress; showing the footer resets it to its normal hint.
		mEnablePullLoad = enable;
		mPullLoading = false;
		if (!mEnablePullLoad) {
			mFooterView.hide();
		} else {
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 结束刷新，收起刷新头；加载失败时调用方也以此结束加载更多
	 */
	public void stopRefresh() {
		// Calls stopLoadMore first, so one call ends either operation.
		stopLoadMore();
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// The last refresh time is updated only when a refresh was actually running.
			mHeaderView.setRefreshTime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		}
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		// With mPullRefreshing now false, resetHeaderHeight animates the header closed to 0.
		resetHeaderHeight();
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	/**
	 * 代码触发刷新：显示刷新中状态并回调onRefresh(不受下拉开关限制)
	 */
	public void toRefreshing() {
		// The refreshing flag is set even when pull refresh is off; the header is then not opened,
		// but onRefresh is still called and pulls are ignored until stopRefresh.
		mPullRefreshing = true;
		if (mEnablePullRefresh) {
			mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
			// Opens the header to its full content height, and setSelection(0) scrolls the list to
			// show it.
			animateHeaderTo(mHeaderView.getContentHeight());
			setSelection(0);
		}
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Stops a second onLoadMore while one is pending or when loading is switched off.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		// setVisiableHeight clamps a negative result to 0, so pushing up past closed stops there.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Ready once pulled past the 60dp content height; while refreshing, the state is left
			// unchanged.
			if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to the top while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int finalHeight = 0;
		// While refreshing, a header taller than its content shrinks to the content height and a
		// shorter one stays as is; otherwise it collapses to 0.
		if (mPullRefreshing && height > mHeaderView.getContentHeight()) {
			finalHeight = mHeaderView.getContentHeight();
		} else if (mPullRefreshing) {
			return;
		}
		animateHeaderTo(finalHeight);
	}

	private void animateHeaderTo(int finalHeight) {
		// Cancelling the previous animator stops two animations from setting the height at once.
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		int from = mHeaderView.getVisiableHeight();
		if (from == finalHeight) {
			return;
		}
		mHeaderAnimator = ValueAnimator.ofInt(from, finalHeight);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mHeaderView.setVisiableHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	private void updateFooterHeight(float delta) {
		// The footer's pull distance is its bottom margin; setBottomMargin ignores negatives, so a
		// push past 0 leaves the last margin.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Example: margin 40 plus a delta of 15 gives 55, above 50, so the hint switches to
			// ready.
			mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY
					: XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		if (mFooterAnimator != null) {
			mFooterAnimator.cancel();
		}
		int bottomMargin = mFooterView.getBottomMargin();
		// Nothing to animate when the margin is already 0.
		if (bottomMargin <= 0) {
			return;
		}
		mFooterAnimator = ValueAnimator.ofInt(bottomMargin, 0);
		mFooterAnimator.setDuration(SCROLL_DURATION);
		mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
			}
		});
		mFooterAnimator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was seen, the first event seeds mLastY so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates keep the delta unaffected by the list content shifting as the
			// header resizes.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows or shrinks only when refresh is enabled and idle, the header row is
			// first visible, the list is scrolled to its top, and the header is already open or
			// the finger moves down.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0) && isHeaderAtTop()) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// The footer branch needs the last row visible and either a margin already pulled
				// or an upward move; the delta is negated so dragging up grows the margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// On release, a header opened past its content height starts a refresh; either way it
			// is then reset, to the content height or to 0.
			if (getFirstVisiblePosition() == 0 && mHeaderView.getVisiableHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// A footer pulled beyond 50px starts loading on release; the margin then animates back
			// to 0 in any case.
			if (mFooterView.getBottomMargin() > 0) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		default:
			break;
		}
		// The event still goes to ListView so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	private boolean isHeaderAtTop() {
		// True when there are no children or the first child's top is not above the top padding.
		return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// 手动滚到底部时自动加载
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && mTotalItemCount > 0
				&& getLastVisiblePosition() >= mTotalItemCount - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for the touch handling and the idle check.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mHidingListener != null && getChildCount() > 0) {
			View first = getChildAt(0);
			int top = first.getTop();
			// At the top, onScrolledToTop is reported; otherwise dy is the first child's top
			// change, or when positions changed, positions moved times the first child's height,
			// e.g. 3 to 5 with 100px rows gives 200.
			if (firstVisibleItem == 0 && top >= 0) {
				mHidingListener.onScrolledToTop();
			} else if (mLastFirstVisible >= 0) {
				int dy;
				if (firstVisibleItem == mLastFirstVisible) {
					dy = mLastFirstTop - top;
				} else {
					dy = (firstVisibleItem - mLastFirstVisible) * Math.max(1, first.getHeight());
				}
				if (dy != 0) {
					mHidingListener.onScrolled(dy);
				}
			}
			// Updated only while children exist, so the next call measures from this sample.
			mLastFirstVisible = firstVisibleItem;
			mLastFirstTop = top;
		}
	}

	/**
	 * 刷新头：高度随下拉变化，内容贴底
	 */
	static class XListViewHeader extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		/**
		 * The container's height is the visible height; the fixed 60dp content is pinned to its
		 * bottom, so a partly open header shows the bottom of the content.
		 */
		private final FrameLayout mContainer;
		private final View mContent;
		private final ImageView mArrowImageView;
		private final ProgressBar mProgressBar;
		private final TextView mHintTextView;
		private final TextView mTimeTextView;
		private final int mContentHeight;
		/**
		 * Starts at -1 so the constructor's setState(STATE_NORMAL) is not skipped by the
		 * same-state check.
		 */
		private int mState = -1;

		XListViewHeader(Context context) {
			super(context);
			mContentHeight = dp2px(60);
			mContainer = new FrameLayout(context);
			// The container starts at height 0, so the header is closed.
			addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			setGravity(Gravity.BOTTOM);

			LinearLayout content = new LinearLayout(context);
			content.setOrientation(HORIZONTAL);
			content.setGravity(Gravity.CENTER);
			mContent = content;
			FrameLayout indicator = new FrameLayout(context);
			mArrowImageView = new ImageView(context);
			mArrowImageView.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_DOWN, Color.parseColor("#999999"), 22, 22));
			indicator.addView(mArrowImageView, new FrameLayout.LayoutParams(dp2px(22), dp2px(22), Gravity.CENTER));
			mProgressBar = new ProgressBar(context);
			mProgressBar.setVisibility(View.INVISIBLE);
			indicator.addView(mProgressBar, new FrameLayout.LayoutParams(dp2px(26), dp2px(26), Gravity.CENTER));
			content.addView(indicator, new LinearLayout.LayoutParams(dp2px(30), dp2px(30)));

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			mHintTextView = new TextView(context);
			mHintTextView.setTextColor(Color.parseColor("#666666"));
			mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			texts.addView(mHintTextView);
			mTimeTextView = new TextView(context);
			mTimeTextView.setTextColor(Color.parseColor("#999999"));
			mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mTimeTextView.setVisibility(View.GONE);
			texts.addView(mTimeTextView);
			LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textLp.leftMargin = dp2px(10);
			content.addView(texts, textLp);

			mContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					mContentHeight, Gravity.BOTTOM));
			setState(STATE_NORMAL);
		}

		int getContentHeight() {
			return mContentHeight;
		}

		void setContentVisible(boolean visible) {
			mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		void setRefreshTime(String time) {
			mTimeTextView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
			mTimeTextView.setVisibility(View.VISIBLE);
		}

		void setState(int state) {
			// Skipping repeats keeps the arrow animation from restarting on every move event.
			if (state == mState) {
				return;
			}
			if (state == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
			} else {
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				if (state == STATE_READY) {
					// The arrow turns to point up to show that releasing now will refresh.
					mArrowImageView.animate().rotation(180).setDuration(180).start();
					mHintTextView.setText(R.string.xlistview_header_hint_ready);
				} else {
					mArrowImageView.animate().rotation(0).setDuration(180).start();
					mHintTextView.setText(R.string.xlistview_header_hint_normal);
				}
			}
			mState = state;
		}

		void setVisiableHeight(int height) {
			if (height < 0) {
				height = 0;
			}
			LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
			// The height lives in the container's layout params and getVisiableHeight reads it
			// back, so it is the requested height, not a measured one.
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}

		int getVisiableHeight() {
			return mContainer.getLayoutParams().height;
		}
	}

	/**
	 * 加载更多的底部
	 */
	static class XListViewFooter extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		/**
		 * The content's bottom margin holds the pull-up distance.
		 */
		private final View mContentView;
		private final ProgressBar mProgressBar;
		private final TextView mHintView;

		XListViewFooter(Context context) {
			super(context);
			setOrientation(VERTICAL);
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(HORIZONTAL);
			content.setGravity(Gravity.CENTER);
			int padding = dp2px(12);
			content.setPadding(0, padding, 0, padding);
			mProgressBar = new ProgressBar(context);
			mProgressBar.setVisibility(View.GONE);
			LinearLayout.LayoutParams pLp = new LinearLayout.LayoutParams(dp2px(22), dp2px(22));
			pLp.rightMargin = dp2px(8);
			content.addView(mProgressBar, pLp);
			mHintView = new TextView(context);
			mHintView.setTextColor(Color.parseColor("#666666"));
			mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mHintView.setText(R.string.xlistview_footer_hint_normal);
			content.addView(mHintView);
			mContentView = content;
			addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * No same-state check here; the hint is set on every call.
		 */
		void setState(int state) {
			if (state == STATE_LOADING) {
				mProgressBar.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_header_hint_loading);
			} else if (state == STATE_READY) {
				mProgressBar.setVisibility(View.GONE);
				mHintView.setText(R.string.xlistview_footer_hint_ready);
			} else {
				mProgressBar.setVisibility(View.GONE);
				mHintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}

		void setBottomMargin(int height) {
			if (height < 0) {
				// A negative height is ignored rather than clamped, so the margin keeps its
				// previous value.
				return;
			}
			LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
			lp.bottomMargin = height;
			mContentView.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
		}

		void hide() {
			// Collapsing to height 0 and GONE makes the footer take no space while load-more is
			// off; show restores WRAP_CONTENT.
			LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
			lp.height = 0;
			mContentView.setLayoutParams(lp);
			mContentView.setVisibility(View.GONE);
		}

		void show() {
			LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mContentView.setLayoutParams(lp);
			mContentView.setVisibility(View.VISIBLE);
		}
	}
}
