package com.rentalor.appformwork.view.ssxlistview;

public interface SSXStickyListHeadersAdapter extends android.widget.ListAdapter { }
