/*
 * Holds one job posting: Gson fills the string fields from snake_case JSON keys, and getPostParams
 * turns them back into request parameters for submission. Most members are plain accessors.
 * Several build display text from the raw values: the age range, the cleaned other description,
 * weekday names and a multi-line contact block. Comma-joined strings for welfare tags, requirement
 * tags and work days are split into lists and joined back by matching setters. Empty salary
 * calculation and settlement types fall back to the first JZSalaryCalcType constant, HOUR with
 * value "0", and getRequireResume creates a ResumeRequire on first use so it never returns null.
 */
package me.welrorio.recruit.post.type;

import android.text.TextUtils;

import com.rentalor.appformwork.http.AjaxParams;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.recruit.enterprise.type.ContactInformation;
import me.welrorio.recruit.view.SummaryWeekChooseLayout;

/**
 * Every field is a String except mRequireResume, so counts, ids, flags and coordinates all stay as
 * text and are parsed only where a method needs numbers, as getAgeShow does with Integer.parseInt.
 */
public class RecruitJobInfo implements Serializable  {

	/**
	 * Fixed Java serialization version id; changing it makes instances serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 申请数
	 */
	@SerializedName("apply_num")
	private String mApplyNum;
	/**
	 * 城市ID
	 */
	@SerializedName("city_id")
	private String mCityId;

	/**
	 * 没有达到预期的评价数
	 */
	@SerializedName("comment_bad")
	private String mCommentBad;

	/**
	 * 职位满意的评论数
	 */
	@SerializedName("comment_nice")
	private String mCommentNice;

	/**
	 * 职位的评论数
	 */
	@SerializedName("comment_num")
	private String mCommentNum;

	/**
	 * 职位基本符合的评论评论数
	 */
	@SerializedName("comment_ok")
	private String mCommentOk;

	/**
	 * 公司地址
	 */
	@SerializedName("company_addr")
	private String mCompanyAddr;

	/**
	 * 公司编码
	 */
	@SerializedName("company_code")
	private String mCompanyCode;

	/**
	 * 公司名称
	 */
	@SerializedName("company_name")
	private String mCompanyName;

	/**
	 * 公司的评论总得分
	 */
	@SerializedName("company_total_comment_score")
	private String mCompanyTotalCommentScore;

	/**
	 * 信用
	 */
	@SerializedName("credit")
	private String mCredit;

	/**
	 * 详细地址
	 */
	@SerializedName("detail_addr")
	private String mDetailAddr;

	/**
	 * 环信登录名称
	 */
	@SerializedName("easemob_login_name")
	private String mEasemobLoginName;

	/**
	 * 环信-职位名称
	 */
	@SerializedName("easemob_title")
	private String mEasemobTitle;

	/**
	 * 结束日期
	 */
	@SerializedName("end_date")
	private String mEndDate;

	/**
	 * 扩展数据
	 */
	@SerializedName("ext_data")
	private String mExtData;

	/**
	 * 关注数
	 */
	@SerializedName("fav_num")
	private String mFavNum;

	/**
	 * 地址经纬度
	 */
	@SerializedName("gis")
	private String mGis;

	/**
	 * 地址纬度
	 */
	@SerializedName("gis_latitude")
	private String mGisLatitude;

	/**
	 * 地址经度
	 */
	@SerializedName("gis_longitude")
	private String mGisLongitude;

	/**
	 * 地址类型
	 */
	@SerializedName("gis_type")
	private String mGisType;

	/**
	 * 是否是批量投递
	 */
	@SerializedName("is_batch_delivery")
	private String mIsBatchDelivery;

	/**
	 * 是否关注
	 */
	@SerializedName("is_fav")
	private String mIsFav;

	/**
	 * 是否职位满意
	 */
	@SerializedName("is_nice")
	private String mIsNice;

	/**
	 * 是否在线
	 */
	@SerializedName("is_online")
	private String mIsOnline;

	/**
	 * Bound to the "is_person" key; like the other is_* flags it is kept as raw text and never
	 * interpreted inside this class.
	 */
	@SerializedName("is_person")
	private String mIsPerson;

	/**
	 * 是否点过赞
	 */
	@SerializedName("is_praise")
	private String mIsPraise;

	/**
	 * 职位类别
	 */
	@SerializedName("job_category")
	private String mJobCategory;

	/**
	 * 职位大类Code
	 */
	@SerializedName("job_class_code")
	private String mJobClassCode;

	/**
	 * 职位编码
	 */
	@SerializedName("job_code")
	private String mJobCode;

	/**
	 * 职位名称
	 */
	@SerializedName("job_name")
	private String mJobName;

	/**
	 * 招聘人数
	 */
	@SerializedName("job_num")
	private String mJobNum;

