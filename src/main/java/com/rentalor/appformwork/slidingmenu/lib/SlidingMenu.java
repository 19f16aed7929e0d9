package com.rentalor.appformwork.slidingmenu.lib;

public class SlidingMenu extends android.widget.RelativeLayout { public SlidingMenu(android.content.Context c){super(c);} }
