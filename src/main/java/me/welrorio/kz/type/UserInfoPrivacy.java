/*
 * Holds privacy settings: two booleans, read through isFindMeByCompany and getOnlineConsultation,
 * and the String stopCompanyFindMe. Both booleans default to false.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

/**
 * 隐私策略设置
 *
 */
public class UserInfoPrivacy implements BaseType{

	/** 是否允许公司找到我*/
	private boolean findMeByCompany;
	/**
	 * Kept apart from the boolean findMeByCompany: neither setter updates the other, so a caller
	 * must keep the two consistent itself.
	 */
	private String stopCompanyFindMe;
	/** 是否允许在线咨询*/
	private boolean mOnlineConsultation;
	
	public boolean isFindMeByCompany() {
		return findMeByCompany;
	}

	public void setFindMeByCompany(boolean findMeByCompany) {
		this.findMeByCompany = findMeByCompany;
	}

	public String getStopCompanyFindMe() {
		return stopCompanyFindMe;
	}
	public void setStopCompanyFindMe(String stopCompanyFindMe) {
		this.stopCompanyFindMe = stopCompanyFindMe;
	}


	public boolean getOnlineConsultation() {
		return mOnlineConsultation;
	}
	public void setOnlineConsultation(boolean onlineConsultation) {
		this.mOnlineConsultation = onlineConsultation;
	}
        
	
    
}
