package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.welrorio.common.Tag;

public class InterviewItemData implements Serializable {

    /**
     * The fixed serialVersionUID lets instances written with Java serialization be read back after
     * the class is recompiled. Java serialization still matches fields by their Java names, so
     * renaming an m-field loses its value on read even though the UID is unchanged.
     */
    private static final long serialVersionUID = 7374666784247959057L;
    /**
     * Every value is kept as a String, including ages, times and codes. Gson's String adapter also
     * accepts JSON numbers and booleans, so a key sent as 25 arrives as "25". Any key missing from
     * the response leaves its field null.
     */
    @SerializedName("apply_code")
    private String mApplyCode;
    @SerializedName("apply_memo")
    private String mApplyMemo;
    @SerializedName("apply_time")
    private String mApplyTime;
    @SerializedName("cmp_proc_result")
    private String mCmpProcResult;
    @SerializedName("company_code")
    private String mCompanyCode;
    @SerializedName("company_name")
    private String mCompanyName;
    @SerializedName("create_time")
    private String mCreateTime;
    @SerializedName("edu")
    private String mEdu;
    @SerializedName("experience")
    private String mExperience;
    @SerializedName("experience_code")
    private String mExperienceCode;
    @SerializedName("favorit_code")
    private String mFavoritCode;
    @SerializedName("first_apply_time")
    private String mFirstApplyTime;
    @SerializedName("hope_job")
    private String mHopeJob;
    @SerializedName("interview_code")
    private String mInterviewCode;
    @SerializedName("invite_time")
    private String mInviteTime;
    @SerializedName("job_code")
    private String mJobCode;
    @SerializedName("job_name")
    private String mJobName;
    @SerializedName("person_age")
    private String mPersonAge;
    @SerializedName("person_gender")
    private String mPersonGender;
    @SerializedName("person_logo")
    private String mPersonLogo;
    @SerializedName("person_name")
    private String mPersonName;
    @SerializedName("recruiter_code")
    private String mRecruiterCode;
    @SerializedName("refresh_time")
    private String mRefreshTime;
    @SerializedName("resume_code")
    private String mResumeCode;
    /**
     * Gson fills this with an ArrayList. For Java serialization of this object to succeed, every
     * Tag in the list must be serializable as well; otherwise writeObject throws
     * NotSerializableException.
     */
    @SerializedName("tag_list")
    private java.util.List<Tag> mTagList;
    @SerializedName("user_code")
    private String mUserCode;

    private String showKeyword;

    public String getShowKeyword() {
        return showKeyword;
    }

    public void setShowKeyword(String showKeyword) {
        this.showKeyword = showKeyword;
    }

    public String getApplyCode() {
        return mApplyCode;
    }

    /**
     * @param applyCode The apply_code
     */
    public void setApplyCode(String applyCode) {
        this.mApplyCode = applyCode;
    }

    /**
     * @return The applyMemo
     */
    public String getApplyMemo() {
        return mApplyMemo;
    }

    /**
     * @param applyMemo The apply_memo
     */
    public void setApplyMemo(String applyMemo) {
        this.mApplyMemo = applyMemo;
    }

    /**
     * @return The applyTime
     */
    public String getApplyTime() {
        return mApplyTime;
    }

    /**
     * @param applyTime The apply_time
     */
    public void setApplyTime(String applyTime) {
        this.mApplyTime = applyTime;
    }

    /**
     * @return The cmpProcResult
     */
    public String getCmpProcResult() {
        return mCmpProcResult;
    }

    /**
     * @param cmpProcResult The cmp_proc_result
     */
    public void setCmpProcResult(String cmpProcResult) {
        this.mCmpProcResult = cmpProcResult;
    }

    /**
     * @return The companyCode
     */
    public String getCompanyCode() {
        return mCompanyCode;
    }

    /**
     * @param companyCode The company_code
     */
    public void setCompanyCode(String companyCode) {
        this.mCompanyCode = companyCode;
    }

    /**
     * @return The companyName
     */
    public String getCompanyName() {
        return mCompanyName;
    }

