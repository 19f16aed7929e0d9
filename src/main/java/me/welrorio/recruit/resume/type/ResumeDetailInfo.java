/*
 * Holds the full record of one resume as read from JSON. Gson fills each private field from the
 * key given in its @SerializedName annotation, and the getters and setters only read and replace
 * those fields, with no checks or conversion. Dates, counts, flags and codes are all kept as the
 * String received, so any caller that needs a number or boolean parses the text itself. Three
 * fields hold lists of MediaStoreItem, Tag and WorkExperience objects. Because the class is
 * Serializable, a filled instance can be written out and restored whole with Java object
 * serialization.
 */
package me.welrorio.recruit.resume.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.Tag;
import me.welrorio.kz.type.WorkExperience;

public class ResumeDetailInfo implements Serializable{

	/**
	 * Java serialization checks this value when reading an instance back, so changing it makes
	 * streams written with the old value fail with InvalidClassException. Gson skips static fields
	 * by default, so it never appears as a JSON key.
	 */
	private static final long serialVersionUID = 3544111423678347668L;

	/**
	 * Each annotation string is the exact JSON key Gson reads and writes. Renaming the Java field
	 * keeps the mapping, while editing the string stops the field from being filled. A key missing
	 * from the payload leaves its field null, so every getter here can return null.
	 */
	@SerializedName("attachment")
	private String mAttachment;
	/**
	 * check_status, check_time and check_user are three independent Strings. Setting the status
	 * does not update the time or the user, so callers change them together when they need to.
	 */
	@SerializedName("birth_date")
	private String mBirthDate;
	@SerializedName("check_status")
	private String mCheckStatus;
	@SerializedName("check_time")
	private String mCheckTime;
	@SerializedName("check_user")
	private String mCheckUser;
	@SerializedName("cmp_proc_result")
	private String mCmpProcResult;
	@SerializedName("create_method_type")
	private String mCreateMethodType;
	@SerializedName("create_time")
	private String mCreateTime;
	@SerializedName("edu_code")
	private String mEduCode;
	@SerializedName("experience_code")
	private String mExperienceCode;
	@SerializedName("favorite_code")
	private String mFavoriteCode;
	@SerializedName("have_been_invited")
	private String mHaveBeenInvited;
	@SerializedName("hope_industry_code")
	private String mHopeIndustryCode;
	@SerializedName("hope_job_class")
	private String mHopeJobClass;
	/**
	 * hope_salary and hope_salary_custom arrive as two separate keys, and nothing in this class
	 * derives one from the other, so a caller reads whichever it needs.
	 */
	@SerializedName("hope_salary")
	private String mHopeSalary;
	@SerializedName("hope_salary_custom")
	private String mHopeSalaryCustom;
	@SerializedName("hope_work_area")
	private String mHopeWorkArea;
	/**
	 * Held as text even when the payload sends a number, because Gson's String reading accepts a
	 * JSON number. A value of 85 is stored as "85" and must be parsed before any arithmetic.
	 */
	@SerializedName("integrity_ratio")
	private String mIntegrityRatio;
	@SerializedName("is_default")
	private String mIsDefault;
	@SerializedName("link_email")
	private String mLinkEmail;
	@SerializedName("link_mobile")
	private String mLinkMobile;
	@SerializedName("link_phone")
	private String mLinkPhone;
	@SerializedName("location_area_code")
	private String mLocationAreaCode;
	@SerializedName("marry_status")
	private String mMarryStatus;
	@SerializedName("modify_time")
	private String mModifyTime;
	/**
	 * The four num_ counters are Strings too, so parse each one before comparing or adding them.
	 * For example, Integer.parseInt("12") gives 12, while a null or non-numeric value throws
	 * NumberFormatException.
	 */
	@SerializedName("num_apply")
	private String mNumApply;
	@SerializedName("num_download")
	private String mNumDownload;
	@SerializedName("num_interview")
	private String mNumInterview;
	@SerializedName("num_view")
	private String mNumView;
	@SerializedName("person_gender")
	private String mPersonGender;
	@SerializedName("person_logo")
	private String mPersonLogo;
	@SerializedName("person_logo_url")
	private String mPersonLogoUrl;
	@SerializedName("person_name")
	private String mPersonName;
	@SerializedName("person_txt_intro")
	private String mPersonTxtIntro;
	@SerializedName("pk_id")
	private String mPkId;
	/**
	 * Time values such as this one are raw text, and nothing here parses them, so their format is
	 * whatever the payload sends.
	 */
	@SerializedName("refresh_time")
	private String mRefreshTime;
	@SerializedName("resume_code")
	private String mResumeCode;
	@SerializedName("resume_lang")
	private String mResumeLang;
	/**
	 * Gson builds this list from a JSON array: an empty array gives an empty list and a missing
	 * key leaves null. Java serialization of this object writes the list with its elements, so it
	 * only succeeds if those elements are serializable too.
	 */
	@SerializedName("resume_media_relation")
	private List<MediaStoreItem> mResumeMediaRelation;
	@SerializedName("resume_name")
	private String mResumeName;
	@SerializedName("resume_status")
	private String mResumeStatus;
	@SerializedName("share_url")
	private String mShareUrl;
	@SerializedName("site_code")
	private String mSiteCode;
	@SerializedName("switch_instead")
	private String mSwitchInstead;
	@SerializedName("switch_subscribe")
	private String mSwitchSubscribe;
	@SerializedName("tag_list")
	private List<Tag> mTagList;
	@SerializedName("user_code")
	private String mUserCode;
	/**
	 * This is the only field without the m prefix. Its key work_list differs from the field name,
	 * and the annotation alone binds the two.
	 */
	@SerializedName("work_list")
	private List<WorkExperience> workExperience;

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this object. It is null when the payload had no work_list.
	 */
	public List<WorkExperience> getWorkExperience() {
		return workExperience;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to it are seen
	 * through this object.
	 */
	public void setWorkExperience(List<WorkExperience> workExperience) {
		this.workExperience = workExperience;
	}

	/**
	 * The value stays a String, so test it by comparing text, since no boolean conversion happens
	 * here.
	 */
	public String getHaveBeenInvited() {
		return mHaveBeenInvited;
	}

	public void setHaveBeenInvited(String haveBeenInvited) {
		this.mHaveBeenInvited = haveBeenInvited;
	}

	public String getAttachment() {
		return mAttachment;
	}

	public void setAttachment(String attachment) {
		this.mAttachment = attachment;
	}

	public String getBirthDate() {
		return mBirthDate;
	}

	public void setBirthDate(String birthDate) {
		this.mBirthDate = birthDate;
	}

	public String getCheckStatus() {
		return mCheckStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.mCheckStatus = checkStatus;
	}

	public String getCheckTime() {
		return mCheckTime;
	}

	public void setCheckTime(String checkTime) {
		this.mCheckTime = checkTime;
	}

	public String getCheckUser() {
		return mCheckUser;
	}

	public void setCheckUser(String checkUser) {
		this.mCheckUser = checkUser;
	}

	public String getCmpProcResult() {
		return mCmpProcResult;
	}

	public void setCmpProcResult(String cmpProcResult) {
		this.mCmpProcResult = cmpProcResult;
	}

	public String getCreateMethodType() {
		return mCreateMethodType;
	}

	public void setCreateMethodType(String createMethodType) {
		this.mCreateMethodType = createMethodType;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String createTime) {
		this.mCreateTime = createTime;
	}

	public String getEduCode() {
		return mEduCode;
	}

	public void setEduCode(String eduCode) {
		this.mEduCode = eduCode;
	}

	public String getExperienceCode() {
		return mExperienceCode;
	}

	public void setExperienceCode(String experienceCode) {
		this.mExperienceCode = experienceCode;
	}

	public String getFavoriteCode() {
		return mFavoriteCode;
	}

	public void setFavoriteCode(String favoriteCode) {
		this.mFavoriteCode = favoriteCode;
	}

	public String getHopeIndustryCode() {
		return mHopeIndustryCode;
	}

	public void setHopeIndustryCode(String hopeIndustryCode) {
		this.mHopeIndustryCode = hopeIndustryCode;
	}

	public String getHopeJobClass() {
		return mHopeJobClass;
	}

	public void setHopeJobClass(String hopeJobClass) {
		this.mHopeJobClass = hopeJobClass;
	}

	public String getHopeSalary() {
		return mHopeSalary;
	}

	public void setHopeSalary(String hopeSalary) {
		this.mHopeSalary = hopeSalary;
	}

	public String getHopeSalaryCustom() {
		return mHopeSalaryCustom;
	}

	public void setHopeSalaryCustom(String hopeSalaryCustom) {
		this.mHopeSalaryCustom = hopeSalaryCustom;
	}

	public String getHopeWorkArea() {
		return mHopeWorkArea;
	}

	public void setHopeWorkArea(String hopeWorkArea) {
		this.mHopeWorkArea = hopeWorkArea;
	}

	public String getIntegrityRatio() {
		return mIntegrityRatio;
	}

	public void setIntegrityRatio(String integrityRatio) {
		this.mIntegrityRatio = integrityRatio;
	}

	public String getIsDefault() {
		return mIsDefault;
	}

	public void setIsDefault(String isDefault) {
		this.mIsDefault = isDefault;
	}

	public String getLinkEmail() {
		return mLinkEmail;
	}

	public void setLinkEmail(String linkEmail) {
		this.mLinkEmail = linkEmail;
	}

	public String getLinkMobile() {
		return mLinkMobile;
	}

	public void setLinkMobile(String linkMobile) {
		this.mLinkMobile = linkMobile;
	}

	public String getLinkPhone() {
		return mLinkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.mLinkPhone = linkPhone;
	}

	public String getLocationAreaCode() {
		return mLocationAreaCode;
	}

	public void setLocationAreaCode(String locationAreaCode) {
		this.mLocationAreaCode = locationAreaCode;
	}

	public String getMarryStatus() {
		return mMarryStatus;
	}

	public void setMarryStatus(String marryStatus) {
		this.mMarryStatus = marryStatus;
	}

	public String getModifyTime() {
		return mModifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.mModifyTime = modifyTime;
	}

	public String getNumApply() {
		return mNumApply;
	}

	public void setNumApply(String numApply) {
		this.mNumApply = numApply;
	}

	public String getNumDownload() {
		return mNumDownload;
	}

	public void setNumDownload(String numDownload) {
		this.mNumDownload = numDownload;
	}

	public String getNumInterview() {
		return mNumInterview;
	}

	public void setNumInterview(String numInterview) {
		this.mNumInterview = numInterview;
	}

	public String getNumView() {
		return mNumView;
	}

	public void setNumView(String numView) {
		this.mNumView = numView;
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

	/**
	 * person_logo and person_logo_url come from two keys and are stored independently, so setting
	 * one leaves the other unchanged.
	 */
	public String getPersonLogoUrl() {
		return mPersonLogoUrl;
	}

	public void setPersonLogoUrl(String personLogoUrl) {
		this.mPersonLogoUrl = personLogoUrl;
	}

	public String getPersonName() {
		return mPersonName;
	}

	public void setPersonName(String personName) {
		this.mPersonName = personName;
	}

	public String getPersonTxtIntro() {
		return mPersonTxtIntro;
	}

	public void setPersonTxtIntro(String personTxtIntro) {
		this.mPersonTxtIntro = personTxtIntro;
	}

	public String getPkId() {
		return mPkId;
	}

	public void setPkId(String pkId) {
		this.mPkId = pkId;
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

	public String getResumeLang() {
		return mResumeLang;
	}

	public void setResumeLang(String resumeLang) {
		this.mResumeLang = resumeLang;
	}

	/**
	 * Same reference rule as the work list: the stored list is returned as is and may be null.
	 */
	public List<MediaStoreItem> getResumeMediaRelation() {
		return mResumeMediaRelation;
	}

	public void setResumeMediaRelation(
			List<MediaStoreItem> resumeMediaRelation) {
		this.mResumeMediaRelation = resumeMediaRelation;
	}

	public String getResumeName() {
		return mResumeName;
	}

	public void setResumeName(String resumeName) {
		this.mResumeName = resumeName;
	}

	public String getResumeStatus() {
		return mResumeStatus;
	}

	public void setResumeStatus(String resumeStatus) {
		this.mResumeStatus = resumeStatus;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}

	public String getSiteCode() {
		return mSiteCode;
	}

	public void setSiteCode(String siteCode) {
		this.mSiteCode = siteCode;
	}

	public String getSwitchInstead() {
		return mSwitchInstead;
	}

	public void setSwitchInstead(String switchInstead) {
		this.mSwitchInstead = switchInstead;
	}

	public String getSwitchSubscribe() {
		return mSwitchSubscribe;
	}

	public void setSwitchSubscribe(String switchSubscribe) {
		this.mSwitchSubscribe = switchSubscribe;
	}

	public List<Tag> getTagList() {
		return mTagList;
	}

	/**
	 * Replaces the whole tag list reference. Passing null clears it, and no element is checked or
	 * copied.
	 */
	public void setTagList(List<Tag> tagList) {
		this.mTagList = tagList;
	}

	public String getUserCode() {
		return mUserCode;
	}

	/**
	 * Like every setter here, this accepts any String, including null or empty, without
	 * validation.
	 */
	public void setUserCode(String userCode) {
		this.mUserCode = userCode;
	}

}
