/*
 * Holds one recruitment posting as a mutable bean: company, job class codes, contact details,
 * salary, counters, times, work area codes and a list of JobTag entries. Every setter is a plain
 * assignment with no validation or conversion, so whatever is set, null included, is what is read
 * back. Counters and times are kept as text, not numbers, so callers parse them when they need
 * arithmetic.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable without a declared serialVersionUID makes the JVM derive one from the
 * class shape. Adding, removing or retyping a field therefore makes copies serialized earlier fail
 * to load with InvalidClassException.
 */
public class MyRecruitItem  implements BaseType, Serializable{
    /**
     * This and the other counters (mCommentNum, mShareNum, mTotalView) are strings. A value like
     * "12" must be parsed before any arithmetic, and it stays null if never set.
     */
    private String mApplyNum;

    private String mCommentNum;

    private String mCompanyCode;

    private String mCompanyName;

    private String mIsPerson;

    /**
     * The numbered job class codes are stored independently, and no setter checks one against the
     * other.
     */
    private String mJobClassCode1;

    private String mJobClassCode2;

    private String mJobCode;

    private String mJobName;

    private String mLinkMobile;

    private String mLinkPhone;

    private String mLinkUser;

    /**
     * The tag list is held by reference. Java serialization of this item succeeds only if JobTag
     * is Serializable too; otherwise writeObject throws NotSerializableException as soon as the
     * list holds an element.
     */
    private List<JobTag> mLmtInfos;

    private String mLogo;

    private String mOwnerIndustryCode;

    /**
     * Publish and refresh times are kept as strings in whatever format they were set with; no date
     * parsing happens here.
     */
    private String mPublishTime;

    private String mRefreshTime;

    private String mSalary;

    private String mSalaryCode;

    private String mShareNum;

    private String mTotalView;

    /**
     * The four numbered work area codes and mWorkAreaCode below are separate fields, so setting
     * one never updates the others.
     */
    private String mWorkAreaCode1;

    private String mWorkAreaCode2;

    private String mWorkAreaCode3;

    private String mWorkAreaCode4;

    private String mWorkDetailAddr;

    private String mResponsibilityDesc;//岗位职责

    private String mRequirementsDesc;//岗位要求

    private String mWorkType;//小时工和兼职

    private String mWorkAreaCode;//工作地点

    public String getWorkType() {
        return mWorkType;
    }

    public void setWorkType(String workType) {
        this.mWorkType = workType;
    }

    public String getResponsibilityDesc() {
        return mResponsibilityDesc;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field. Without it the parameter would be assigned to itself and the
     * field would stay unchanged.
     */
    public void setResponsibilityDesc(String mResponsibilityDesc) {
        this.mResponsibilityDesc = mResponsibilityDesc;
    }

    public String getRequirementsDesc() {
        return mRequirementsDesc;
    }

    public void setRequirementsDesc(String mRequirementsDesc) {
        this.mRequirementsDesc = mRequirementsDesc;
    }

    public String getWorkAreaCode() {
        return mWorkAreaCode;
    }

    public void setWorkAreaCode(String mWorkAreaCode) {
        this.mWorkAreaCode = mWorkAreaCode;
    }

    public String getApplyNum() {
        return mApplyNum;
    }

    public void setApplyNum(String applyNum) {
        mApplyNum = applyNum;
    }

    public String getCommentNum() {
        return mCommentNum;
    }

    public void setCommentNum(String commentNum) {
        mCommentNum = commentNum;
    }

    public String getCompanyCode() {
        return mCompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        mCompanyCode = companyCode;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public String getIsPerson() {
        return mIsPerson;
    }

    public void setIsPerson(String isPerson) {
        mIsPerson = isPerson;
    }

    public String getJobClassCode1() {
        return mJobClassCode1;
    }

    public void setJobClassCode1(String jobClassCode1) {
        mJobClassCode1 = jobClassCode1;
    }

    public String getJobClassCode2() {
        return mJobClassCode2;
    }

    public void setJobClassCode2(String jobClassCode2) {
        mJobClassCode2 = jobClassCode2;
    }

    public String getJobCode() {
        return mJobCode;
    }

    public void setJobCode(String jobCode) {
        mJobCode = jobCode;
    }

    public String getJobName() {
        return mJobName;
    }

    public void setJobName(String jobName) {
        mJobName = jobName;
    }

    public String getLinkMobile() {
        return mLinkMobile;
    }

    public void setLinkMobile(String linkMobile) {
        mLinkMobile = linkMobile;
    }

    public String getLinkPhone() {
        return mLinkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        mLinkPhone = linkPhone;
    }

    public String getLinkUser() {
        return mLinkUser;
    }

    public void setLinkUser(String linkUser) {
        mLinkUser = linkUser;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also change this
     * item. It may be null if never set.
     */
    public List<JobTag> getLmtInfos() {
        return mLmtInfos;
    }

    /**
     * Keeps the caller's list as given, so later edits to that list show through getLmtInfos.
     */
    public void setLmtInfos(List<JobTag> lmtInfos) {
        mLmtInfos = lmtInfos;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public String getOwnerIndustryCode() {
        return mOwnerIndustryCode;
    }

    public void setOwnerIndustryCode(String ownerIndustryCode) {
        mOwnerIndustryCode = ownerIndustryCode;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(String publishTime) {
        mPublishTime = publishTime;
    }

    public String getRefreshTime() {
        return mRefreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        mRefreshTime = refreshTime;
    }

    /**
     * Salary text and mSalaryCode are set separately; this class never derives one from the other.
     */
    public String getSalary() {
        return mSalary;
    }

    public void setSalary(String salary) {
        mSalary = salary;
    }

    public String getSalaryCode() {
        return mSalaryCode;
    }

    public void setSalaryCode(String salaryCode) {
        mSalaryCode = salaryCode;
    }

    public String getShareNum() {
        return mShareNum;
    }

    public void setShareNum(String shareNum) {
        mShareNum = shareNum;
    }

    public String getTotalView() {
        return mTotalView;
    }

    public void setTotalView(String totalView) {
        mTotalView = totalView;
    }

    public String getWorkAreaCode1() {
        return mWorkAreaCode1;
    }

    public void setWorkAreaCode1(String workAreaCode1) {
        mWorkAreaCode1 = workAreaCode1;
    }

    public String getWorkAreaCode2() {
        return mWorkAreaCode2;
    }

    public void setWorkAreaCode2(String workAreaCode2) {
        mWorkAreaCode2 = workAreaCode2;
    }

    public String getWorkAreaCode3() {
        return mWorkAreaCode3;
    }

    public void setWorkAreaCode3(String workAreaCode3) {
        mWorkAreaCode3 = workAreaCode3;
    }

    public String getWorkAreaCode4() {
        return mWorkAreaCode4;
    }

    public void setWorkAreaCode4(String workAreaCode4) {
        mWorkAreaCode4 = workAreaCode4;
    }

    public String getWorkDetailAddr() {
        return mWorkDetailAddr;
    }

    public void setWorkDetailAddr(String workDetailAddr) {
        mWorkDetailAddr = workDetailAddr;
    }
}
