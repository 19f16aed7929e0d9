/*
 * Maps one tag record from JSON through Gson. Each field carries a SerializedName with its
 * snake_case key, so the m-prefixed Java names never appear in the data. Every value, including
 * order, weight and validity, arrives as a String. Unlike the other types here, the class does not
 * implement BaseType.
 */
package me.welrorio.kz.type;

import com.google.gson.annotations.SerializedName;

public class TagList {

	/**
	 * Renaming these Java fields is harmless for Gson, but changing a SerializedName string breaks
	 * the match with the incoming key and leaves that field null.
	 */
	@SerializedName("company_code")
	private String mCompanyCode;
	/**
	 * display_order and tag_weight arrive as Strings, so any numeric sorting or weighting must
	 * parse them first; compared as text, "10" sorts before "9".
	 */
	@SerializedName("display_order")
	private String mDisplayOrder;
	@SerializedName("is_valid")
	private String mIsValid;
	@SerializedName("lang_code")
	private String mLangCode;
	@SerializedName("primary_code")
	private String mPrimaryCode;
	@SerializedName("site_code")
	private String mSiteCode;
	@SerializedName("tag_code")
	private String mTagCode;
	@SerializedName("tag_type")
	private String mTagType;
	@SerializedName("tag_value")
	private String mTagValue;
	@SerializedName("tag_weight")
	private String mTagWeight;

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String mCompanyCode) {
		this.mCompanyCode = mCompanyCode;
	}

	public String getDisplayOrder() {
		return mDisplayOrder;
	}

	public void setDisplayOrder(String mDisplayOrder) {
		this.mDisplayOrder = mDisplayOrder;
	}

	public String getIsValid() {
		return mIsValid;
	}

	public void setIsValid(String mIsValid) {
		this.mIsValid = mIsValid;
	}

	public String getLangCode() {
		return mLangCode;
	}

	public void setLangCode(String mLangCode) {
		this.mLangCode = mLangCode;
	}

	public String getPrimaryCode() {
		return mPrimaryCode;
	}

	public void setPrimaryCode(String mPrimaryCode) {
		this.mPrimaryCode = mPrimaryCode;
	}

	public String getSiteCode() {
		return mSiteCode;
	}

	public void setSiteCode(String mSiteCode) {
		this.mSiteCode = mSiteCode;
	}

	public String getTagCode() {
		return mTagCode;
	}

	public void setTagCode(String mTagCode) {
		this.mTagCode = mTagCode;
	}

	public String getTagType() {
		return mTagType;
	}

	public void setTagType(String mTagType) {
		this.mTagType = mTagType;
	}

	public String getTagValue() {
		return mTagValue;
	}

	public void setTagValue(String mTagValue) {
		this.mTagValue = mTagValue;
	}

	public String getTagWeight() {
		return mTagWeight;
	}

	public void setTagWeight(String mTagWeight) {
		this.mTagWeight = mTagWeight;
	}

}
