/*
 * Holds one page of resume results from JSON. Gson fills the ResumeInfo list, paging values and
 * three counts, and the accessors only read and replace them. Numbers stay Strings, so callers
 * parse them, for example with Integer.parseInt("20").
 */
package me.welrorio.recruit.resume.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResumeInfoList {

	@SerializedName("count")
	private String mCount;
	@SerializedName("list")
	private List<ResumeInfo> mList;
	@SerializedName("page_no")
	private String mPageNo;
	@SerializedName("page_size")
	private String mPageSize;
	@SerializedName("interview_count")
	private String mInterviewCount;
	@SerializedName("read_count")
	private String mReadCount;
	@SerializedName("unread_count")
	private String mUnreadCount;

	public String getCount() {
		return this.mCount;
	}

	public void setCount(String count) {
		this.mCount = count;
	}

	/**
	 * An empty JSON array gives an empty list, and a missing list key gives null.
	 */
	public List<ResumeInfo> getList() {
		return this.mList;
	}

	public void setList(List<ResumeInfo> list) {
		this.mList = list;
	}

	public String getPageNo() {
		return mPageNo;
	}

	public void setPageNo(String pageNo) {
		this.mPageNo = pageNo;
	}

	public String getPageSize() {
		return mPageSize;
	}

	public void setPageSize(String pageSize) {
		this.mPageSize = pageSize;
	}

	public String getInterviewCount() {
		return mInterviewCount;
	}

	/**
	 * The parameter shares the field's name, so the this. prefix is what writes the field. Without
	 * it, the assignment would only change the parameter.
	 */
	public void setInterviewCount(String mInterviewCount) {
		this.mInterviewCount = mInterviewCount;
	}

	public String getReadCount() {
		return mReadCount;
	}

	public void setReadCount(String mReadCount) {
		this.mReadCount = mReadCount;
	}

	public String getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(String mUnreadCount) {
		this.mUnreadCount = mUnreadCount;
	}

}
