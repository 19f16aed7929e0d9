/*
 * A Serializable holder for one industry entry. Gson maps the JSON keys item_id and item_name onto
 * its two fields, and the getters and setters read and write them directly.
 */
package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 企业所属行业（owner_industry_code 数组中的一项）
 */
public class OwnerIndustryCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key differs from the field name, so Gson needs this annotation to fill the field.
	 */
	@SerializedName("item_id")
	private String mItemId;
	@SerializedName("item_name")
	private String mItemName;

	public String getItemId() {
		return mItemId;
	}

	public void setItemId(String itemId) {
		mItemId = itemId;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setItemName(String itemName) {
		mItemName = itemName;
	}
}
