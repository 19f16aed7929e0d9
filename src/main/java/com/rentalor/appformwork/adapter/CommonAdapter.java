/*
 * List adapter that inflates one of several layouts per row and passes the row to convert through
 * a ViewHolderEntity. The holder is stored as the row view's tag, so a recycled view brings back
 * its holder and cached child views; the holder is reused only when its view type matches the
 * row's type. setData and addAll redraw the list, while the remove methods change the data without
 * notifying.
 */
package com.rentalor.appformwork.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：按viewType选择布局，子类只需在convert中绑定数据。
 * viewTypes与layoutIds按下标一一对应。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mDatas;
	/** 是否复用convertView；为false时每次都新建行视图 */
	protected boolean isMultiplexConvertView = true;
	/**
	 * Parallel arrays: mViewTypes[i] is inflated with mLayoutIds[i]. The single-layout
	 * constructors use type 0.
	 */
	private int[] mViewTypes;
	private int[] mLayoutIds;

	public CommonAdapter(Context context, int layoutId) {
		this(context, null, layoutId);
	}

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this(context, datas, new int[] { 0 }, new int[] { layoutId });
	}

	public CommonAdapter(Context context, List<T> datas, int[] viewTypes, int[] layoutIds) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas != null ? datas : new ArrayList<T>();
		mViewTypes = viewTypes;
		mLayoutIds = layoutIds;
	}

	/**
	 * 绑定一行数据
	 *
	 * @param entity 行视图的持有者
	 * @param item 行数据
	 * @param itemViewType 该行的viewType(getItemViewType的返回值)
	 */
	protected abstract void convert(ViewHolderEntity entity, T item, int itemViewType);

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		if (mDatas == null || position < 0 || position >= mDatas.size()) {
			return null;
		}
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// An empty type array still reports one type, so the list view always gets a valid count.
		return Math.max(1, mViewTypes.length);
	}

	@Override
	public int getItemViewType(int position) {
		// Every row has type 0 unless a subclass overrides this. The list view expects values from
		// 0 to getViewTypeCount()-1.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ViewHolderEntity entity = null;
		// If reuse is off, or the recycled view carries no holder tag, a new row is inflated.
		if (isMultiplexConvertView && convertView != null
				&& convertView.getTag() instanceof CommonAdapter.ViewHolderEntity) {
			entity = (ViewHolderEntity) convertView.getTag();
			// A holder of another view type cannot serve this row, so its view is dropped and a
			// fresh one is inflated.
			if (entity.mViewType != viewType) {
				entity = null;
			}
		}
		if (entity == null) {
			// Inflating with the parent but without attaching applies the layout's own layout
			// params, while the list view adds the row itself.
			View view = mInflater.inflate(getLayoutId(viewType), parent, false);
			entity = new ViewHolderEntity(view, viewType);
		}
		// The parent is refreshed on every bind, so getParentView returns the list that is showing
		// the row now.
		entity.mParentView = parent;
		convert(entity, getItem(position), viewType);
		return entity.getConvertView();
	}

	private int getLayoutId(int viewType) {
		for (int i = 0; i < mViewTypes.length; i++) {
			if (mViewTypes[i] == viewType) {
				return mLayoutIds[i];
			}
		}
		// An unknown view type falls back to the first layout; with types {0, 1} and layouts {A,
		// B}, type 7 inflates A.
		return mLayoutIds[0];
	}

	public List<T> getData() {
		return mDatas;
	}

	/** Replaces the rows and redraws them. */
	public void setData(List<T> datas) {
		mDatas = datas != null ? datas : new ArrayList<T>();
		notifyDataSetChanged();
	}

	/** Appends the rows and redraws them. */
	public void addAll(List<T> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
	}

	/**
	 * Like the other remove methods, this does not call notifyDataSetChanged.
	 */
	public void remove(T item) {
		mDatas.remove(item);
	}

	public void removeAll() {
		mDatas.clear();
	}

	public void removeAll(List<T> datas) {
		if (datas != null) {
			mDatas.removeAll(datas);
		}
	}

	/**
	 * 一行视图的持有者，缓存按id查找过的子视图
	 */
	public class ViewHolderEntity {
		private final View mConvertView;
		/**
		 * Child views cached by id, filled on the first getView lookup, so binding a recycled row
		 * skips findViewById.
		 */
		private final SparseArray<View> mViews = new SparseArray<View>();
		private final int mViewType;
		private ViewGroup mParentView;

		ViewHolderEntity(View convertView, int viewType) {
			mConvertView = convertView;
			mViewType = viewType;
			convertView.setTag(this);
		}

		/**
		 * The cast is unchecked, so asking for the wrong view class throws ClassCastException
		 * where the result is assigned.
		 */
		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int viewId) {
			View view = mViews.get(viewId);
			if (view == null) {
				view = mConvertView.findViewById(viewId);
				mViews.put(viewId, view);
			}
			return (V) view;
		}

		public View getConvertView() {
			return mConvertView;
		}

		public ViewGroup getParentView() {
			return mParentView;
		}
	}
}
