/*
 * Serializable record of one image attached to a resume, tying site, resume and user codes to the
 * image's code, type, title, URL, display order, validity flag and create and modify times. All
 * eleven fields are strings and every accessor is a setter, so the class itself reads none of them
 * back.
 */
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
	/**
	 * The validity flag and both timestamps are plain strings; no format is enforced here.
	 */
	private String mIsValid;
	private String mCreateTime;
	private String mModifyTime;

	public void setSiteCode(String siteCode) {
		mSiteCode = siteCode;
	}

	public void setImageCode(String imageCode) {
		mImageCode = imageCode;
	}

	public void setResumeCode(String resumeCode) {
		mResumeCode = resumeCode;
	}

	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}

	public void setImageType(String imageType) {
		mImageType = imageType;
	}

	public void setImageTitle(String imageTitle) {
		mImageTitle = imageTitle;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setDisplayOrder(String displayOrder) {
		mDisplayOrder = displayOrder;
	}

	public void setIsValid(String isValid) {
		mIsValid = isValid;
	}

	public void setCreateTime(String createTime) {
		mCreateTime = createTime;
	}

	public void setModifyTime(String modifyTime) {
		mModifyTime = modifyTime;
	}
}
