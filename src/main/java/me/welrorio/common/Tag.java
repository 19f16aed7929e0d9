/*
 * Gson-mapped record for one tag row, with every field kept as the string the server sends.
 * Serializable lets it travel in intents or bundles, and getTagLable hands the tag value to
 * TagViewsUtils for display.
 */
package me.welrorio.common;

import com.rentalor.appformwork.type.BaseType;
import com.rentalor.appformwork.utils.TagViewsUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements BaseType,Serializable,TagViewsUtils.ProvideTagLable{
	
	/**
	 * The SerializedName values must match the JSON keys; renaming a Java field leaves parsing
	 * intact, while changing an annotation breaks it.
	 */
	@SerializedName("create_time")
	private String mCreateTime;
	// 排序
	@SerializedName("display_order")
	private String mDisplayOrder;
	// 是否有效
	@SerializedName("is_valid")
	private String mIsValid;
	// 更新时间
	@SerializedName("modify_time")
	private String mModifyTime;
	// primary键
	@SerializedName("primary_code")
	private String mPrimaryCode;
	// 简历
	@SerializedName("resume_code")
	private String mResumeCode;
	// 网站id
	@SerializedName("site_code")
	private String mSiteCode;
	// 标签id
	@SerializedName("tag_code")
	private String mTagCode;
	// 标签来源
	@SerializedName("tag_type")
	private String mTagType;
	// 标签
	@SerializedName("tag_value")
	private String mTagValue;
	// 权重
	@SerializedName("tag_weight")
	private String mTagWeight;
	// 用户id
	@SerializedName("user_code")
	private String mUserCode;
	
	/**
	 * Local selection flag with no SerializedName, so Gson maps it under its field name isChecked.
	 */
	private boolean isChecked;
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getCreateTime() {
		return mCreateTime;
	}
	public void setCreateTime(String createTime) {
		mCreateTime = createTime;
	}
	public String getDisplayOrder() {
		return mDisplayOrder;
	}
	public void setDisplayOrder(String displayOrder) {
		mDisplayOrder = displayOrder;
	}
	public String getIsValid() {
		return mIsValid;
	}
	public void setIsValid(String isValid) {
		mIsValid = isValid;
	}
	public String getModifyTime() {
		return mModifyTime;
	}
	public void setModifyTime(String modifyTime) {
		mModifyTime = modifyTime;
	}
	public String getPrimaryCode() {
		return mPrimaryCode;
	}
	public void setPrimaryCode(String primaryCode) {
		mPrimaryCode = primaryCode;
	}
	public String getResumeCode() {
		return mResumeCode;
	}
	public void setResumeCode(String resumeCode) {
		mResumeCode = resumeCode;
	}
	public String getSiteCode() {
		return mSiteCode;
	}
	public void setSiteCode(String siteCode) {
		mSiteCode = siteCode;
	}
	public String getTagCode() {
		return mTagCode;
	}
	public void setTagCode(String tagCode) {
		mTagCode = tagCode;
	}
	public String getTagType() {
		return mTagType;
	}
	public void setTagType(String tagType) {
		mTagType = tagType;
	}
	public String getTagValue() {
		return mTagValue;
	}
	public void setTagValue(String tagValue) {
		mTagValue = tagValue;
	}
	public String getTagWeight() {
		return mTagWeight;
	}
	public void setTagWeight(String tagWeight) {
		mTagWeight = tagWeight;
	}
	public String getUserCode() {
		return mUserCode;
	}
	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}
	/**
	 * Label used by TagViewsUtils; it is the same value as getTagValue, so it is null when
	 * tag_value was absent.
	 */
	@Override
	public String getTagLable() {
		return mTagValue;
	}
}
