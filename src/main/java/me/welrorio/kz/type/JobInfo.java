/*
 * A mutable bean for one job posting's details, with nearly every field kept as a string exactly
 * as set and read back through plain getters and setters that neither validate nor keep related
 * fields in step. A few getters shape their output: getSalaryCalcTypeName maps a code to a
 * settlement label, the three comment-ratio getters fall back to "0%" when empty, and getTotalView
 * raises the stored view count on every call. All instance fields are non-transient, so the nested
 * resume-requirement object and the requirement list are written along with the strings when the
 * object is serialized.
 */
package me.welrorio.kz.type;

import android.text.TextUtils;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;
import java.util.List;

import me.welrorio.kz.util.CommonUtils;

/**
 * 职位详情
 */
public class JobInfo implements BaseType, Serializable {

	/**
	 * Fixed at 1L, so serialized copies stay readable after compatible field additions, while
	 * incompatible changes such as changing a field's type still make old copies fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Counters such as apply, comment, favourite, praise and share numbers are kept as text, and
	 * only mTotalView is parsed inside this class, so callers must parse the rest themselves and
	 * handle null before doing arithmetic.
	 */
	private String mApplyNum;
	private String mCityId;
	private String mCommentNum;
	private String mCompanyCode;
	private String mCompanyName;
	private String mCompanyTotalCommentScore;

	private String mDetailAddr;

	private String mEndDate;
	private String mFavNum;
	/**
	 * mGis, mGisLatitude, mGisLongitude and mGisType are set separately and nothing derives one
	 * from another, so code updating a location must set each of them.
	 */
	private String mGis;
	private String mGisLatitude;
	private String mGisLongitude;
	private String mGisType;
	/**
	 * These flags are strings the class never interprets; every comparison against their values
	 * happens in the callers.
	 */
	private String mIsFav;
	private String mIsPerson;
	private String mIsPraise;
	private String mJobCategory;
	private String mJobCode;
	private String mJobName;
	private String mJobNum;
	private String mJobType;
	private String mLinkEmail;
	private String mLinkMobile;
	private String mLinkPhone;
	private String mLinkPhoneExt;
	private String mLinkPhoneImg;
	private String mLinkUser;
	/**
	 * Education and experience limits each have a text field and an id field that are never
	 * synchronised here, so changing one without the other leaves them disagreeing.
	 */
	private String mLmtEdu;
	private String mLmtEduId;
	private String mLmtExperience;
	private String mLmtExperienceId;
	private String mLmtGender;
	private String mLogo;
	private String mMainProductId;
	private String mMatchNum;
	private String mOtherDesc;
	private String mOwnerIndustryCode;
	private String mPeopleNum;
	private String mPraiseNum;
	private String mProvId;
	private String mRecruiterCode;
	private String mRefreshTime;
	/**
	 * The list reference is stored and returned as is, so it is null until setRequire is called
	 * and shared with whoever set or read it.
	 */
	private List<String> mRequire;
	private String mRequirementsDesc;
	private String mResponsibilityDesc;
	private String mSalary;
	/**
	 * Only "10" and "20" are told apart by getSalaryCalcTypeName; any other value, null included,
	 * is labelled monthly.
	 */
	private String mSalaryCalcType;
	private String mSalaryCode;
	private String mShareNum;
	private String mStartDate;
	private String mTotalHire;
	private String mTotalInterview;
	/**
	 * Unlike the other counters, this value changes on read, because getTotalView adds one each
	 * time it is called.
	 */
	private String mTotalView;
	private String mValidDays; // 职位有效期

	private String mWelfare;

	private String mWorkDetailAddr;

	private String mWorkTime; // 工作时间

	private String mWorkType; // 工作类型

	private String mLinkJobInfo;

	/**
	 * 是否批量投递
	 */
	private String mIsBatchDelivery;

	private String isApply;

	private String shareId;

	private String shareUrl;

	/**
	 * isnice and praise_degree are returned raw by their getters, while comment_nice, comment_ok
	 * and comment_bad are replaced by "0%" when null or empty.
	 */
	private String isnice;// 是否满意

	private String praise_degree; // 好评度

	private String comment_nice; // 满意度

	private String comment_ok;// 还好度

	private String comment_bad;// 不爽度

	/**
	 * Held by reference and serialized with this object; its getter and setter pass the same
	 * instance in and out.
	 */
	private JobDetailsResumeRequire resumeRequire;
	