	/**
	 * 职业小分类
	 */
	@SerializedName("job_small_category")
	private String mJobSmallCategory;

	/**
	 * 职位小类型
	 */
	@SerializedName("job_small_type")
	private String mJobSmallType;

	/**
	 * 职位类型
	 */
	@SerializedName("job_type")
	private String mJobType;

	/**
	 * 联系人邮箱
	 */
	@SerializedName("link_email")
	private String mLinkEmail;

	/**
	 * 联系手机
	 */
	@SerializedName("link_mobile")
	private String mLinkMobile;

	/**
	 * 联系电话
	 */
	@SerializedName("link_phone")
	private String mLinkPhone;

	/**
	 * 电话分机号
	 */
	@SerializedName("link_phone_ext")
	private String mLinkPhoneExt;

	/**
	 * 联系电话图片
	 */
	@SerializedName("link_phone_img")
	private String mLinkPhoneImg;

	/**
	 * 联系人
	 */
	@SerializedName("link_user")
	private String mLinkUser;

	/**
	 * 学历要求
	 */
	@SerializedName("lmt_edu")
	private String mLmtEdu;

	/**
	 * 学历要求ID
	 */
	@SerializedName("lmt_edu_id")
	private String mLmtEduId;

	/**
	 * 经验要求
	 */
	@SerializedName("lmt_experience")
	private String mLmtExperience;

	/**
	 * 经验要求ID
	 */
	@SerializedName("lmt_experience_id")
	private String mLmtExperienceId;

	/**
	 * 性别要求
	 */
	@SerializedName("lmt_gender")
	private String mLmtGender;

	/**
	 * 专业要求
	 */
	@SerializedName("lmt_professional")
	private String mLmtProfessional;

	/**
	 * 图标
	 */
	@SerializedName("logo")
	private String mLogo;

	/**
	 * 主营业务ID
	 */
	@SerializedName("main_product_id")
	private String mMainProductId;

	/**
	 * 匹配数
	 */
	@SerializedName("match_num")
	private String mMatchNum;

	/**
	 * 最大年龄
	 */
	@SerializedName("max_age")
	private String mMaxAge;

	/**
	 * 最小年龄
	 */
	@SerializedName("min_age")
	private String mMinAge;

	/**
	 * 其它描述
	 */
	@SerializedName("other_desc")
	private String mOtherDesc;

	/**
	 * 所在行业Code
	 */
	@SerializedName("owner_industry_code")
	private String mOwnerIndustryCode;

	/**
	 * 人数
	 */
	@SerializedName("people_num")
	private String mPeopleNum;

	/**
	 * 职位主键ID
	 */
	@SerializedName("pk_id")
	private String mPkId;

	/**
	 * 点赞率
	 */
	@SerializedName("praise_degree")
	private String mPraiseDegree;

	/**
	 * 点赞数
	 */
	@SerializedName("praise_num")
	private String mPraiseNum;

	/**
	 * 省份ID
	 */
	@SerializedName("prov_id")
	private String mProvId;
	/**
	 * 招聘人编码
	 */
	@SerializedName("recruiter_code")
	private String mRecruiterCode;
	/** 
	 * 职位刷新时间
	 */
	@SerializedName("refresh_time")
	private String mRefreshTime;
	
	/** 
	 * 要求描述
	 */
	@SerializedName("require")
	private String mRequire;
	/** 
	 * 简历要求
	 */
	@SerializedName("require_resume")
	private ResumeRequire mRequireResume;
	/** 
	 * 简历要求编辑标记
	 */
	@SerializedName("require_resume_edit")
	private String mRequireResumeEdit;
	/** 
	 * 职位描述
	 */
	@SerializedName("requirements_desc")
	private String mRequirementsDesc;
	/** 
	 * 职位描述关键词标签 为逗号拼接
	 */
	@SerializedName("requirements_desc_tag")
	private String mRequirementsDescTag;
	/** 
	 * 职责描述
	 */
	@SerializedName("responsibility_desc")
	private String mResponsibilityDesc;
	/** 
	 * 薪资 String
	 */
	@SerializedName("salary")
	private String mSalary;
	/** 
	 * 工资计算单位
	 */
	@SerializedName("salary_calc_type")
	private String mSalaryCalcType;
	/** 
	 * 薪资代码
	 */
	@SerializedName("salary_code")
	private String mSalaryCode;
	/** 
	 * 最大薪资
	 */
	@SerializedName("salary_max")
	private String mSalaryMax;
	/** 
	 * 最小薪资
	 */
	@SerializedName("salary_min")
	private String mSalaryMin;
	/** 
	 * 工资结算方式
	 */
	@SerializedName("salary_settle_type")
	private String mSalarySettleType;
	
