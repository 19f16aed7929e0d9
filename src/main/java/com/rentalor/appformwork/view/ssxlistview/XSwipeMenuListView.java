package com.rentalor.appformwork.view.ssxlistview;

public class XSwipeMenuListView extends com.rentalor.appformwork.view.XListView { public XSwipeMenuListView(android.content.Context c){super(c);} public interface OnMenuItemClickListener { boolean onMenuItemClick(int position, XSwipeMenu menu, int index);} }