	/**
	 * 环信登录名
	 */
	private String mEasemobLoginName; // 环信登录名
	
	/**
	 * 环信会话标题
	 */
	private String mEasemobTitle; // 环信会话标题
	
	/**
	 * 公司地址
	 */
	private String company_address;

	/**
	 * Returns the raw value with no default, so it is null until setIsBatchDelivery is called.
	 */
	public String getIsBatchDelivery() {
		return mIsBatchDelivery;
	}

	public void setIsBatchDelivery(String mIsBatchDelivery) {
		this.mIsBatchDelivery = mIsBatchDelivery;
	}
	
	public String getEasemobLoginName() {
		return mEasemobLoginName;
	}

	public void setEasemobLoginName(String easemobLoginName) {
		this.mEasemobLoginName = easemobLoginName;
	}

	public String getEasemobTitle() {
		return mEasemobTitle;
	}

	public void setEasemobTitle(String easemobTitle) {
		this.mEasemobTitle = easemobTitle;
	}

	public JobDetailsResumeRequire getResumeRequire() {
		return resumeRequire;
	}

	public void setResumeRequire(JobDetailsResumeRequire resumeRequire) {
		this.resumeRequire = resumeRequire;
	}

	/**
	 * shareId and shareUrl are independent fields; setting one never fills or clears the other.
	 */
	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getApplyNum() {
		return mApplyNum;
	}

	public void setApplyNum(String mApplyNum) {
		this.mApplyNum = mApplyNum;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String mCityId) {
		this.mCityId = mCityId;
	}

	public String getCommentNum() {
		return mCommentNum;
	}

