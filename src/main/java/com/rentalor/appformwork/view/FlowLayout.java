package com.rentalor.appformwork.view;

public class FlowLayout extends android.view.ViewGroup { public FlowLayout(android.content.Context c){super(c);} protected void onLayout(boolean a,int b,int c,int d,int e){} }
