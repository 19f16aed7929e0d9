/*
 * Wraps the JSON array under key "list" as JobPostItem objects; the list stays null when that key
 * is missing.
 */
package me.welrorio.recruit.post.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPostList {

	@SerializedName("list")
	private List<JobPostItem> mList;

	public List<JobPostItem> getList() {
		return mList;
	}

	public void setList(List<JobPostItem> list) {
		this.mList = list;
	}

	@Override
	public String toString() {
		return "MyPostList [mList=" + mList + "]";
	}
	
	
	
}
