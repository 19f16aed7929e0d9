package com.rentalor.appformwork.adapter;

public abstract class CommonAdapter<T> extends android.widget.BaseAdapter { public class ViewHolderEntity {} }
