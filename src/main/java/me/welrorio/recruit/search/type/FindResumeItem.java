/*
 * Holds one resume row of a search result as Gson fills it from JSON, plus a local selection flag.
 * Every JSON value, including age, online state and codes, is kept as a String. Keys missing from
 * the response leave the matching field null.
 */
package me.welrorio.recruit.search.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.welrorio.common.NewTag;

public class FindResumeItem {
	private boolean isChoosed;
	
	public boolean isChoosed() {
		return isChoosed ;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	/**
	 * The getter and setter carry this spelling as it stands, so any rename has to keep the JSON
	 * key "have_been_invited".
	 */
	@SerializedName("have_been_invited")
	private String mHaveBeenIvited;
	
	@SerializedName("favorite_code")
	private String mFavoriteCode;
	
	/**
	 * Age, education and experience are Strings exactly as the server sent them, and nothing here
	 * converts or checks them.
	 */
	@SerializedName("age")
	private String mAge;
	
	@SerializedName("edu")
	private String mEdu;
	
	@SerializedName("experience")
	private String mExperience;
	
	@SerializedName("hope_job_class")
	private String mHopeJobClass;
	
	@SerializedName("hope_job_name")
	private String mHopeJobName;
	
	@SerializedName("interview_code")
	private String mInterviewCode;
	
	/**
	 * The online state is a String rather than a boolean, so callers compare its text value.
	 */
	@SerializedName("is_online")
	private String mIsOnline;
	
	@SerializedName("person_gender")
	private String mPersonGender;
	
	@SerializedName("person_logo")
	private String mPersonLogo;
	
	@SerializedName("person_name")
	private String mPersonName;
	
	@SerializedName("refresh_time")
	private String mRefreshTime;
	
	@SerializedName("resume_code")
	private String mResumeCode;
	
	@SerializedName("user_code")
	private String mUserCode;
	
	/**
	 * This is null when "tag_list" is absent and an empty list when the array is empty. Callers
	 * must tell the two cases apart before iterating.
	 */
	@SerializedName("tag_list")
	private List<NewTag> mTagList;

	public String getHaveBeenIvited() {
		return mHaveBeenIvited;
	}

	public void setHaveBeenIvited(String haveBeenIvited) {
		this.mHaveBeenIvited = haveBeenIvited;
	}

	public String getFavoriteCode() {
		return mFavoriteCode;
	}

	public void setFavoriteCode(String favoriteCode) {
		this.mFavoriteCode = favoriteCode;
	}

	public String getAge() {
		return mAge;
	}

	public void setAge(String age) {
		this.mAge = age;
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

	public String getHopeJobClass() {
		return mHopeJobClass;
	}

	public void setHopeJobClass(String hopeJobClass) {
		this.mHopeJobClass = hopeJobClass;
	}

	public String getHopeJobName() {
		return mHopeJobName;
	}

	public void setHopeJobName(String hopeJobName) {
		this.mHopeJobName = hopeJobName;
	}

	public String getInterviewCode() {
		return mInterviewCode;
	}

	public void setInterviewCode(String interviewCode) {
		this.mInterviewCode = interviewCode;
	}

	public String getIsOnline() {
		return mIsOnline;
	}

	public void setIsOnline(String isOnline) {
		this.mIsOnline = isOnline;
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

	public String getUserCode() {
		return mUserCode;
	}

	public void setUserCode(String userCode) {
		this.mUserCode = userCode;
	}

	public List<NewTag> getTagList() {
		return mTagList;
	}

	public void setTagList(List<NewTag> tagList) {
		this.mTagList = tagList;
	}
	
	
}
