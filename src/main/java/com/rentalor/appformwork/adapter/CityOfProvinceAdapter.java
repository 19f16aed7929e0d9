package com.rentalor.appformwork.adapter;

public class CityOfProvinceAdapter extends BaseListAdapter<com.rentalor.appformwork.type.CfgCommonType> { }
