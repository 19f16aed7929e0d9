package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 简历图片
 */
public class ResumeImage implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	private String mSiteCode;
	private String mImageCode;
	private String mResumeCode;
	private String mUserCode;
	private String mImageType;
	private String mImageTitle;
	private String mImageUrl;
	private String mDisplayOrder;
	private String mIsValid;
	private String mCreateTime;
	private String mModifyTime;

	public String getSiteCode() {
		return mSiteCode;
	}

	public void setSiteCode(String siteCode) {
		mSiteCode = siteCode;
	}

	public String getImageCode() {
		return mImageCode;
	}

	public void setImageCode(String imageCode) {
		mImageCode = imageCode;
	}

	public String getResumeCode() {
		return mResumeCode;
	}

	public void setResumeCode(String resumeCode) {
		mResumeCode = resumeCode;
	}

	public String getUserCode() {
		return mUserCode;
	}

	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}

	public String getImageType() {
		return mImageType;
	}

	public void setImageType(String imageType) {
		mImageType = imageType;
	}

	public String getImageTitle() {
		return mImageTitle;
	}

	public void setImageTitle(String imageTitle) {
		mImageTitle = imageTitle;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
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

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String createTime) {
		mCreateTime = createTime;
	}

	public String getModifyTime() {
		return mModifyTime;
	}

	public void setModifyTime(String modifyTime) {
		mModifyTime = modifyTime;
	}
}
