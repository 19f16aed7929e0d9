package com.rentalor.appformwork.view;

public class ExpandCollapseAnimation extends android.view.animation.Animation { }
