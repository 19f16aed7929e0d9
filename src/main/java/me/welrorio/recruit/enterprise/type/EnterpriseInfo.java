/*
 * Holds the data Gson decodes from a JSON object with company_, link_, gis_ and other keys. Most
 * values are flat strings, while img, staff_scale, owner_industry_code, welfare_tag and
 * company_media_relation become nested objects or lists of the referenced types. Accessors return
 * and store references directly, so a caller that changes a returned list or object changes this
 * instance. Unlike CommentInfo and ContactInformation, this class implements neither Serializable
 * nor Parcelable.
 */
package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.NewTag;

public class EnterpriseInfo {
    /**
     * The status and check fields stay raw strings. Nothing here maps them to states, so any
     * comparison is on exact text and must handle null when a key is absent.
     */
    @SerializedName("check_status")
    private String mCheckStatus;
    @SerializedName("check_time")
    private String mCheckTime;
    @SerializedName("check_user")
    private String mCheckUser;
    @SerializedName("company_addr")
    private String mCompanyAddr;
    @SerializedName("company_alias")
    private String mCompanyAlias;
    @SerializedName("company_city")
    private String mCompanyCity;
    /**
     * The city name and its id arrive as separate keys and are stored independently. Setting one
     * never updates the other, so callers must keep them consistent.
     */
    @SerializedName("company_city_id")
    private String mCompanyCityId;
    @SerializedName("company_code")
    private String mCompanyCode;
    @SerializedName("company_desc")
    private String mCompanyDesc;
    /**
     * company_id and company_code are separate keys stored side by side; neither is derived from
     * the other.
     */
    @SerializedName("company_id")
    private String mCompanyId;
    @SerializedName("company_name")
    private String mCompanyName;
    @SerializedName("company_product")
    private String mCompanyProduct;
    /**
     * The property text and its id are kept as two unrelated strings, like the city pair above.
     */
    @SerializedName("company_property")
    private String mCompanyProperty;
    @SerializedName("company_property_id")
    private String mCompanyPropertyId;
    @SerializedName("create_time")
    private String mCreateTime;
    @SerializedName("from_type")
    private String mFromType;
    /**
     * Coordinates are strings, so using them needs a parse such as Double.parseDouble on the
     * latitude text. A null or empty value throws at that point. gis_type is kept alongside as
     * plain text.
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
    /**
     * img is a nested JSON object decoded into Img, whose show_img array becomes a list of
     * ShowImg. If the key is absent this field is null, and getImg().getShowImg() would throw.
     */
    @SerializedName("img")
    private Img mImg;
    /**
     * is_default and is_valid are kept as strings, not booleans. A JSON true or false arrives as
     * text, and callers compare on the string value.
     */
    @SerializedName("is_default")
    private String mIsDefault;
    @SerializedName("is_valid")
    private String mIsValid;
    @SerializedName("lang_code")
    private String mLangCode;
    @SerializedName("link_email")
    private String mLinkEmail;
    /**
     * Each contact field has a matching _img key stored as its own string. The two are never
     * linked, and neither is filled from the other here.
     */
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
    @SerializedName("logo")
    private String mLogo;
    @SerializedName("modify_time")
    private String mModifyTime;
    /**
     * Gson builds this list of OwnerIndustryCode from the JSON array, creating an ArrayList
     * because the field is declared as List.
     */
    @SerializedName("owner_industry_code")
    private List<OwnerIndustryCode> mOwnerIndustryCode;
    @SerializedName("site_code")
    private String mSiteCode;
    /**
     * staff_scale is decoded as a nested StaffScale object, while staff_scale_code stays a
     * separate string. The two can disagree if the JSON sends conflicting values.
     */
    @SerializedName("staff_scale")
    private StaffScale mStaffScale;
    @SerializedName("staff_scale_code")
    private String mStaffScaleCode;
    @SerializedName("verify_email")
    private String mVerifyEmail;
    @SerializedName("verify_mobile")
    private String mVerifyMobile;
    /**
     * Declared as ArrayList rather than List, which ties the getter and setter to that concrete
     * class. Gson fills it with NewTag items from the JSON array.
     */
    @SerializedName("welfare_tag")
    private ArrayList<NewTag> mWelfareTag;

