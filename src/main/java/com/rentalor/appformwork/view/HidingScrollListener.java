package com.rentalor.appformwork.view;

public abstract class HidingScrollListener { }
