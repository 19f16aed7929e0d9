package com.rentalor.appformwork.view;

public class NoToggleCheckBox extends android.widget.CheckBox { public NoToggleCheckBox(android.content.Context c){super(c);} }
