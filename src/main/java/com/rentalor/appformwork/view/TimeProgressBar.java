package com.rentalor.appformwork.view;

public class TimeProgressBar extends android.view.View { public TimeProgressBar(android.content.Context c){super(c);} }