	public void setCommentNum(String mCommentNum) {
		this.mCommentNum = mCommentNum;
	}

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String mCompanyCode) {
		this.mCompanyCode = mCompanyCode;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String mCompanyName) {
		this.mCompanyName = mCompanyName;
	}

	public String getCompanyTotalCommentScore() {
		return mCompanyTotalCommentScore;
	}

	public void setCompanyTotalCommentScore(String mCompanyTotalCommentScore) {
		this.mCompanyTotalCommentScore = mCompanyTotalCommentScore;
	}

	public String getDetailAddr() {
		return mDetailAddr;
	}

	public void setDetailAddr(String mDetailAddr) {
		this.mDetailAddr = mDetailAddr;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public void setEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
	}

	public String getFavNum() {
		return mFavNum;
	}

	public void setFavNum(String mFavNum) {
		this.mFavNum = mFavNum;
	}

	public String getGis() {
		return mGis;
	}

	public void setGis(String mGis) {
		this.mGis = mGis;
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

	public String getIsFav() {
		return mIsFav;
	}

	public void setIsFav(String mIsFav) {
		this.mIsFav = mIsFav;
	}

	public String getIsPerson() {
		return mIsPerson;
	}

	public void setIsPerson(String mIsPerson) {
		this.mIsPerson = mIsPerson;
	}

	public String getIsPraise() {
		return mIsPraise;
	}

	public void setIsPraise(String mIsPraise) {
		this.mIsPraise = mIsPraise;
	}

	public String getJobCategory() {
		return mJobCategory;
	}

	public void setJobCategory(String mJobCategory) {
		this.mJobCategory = mJobCategory;
	}

	public String getJobCode() {
		return mJobCode;
	}

	public void setJobCode(String mJobCode) {
		this.mJobCode = mJobCode;
	}

	public String getJobName() {
		return mJobName;
	}

	public void setJobName(String mJobName) {
		this.mJobName = mJobName;
	}

	public String getJobNum() {
		return mJobNum;
	}

	public void setJobNum(String mJobNum) {
		this.mJobNum = mJobNum;
	}

	public String getJobType() {
		return mJobType;
	}

	public void setJobType(String mJobType) {
		this.mJobType = mJobType;
	}

	public String getLinkEmail() {
		return mLinkEmail;
	}

	public void setLinkEmail(String mLinkEmail) {
		this.mLinkEmail = mLinkEmail;
	}

	public String getLinkMobile() {
		return mLinkMobile;
	}

	public void setLinkMobile(String mLinkMobile) {
		this.mLinkMobile = mLinkMobile;
	}

	public String getLinkPhone() {
		return mLinkPhone;
	}

	public void setLinkPhone(String mLinkPhone) {
		this.mLinkPhone = mLinkPhone;
	}

	public String getLinkPhoneExt() {
		return mLinkPhoneExt;
	}

	public void setLinkPhoneExt(String mLinkPhoneExt) {
		this.mLinkPhoneExt = mLinkPhoneExt;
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

	public String getLmtEdu() {
		return mLmtEdu;
	}

	public void setLmtEdu(String mLmtEdu) {
		this.mLmtEdu = mLmtEdu;
	}

	public String getLmtEduId() {
		return mLmtEduId;
	}

	public void setLmtEduId(String mLmtEduId) {
		this.mLmtEduId = mLmtEduId;
	}

	public String getLmtExperience() {
		return mLmtExperience;
	}

	public void setLmtExperience(String mLmtExperience) {
		this.mLmtExperience = mLmtExperience;
	}

	public String getLmtExperienceId() {
		return mLmtExperienceId;
	}

	public void setLmtExperienceId(String mLmtExperienceId) {
		this.mLmtExperienceId = mLmtExperienceId;
	}

	public String getLmtGender() {
		return mLmtGender;
	}

	public void setLmtGender(String mLmtGender) {
		this.mLmtGender = mLmtGender;
	}

	public String getLogo() {
		return mLogo;
	}

	public void setLogo(String mLogo) {
		this.mLogo = mLogo;
	}

	public String getMainProductId() {
		return mMainProductId;
	}

	public void setMainProductId(String mMainProductId) {
		this.mMainProductId = mMainProductId;
	}

	public String getMatchNum() {
		return mMatchNum;
	}

	public void setMatchNum(String mMatchNum) {
		this.mMatchNum = mMatchNum;
	}

	public String getOtherDesc() {
		return mOtherDesc;
	}

	public void setOtherDesc(String mOtherDesc) {
		this.mOtherDesc = mOtherDesc;
	}

	public String getOwnerIndustryCode() {
		return mOwnerIndustryCode;
	}

	public void setOwnerIndustryCode(String mOwnerIndustryCode) {
		this.mOwnerIndustryCode = mOwnerIndustryCode;
	}

	public String getPeopleNum() {
		return mPeopleNum;
	}

	public void setPeopleNum(String mPeopleNum) {
		this.mPeopleNum = mPeopleNum;
	}

	public String getPraiseNum() {
		return mPraiseNum;
	}

	public void setPraiseNum(String mPraiseNum) {
		this.mPraiseNum = mPraiseNum;
	}

	public String getProvId() {
		return mProvId;
	}

	public void setProvId(String mProvId) {
		this.mProvId = mProvId;
	}

	public String getRecruiterCode() {
		return mRecruiterCode;
	}

	public void setRecruiterCode(String mRecruiterCode) {
		this.mRecruiterCode = mRecruiterCode;
	}

	public String getRefreshTime() {
		return mRefreshTime;
	}

	public void setRefreshTime(String mRefreshTime) {
		this.mRefreshTime = mRefreshTime;
	}

	/**
	 * The caller receives the live list, so adding or removing items changes this job's
	 * requirements directly.
	 */
	public List<String> getRequire() {
		return mRequire;
	}

	/**
	 * The given list is kept rather than copied, and the caller's later changes to it show up
	 * here.
	 */
	public void setRequire(List<String> mRequire) {
		this.mRequire = mRequire;
	}

	public String getRequirementsDesc() {
		return mRequirementsDesc;
	}

	public void setRequirementsDesc(String mRequirementsDesc) {
		this.mRequirementsDesc = mRequirementsDesc;
	}

	public String getResponsibilityDesc() {
		return mResponsibilityDesc;
	}

	public void setResponsibilityDesc(String mResponsibilityDesc) {
		this.mResponsibilityDesc = mResponsibilityDesc;
	}

	public String getSalary() {
		return mSalary;
	}

	public void setSalary(String mSalary) {
		this.mSalary = mSalary;
	}

	public String getSalaryCalcType() {
		return mSalaryCalcType;
	}

	/**
	 * Chained conditionals: "10" gives the daily-settlement label 日结, "20" the weekly 周结, and
	 * anything else, such as "30" or null, falls through to the monthly 月结; constant.equals also
	 * avoids a null dereference.
	 */
	public String getSalaryCalcTypeName() {
		return ("10".equals(mSalaryCalcType) ? "日结" : "20".equals(mSalaryCalcType) ? "周结"
				: "月结");
	}

	public void setSalaryCalcType(String mSalaryCalcType) {
		this.mSalaryCalcType = mSalaryCalcType;
	}

	public String getSalaryCode() {
		return mSalaryCode;
	}

	public void setSalaryCode(String mSalaryCode) {
		this.mSalaryCode = mSalaryCode;
	}

	public String getShareNum() {
		return mShareNum;
	}

	public void setShareNum(String mShareNum) {
		this.mShareNum = mShareNum;
	}

	public String getStartDate() {
		return mStartDate;
	}

	public void setStartDate(String mStartDate) {
		this.mStartDate = mStartDate;
	}

	public String getTotalHire() {
		return mTotalHire;
	}

	public void setTotalHire(String mTotalHire) {
		this.mTotalHire = mTotalHire;
	}

	public String getTotalInterview() {
		return mTotalInterview;
	}

	public void setTotalInterview(String mTotalInterview) {
		this.mTotalInterview = mTotalInterview;
	}

	/**
	 * Every call, including any code that walks the getters, adds one and stores the result, so
	 * "41" returns "42" and a second call returns "43"; if CommonUtils.parserStrToInt falls back
	 * to its second argument 0 for null or unreadable text, the first read gives "1".
	 */
	public String getTotalView() {
		// 每次获取时浏览数加1
		int parserStrToInt = CommonUtils.parserStrToInt(mTotalView, 0);
		// Pre-increment makes the returned value the raised one; at Integer.MAX_VALUE,
		// "2147483647" wraps to "-2147483648".
		mTotalView = Integer.toString(++parserStrToInt);
		return mTotalView;
	}

	/**
	 * The value is stored unparsed; after setTotalView("10") the next getTotalView returns "11",
	 * not "10".
	 */
	public void setTotalView(String totalView) {
		this.mTotalView = totalView;
	}

	public String getValidDays() {
		return mValidDays;
	}

	public void setValidDays(String mValidDays) {
		this.mValidDays = mValidDays;
	}

	public String getWelfare() {
		return mWelfare;
	}

	public void setWelfare(String mWelfare) {
		this.mWelfare = mWelfare;
	}

	public String getWorkDetailAddr() {
		return mWorkDetailAddr;
	}

	public void setWorkDetailAddr(String mWorkDetailAddr) {
		this.mWorkDetailAddr = mWorkDetailAddr;
	}

	public String getWorkTime() {
		return mWorkTime;
	}

	public void setWorkTime(String mWorkTime) {
		this.mWorkTime = mWorkTime;
	}

	public String getWorkType() {
		return mWorkType;
	}

	public void setWorkType(String mWorkType) {
		this.mWorkType = mWorkType;
	}

	/**
	 * Returns the stored value unchanged, with no default.
	 */
	public String getmLinkJobInfo() {
		return mLinkJobInfo;
	}

	public void setmLinkJobInfo(String mLinkJobInfo) {
		this.mLinkJobInfo = mLinkJobInfo;
	}

	/**
	 * Stored raw; getIsNice returns null if this was never called, unlike the comment-ratio
	 * getters below.
	 */
	public void setIsNice(String string) {
		isnice = string;

	}

	public String getIsNice() {
		return isnice;
	}

	/**
	 * Stored raw, and getPraiseDegree applies no "0%" fallback.
	 */
	public void setPraiseDegree(String string) {
		praise_degree = string;

	}

	public String getPraiseDegree() {
		return praise_degree;
	}

	public void setCommentNice(String string) {
		comment_nice = string;

	}

	public void setCommentOk(String string) {
		comment_ok = string;

	}

	public void setCommentBad(String string) {
		comment_bad = string;

	}

	/**
	 * TextUtils.isEmpty covers both null and "", so either yields "0%", while "35%" is returned
	 * unchanged and a whitespace-only string passes through as is.
	 */
	public String getCommentNice() {
		return TextUtils.isEmpty(comment_nice) ? "0%" : comment_nice;
	}

	/**
	 * Same fallback rule as getCommentNice: null or "" gives "0%".
	 */
	public String getCommentOk() {
		return TextUtils.isEmpty(comment_ok) ? "0%" : comment_ok;
	}

	/**
	 * Same fallback rule: null or "" gives "0%", any other text is returned as set.
	 */
	public String getCommentBad() {
		return TextUtils.isEmpty(comment_bad) ? "0%" : comment_bad;
	}

	/**
	 * Separate from mDetailAddr and mWorkDetailAddr, and nothing copies values between the three
	 * address fields.
	 */
	public String getCompanyAddress() {
		return company_address;
	}

	public void setCompanyAddress(String address) {
		this.company_address = address;

	}

}
