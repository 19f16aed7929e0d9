/*
 * Maps one company JSON record onto fields through Gson @SerializedName keys, so the wire names
 * stay snake_case while fields keep an m prefix. Most scalar values, including flags, counts and
 * coordinates, are held as Strings; nested arrays become lists of CompanyMediaRelation,
 * OwnerIndustryCode and TagList. It implements no interface. Getters and setters pass values and
 * list references straight through with no checks or copies.
 */
package me.welrorio.kz.type;

import android.provider.MediaStore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.welrorio.recruit.enterprise.type.OwnerIndustryCode;

public class CompanyInfo {
	/**
	 * Gson matches JSON by the annotation string, not the field name, so fields can be renamed
	 * freely, but editing a key string makes that value silently stay null, since Gson skips
	 * unknown keys and leaves absent fields untouched.
	 */
	@SerializedName("company_addr")
	private String mCompanyAddr;
	@SerializedName("company_alias")
	private String mCompanyAlias;
	@SerializedName("company_city")
	private String mCompanyCity;
	@SerializedName("company_code")
	private String mCompanyCode;
	@SerializedName("company_desc")
	private String mCompanyDesc;
	/**
	 * Each element of the company_media_relation array is parsed into a CompanyMediaRelation; a
	 * missing key leaves the list null rather than empty.
	 */
	@SerializedName("company_media_relation")
	private List<CompanyMediaRelation> mCompanyMediaRelation;
	@SerializedName("company_name")
	private String mCompanyName;
	@SerializedName("company_property")
	private String mCompanyProperty;
	@SerializedName("credit")
	private String mCredit;
	@SerializedName("easemob_login_name")
	private String mEasemobLoginName;
	@SerializedName("easemob_title")
	private String mEasemobTitle;
	@SerializedName("from_type")
	private String mFromType;
	/**
	 * Coordinates are text, so they must be parsed before any arithmetic; a non-numeric value only
	 * fails at that later parse, not during JSON binding.
	 */
	@SerializedName("gis_latitude")
	private String mGisLatitude;
	@SerializedName("gis_longitude")
	private String mGisLongitude;
	@SerializedName("gis_type")
	private String mGisType;
	@SerializedName("home_addr")
	private String mHomeAddr;
	@SerializedName("home_logo")
	private String mHomeLogo;
	@SerializedName("images")
	private MediaStore.Images mImages;
	/**
	 * The is_* flags are Strings rather than booleans, so callers compare their text; a JSON true
	 * or false literal still binds, as Gson reads it as the string "true" or "false".
	 */
	@SerializedName("is_fav")
	private String mIsFav;
	@SerializedName("is_nice")
	private String mIsNice;
	@SerializedName("is_online")
	private String mIsOnline;
	@SerializedName("is_verify")
	private String mIsVerify;
	/**
	 * Each contact value has a matching *_img String field; the two are set independently and
	 * nothing ties one to the other.
	 */
	@SerializedName("link_email")
	private String mLinkEmail;
	@SerializedName("link_email_img")
	private String mLinkEmailImg;
	@SerializedName("link_mobile")
	private String mLinkMobile;
	@SerializedName("link_mobile_img")
	private String mLinkMobileImg;
	@SerializedName("link_phone")
	private String mLinkPhone;
	@SerializedName("link_phone_img")
	private String mLinkPhoneImg;
	@SerializedName("link_user")
	private String mLinkUser;
	/**
	 * Counts are Strings too; a JSON number such as 12 binds as the text "12", so callers parse
	 * before comparing or adding.
	 */
	@SerializedName("num_comment")
	private String mNumComment;
	@SerializedName("num_job")
	private String mNumJob;
	@SerializedName("num_share")
	private String mNumShare;
	/**
	 * The element type is imported from me.welrorio.recruit.enterprise.type, so changes to that
	 * class change how these entries bind.
	 */
	@SerializedName("owner_industry_code")
	private List<OwnerIndustryCode> mOwnerIndustryCode;
	@SerializedName("person_logo")
	private String mPersonLogo;
	/**
	 * These two keys are camelCase, unlike the rest, so they must match the JSON exactly as
	 * written; a snake_case form would not bind.
	 */
	@SerializedName("shareId")
	private String mShareid;
	@SerializedName("shareUrl")
	private String mShareurl;
	@SerializedName("staff_scale_code")
	private String mStaffScaleCode;
	@SerializedName("staff_scale_id")
	private String mStaffScaleId;
	/**
	 * Parsed from the tag_list array into TagList items; null when the key is absent.
	 */
	@SerializedName("tag_list")
	private List<TagList> mTagList;
	/**
	 * Accessors are plain pass-throughs with no validation: empty strings, nulls and malformed
	 * numbers are stored and returned as given.
	 */
	public String getCompanyAddr() {
		return mCompanyAddr;
	}
	public void setCompanyAddr(String companyAddr) {
		mCompanyAddr = companyAddr;
	}
	public String getCompanyAlias() {
		return mCompanyAlias;
	}
	public void setCompanyAlias(String companyAlias) {
		mCompanyAlias = companyAlias;
	}
	public String getCompanyCity() {
		return mCompanyCity;
	}
	public void setCompanyCity(String companyCity) {
		mCompanyCity = companyCity;
	}
	public String getCompanyCode() {
		return mCompanyCode;
	}
	public void setCompanyCode(String companyCode) {
		mCompanyCode = companyCode;
	}
	public String getCompanyDesc() {
		return mCompanyDesc;
	}
	public void setCompanyDesc(String companyDesc) {
		mCompanyDesc = companyDesc;
	}
	/**
	 * Returns the held list reference, not a copy, so edits by a caller change this object's
	 * contents.
	 */
	public List<CompanyMediaRelation> getCompanyMediaRelation() {
		return mCompanyMediaRelation;
	}
	public void setCompanyMediaRelation(List<CompanyMediaRelation> companyMediaRelation) {
		mCompanyMediaRelation = companyMediaRelation;
	}
	public String getCompanyName() {
		return mCompanyName;
	}
	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
	}
	public String getCompanyProperty() {
		return mCompanyProperty;
	}
	public void setCompanyProperty(String companyProperty) {
		mCompanyProperty = companyProperty;
	}
	public String getCredit() {
		return mCredit;
	}
	public void setCredit(String credit) {
		mCredit = credit;
	}
	/**
	 * Gson does not go through these accessors; it writes fields by reflection, so logic added to
	 * a setter will not run during JSON parsing.
	 */
	public String getEasemobLoginName() {
		return mEasemobLoginName;
	}
	public void setEasemobLoginName(String easemobLoginName) {
		mEasemobLoginName = easemobLoginName;
	}
	public String getEasemobTitle() {
		return mEasemobTitle;
	}
	public void setEasemobTitle(String easemobTitle) {
		mEasemobTitle = easemobTitle;
	}
	public String getFromType() {
		return mFromType;
	}
	public void setFromType(String fromType) {
		mFromType = fromType;
	}
	/**
	 * Returns the raw text; an absent key gives null, which a later Double.parseDouble call would
	 * reject with an exception.
	 */
	public String getGisLatitude() {
		return mGisLatitude;
	}
	public void setGisLatitude(String gisLatitude) {
		mGisLatitude = gisLatitude;
	}
	public String getGisLongitude() {
		return mGisLongitude;
	}
	public void setGisLongitude(String gisLongitude) {
		mGisLongitude = gisLongitude;
	}
	public String getGisType() {
		return mGisType;
	}
	public void setGisType(String gisType) {
		mGisType = gisType;
	}
	public String getHomeAddr() {
		return mHomeAddr;
	}
	public void setHomeAddr(String homeAddr) {
		mHomeAddr = homeAddr;
	}
	public String getHomeLogo() {
		return mHomeLogo;
	}
	public void setHomeLogo(String homeLogo) {
		mHomeLogo = homeLogo;
	}
	public MediaStore.Images getImages() {
		return mImages;
	}
	public void setImages(MediaStore.Images images) {
		mImages = images;
	}
	public String getIsFav() {
		return mIsFav;
	}
	public void setIsFav(String isFav) {
		mIsFav = isFav;
	}
	public String getIsNice() {
		return mIsNice;
	}
	public void setIsNice(String isNice) {
		mIsNice = isNice;
	}
	public String getIsOnline() {
		return mIsOnline;
	}
	public void setIsOnline(String isOnline) {
		mIsOnline = isOnline;
	}
	public String getIsVerify() {
		return mIsVerify;
	}
	public void setIsVerify(String isVerify) {
		mIsVerify = isVerify;
	}
	public String getLinkEmail() {
		return mLinkEmail;
	}
	public void setLinkEmail(String linkEmail) {
		mLinkEmail = linkEmail;
	}
	public String getLinkEmailImg() {
		return mLinkEmailImg;
	}
	public void setLinkEmailImg(String linkEmailImg) {
		mLinkEmailImg = linkEmailImg;
	}
	public String getLinkMobile() {
		return mLinkMobile;
	}
	public void setLinkMobile(String linkMobile) {
		mLinkMobile = linkMobile;
	}
	public String getLinkMobileImg() {
		return mLinkMobileImg;
	}
	public void setLinkMobileImg(String linkMobileImg) {
		mLinkMobileImg = linkMobileImg;
	}
	public String getLinkPhone() {
		return mLinkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		mLinkPhone = linkPhone;
	}
	public String getLinkPhoneImg() {
		return mLinkPhoneImg;
	}
	public void setLinkPhoneImg(String linkPhoneImg) {
		mLinkPhoneImg = linkPhoneImg;
	}
	public String getLinkUser() {
		return mLinkUser;
	}
	public void setLinkUser(String linkUser) {
		mLinkUser = linkUser;
	}
	public String getNumComment() {
		return mNumComment;
	}
	public void setNumComment(String numComment) {
		mNumComment = numComment;
	}
	public String getNumJob() {
		return mNumJob;
	}
	public void setNumJob(String numJob) {
		mNumJob = numJob;
	}
	public String getNumShare() {
		return mNumShare;
	}
	public void setNumShare(String numShare) {
		mNumShare = numShare;
	}
	/**
	 * Returns the same list reference Gson built; the setter replaces the whole list rather than
	 * merging into it.
	 */
	public List<OwnerIndustryCode> getOwnerIndustryCode() {
		return mOwnerIndustryCode;
	}
	public void setOwnerIndustryCode(List<OwnerIndustryCode> ownerIndustryCode) {
		mOwnerIndustryCode = ownerIndustryCode;
	}
	public String getPersonLogo() {
		return mPersonLogo;
	}
	public void setPersonLogo(String personLogo) {
		mPersonLogo = personLogo;
	}
	public String getShareid() {
		return mShareid;
	}
	public void setShareid(String shareid) {
		mShareid = shareid;
	}
	public String getShareurl() {
		return mShareurl;
	}
	public void setShareurl(String shareurl) {
		mShareurl = shareurl;
	}
	public String getStaffScaleCode() {
		return mStaffScaleCode;
	}
	public void setStaffScaleCode(String staffScaleCode) {
		mStaffScaleCode = staffScaleCode;
	}
	public String getStaffScaleId() {
		return mStaffScaleId;
	}
	public void setStaffScaleId(String staffScaleId) {
		mStaffScaleId = staffScaleId;
	}
	/**
	 * Returns null when tag_list was missing, so iterate only after a null check.
	 */
	public List<TagList> getTagList() {
		return mTagList;
	}
	public void setTagList(List<TagList> tagList) {
		mTagList = tagList;
	}


}
