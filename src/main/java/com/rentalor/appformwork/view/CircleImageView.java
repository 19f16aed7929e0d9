package com.rentalor.appformwork.view;

public class CircleImageView extends android.widget.ImageView { public CircleImageView(android.content.Context c){super(c);} }
