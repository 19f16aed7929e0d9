package com.rentalor.appformwork.adapter;

public abstract class BaseListAdapter<T> extends android.widget.BaseAdapter { }
