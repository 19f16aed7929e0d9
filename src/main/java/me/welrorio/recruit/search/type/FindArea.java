/*
 * Gson maps the "item_id", "item_name" and "job_count" JSON keys onto these private fields to hold
 * one area entry of a search filter, with plain getters and setters.
 */
package me.welrorio.recruit.search.type;

import com.google.gson.annotations.SerializedName;

public class FindArea{
	@SerializedName("item_id")
	private String mItemId;
	
	@SerializedName("item_name")
	private String mItemName;
	
	/**
	 * The count arrives and is kept as a String, so callers must parse it themselves before doing
	 * any arithmetic.
	 */
	@SerializedName("job_count")
	private String mJobCount;

	public String getItemId() {
		return mItemId;
	}

	public void setItemId(String itemId) {
		this.mItemId = itemId;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setItemName(String itemName) {
		this.mItemName = itemName;
	}

	public String getJobCount() {
		return mJobCount;
	}

	public void setJobCount(String jobCount) {
		this.mJobCount = jobCount;
	}
	
	
}
