/*
 * Holds one entry of a resume list as read from JSON. Gson fills each annotated field from its
 * named key, and the getters and setters only read and replace fields without checks. Times, age,
 * codes and flags are kept as the received Strings. Two fields carry no annotation, a boolean
 * selection flag and a keyword string, and they get values only through their setters or, under
 * Gson's default naming, through keys matching the field names. ResumeInfoList holds these objects
 * in its list field, and the class is Serializable so an instance can be written out and restored.
 */
package me.welrorio.recruit.resume.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.Tag;

public class ResumeInfo implements Serializable {
	
	/**
	 * Java serialization checks this on read, so a changed value makes earlier written instances
	 * fail to load. Gson skips this static field.
	 */
	private static final long serialVersionUID = -4990946281116853825L;
	/**
	 * Starts false on every new instance. It has no annotation and no transient modifier, so Java
	 * serialization stores it, and under default naming Gson reads and writes it under the key
	 * isChoosed.
	 */
	private boolean isChoosed;
	/**
	 * Annotation strings must equal the payload keys exactly, and a missing key leaves the field
	 * null.
	 */
	@SerializedName("apply_code")
	private String mApplyCode;
	@SerializedName("apply_memo")
	private String mApplyMemo;
	@SerializedName("apply_time")
	private String mApplyTime;
	@SerializedName("cmp_proc_result")
	private String mCmpProcResult;
	@SerializedName("company_code")
	private String mCompanyCode;
	@SerializedName("company_name")
	private String mCompanyName;
	@SerializedName("create_time")
	private String mCreateTime;
	/**
	 * edu, experience and experience_code are three separate keys, and nothing here derives one
	 * value from another.
	 */
	@SerializedName("edu")
	private String mEdu;
	@SerializedName("experience")
	private String mExperience;
	@SerializedName("experience_code")
	private String mExperienceCode;
	/**
	 * The keys favorit_code and favorit_id are spelled this way while favorite_time is not. Gson
	 * matches keys character for character, so each string must stay exactly as the payload spells
	 * it. ResumeDetailInfo reads its own value from favorite_code.
	 */
	@SerializedName("favorit_code")
	private String mFavoritCode;
	@SerializedName("favorit_id")
	private String mFavoritId;
	@SerializedName("favorite_time")
	private String mFavoriteTime;
	@SerializedName("first_apply_time")
	private String mFirstApplyTime;
	@SerializedName("hope_job")
	private String mHopeJob;
	@SerializedName("hope_salary")
	private String mHopeSalary;
	@SerializedName("interview_code")
	private String mInterviewCode;
	/**
	 * Time fields such as apply_time, invite_time and refresh_time are raw text, and nothing here
	 * parses or orders them.
	 */
	@SerializedName("invite_time")
	private String mInviteTime;
	@SerializedName("is_online")
	private String mIsOnline;
	@SerializedName("job_code")
	private String mJobCode;
	@SerializedName("job_name")
	private String mJobName;
	@SerializedName("link_mobile")
	private String mLinkMobile;
	@SerializedName("location_area")
	private String mLocationArea;
	/**
	 * Age values are text. Integer.parseInt("28") gives 28, and a null or non-numeric value throws
	 * NumberFormatException.
	 */
	@SerializedName("person_age")
	private String mPersonAge;
	@SerializedName("person_gender")
	private String mPersonGender;
	@SerializedName("person_logo")
	private String mPersonLogo;
	@SerializedName("person_name")
	private String mPersonName;
	@SerializedName("person_txt_intro")
	private String mPersonTxtIntro;
	@SerializedName("proc_result")
	private String mProcResult;
	@SerializedName("recruiter_code")
	private String mRecruiterCode;
	@SerializedName("refresh_time")
	private String mRefreshTime;
	@SerializedName("resume_code")
	private String mResumeCode;
	/**
	 * Gson fills these lists from JSON arrays, leaving null when the key is missing. Writing this
	 * object with Java serialization also writes their elements, which must be serializable for it
	 * to succeed.
	 */
	@SerializedName("resume_media_relation")
	private List<MediaStoreItem> mResumeMediaRelation;
	@SerializedName("tag_list")
	private List<Tag> mTagList;
	@SerializedName("user_code")
	private String mUserCode;
	@SerializedName("working_age")
	private String mWorkingAge;
	
	
	/**
	 * Without an annotation, this is matched under Gson's default naming by a key named
	 * showKeyword. Otherwise it holds only what setShowKeyword stores.
	 */
	private String showKeyword;//显示关键词
	

	public String getShowKeyword() {
		return showKeyword;
	}

	public void setShowKeyword(String showKeyword) {
		this.showKeyword = showKeyword;
	}

	public String getFavoritId() {
		return mFavoritId;
	}

	public void setFavoritId(String favoritId) {
		this.mFavoritId = favoritId;
	}

	public String getFavoriteTime() {
		return mFavoriteTime;
	}

	public void setFavoriteTime(String favoriteTime) {
		this.mFavoriteTime = favoriteTime;
	}

	public String getHopeSalary() {
		return mHopeSalary;
	}

	public void setHopeSalary(String hopeSalary) {
		this.mHopeSalary = hopeSalary;
	}

	public String getIsOnline() {
		return mIsOnline;
	}

	public void setIsOnline(String isOnline) {
		this.mIsOnline = isOnline;
	}

