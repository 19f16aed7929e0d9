package com.rentalor.appformwork.view;

public class EmptyLoadingView extends android.widget.FrameLayout { public EmptyLoadingView(android.content.Context c){super(c);} }
