package com.rentalor.appformwork.view;

public class XListView extends android.widget.ListView { public XListView(android.content.Context c){super(c);} public interface IXListViewListener { void onRefresh(); void onLoadMore(); } }
