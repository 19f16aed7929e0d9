package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 公司基本信息
 */
public class CompanyBase implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	private String mLangCode;
	private String mCompanyCode;
	/**评分*/
	private String mCompanyScore;
	private String mCompanyName;
	/**简称*/
	private String mCompanyAlias;
	/**所属行业*/
	private String mOwnerIndustryCode;
	/**公司规模*/
	private String mStaffScaleCode;
	/**公司简介*/
	private String mCompanyDesc;
	private String mCompanyCity;
	/**公司头像*/
	private String mHomeLogo;
	/**分享次数*/
	private int mSharedNum;
	/**是否显示*/
	private int mIsShow;

	public String getLangCode() {
		return mLangCode;
	}

	public void setLangCode(String langCode) {
		mLangCode = langCode;
	}

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String companyCode) {
		mCompanyCode = companyCode;
	}

	public String getCompanyScore() {
		return mCompanyScore;
	}

	public void setCompanyScore(String companyScore) {
		mCompanyScore = companyScore;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
	}

	public String getCompanyAlias() {
		return mCompanyAlias;
	}

	public void setCompanyAlias(String companyAlias) {
		mCompanyAlias = companyAlias;
	}

	public String getOwnerIndustryCode() {
		return mOwnerIndustryCode;
	}

	public void setOwnerIndustryCode(String ownerIndustryCode) {
		mOwnerIndustryCode = ownerIndustryCode;
	}

	public String getStaffScaleCode() {
		return mStaffScaleCode;
	}

	public void setStaffScaleCode(String staffScaleCode) {
		mStaffScaleCode = staffScaleCode;
	}

	public String getCompanyDesc() {
		return mCompanyDesc;
	}

	public void setCompanyDesc(String companyDesc) {
		mCompanyDesc = companyDesc;
	}

	public String getCompanyCity() {
		return mCompanyCity;
	}

	public void setCompanyCity(String companyCity) {
		mCompanyCity = companyCity;
	}

	public String getHomeLogo() {
		return mHomeLogo;
	}

	public void setHomeLogo(String homeLogo) {
		mHomeLogo = homeLogo;
	}

	public int getSharedNum() {
		return mSharedNum;
	}

	public void setSharedNum(int sharedNum) {
		mSharedNum = sharedNum;
	}

	public int getIsShow() {
		return mIsShow;
	}

	public void setIsShow(int isShow) {
		mIsShow = isShow;
	}
}
