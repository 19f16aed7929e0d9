package com.rentalor.appformwork.view;

public class CommonDialog extends android.app.Dialog { public CommonDialog(android.content.Context c){super(c);} public interface OnFinishInterface{} }
