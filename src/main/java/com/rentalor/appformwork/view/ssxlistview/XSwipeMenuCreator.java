package com.rentalor.appformwork.view.ssxlistview;

public interface XSwipeMenuCreator { void create(XSwipeMenu menu); }
