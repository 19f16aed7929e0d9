package com.rentalor.appformwork.view;

public class StretchGridLayout extends android.view.ViewGroup { public StretchGridLayout(android.content.Context c){super(c);} protected void onLayout(boolean a,int b,int c,int d,int e){} }
