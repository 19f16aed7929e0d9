package com.rentalor.appformwork.view;

public class TabCellWidget extends android.widget.LinearLayout { public TabCellWidget(android.content.Context c){super(c);} }
