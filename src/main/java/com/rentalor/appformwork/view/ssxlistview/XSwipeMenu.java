package com.rentalor.appformwork.view.ssxlistview;

public class XSwipeMenu { }
