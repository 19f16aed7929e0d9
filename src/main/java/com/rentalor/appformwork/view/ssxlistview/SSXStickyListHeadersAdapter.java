/*
 * Contract for adapters whose rows form groups by header id, each group supplying one header view.
 */
package com.rentalor.appformwork.view.ssxlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 分组吸顶列表的适配器：相邻且headerId相同的行属于同一组，每组第一行上方显示组头
 */
public interface SSXStickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