	/**
	 * Read and written only through its accessors; unlike salary_code, salary_max and salary_min,
	 * getPostParams never sends it.
	 */
	@SerializedName("salary_type")
	private String mSalaryType;
	
	/** 
	 * 分享数
	 */
	@SerializedName("share_num")
	private String mShareNum;
	/** 
	 * 开始日期
	 */
	@SerializedName("start_date")
	private String mStartDate;
	/** 
	 * 已录用数
	 */
	@SerializedName("total_hire")
	private String mTotalHire;

	
	/** 
	 * 面试数
	 */
	@SerializedName("total_interview")
	private String mTotalInterview;
	/** 
	 * 浏览数
	 */
	@SerializedName("total_view")
	private String mTotalView;
	/** 
	 * 职位可投天数
	 */
	@SerializedName("valid_days")
	private String mValidDays;
	/** 
	 * 职位状态
	 */
	@SerializedName("job_status")
	private String mJobStatus;
	/** 
	 * 福利
	 */
	@SerializedName("welfare")
	private String mWelfare;
	/** 
	 * 福利标签 为逗号拼接
	 */
	@SerializedName("welfares_tag")
	private String mWelfaresTag;
	/** 
	 * 工作地点编码
	 */
	@SerializedName("work_area_code")
	private String mWorkAreaCode;
	
	/**
	 * Lower-case "j" in the field name; it is reached through getJobClassType and setJobClassType
	 * and posted as job_class_type.
	 */
	@SerializedName("job_class_type")
	private String mjobClassType;
	

	/**
	 * 工作详细地址
	 */
	@SerializedName("work_detail_addr")
	private String mWorkDetailAddr;
	/** 
	 * 工作时间 英文逗号进行分隔
	 */
	@SerializedName("work_time")
	private String mWorkTime;
	/** 
	 * 工作时间类型 
	 */
	@SerializedName("work_type")
	private String mWorkType;
	
	/**
	 * 本人是否申请此职位
	 */
	@SerializedName("is_apply")
	private String mIsApply;
	
	
	public String getSalaryType() {
		return mSalaryType;
	}

	public void setSalaryType(String mSalaryType) {
		this.mSalaryType = mSalaryType;
	}

	public String getCompanyAddr() {
		return mCompanyAddr;
	}

	public void setCompanyAddr(String mCompanyAddr) {
		this.mCompanyAddr = mCompanyAddr;
	}

	
	public String getJobClassType() {
		return mjobClassType;
	}

