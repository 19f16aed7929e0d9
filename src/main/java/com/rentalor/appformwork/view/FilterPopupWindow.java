package com.rentalor.appformwork.view;

public class FilterPopupWindow extends android.widget.PopupWindow { }