    /**
     * Gson fills this with MediaStoreItem entries from the JSON array. It is null when the key is
     * absent, so check for null before iterating.
     */
    @SerializedName("company_media_relation")
    private List<MediaStoreItem> mCompanyMediaRelation;

    /**
     * These accessors keep the m prefix, as in getmCompanyMediaRelation, unlike every other
     * accessor in this class.
     */
    public List<MediaStoreItem> getmCompanyMediaRelation() {
        return mCompanyMediaRelation;
    }

    public void setmCompanyMediaRelation(List<MediaStoreItem> mCompanyMediaRelation) {
        this.mCompanyMediaRelation = mCompanyMediaRelation;
    }

    /**
     * Getters return the stored value as it is, with no default; a key missing from the JSON
     * yields null here.
     */
    public String getCheckStatus() {
        return mCheckStatus;
    }

    public void setCheckStatus(String mCheckStatus) {
        this.mCheckStatus = mCheckStatus;
    }

    public String getCheckTime() {
        return mCheckTime;
    }

    public void setCheckTime(String mCheckTime) {
        this.mCheckTime = mCheckTime;
    }

    public String getCheckUser() {
        return mCheckUser;
    }

    public void setCheckUser(String mCheckUser) {
        this.mCheckUser = mCheckUser;
    }

    public String getCompanyAddr() {
        return mCompanyAddr;
    }

    public void setCompanyAddr(String mCompanyAddr) {
        this.mCompanyAddr = mCompanyAddr;
    }

    public String getCompanyAlias() {
        return mCompanyAlias;
    }

    public void setCompanyAlias(String mCompanyAlias) {
        this.mCompanyAlias = mCompanyAlias;
    }

    public String getCompanyCity() {
        return mCompanyCity;
    }

    public void setCompanyCity(String mCompanyCity) {
        this.mCompanyCity = mCompanyCity;
    }

    public String getCompanyCityId() {
        return mCompanyCityId;
    }

    public void setCompanyCityId(String mCompanyCityId) {
        this.mCompanyCityId = mCompanyCityId;
    }

    public String getCompanyCode() {
        return mCompanyCode;
    }

    public void setCompanyCode(String mCompanyCode) {
        this.mCompanyCode = mCompanyCode;
    }

    public String getCompanyDesc() {
        return mCompanyDesc;
    }

    public void setCompanyDesc(String mCompanyDesc) {
        this.mCompanyDesc = mCompanyDesc;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String mCompanyName) {
        this.mCompanyName = mCompanyName;
    }

    public String getCompanyProduct() {
        return mCompanyProduct;
    }

    public void setCompanyProduct(String mCompanyProduct) {
        this.mCompanyProduct = mCompanyProduct;
    }

    public String getCompanyProperty() {
        return mCompanyProperty;
    }

    public void setCompanyProperty(String mCompanyProperty) {
        this.mCompanyProperty = mCompanyProperty;
    }

    public String getCompanyPropertyId() {
        return mCompanyPropertyId;
    }

