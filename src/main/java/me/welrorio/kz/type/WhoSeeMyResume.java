/*
 * Describes one record of a company viewing the user's resume, holding company, recruiter, resume
 * and person codes and names, timestamps, and status fields. All thirteen fields are Strings with
 * plain getters and setters, and none is derived from another.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

/**
 * 谁看过我的简历 实体类
 */
public class WhoSeeMyResume implements BaseType{

	/**公司code*/
	private String mCompanyCode;
	/**公司名*/
	private String mCompanyName;
	/**创建时间*/
	private String mCreateTime;
	/**
	 * Like mIsShow and mStatus, this flag is kept as a String, so a test on it must compare text
	 * values rather than read a boolean.
	 */
	private String mIsNice;
	/**是否显示*/
	private String mIsShow;
	/**修改时间*/
	private String mModifyTime;
	/**个人code*/
	private String mPersonCode;
	/**主键id*/
	private String mPkId;
	/**招聘顾问code*/
	private String mRecruiterCode;
	/**招聘顾问名*/
	private String mRecruiterName;
	/**简历code*/
	private String mResumeCode;
	/**简历名*/
	private String mResumeTitle;
	/**状态*/
	private String mStatus;
	public String getCompanyCode() {
		return mCompanyCode;
	}
	public void setCompanyCode(String mCompanyCode) {
		this.mCompanyCode = mCompanyCode;
	}
	public String getCompanyName() {
		return mCompanyName;
	}
	public void setCompanyName(String mCompanyName) {
		this.mCompanyName = mCompanyName;
	}
	/**
	 * Create and modify times are raw Strings. Comparing them for recency needs parsing or a
	 * fixed-width format, since text order matches time order only when the widths match.
	 */
	public String getCreateTime() {
		return mCreateTime;
	}
	public void setCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}
	public String getIsNice() {
		return mIsNice;
	}
	public void setIsNice(String mIsNice) {
		this.mIsNice = mIsNice;
	}
	public String getIsShow() {
		return mIsShow;
	}
	public void setIsShow(String mIsShow) {
		this.mIsShow = mIsShow;
	}
	public String getModifyTime() {
		return mModifyTime;
	}
	public void setModifyTime(String mModifyTime) {
		this.mModifyTime = mModifyTime;
	}
	public String getPersonCode() {
		return mPersonCode;
	}
	public void setPersonCode(String mPersonCode) {
		this.mPersonCode = mPersonCode;
	}
	/**
	 * The record's own key is separate from the resume, person and company codes it refers to.
	 * Setting any of those codes leaves it unchanged.
	 */
	public String getPkId() {
		return mPkId;
	}
	public void setPkId(String mPkId) {
		this.mPkId = mPkId;
	}
	public String getRecruiterCode() {
		return mRecruiterCode;
	}
	public void setRecruiterCode(String mRecruiterCode) {
		this.mRecruiterCode = mRecruiterCode;
	}
	public String getRecruiterName() {
		return mRecruiterName;
	}
	public void setRecruiterName(String mRecruiterName) {
		this.mRecruiterName = mRecruiterName;
	}
	public String getResumeCode() {
		return mResumeCode;
	}
	public void setResumeCode(String mResumeCode) {
		this.mResumeCode = mResumeCode;
	}
	public String getResumeTitle() {
		return mResumeTitle;
	}
	public void setResumeTitle(String mResumeTitle) {
		this.mResumeTitle = mResumeTitle;
	}
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	
	
}
