package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 公司规模、公司性质等字典项
 */
public class StaffScale implements Serializable {

	private static final long serialVersionUID = 1L;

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
