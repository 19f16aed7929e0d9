/*
 * Plain data holder that Gson fills from JSON, mapping each snake_case or camelCase key to a
 * private field through @SerializedName. Most values stay strings, while the two nested objects
 * are deserialized into EnterpriseInfo and CompanyPermitInfo. Gson sets fields directly by
 * reflection, so the setters are not needed for parsing and serve code that builds or edits an
 * instance. getJobNumInt is the one derived value: it converts the stored job-number string to an
 * int.
 */
package me.welrorio.recruit.account.type;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import me.welrorio.recruit.enterprise.type.CompanyPermitInfo;
import me.welrorio.recruit.enterprise.type.EnterpriseInfo;

public class QLoginInfo {

	/**
	 * Java field names may be renamed freely, but each annotation string must match the JSON key
	 * exactly or that field stays null after parsing.
	 */
	@SerializedName("login_name")
	private String  mLoginName;
	
	@SerializedName("user_code")
	private String mUserCode;
	
	@SerializedName("user_token")
	private String mUserToken;
	
	@SerializedName("job_num")
	private String mJobNum;
	
	@SerializedName("cfgeaesmob")
	private String mCfgeaesmob;
	
	@SerializedName("easemob_login_name")
	private String mEasemobLoginName;
	
	@SerializedName("from_type")
	private String mFromType;
	
	@SerializedName("company_code")
	private String mCompanyCode;
	
	/**
	 * Kept as a String, so a missing key yields null rather than zero, and callers must convert it
	 * themselves.
	 */
	@SerializedName("left_resume_view_number")
	private String mLeftResumeViewNumber;
	
	/**
	 * This key and cmpVerify are camelCase, unlike the snake_case keys above, so the casing must
	 * follow the JSON as it is sent.
	 */
	@SerializedName("companyInfo")
	private EnterpriseInfo mCompanyinfo;
	
	@SerializedName("cmpVerify")
	private CompanyPermitInfo mCmpVerify;
	
	/**
	 * These two accessors keep the m prefix in their names, unlike the other getters and setters,
	 * so any change to their names must be made at every call site.
	 */
	public CompanyPermitInfo getmCmpVerify() {
		return mCmpVerify;
	}

	public void setmCmpVerify(CompanyPermitInfo mCmpVerify) {
		this.mCmpVerify = mCmpVerify;
	}

	public String getLeftResumeViewNumber() {
		return mLeftResumeViewNumber;
	}

	public void setLeftResumeViewNumber(String mLeftResumeViewNumber) {
		this.mLeftResumeViewNumber = mLeftResumeViewNumber;
	}

	public String getCfgeaesmob() {
		return mCfgeaesmob;
	}

	public void setCfgeaesmob(String mCfgeaesmob) {
		this.mCfgeaesmob = mCfgeaesmob;
	}

	public EnterpriseInfo getCompanyinfo() {
		return mCompanyinfo;
	}

	public void setCompanyinfo(EnterpriseInfo mCompanyinfo) {
		this.mCompanyinfo = mCompanyinfo;
	}

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String mCompanyCode) {
		this.mCompanyCode = mCompanyCode;
	}

	public String getEasemobLoginName() {
		return mEasemobLoginName;
	}

	public void setEasemobLoginName(String mEasemobLoginName) {
		this.mEasemobLoginName = mEasemobLoginName;
	}

	public String getFromType() {
		return mFromType;
	}

	public void setFromType(String mFromType) {
		this.mFromType = mFromType;
	}

	public String getLoginName() {
		return mLoginName;
	}

	public void setLoginName(String mLoginName) {
		this.mLoginName = mLoginName;
	}

	public String getUserCode() {
		return mUserCode;
	}

	public void setUserCode(String mUserCode) {
		this.mUserCode = mUserCode;
	}

	public String getUserToken() {
		return mUserToken;
	}

	public void setUserToken(String mUserToken) {
		this.mUserToken = mUserToken;
	}

	public String getJobNum() {
		return mJobNum;
	}
	
	/**
	 * Returns 0 when parsing is not possible. For example, "12" gives 12; null or "" skips parsing
	 * and gives 0; "abc" or "2147483648" (above int range) throws NumberFormatException, which is
	 * caught and gives 0. A real "0" therefore looks the same as bad input.
	 */
	public int getJobNumInt(){
		if(! TextUtils.isEmpty(mJobNum)){
			try{
				return Integer.parseInt(mJobNum);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return 0;
	}

	public void setJobNum(String mJobNum) {
		this.mJobNum = mJobNum;
	}
	
}
