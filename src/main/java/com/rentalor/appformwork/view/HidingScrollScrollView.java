package com.rentalor.appformwork.view;

public class HidingScrollScrollView extends android.widget.ScrollView { public HidingScrollScrollView(android.content.Context c){super(c);} }
