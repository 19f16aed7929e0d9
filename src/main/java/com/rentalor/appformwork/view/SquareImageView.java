package com.rentalor.appformwork.view;

public class SquareImageView extends android.widget.ImageView { public SquareImageView(android.content.Context c){super(c);} }