	public String getLinkMobile() {
		return mLinkMobile;
	}

	public void setLinkMobile(String linkMobile) {
		this.mLinkMobile = linkMobile;
	}

	public String getLocationArea() {
		return mLocationArea;
	}

	public void setLocationArea(String locationArea) {
		this.mLocationArea = locationArea;
	}

	public String getPersonTxtIntro() {
		return mPersonTxtIntro;
	}

	public void setPersonTxtIntro(String personTxtIntro) {
		this.mPersonTxtIntro = personTxtIntro;
	}

	public String getProcResult() {
		return mProcResult;
	}

	public void setProcResult(String procResult) {
		this.mProcResult = procResult;
	}

	/**
	 * JavaBeans-style boolean getter: isChoosed() and setChoosed() together describe a property
	 * named choosed.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	/**
	 * Only this instance's flag changes, so keeping one or many entries selected across a list is
	 * left to the caller.
	 */
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public String getApplyCode() {
		return mApplyCode;
	}

	public void setApplyCode(String applyCode) {
		this.mApplyCode = applyCode;
	}

	public String getApplyMemo() {
		return mApplyMemo;
	}

	public void setApplyMemo(String applyMemo) {
		this.mApplyMemo = applyMemo;
	}

	public String getApplyTime() {
		return mApplyTime;
	}

	public void setApplyTime(String applyTime) {
		this.mApplyTime = applyTime;
	}

	public String getCmpProcResult() {
		return mCmpProcResult;
	}

	public void setCmpProcResult(String cmpProcResult) {
		this.mCmpProcResult = cmpProcResult;
	}

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.mCompanyCode = companyCode;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String companyName) {
		this.mCompanyName = companyName;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String createTime) {
		this.mCreateTime = createTime;
	}

	public String getEdu() {
		return mEdu;
	}

	public void setEdu(String edu) {
		this.mEdu = edu;
	}

	public String getExperience() {
		return mExperience;
	}

	public void setExperience(String experience) {
		this.mExperience = experience;
	}

	public String getWorkingAge() {
		return mWorkingAge;
	}

	public void setWorkingAge(String workingAge) {
		this.mWorkingAge = workingAge;
	}

	public String getExperienceCode() {
		return mExperienceCode;
	}

	public void setExperienceCode(String experienceCode) {
		this.mExperienceCode = experienceCode;
	}

	public String getFavoritCode() {
		return mFavoritCode;
	}

	public void setFavoritCode(String favoritCode) {
		this.mFavoritCode = favoritCode;
	}

	public String getFirstApplyTime() {
		return mFirstApplyTime;
	}

	public void setFirstApplyTime(String firstApplyTime) {
		this.mFirstApplyTime = firstApplyTime;
	}

	public String getHopeJob() {
		return mHopeJob;
	}

	public void setHopeJob(String hopeJob) {
		this.mHopeJob = hopeJob;
	}

	public String getInterviewCode() {
		return mInterviewCode;
	}

	public void setInterviewCode(String interviewCode) {
		this.mInterviewCode = interviewCode;
	}

	public String getInviteTime() {
		return mInviteTime;
	}

	public void setInviteTime(String inviteTime) {
		this.mInviteTime = inviteTime;
	}

	public String getJobCode() {
		return mJobCode;
	}

	public void setJobCode(String jobCode) {
		this.mJobCode = jobCode;
	}

	public String getJobName() {
		return mJobName;
	}

	public void setJobName(String jobName) {
		this.mJobName = jobName;
	}

	public String getPersonAge() {
		return mPersonAge;
	}

	public void setPersonAge(String personAge) {
		this.mPersonAge = personAge;
	}

	public String getPersonGender() {
		return mPersonGender;
	}

	public void setPersonGender(String personGender) {
		this.mPersonGender = personGender;
	}

	public String getPersonLogo() {
		return mPersonLogo;
	}

	public void setPersonLogo(String personLogo) {
		this.mPersonLogo = personLogo;
	}

	public String getPersonName() {
		return mPersonName;
	}

	public void setPersonName(String personName) {
		this.mPersonName = personName;
	}

	public String getRecruiterCode() {
		return mRecruiterCode;
	}

	public void setRecruiterCode(String recruiterCode) {
		this.mRecruiterCode = recruiterCode;
	}

	public String getRefreshTime() {
		return mRefreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.mRefreshTime = refreshTime;
	}

	public String getResumeCode() {
		return mResumeCode;
	}

	public void setResumeCode(String resumeCode) {
		this.mResumeCode = resumeCode;
	}

	/**
	 * Returns the stored list itself, so changes to it show in this object. It may be null.
	 */
	public List<MediaStoreItem> getResumeMediaRelation() {
		return mResumeMediaRelation;
	}

	/**
	 * Stores the caller's list by reference without copying.
	 */
	public void setResumeMediaRelation(List<MediaStoreItem> resumeMediaRelation) {
		this.mResumeMediaRelation = resumeMediaRelation;
	}

	public List<Tag> getTagList() {
		return mTagList;
	}

	public void setTagList(List<Tag> tagList) {
		this.mTagList = tagList;
	}

	public String getUserCode() {
		return mUserCode;
	}

	/**
	 * Accepts any String, including null, without validation.
	 */
	public void setUserCode(String userCode) {
		this.mUserCode = userCode;
	}
}