    /**
     * @param companyName The company_name
     */
    public void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
    }

    /**
     * @return The createTime
     */
    public String getCreateTime() {
        return mCreateTime;
    }

    /**
     * @param createTime The create_time
     */
    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    /**
     * @return The edu
     */
    public String getEdu() {
        return mEdu;
    }

    /**
     * @param edu The edu
     */
    public void setEdu(String edu) {
        this.mEdu = edu;
    }

    /**
     * @return The experience
     */
    public String getExperience() {
        return mExperience;
    }

    /**
     * @param experience The experience
     */
    public void setExperience(String experience) {
        this.mExperience = experience;
    }

    /**
     * @return The experienceCode
     */
    public String getExperienceCode() {
        return mExperienceCode;
    }

    /**
     * @param experienceCode The experience_code
     */
    public void setExperienceCode(String experienceCode) {
        this.mExperienceCode = experienceCode;
    }

    /**
     * @return The favoritCode
     */
    public String getFavoritCode() {
        return mFavoritCode;
    }

    /**
     * @param favoritCode The favorit_code
     */
    public void setFavoritCode(String favoritCode) {
        this.mFavoritCode = favoritCode;
    }

    /**
     * @return The firstApplyTime
     */
    public String getFirstApplyTime() {
        return mFirstApplyTime;
    }

    /**
     * @param firstApplyTime The first_apply_time
     */
    public void setFirstApplyTime(String firstApplyTime) {
        this.mFirstApplyTime = firstApplyTime;
    }

    /**
     * @return The hopeJob
     */
    public String getHopeJob() {
        return mHopeJob;
    }

    /**
     * @param hopeJob The hope_job
     */
    public void setHopeJob(String hopeJob) {
        this.mHopeJob = hopeJob;
    }

    /**
     * @return The interviewCode
     */
    public String getInterviewCode() {
        return mInterviewCode;
    }

    /**
     * @param interviewCode The interview_code
     */
    public void setInterviewCode(String interviewCode) {
        this.mInterviewCode = interviewCode;
    }

    /**
     * @return The inviteTime
     */
    public String getInviteTime() {
        return mInviteTime;
    }

    /**
     * @param inviteTime The invite_time
     */
    public void setInviteTime(String inviteTime) {
        this.mInviteTime = inviteTime;
    }

    /**
     * @return The jobCode
     */
    public String getJobCode() {
        return mJobCode;
    }

    /**
     * @param jobCode The job_code
     */
    public void setJobCode(String jobCode) {
        this.mJobCode = jobCode;
    }

    /**
     * @return The jobName
     */
    public String getJobName() {
        return mJobName;
    }

    /**
     * @param jobName The job_name
     */
    public void setJobName(String jobName) {
        this.mJobName = jobName;
    }

    /**
     * @return The personAge
     */
    public String getPersonAge() {
        return mPersonAge;
    }

    /**
     * @param personAge The person_age
     */
    public void setPersonAge(String personAge) {
        this.mPersonAge = personAge;
    }

    /**
     * @return The personGender
     */
    public String getPersonGender() {
        return mPersonGender;
    }

    /**
     * @param personGender The person_gender
     */
    public void setPersonGender(String personGender) {
        this.mPersonGender = personGender;
    }

    /**
     * @return The personLogo
     */
    public String getPersonLogo() {
        return mPersonLogo;
    }

    /**
     * @param personLogo The person_logo
     */
    public void setPersonLogo(String personLogo) {
        this.mPersonLogo = personLogo;
    }

    /**
     * @return The personName
     */
    public String getPersonName() {
        return mPersonName;
    }

    /**
     * @param personName The person_name
     */
    public void setPersonName(String personName) {
        this.mPersonName = personName;
    }

    /**
     * @return The recruiterCode
     */
    public String getRecruiterCode() {
        return mRecruiterCode;
    }

    /**
     * @param recruiterCode The recruiter_code
     */
    public void setRecruiterCode(String recruiterCode) {
        this.mRecruiterCode = recruiterCode;
    }

    /**
     * @return The refreshTime
     */
    public String getRefreshTime() {
        return mRefreshTime;
    }

    /**
     * @param refreshTime The refresh_time
     */
    public void setRefreshTime(String refreshTime) {
        this.mRefreshTime = refreshTime;
    }

    /**
     * @return The resumeCode
     */
    public String getResumeCode() {
        return mResumeCode;
    }

    /**
     * @param resumeCode The resume_code
     */
    public void setResumeCode(String resumeCode) {
        this.mResumeCode = resumeCode;
    }

    /**
     * @return The tagList
     */
    public List<Tag> getTagList() {
        // Returns the stored list itself, not a copy, so changes made through it show up in this
        // object. It is null when tag_list was missing from the JSON.
        return mTagList;
    }

    /**
     * @param tagList The tag_list
     */
    public void setTagList(List<Tag> tagList) {
        // Keeps the caller's list by reference, so later changes to that list show up here.
        this.mTagList = tagList;
    }

    /**
     * @return The userCode
     */
    public String getUserCode() {
        return mUserCode;
    }

    /**
     * @param userCode The user_code
     */
    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

}
