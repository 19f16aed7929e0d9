package com.rentalor.appformwork.view;

public class ClearEditText extends android.widget.EditText { public ClearEditText(android.content.Context c){super(c);} }
