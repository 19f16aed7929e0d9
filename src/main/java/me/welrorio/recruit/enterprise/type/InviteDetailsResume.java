package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.welrorio.common.Tag;

/**
 * Resume summary from the "resume" object. InterviewItemData binds edu and experience, while this
 * class binds edu_code and experience_code, so values taken from the two classes are not
 * interchangeable. All fields are strings and stay null for missing keys.
 */
public class InviteDetailsResume {

    /**
     * create_time and refresh_time are separate keys stored as unparsed strings. Comparing them as
     * strings gives the right order only if the server uses one fixed-width format.
     */
    @SerializedName("create_time")
    private String mCreateTime;
    @SerializedName("edu_code")
    private String mEduCode;
    @SerializedName("experience_code")
    private String mExperienceCode;
    /**
     * marry_status has no counterpart in InterviewItemData.
     */
    @SerializedName("marry_status")
    private String mMarryStatus;
    @SerializedName("person_age")
    private String mPersonAge;
    @SerializedName("person_gender")
    private String mPersonGender;
    @SerializedName("person_logo")
    private String mPersonLogo;
    @SerializedName("person_name")
    private String mPersonName;
    @SerializedName("refresh_time")
    private String mRefreshTime;
    @SerializedName("resume_code")
    private String mResumeCode;
    @SerializedName("resume_name")
    private String mResumeName;
    /**
     * Uses the same Tag type as InterviewItemData's tag_list. The getter hands out the stored list
     * itself and the setter keeps the caller's reference, so both sides share one list. It is null
     * when the key is missing.
     */
    @SerializedName("tag_list")
    private List<Tag> mTagList;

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
     * @return The eduCode
     */
    public String getEduCode() {
        return mEduCode;
    }

    /**
     * @param eduCode The edu_code
     */
    public void setEduCode(String eduCode) {
        this.mEduCode = eduCode;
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
     * @return The marryStatus
     */
    public String getMarryStatus() {
        return mMarryStatus;
    }

    /**
     * @param marryStatus The marry_status
     */
    public void setMarryStatus(String marryStatus) {
        this.mMarryStatus = marryStatus;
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
     * @return The resumeName
     */
    public String getResumeName() {
        return mResumeName;
    }

    /**
     * @param resumeName The resume_name
     */
    public void setResumeName(String resumeName) {
        this.mResumeName = resumeName;
    }

    /**
     * @return The tagList
     */
    public List<Tag> getTagList() {
        return mTagList;
    }

    /**
     * @param tagList The tag_list
     */
    public void setTagList(List<Tag> tagList) {
        this.mTagList = tagList;
    }

}