	public void setJobClassType(String jobClassType) {
		this.mjobClassType = jobClassType;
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

	public String getCommentBad() {
		return mCommentBad;
	}

	public void setCommentBad(String mCommentBad) {
		this.mCommentBad = mCommentBad;
	}

	public String getCommentNice() {
		return mCommentNice;
	}

	public void setCommentNice(String mCommentNice) {
		this.mCommentNice = mCommentNice;
	}

	public String getCommentNum() {
		return mCommentNum;
	}

	public void setCommentNum(String mCommentNum) {
		this.mCommentNum = mCommentNum;
	}

	public String getCommentOk() {
		return mCommentOk;
	}

	public void setCommentOk(String mCommentOk) {
		this.mCommentOk = mCommentOk;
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

	public String getCredit() {
		return mCredit;
	}

	public void setCredit(String mCredit) {
		this.mCredit = mCredit;
	}

	public String getDetailAddr() {
		return mDetailAddr;
	}

	public void setDetailAddr(String mDetailAddr) {
		this.mDetailAddr = mDetailAddr;
	}

	public String getEasemobLoginName() {
		return mEasemobLoginName;
	}

	public void setEasemobLoginName(String mEasemobLoginName) {
		this.mEasemobLoginName = mEasemobLoginName;
	}

	public String getEasemobTitle() {
		return mEasemobTitle;
	}

	public void setEasemobTitle(String mEasemobTitle) {
		this.mEasemobTitle = mEasemobTitle;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public void setEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
	}

	public String getExtData() {
		return mExtData;
	}

	public void setExtData(String mExtData) {
		this.mExtData = mExtData;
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

	public String getIsBatchDelivery() {
		return mIsBatchDelivery;
	}

	public void setIsBatchDelivery(String mIsBatchDelivery) {
		this.mIsBatchDelivery = mIsBatchDelivery;
	}

	public String getIsFav() {
		return mIsFav;
	}

	public void setIsFav(String mIsFav) {
		this.mIsFav = mIsFav;
	}

	public String getIsNice() {
		return mIsNice;
	}

	public void setIsNice(String mIsNice) {
		this.mIsNice = mIsNice;
	}

	public String getIsOnline() {
		return mIsOnline;
	}

	public void setIsOnline(String mIsOnline) {
		this.mIsOnline = mIsOnline;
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

	public String getJobClassCode() {
		return mJobClassCode;
	}

	public void setJobClassCode(String mJobClassCode) {
		this.mJobClassCode = mJobClassCode;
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

	public String getJobSmallCategory() {
		return mJobSmallCategory;
	}

	public void setJobSmallCategory(String mJobSmallCategory) {
		this.mJobSmallCategory = mJobSmallCategory;
	}

	public String getJobSmallType() {
		return mJobSmallType;
	}

	public void setJobSmallType(String mJobSmallType) {
		this.mJobSmallType = mJobSmallType;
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

	public String getLmtProfessional() {
		return mLmtProfessional;
	}

	public void setLmtProfessional(String mLmtProfessional) {
		this.mLmtProfessional = mLmtProfessional;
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

	public String getMaxAge() {
		return mMaxAge;
	}

	public void setMaxAge(String mMaxAge) {
		this.mMaxAge = mMaxAge;
	}

	public String getMinAge() {
		return mMinAge;
	}

	public void setMinAge(String mMinAge) {
		this.mMinAge = mMinAge;
	}

	/**
	 * Empty or null falls back to JZSalaryCalcType.values()[0].value, which is HOUR's "0". Because
	 * of this, getPostParams always includes salary_settle_type.
	 */
	public String getSalarySettleType() {
		return TextUtils.isEmpty(mSalarySettleType) ? JZSalaryCalcType.values()[0].value : mSalarySettleType;
	}
	public void setSalarySettleType(String mSalarySettleType) {
		this.mSalarySettleType = mSalarySettleType;
	}

	/**
	 * Age bounds that are empty or "0" count as unset. Both unset returns "". "18" with an unset
	 * max gives "18" plus jobinfo_age_morethan_text, an unset min with "35" gives "35" plus
	 * app_down_text, and "20"/"20" gives "20" plus jobinfo_age_text. "30"/"18" gives "18 - 30岁".
	 */
	public String getAgeShow(){
		String minAge = mMinAge;
		String maxAge = mMaxAge;
		String ageText = "" ;
		
        // True when at least one bound is non-empty and not "0"; otherwise ageText stays "".
        if(!(TextUtils.isEmpty(minAge)||minAge.equals("0"))||!(TextUtils.isEmpty(maxAge)||maxAge.equals("0"))){
        	//年龄不为空
        	if((TextUtils.isEmpty(minAge)||minAge.equals("0"))){
        		minAge = "不限";
        	}
        	if((TextUtils.isEmpty(maxAge)||maxAge.equals("0"))){
        		maxAge = "不限";
        	}
        	if("不限".equals(minAge)||"不限".equals(maxAge)){
        		if("不限".equals(minAge)&&!"不限".equals(maxAge)){
        			// With only one bound set, that bound is followed by a suffix. A lone maximum
        			// reads as an upper limit (app_down_text), a lone minimum uses jobinfo_age_morethan_text.
        			ageText = maxAge+RecruitApplication.getInstance().getResources().getString(R.string.app_down_text);
        		} else if("不限".equals(maxAge)&&!"不限".equals(minAge)){
        			ageText = minAge+RecruitApplication.getInstance().getResources().getString(R.string.jobinfo_age_morethan_text);
        		} else {
        			ageText = RecruitApplication.getInstance().getResources().getString(R.string.jobinfo_unlimited_text);
        		}
        	} else {
        	    // Both bounds are set here. Integer.parseInt throws NumberFormatException for text
        	    // such as "18.5" or " 18", and this method does not catch it.
        	    int min = Integer.parseInt(minAge);
        	    int max = Integer.parseInt(maxAge);
        	    if(max==min){
        	    	ageText = min+RecruitApplication.getInstance().getString(R.string.jobinfo_age_text);
        	    }else{
        	    	// Math.min and Math.max order swapped bounds, so min "30" and max "18" still
        	    	// produce "18 - 30岁".
        	    	ageText = Math.min(min,max)+" - "+Math.max(min,max)+"岁";
        	    }
        	}
        }
        return ageText;	
	}	
	
	public String getOtherDesc() {
		return mOtherDesc;
	}

	/**
	 * 获取 填写说明 展示版本
	 */
	public String getOtherDesShow(){
		// Starts as "", so a null or empty mOtherDesc returns "" before any replacement runs.
		String str = "";
		if(TextUtils.isEmpty(mOtherDesc)){
			return str;
		}
		// Converts the stored markup to plain text. "<p>" and "<br>" are dropped, "</p>", "</br>",
		// "<br/>" and "<br />" become newlines, and "&nbsp;" becomes a space. The newline collapse
		// must run last so that breaks from adjacent tags merge. Other tags are left in place, and
		// matching is case-sensitive. Example: "<p>a</p><p>b</p>" becomes "a\nb\n" here, and the
		// trim below turns it into "a\nb".
		str = mOtherDesc.replaceAll("<p>", "").replaceAll("</p>", "\n").replaceAll("<br>", "").replaceAll("</br>", "\n").replaceAll("<br/>", "\n").replaceAll("<br />","\n").replaceAll("&nbsp;"," ").replaceAll("(\n)+", "\n");
		// After the collapse at most one newline sits at each end, so cutting a single character
		// at each end leaves no leading or trailing newline.
		if(str.endsWith("\n"))str = str.substring(0,str.lastIndexOf("\n"));
		if(str.startsWith("\n"))str = str.substring(str.indexOf("\n")+1,str.length());
		return str;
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

	public String getPkId() {
		return mPkId;
	}

	public void setPkId(String mPkId) {
		this.mPkId = mPkId;
	}

	public String getPraiseDegree() {
		return mPraiseDegree;
	}

	public void setPraiseDegree(String mPraiseDegree) {
		this.mPraiseDegree = mPraiseDegree;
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

	public String getRequire() {
		return mRequire;
	}

	public void setRequire(String mRequire) {
		this.mRequire = mRequire;
	}

	/**
	 * Creates and stores an empty ResumeRequire when none is set, so the result is never null. The
	 * created object stays in the field, and a later setRequireResume(null) is undone by the next
	 * call.
	 */
	public ResumeRequire getRequireResume() {
		if(mRequireResume==null){
			mRequireResume = new ResumeRequire();
		}
		
		return mRequireResume;
	}

	public void setRequireResume(ResumeRequire mRequireResume) {
		this.mRequireResume = mRequireResume;
	}

	public String getRequireResumeEdit() {
		return mRequireResumeEdit;
	}

	public void setRequireResumeEdit(String mRequireResumeEdit) {
		this.mRequireResumeEdit = mRequireResumeEdit;
	}

	public String getRequirementsDesc() {
		return mRequirementsDesc;
	}

	public void setRequirementsDesc(String mRequirementsDesc) {
		this.mRequirementsDesc = mRequirementsDesc;
	}

	public String getRequirementsDescTag() {
		return mRequirementsDescTag;
	}

	public void setRequirementsDescTag(String mRequirementsDescTag) {
		this.mRequirementsDescTag = mRequirementsDescTag;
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

	/**
	 * Same fallback as getSalarySettleType: empty or null gives HOUR's "0", and any other value,
	 * including one no constant matches, is returned unchanged.
	 */
	public String getSalaryCalcType() {
		return TextUtils.isEmpty(mSalaryCalcType)?JZSalaryCalcType.values()[0].value:mSalaryCalcType;
	}
	
	/**
	 * An empty type gives HOUR's name "元/时". A non-empty value is looked up with findTypeByValue,
	 * so "30" gives "元/月", while an unmatched value such as "40" gives "" rather than a default.
	 */
	public String getSalaryCalcTypeName(){
		String salarycalctyename = "";
		if(TextUtils.isEmpty(mSalaryCalcType)){
			salarycalctyename = JZSalaryCalcType.values()[0].name;
		}else{
			JZSalaryCalcType type = JZSalaryCalcType.findTypeByValue(mSalaryCalcType);
			if(type!=null) salarycalctyename = type.name;
		}
		return salarycalctyename;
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

	public String getSalaryMax() {
		return mSalaryMax;
	}

	public void setSalaryMax(String mSalaryMax) {
		this.mSalaryMax = mSalaryMax;
	}

	public String getSalaryMin() {
		return mSalaryMin;
	}

	public void setSalaryMin(String mSalaryMin) {
		this.mSalaryMin = mSalaryMin;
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

	public String getTotalView() {
		return mTotalView;
	}

	public void setTotalView(String mTotalView) {
		this.mTotalView = mTotalView;
	}

	public String getValidDays() {
		return mValidDays;
	}

	public void setValidDays(String mValidDays) {
		this.mValidDays = mValidDays;
	}

	public String getJobStatus() {
		return mJobStatus;
	}

	public void setJobStatus(String mJobStatus) {
		this.mJobStatus = mJobStatus;
	}

	public String getWelfare() {
		return mWelfare;
	}

	public void setWelfare(String mWelfare) {
		this.mWelfare = mWelfare;
	}

	public String getWelfaresTag() {
		return mWelfaresTag;
	}
	
	/**
	 * Reads mWelfaresTag and falls back to mWelfare only when the tag string is empty or null.
	 * Entries are split on commas and not trimmed. String.split drops trailing empty strings, so
	 * "a,b," yields [a, b], but "a,,b" keeps an empty middle entry. With no source text the result
	 * is an empty list.
	 */
	public List<String> getWelfaresTagList(){
	
		List<String> list = new ArrayList<String>();
		String welfareStr = TextUtils.isEmpty(mWelfaresTag)? mWelfare : mWelfaresTag;
		if(!TextUtils.isEmpty(welfareStr)){
			String [] ws = welfareStr.split(",");
			String tag = "";
			for(int i=0;i<ws.length;i++){
				tag = ws[i];
				list.add(tag);
			}
		}
		
		return list;
	}
	
	/**
	 * Same source and splitting as getWelfaresTagList, but each entry is wrapped in a NewTag with
	 * code "". getRequirementsDescTagList uses "-1" instead.
	 */
	public ArrayList<NewTag> getWelfaresNewTagList(){
		ArrayList<NewTag> strList = new ArrayList<NewTag>();
		String welfareStr = TextUtils.isEmpty(mWelfaresTag)? mWelfare : mWelfaresTag;
		if(!TextUtils.isEmpty(welfareStr)){
			String [] ws = welfareStr.split(",");
			for(int i=0;i<ws.length;i++){
				NewTag tag = new NewTag();
				tag.setTagCode("");
				tag.setTagValue(ws[i]);
				strList.add(tag);
			}
		}
		
		return strList;
	}
	
	public void setWelfaresTag(String mWelfaresTag) {
		this.mWelfaresTag = mWelfaresTag;
	}
	
	/**
	 * Joins entries with commas and no trailing separator. A null or empty list stores "" rather
	 * than null, so getWelfaresTagList then falls back to mWelfare. A null element is appended as
	 * "null", and an element containing a comma splits into several entries when read back.
	 */
	public void setWelfaresTag(List<String> strlist){
		StringBuilder sb = new StringBuilder();
		if(strlist!=null&&!strlist.isEmpty()){
			for(int i=0;i<strlist.size();i++){
				sb.append(strlist.get(i));
				if(i<strlist.size()-1)sb.append(",");
			}
		}
		mWelfaresTag = sb.toString();
	}

	public String getWorkAreaCode() {
		return mWorkAreaCode;
	}

	public void setWorkAreaCode(String mWorkAreaCode) {
		this.mWorkAreaCode = mWorkAreaCode;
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
	
	/**
	 * 获取工作时间星期枚举值
	 */
	public String[] getWorkTimeArr(){
		// A null or empty mWorkTime yields a zero-length array, so callers can loop without a null
		// check.
		return !TextUtils.isEmpty(mWorkTime)?mWorkTime.split(","):new String[0];
	}
	
	/***
	 * 获取 工作时间 展示版本
	 */
	public String getWorkTimeShow(){
		// Each stored work-time value is looked up with SummaryWeekChooseLayout.Week.findByValue,
		// and the matching names are joined with spaces. Values with no matching Week are skipped.
		StringBuilder sb = new StringBuilder();
		String[] arr = getWorkTimeArr();
		for(int i = 0;i<arr.length;i++){
			SummaryWeekChooseLayout.Week week = SummaryWeekChooseLayout.Week.findByValue(arr[i]);
			if(week!=null){				
				sb.append(week.name);
				if(i!=arr.length-1)sb.append(" ");
			}
		}
		return sb.toString();
	}

	/**
	 * Joins the list with commas. A null or empty list stores "", which getPostParams then leaves
	 * out as work_time.
	 */
	public void setWorkTime(List<String> mWorkTime) {
		if(mWorkTime!=null&&!mWorkTime.isEmpty()){
			StringBuilder sb = new StringBuilder();
			for(int i = 0;i <mWorkTime.size();i++){
				sb.append(mWorkTime.get(i));
				if(i <mWorkTime.size()-1)sb.append(",");
			}
			this.mWorkTime = sb.toString();
		}else{
			this.mWorkTime = "";
		}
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

	public String getIsApply() {
		return mIsApply;
	}

	public void setIsApply(String mIsApply) {
		this.mIsApply = mIsApply;
	}
	

	

	/**
	 * Every tag is created with code "-1", since the stored string keeps only the tag values.
	 */
	public List<NewTag> getRequirementsDescTagList(){
			
		List<NewTag> tags = new ArrayList<NewTag>();
		if(!TextUtils.isEmpty(mRequirementsDescTag)){
			String [] tagstrs = mRequirementsDescTag.split(",");
			
			for(int i=0;i<tagstrs.length;i++){
				NewTag tag = new NewTag();
				tag.setTagCode("-1");
				tag.setTagValue(tagstrs[i]);
				tags.add(tag);
			}
		}
		
		return tags;
	}
	
	
	/**
	 * Only each tag's value is kept; tag codes are dropped. A null or empty list stores "", so
	 * getPostParams leaves out requirements_desc_tag.
	 */
	public void setRequirementsDescTagList(List<NewTag> tags){
		if (tags != null && !tags.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tags.size(); i++) {
				sb.append(tags.get(i).getTagValue());
				if (i < tags.size() - 1)
					sb.append(",");
			}
			mRequirementsDescTag = sb.toString();
		}else{
			mRequirementsDescTag = "";
		}
	}
	
	/***
	 * 获取实体类中的JSON 数据
	 */
	public String getRequireResumeJson(){
		// Builds a JSON array string from the image part and then the audio part of
		// getRequireResume, each serialized by Gson. The result is "[img,audio]", "[img]",
		// "[audio]", or "" when both are null. The "" case lets getPostParams omit require_resume.
		Gson gson = new Gson(); 
		StringBuilder sb = new StringBuilder();
		ResumeRequire require = getRequireResume();
		// Records whether an element has already been written, so the audio part knows whether to
		// open the bracket or add a comma.
		boolean added = false;
		
		String imgJson = null;
		if(require.getImg()!=null){
			imgJson = gson.toJson(require.getImg());
			sb.append("[").append(imgJson);
			added =true;
		}
		if(require.getAudio()!=null){
			imgJson = gson.toJson(require.getAudio());
			if(added){
				sb.append(",");
			}else{
				sb.append("[");
			}
			added =true;
			sb.append(imgJson);
		}
		// Closes the array only if a bracket was opened, which keeps the empty case as "".
		if(added){
			sb.append("]");
		}
		return sb.toString();
	}
	
	
	/**
	 * Overwrites only the four contact fields from cinfo; mLinkPhoneExt and mLinkPhoneImg stay as
	 * they were. A null cinfo throws NullPointerException.
	 */
	public void setLinkInfo(ContactInformation cinfo){
		mLinkUser = cinfo.getLinkUser();
		mLinkPhone = cinfo.getLinkPhone();
		mLinkMobile = cinfo.getLinkMobile();
		mLinkEmail = cinfo.getLinkEmail();
	}
	/**
	 * Returns a new ContactInformation on each call, so changes made to it do not reach this
	 * object until they are passed back through setLinkInfo.
	 */
	public ContactInformation getLinkInfo(){
		ContactInformation cinfo = new ContactInformation();
		cinfo.setLinkUser(mLinkUser);
		cinfo.setLinkPhone(mLinkPhone);
		cinfo.setLinkMobile(mLinkMobile);
		cinfo.setLinkEmail(mLinkEmail);
		return cinfo;
	}
	  
	 /**
	  * Joins the non-empty values of user, phone, mobile and email, in that order, with newlines.
	  * For example, user "u", empty phone, mobile "m" and null email give "u\nm", and all empty
	  * gives "".
	  */
	 public String getLinkInfoStr(){
		 StringBuilder sb = new StringBuilder();
		 boolean isAdded = false;
		 if(!TextUtils.isEmpty(mLinkUser)){
			 sb.append(mLinkUser);
			 isAdded = true;
		 }
		 if(!TextUtils.isEmpty(mLinkPhone)){
			 if(isAdded)sb.append("\n");
			 sb.append(mLinkPhone);
			 isAdded = true;
		 }
		 if(!TextUtils.isEmpty(mLinkMobile)){
			 if(isAdded)sb.append("\n");
			 sb.append(mLinkMobile);
			 isAdded = true;
		 }
		 if(!TextUtils.isEmpty(mLinkEmail)){
			 if(isAdded)sb.append("\n");
			 sb.append(mLinkEmail);
		 }
		 return sb.toString();
	 }
	
	/**
	 * 生成提交所需的参数
	 */
	public AjaxParams getPostParams(){
		// A key is added only when its value passes the check on its line. Most lines use
		// TextUtils.isEmpty, which skips both null and "". lmt_edu and lmt_experience are taken
		// from the *Id fields, not the display text. Fields such as pk_id and salary_type are
		// never sent.
		AjaxParams params = new AjaxParams();
		
		if(!TextUtils.isEmpty(getJobCode())) params.put("job_code",getJobCode());
	    if(!TextUtils.isEmpty(getGisLatitude())) params.put("gis_latitude",getGisLatitude());
	    if(!TextUtils.isEmpty(getGisLongitude())) params.put("gis_longitude",getGisLongitude());
	    if(!TextUtils.isEmpty(getGisType()))  params.put("gis_type",getGisType());
	    if(!TextUtils.isEmpty(getIsBatchDelivery()))  params.put("is_batch_delivery",getIsBatchDelivery());
	    if(!TextUtils.isEmpty(getJobClassCode())) params.put("job_class_code",getJobClassCode());
	    if(!TextUtils.isEmpty(getJobClassType()))  params.put("job_class_type",getJobClassType());
	    if(!TextUtils.isEmpty(getJobName())) params.put("job_name",getJobName());
	    if(!TextUtils.isEmpty(getLinkEmail())) params.put("link_email",getLinkEmail());
	    if(!TextUtils.isEmpty(getLinkMobile())) params.put("link_mobile",getLinkMobile());
	    if(!TextUtils.isEmpty(getLinkPhone())) params.put("link_phone",getLinkPhone());
	    if(!TextUtils.isEmpty(getLinkUser())) params.put("link_user",getLinkUser());
	    if(!TextUtils.isEmpty(getLmtEduId())) params.put("lmt_edu",getLmtEduId());
	    if(!TextUtils.isEmpty(getLmtExperienceId())) params.put("lmt_experience",getLmtExperienceId());
	    if(!TextUtils.isEmpty(getMaxAge())) params.put("max_age",getMaxAge());
	    if(!TextUtils.isEmpty(getMinAge())) params.put("min_age",getMinAge());
	    if(!TextUtils.isEmpty(getOtherDesc())) params.put("other_desc",getOtherDesc());
	    if(!TextUtils.isEmpty(getPeopleNum())) params.put("people_num",getPeopleNum());
	    if(!TextUtils.isEmpty(getRequirementsDesc())) params.put("requirements_desc",getRequirementsDesc());
	    if(!TextUtils.isEmpty(getRequirementsDescTag())) params.put("requirements_desc_tag",getRequirementsDescTag());
	    if(!TextUtils.isEmpty(getRequireResumeJson())) params.put("require_resume",getRequireResumeJson());
	    // The calculation and settlement types fall back to "0" when empty, so these two keys are
	    // always present.
	    if(!TextUtils.isEmpty(getSalaryCalcType())) params.put("salary_calc_type",getSalaryCalcType());
	    if(!TextUtils.isEmpty(getSalarySettleType())) params.put("salary_settle_type",getSalarySettleType());
	    // Salary code, max and min use a null check instead of isEmpty, so an empty string is
	    // still posted while null leaves the key out.
	    if(getSalaryCode()!=null) params.put("salary_code",getSalaryCode());
	    if(getSalaryMax()!=null) params.put("salary_max",getSalaryMax());
	    if(getSalaryMin()!=null) params.put("salary_min",getSalaryMin());
	    if(!TextUtils.isEmpty(getWelfaresTag())) params.put("welfares_tag",getWelfaresTag());
	    if(!TextUtils.isEmpty(getWorkAreaCode())) params.put("work_area_code",getWorkAreaCode());
	    // The work_detail_addr key is filled from mDetailAddr, not from mWorkDetailAddr.
	    if(!TextUtils.isEmpty(getDetailAddr())) params.put("work_detail_addr",getDetailAddr());
	    if(!TextUtils.isEmpty(getWorkTime())) params.put("work_time",getWorkTime());
	    if(!TextUtils.isEmpty(getWorkType())) params.put("work_type",getWorkType());
		
		return params;
	}
	
	/***
	 * 薪资计算单位
	 * 
	 */
	public enum JZSalaryCalcType {
		/**
		 * Each constant pairs a display name with the value stored in salary_calc_type. HOUR is
		 * first and so is the default returned through values()[0] by the salary getters above;
		 * reordering the constants changes that default.
		 */
		HOUR("元/时","0"),DAY("元/日","10"),WEEK("元/周","20"),MONTH("元/月","30");
		private String name;
		private String value;
		private JZSalaryCalcType(String name, String value){
			this.name = name;
			this.value = value;
		}
		public String getName() {
			return name;
		}
		public String getValue() {
			return value;
		}
		
		/**
		 * Prefix match in declaration order, so "元/月 (negotiable)" returns MONTH. The first
		 * matching constant wins, no match returns null, and a null name throws
		 * NullPointerException.
		 */
		public static JZSalaryCalcType findTypeByName(String name){
			for(JZSalaryCalcType type : values()){
				if(name.startsWith(type.name)){
					return type;
				}
			}
			return null;
		}
		
		/**
		 * Exact string match on value. A null value returns null, because equals(null) is false
		 * for every constant.
		 */
		public static JZSalaryCalcType findTypeByValue(String value){
			for(JZSalaryCalcType type : values()){
				if(type.value.equals(value)){
					return type;
				}
			}
			return null;
		}
	}
	

}
