package com.rentalor.appformwork.view.ssxlistview;

public class XSwipeMenuLayout extends android.widget.FrameLayout { public XSwipeMenuLayout(android.content.Context c){super(c);} public interface ISwipeMenuOpenCloseListener { void onSwipe(int distance, int totalDistance); void onOpen(); void onClose(); } }
