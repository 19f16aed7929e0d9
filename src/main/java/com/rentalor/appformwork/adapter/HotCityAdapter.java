package com.rentalor.appformwork.adapter;

public class HotCityAdapter extends BaseListAdapter<com.rentalor.appformwork.type.CfgCommonType> { }
