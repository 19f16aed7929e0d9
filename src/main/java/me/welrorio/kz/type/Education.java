/*
 * One education entry of a resume, tied to it by resume and user codes. Every field, dates
 * included, is a String set through a setter. Level and profession are stored as codes, and the
 * certificate flag is text as well.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 教育经历
 */
public class Education implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Code of this education entry itself, separate from the resume code that owns it.
	 */
	private String mEduCode;
	private String mResumeCode;
	private String mUserCode;
	/**学校*/
	private String mSchoolName;
	private String mStartDate;
	private String mEndDate;
	/**学历*/
	private String mEduLevel;
	/**专业*/
	private String mProfessionCode;
	/**是否取得证书*/
	private String mGetCertificate;
	/**
	 * Free-text description plus creation and modification times, all stored unparsed.
	 */
	private String mEduDesc;
	private String mCreateTime;
	private String mModifyTime;

	public void setEduCode(String eduCode) {
		mEduCode = eduCode;
	}

	public void setResumeCode(String resumeCode) {
		mResumeCode = resumeCode;
	}

	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}

	public void setSchoolName(String schoolName) {
		mSchoolName = schoolName;
	}

	public void setStartDate(String startDate) {
		mStartDate = startDate;
	}

	public void setEndDate(String endDate) {
		mEndDate = endDate;
	}

	public void setEduLevel(String eduLevel) {
		mEduLevel = eduLevel;
	}

	public void setProfessionCode(String professionCode) {
		mProfessionCode = professionCode;
	}

	public void setGetCertificate(String getCertificate) {
		mGetCertificate = getCertificate;
	}

	public void setEduDesc(String eduDesc) {
		mEduDesc = eduDesc;
	}

	public void setCreateTime(String createTime) {
		mCreateTime = createTime;
	}

	public void setModifyTime(String modifyTime) {
		mModifyTime = modifyTime;
	}
}
