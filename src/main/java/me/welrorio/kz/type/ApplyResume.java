/*
 * Holds one delivered resume as the recruiting side receives it: the codes linking user, resume,
 * company and job, plus the applicant's summary details. Every field, including age, times and
 * salary, is a String set through its own setter, so nothing is parsed or range-checked here.
 * Implementing Serializable lets an instance be put in a Bundle or Intent extra.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 投递的简历（招聘方收到的简历）
 */
public class ApplyResume implements BaseType, Serializable {

	/**
	 * Fixed serialization id. Without it Java derives one from the class shape, and any field
	 * change would make copies serialized earlier fail to read.
	 */
	private static final long serialVersionUID = 1L;

	/**投递码*/
	private String mApplyCode;
	/**
	 * Codes for the user, company and job; the job and company names below are plain text that
	 * travels with them.
	 */
	private String mUserCode;
	/**简历码*/
	private String mResumeCode;
	private String mCompanyCode;
	private String mJobCode;
	private String mJobName;
	private String mCompanyName;
	/**姓名*/
	private String mPersonName;
	/**文字介绍*/
	private String mPersonTxtIntro;
	/**性别*/
	private String mPersonGender;
	/**年龄*/
	private String mPersonAge;
	/**头像*/
	private String mPersonLogo;
	/**刷新时间*/
	private String mRefreshTime;
	/**学历*/
	private String mEdu;
	/**工作经验*/
	private String mExperience;
	/**所在地区*/
	private String mLocationArea;
	/**联系电话*/
	private String mLinkMobile;
	/**期望薪资*/
	private String mHopeSalary;
	/**投递时间*/
	private String mCreateTime;
	/**邀请链接*/
	private String mInviteUrl;

	public void setApplyCode(String applyCode) {
		mApplyCode = applyCode;
	}

	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}

	public void setResumeCode(String resumeCode) {
		mResumeCode = resumeCode;
	}

	public void setCompanyCode(String companyCode) {
		mCompanyCode = companyCode;
	}

	public void setJobCode(String jobCode) {
		mJobCode = jobCode;
	}

	public void setJobName(String jobName) {
		mJobName = jobName;
	}

	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
	}

	public void setPersonName(String personName) {
		mPersonName = personName;
	}

	public void setPersonTxtIntro(String personTxtIntro) {
		mPersonTxtIntro = personTxtIntro;
	}

	public void setPersonGender(String personGender) {
		mPersonGender = personGender;
	}

	public void setPersonAge(String personAge) {
		mPersonAge = personAge;
	}

	public void setPersonLogo(String personLogo) {
		mPersonLogo = personLogo;
	}

	public void setRefreshTime(String refreshTime) {
		mRefreshTime = refreshTime;
	}

	public void setEdu(String edu) {
		mEdu = edu;
	}

	public void setExperience(String experience) {
		mExperience = experience;
	}

	public void setLocationArea(String locationArea) {
		mLocationArea = locationArea;
	}

	public void setLinkMobile(String linkMobile) {
		mLinkMobile = linkMobile;
	}

	public void setHopeSalary(String hopeSalary) {
		mHopeSalary = hopeSalary;
	}

	public void setCreateTime(String createTime) {
		mCreateTime = createTime;
	}

	public void setInviteUrl(String inviteUrl) {
		mInviteUrl = inviteUrl;
	}
}
