package com.rentalor.appformwork.view;

public class MyLoadingDialog extends android.app.Dialog { public MyLoadingDialog(android.content.Context c){super(c);} }
