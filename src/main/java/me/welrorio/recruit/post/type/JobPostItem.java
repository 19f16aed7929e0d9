/*
 * Holds one job post as Gson binds it from JSON, each annotated field taking the value of its
 * snake_case key. Every server field, counts and times included, is kept as a String, so callers
 * must parse values themselves. A key missing from the JSON leaves its field null. A separate
 * boolean selection flag sits alongside the server data and is read and written through isChoosed
 * and setChoosed.
 */
package me.welrorio.recruit.post.type;

import com.google.gson.annotations.SerializedName;

public class JobPostItem {

	/**
	 * Counts such as this arrive as strings; parse before arithmetic and expect null when the key
	 * is missing.
	 */
	@SerializedName("apply_num")
	private String mApplyNum;
	@SerializedName("comment_num")
	private String mCommentNum;
	@SerializedName("fav_num")
	private String mFavNum;
	/**
	 * The two class-code levels come as separate keys, not as a list, and nothing here checks that
	 * they agree.
	 */
	@SerializedName("job_class_code_1")
	private String mJobClassCode1;
	@SerializedName("job_class_code_2")
	private String mJobClassCode2;
	@SerializedName("job_code")
	private String mJobCode;
	@SerializedName("job_name")
	private String mJobName;
	@SerializedName("owner_industry_code")
	private String mOwnerIndustryCode;
	/**
	 * Publish and refresh times stay raw strings; no format is assumed or parsed in this class.
	 */
	@SerializedName("publish_time")
	private String mPublishTime;
	@SerializedName("recruit_status")
	private String mRecruitStatus;
	@SerializedName("refresh_time")
	private String mRefreshTime;
	/**
	 * The unread count and the unread total are independent keys; neither is derived from the
	 * other here.
	 */
	@SerializedName("resume_unread_num")
	private String mResumeUnreadNum;
	@SerializedName("resume_unread_total_num")
	private String mResumeUnreadTotalNum;
	@SerializedName("share_num")
	private String mShareNum;
	@SerializedName("total_number")
	private String mTotalNumber;
	@SerializedName("total_view")
	private String mTotalView;
	@SerializedName("work_type")
	private String mWorkType;
	
	
	
	private boolean isChoosed;
	






	



	/**
	 * Returns the flag as last set; nothing in this class resets it when the item is rebuilt from
	 * new data.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public String getApplyNum() {
		return mApplyNum;
	}

	public void setApplyNum(String applyNum) {
		mApplyNum = applyNum;
	}

	public String getCommentNum() {
		return mCommentNum;
	}

	public void setCommentNum(String commentNum) {
		mCommentNum = commentNum;
	}

	public String getFavNum() {
		return mFavNum;
	}

	public void setFavNum(String favNum) {
		mFavNum = favNum;
	}

	public String getJobClassCode1() {
		return mJobClassCode1;
	}

	public void setJobClassCode1(String jobClassCode1) {
		mJobClassCode1 = jobClassCode1;
	}

	public String getJobClassCode2() {
		return mJobClassCode2;
	}

	public void setJobClassCode2(String jobClassCode2) {
		mJobClassCode2 = jobClassCode2;
	}

	public String getJobCode() {
		return mJobCode;
	}

	public void setJobCode(String jobCode) {
		mJobCode = jobCode;
	}

	public String getJobName() {
		return mJobName;
	}

	public void setJobName(String jobName) {
		mJobName = jobName;
	}

	public String getOwnerIndustryCode() {
		return mOwnerIndustryCode;
	}

	public void setOwnerIndustryCode(String ownerIndustryCode) {
		mOwnerIndustryCode = ownerIndustryCode;
	}

	public String getPublishTime() {
		return mPublishTime;
	}

	public void setPublishTime(String publishTime) {
		mPublishTime = publishTime;
	}

	public String getRecruitStatus() {
		return mRecruitStatus;
	}

	public void setRecruitStatus(String recruitStatus) {
		mRecruitStatus = recruitStatus;
	}

	public String getRefreshTime() {
		return mRefreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		mRefreshTime = refreshTime;
	}

	public String getResumeUnreadNum() {
		return mResumeUnreadNum;
	}

	public void setResumeUnreadNum(String resumeUnreadNum) {
		mResumeUnreadNum = resumeUnreadNum;
	}

	public String getResumeUnreadTotalNum() {
		return mResumeUnreadTotalNum;
	}

	public void setResumeUnreadTotalNum(String resumeUnreadTotalNum) {
		mResumeUnreadTotalNum = resumeUnreadTotalNum;
	}

	public String getShareNum() {
		return mShareNum;
	}

	public void setShareNum(String shareNum) {
		mShareNum = shareNum;
	}

	public String getTotalNumber() {
		return mTotalNumber;
	}

	public void setTotalNumber(String totalNumber) {
		mTotalNumber = totalNumber;
	}

	public String getTotalView() {
		return mTotalView;
	}

	public void setTotalView(String totalView) {
		mTotalView = totalView;
	}

	public String getWorkType() {
		return mWorkType;
	}

	/**
	 * Like every setter here, it stores the value unchecked, so any string or null is accepted.
	 */
	public void setWorkType(String workType) {
		mWorkType = workType;
	}

}
