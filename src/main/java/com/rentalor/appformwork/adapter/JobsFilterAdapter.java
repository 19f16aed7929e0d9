package com.rentalor.appformwork.adapter;

public class JobsFilterAdapter extends BaseListAdapter<com.rentalor.appformwork.type.CfgCommonType> { }
