package com.rentalor.appformwork.view.autotag;

public abstract class TokenCompleteTextView extends android.widget.MultiAutoCompleteTextView { public TokenCompleteTextView(android.content.Context c){super(c);} }
