/*
 * Base for list adapters that keep their rows in a plain list. getView creates a row only when the
 * list view has none to recycle, and binds data through freshConvertView on every call. The add
 * and remove methods change the list in place without calling notifyDataSetChanged, so the caller
 * triggers the redraw.
 */
package com.rentalor.appformwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类在createConvertView中创建行，在freshConvertView中绑定数据。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/**
	 * 行点击回调，item为被点击行的数据
	 */
	public interface IOnItemClickListener {
		void onItemClick(Object item);
	}

	private Context mContext;
	/**
	 * Never null after construction or setData, since both replace null with an empty list.
	 */
	private List<T> mDatas;

	public BaseListAdapter() {
		mDatas = new ArrayList<T>();
	}

	public BaseListAdapter(Context context) {
		this();
		mContext = context;
	}

	public BaseListAdapter(Context context, List<T> datas) {
		mContext = context;
		// A non-null list is kept by reference, so later changes the caller makes to it show up as
		// rows.
		mDatas = datas != null ? datas : new ArrayList<T>();
	}

	/**
	 * listener由子类自己保存并调用
	 */
	public BaseListAdapter(Context context, IOnItemClickListener listener) {
		this(context);
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Positions outside 0..size-1 return null instead of throwing, so subclasses can receive a
		// null item.
		if (mDatas == null || position < 0 || position >= mDatas.size()) {
			return null;
		}
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createConvertView(position, parent);
		}
		freshConvertView(position, convertView, parent);
		return convertView;
	}

	/**
	 * 创建一行的视图(只在没有可复用的视图时调用)
	 */
	protected abstract View createConvertView(int position, ViewGroup parent);

	/**
	 * 把position处的数据绑定到convertView
	 */
	protected abstract void freshConvertView(int position, View convertView, ViewGroup parent);

	public List<T> getData() {
		return mDatas;
	}

	/**
	 * 直接持有传入的列表，null按空列表处理
	 */
	public void setData(List<T> data) {
		mDatas = data != null ? data : new ArrayList<T>();
	}

	/**
	 * Null items are ignored here and in the other add method; a null list is ignored by both
	 * addAll methods.
	 */
	public void add(T data) {
		if (data != null) {
			mDatas.add(data);
		}
	}

	public void add(int index, T data) {
		if (data != null) {
			mDatas.add(index, data);
		}
	}

	public void addAll(List<T> data) {
		if (data != null) {
			mDatas.addAll(data);
		}
	}

	public void addAll(int position, List<T> data) {
		if (data != null) {
			mDatas.addAll(position, data);
		}
	}

	public void remove(T t) {
		mDatas.remove(t);
	}

	public void removeAll() {
		mDatas.clear();
	}

	public void removeAll(List<T> data) {
		if (data != null) {
			mDatas.removeAll(data);
		}
	}
}
