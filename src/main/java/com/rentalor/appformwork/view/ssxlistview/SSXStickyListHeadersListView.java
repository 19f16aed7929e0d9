package com.rentalor.appformwork.view.ssxlistview;

public class SSXStickyListHeadersListView extends android.widget.FrameLayout { public SSXStickyListHeadersListView(android.content.Context c){super(c);} }
