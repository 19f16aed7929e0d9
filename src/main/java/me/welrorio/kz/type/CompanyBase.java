/*
 * Basic profile of one company, filled one field at a time through setters. Industry and staff
 * size are held as codes rather than display text. The score stays a String, while the share count
 * and the visibility flag are ints. The logo is an address string and the description is free
 * text.
 */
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

	public void setLangCode(String langCode) {
		mLangCode = langCode;
	}

	public void setCompanyCode(String companyCode) {
		mCompanyCode = companyCode;
	}

	public void setCompanyScore(String companyScore) {
		mCompanyScore = companyScore;
	}

	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
	}

	public void setCompanyAlias(String companyAlias) {
		mCompanyAlias = companyAlias;
	}

	public void setOwnerIndustryCode(String ownerIndustryCode) {
		mOwnerIndustryCode = ownerIndustryCode;
	}

	public void setStaffScaleCode(String staffScaleCode) {
		mStaffScaleCode = staffScaleCode;
	}

	public void setCompanyDesc(String companyDesc) {
		mCompanyDesc = companyDesc;
	}

	public void setCompanyCity(String companyCity) {
		mCompanyCity = companyCity;
	}

	public void setHomeLogo(String homeLogo) {
		mHomeLogo = homeLogo;
	}

	public void setSharedNum(int sharedNum) {
		mSharedNum = sharedNum;
	}

	public void setIsShow(int isShow) {
		mIsShow = isShow;
	}
}
