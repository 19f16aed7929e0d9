package com.rentalor.appformwork.view;

public class NavigationBar extends android.widget.RelativeLayout { public NavigationBar(android.content.Context c){super(c);} public interface IProvideNavigationBar {} }
