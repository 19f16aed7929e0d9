/*
 * Carries the clicked child item in a final field for event subscribers.
 */
package com.rentalor.appformwork.allpost;

import com.rentalor.appformwork.type.CfgCommonType;

/**
 * 职位类别展开列表中点击了一个子项。
 */
public class ExpandPostClickEvent {

	public final CfgCommonType item;

	public ExpandPostClickEvent(CfgCommonType item) {
		this.item = item;
	}
}