    public void setCompanyPropertyId(String mCompanyPropertyId) {
        this.mCompanyPropertyId = mCompanyPropertyId;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public String getFromType() {
        return mFromType;
    }

    public void setFromType(String mFromType) {
        this.mFromType = mFromType;
    }

    public String getGisLatitude() {
        return mGisLatitude;
    }

    public void setGisLatitude(String mGisLatitude) {
        this.mGisLatitude = mGisLatitude;
    }

    public String getGisLongitude() {
        return mGisLongitude;
    }

    public void setGisLongitude(String mGisLongitude) {
        this.mGisLongitude = mGisLongitude;
    }

    public String getGisType() {
        return mGisType;
    }

    public void setGisType(String mGisType) {
        this.mGisType = mGisType;
    }

    public String getHomeAddr() {
        return mHomeAddr;
    }

    public void setHomeAddr(String mHomeAddr) {
        this.mHomeAddr = mHomeAddr;
    }

    public String getHomeLogo() {
        return mHomeLogo;
    }

    public void setHomeLogo(String mHomeLogo) {
        this.mHomeLogo = mHomeLogo;
    }

    /**
     * Returns the same Img object Gson built, so edits made through it show up in this instance.
     */
    public Img getImg() {
        return mImg;
    }

    public void setImg(Img mImg) {
        this.mImg = mImg;
    }

    public String getIsDefault() {
        return mIsDefault;
    }

    public void setIsDefault(String mIsDefault) {
        this.mIsDefault = mIsDefault;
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

    public String getLinkEmail() {
        return mLinkEmail;
    }

    public void setLinkEmail(String mLinkEmail) {
        this.mLinkEmail = mLinkEmail;
    }

    public String getLinkEmailImg() {
        return mLinkEmailImg;
    }

    public void setLinkEmailImg(String mLinkEmailImg) {
        this.mLinkEmailImg = mLinkEmailImg;
    }

    public String getLinkMobile() {
        return mLinkMobile;
    }

    public void setLinkMobile(String mLinkMobile) {
        this.mLinkMobile = mLinkMobile;
    }

    public String getLinkMobileImg() {
        return mLinkMobileImg;
    }

    public void setLinkMobileImg(String mLinkMobileImg) {
        this.mLinkMobileImg = mLinkMobileImg;
    }

    public String getLinkPhone() {
        return mLinkPhone;
    }

    public void setLinkPhone(String mLinkPhone) {
        this.mLinkPhone = mLinkPhone;
    }

    public String getLinkPhoneImg() {
        return mLinkPhoneImg;
    }

    public void setLinkPhoneImg(String mLinkPhoneImg) {
        this.mLinkPhoneImg = mLinkPhoneImg;
    }

    public String getLinkUser() {
        return mLinkUser;
    }

    public void setLinkUser(String mLinkUser) {
        this.mLinkUser = mLinkUser;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(String mModifyTime) {
        this.mModifyTime = mModifyTime;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries alters this object.
     */
    public List<OwnerIndustryCode> getOwnerIndustryCode() {
        return mOwnerIndustryCode;
    }

    public void setOwnerIndustryCode(List<OwnerIndustryCode> mOwnerIndustryCode) {
        this.mOwnerIndustryCode = mOwnerIndustryCode;
    }

    public String getSiteCode() {
        return mSiteCode;
    }

    public void setSiteCode(String mSiteCode) {
        this.mSiteCode = mSiteCode;
    }

    public StaffScale getStaffScale() {
        return mStaffScale;
    }

    public void setStaffScale(StaffScale mStaffScale) {
        this.mStaffScale = mStaffScale;
    }

    public String getStaffScaleCode() {
        return mStaffScaleCode;
    }

    public void setStaffScaleCode(String mStaffScaleCode) {
        this.mStaffScaleCode = mStaffScaleCode;
    }

    /**
     * verify_email and verify_mobile are plain strings, separate from link_email and link_mobile;
     * setting one leaves the other untouched.
     */
    public String getVerifyEmail() {
        return mVerifyEmail;
    }

    public void setVerifyEmail(String mVerifyEmail) {
        this.mVerifyEmail = mVerifyEmail;
    }

    public String getVerifyMobile() {
        return mVerifyMobile;
    }

    public void setVerifyMobile(String mVerifyMobile) {
        this.mVerifyMobile = mVerifyMobile;
    }

    public ArrayList<NewTag> getWelfareTag() {
        return mWelfareTag;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are visible
     * through getWelfareTag.
     */
    public void setWelfareTag(ArrayList<NewTag> mWelfareTag) {
        this.mWelfareTag = mWelfareTag;
    }


}
