/*
 * Serializable holder for one job requirement tag, an id and a name, filled only through its two
 * setters.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 职位要求标签
 */
public class JobTag implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	private String mItemId;
	private String mItemName;

	public void setItemId(String itemId) {
		mItemId = itemId;
	}

	public void setItemName(String itemName) {
		mItemName = itemName;
	}
}
