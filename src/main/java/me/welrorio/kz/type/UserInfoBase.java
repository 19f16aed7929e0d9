/*
 * Holds the basic profile of one user: avatar fields, binding fields, contact fields, names,
 * person code, sex, sign, site code, default resume, and related company and recruiter codes.
 * Every field is a String with a plain getter and setter and no checks, so a field that was never
 * set returns null. The binding fields are text too, so callers must interpret their values
 * themselves. No field is derived from another.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

/**
 * 个人信息-基本信息
 *
 */
public class UserInfoBase implements BaseType{

	/**
	 * mAvatar and mAvatarurl are independent: setting one does not fill the other, so a caller
	 * must choose which one to read.
	 */
	private String mAvatar;
	private String mAvatarurl;
	private String mBindEmail;
	private String mBindMobile;
	private String mBindQq;
	private String mBindWb;
	private String mBindWx;
	/**
	 * Birth is stored as raw text; no date format is parsed or checked here.
	 */
	private String mBirth;
	private String mCard;
	/**
	 * Holds only a String, not a resume object; matching it to a SimpleResume or any other resume
	 * record is left to the caller.
	 */
	private String mDefaultResume;
	private String mEmail;
	/**
	 * mName, mNickname and mUserName are three separate fields with no fallback between them, so a
	 * missing nickname is not replaced by the name.
	 */
	private String mName;
	private String mNickname;
	private String mPersonCode;
	private String mPhone;
	private String mQq;
	/**
	 * The related company and recruiter codes are kept as plain Strings; no lookup or consistency
	 * check between them happens here.
	 */
	private String mRelationCompanyCode;
	private String mRelativeRecruiterCode;
	/**
	 * Sex is text, not an enum, so whatever value the source sends is accepted as it is.
	 */
	private String mSex;
	private String mSign;
	private String mSiteCode;
	private String mUserName;
	/**
	 * This time value is stored as a String like the others, with no format enforced.
	 */
	private String mWxLastActivateTime;
	private String mWxOpenid;
	public String getAvatar() {
		return mAvatar;
	}
	public void setAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}
	public String getAvatarurl() {
		return mAvatarurl;
	}
	public void setAvatarurl(String mAvatarurl) {
		this.mAvatarurl = mAvatarurl;
	}
	public String getBindEmail() {
		return mBindEmail;
	}
	public void setBindEmail(String mBindEmail) {
		this.mBindEmail = mBindEmail;
	}
	public String getBindMobile() {
		return mBindMobile;
	}
	public void setBindMobile(String mBindMobile) {
		this.mBindMobile = mBindMobile;
	}
	public String getBindQq() {
		return mBindQq;
	}
	public void setBindQq(String mBindQq) {
		this.mBindQq = mBindQq;
	}
	public String getBindWb() {
		return mBindWb;
	}
	public void setBindWb(String mBindWb) {
		this.mBindWb = mBindWb;
	}
	public String getBindWx() {
		return mBindWx;
	}
	public void setBindWx(String mBindWx) {
		this.mBindWx = mBindWx;
	}
	public String getBirth() {
		return mBirth;
	}
	public void setBirth(String mBirth) {
		this.mBirth = mBirth;
	}
	public String getCard() {
		return mCard;
	}
	public void setCard(String mCard) {
		this.mCard = mCard;
	}
	public String getDefaultResume() {
		return mDefaultResume;
	}
	public void setDefaultResume(String mDefaultResume) {
		this.mDefaultResume = mDefaultResume;
	}
	public String getEmail() {
		return mEmail;
	}
	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}
	public String getName() {
		return mName;
	}
	public void setName(String mName) {
		this.mName = mName;
	}
	public String getNickname() {
		return mNickname;
	}
	public void setNickname(String mNickname) {
		this.mNickname = mNickname;
	}
	public String getPersonCode() {
		return mPersonCode;
	}
	public void setPersonCode(String mPersonCode) {
		this.mPersonCode = mPersonCode;
	}
	public String getPhone() {
		return mPhone;
	}
	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}
	public String getQq() {
		return mQq;
	}
	public void setQq(String mQq) {
		this.mQq = mQq;
	}
	public String getRelationCompanyCode() {
		return mRelationCompanyCode;
	}
	public void setRelationCompanyCode(String mRelationCompanyCode) {
		this.mRelationCompanyCode = mRelationCompanyCode;
	}
	public String getRelativeRecruiterCode() {
		return mRelativeRecruiterCode;
	}
	public void setRelativeRecruiterCode(String mRelativeRecruiterCode) {
		this.mRelativeRecruiterCode = mRelativeRecruiterCode;
	}
	public String getSex() {
		return mSex;
	}
	public void setSex(String mSex) {
		this.mSex = mSex;
	}
	public String getSign() {
		return mSign;
	}
	public void setSign(String mSign) {
		this.mSign = mSign;
	}
	public String getSiteCode() {
		return mSiteCode;
	}
	public void setSiteCode(String mSiteCode) {
		this.mSiteCode = mSiteCode;
	}
	public String getUserName() {
		return mUserName;
	}
	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public String getWxLastActivateTime() {
		return mWxLastActivateTime;
	}
	public void setWxLastActivateTime(String mWxLastActivateTime) {
		this.mWxLastActivateTime = mWxLastActivateTime;
	}
	public String getWxOpenid() {
		return mWxOpenid;
	}
	public void setWxOpenid(String mWxOpenid) {
		this.mWxOpenid = mWxOpenid;
	}
	
}
