/*
 * Carries the basic part of a resume as mutable fields with direct getters and setters: identity
 * codes, personal and contact details, wished-for job, salary and area, counters, review status
 * and times, and media, tag and work experience lists. Two methods do more than pass values:
 * getResumeMediaRelation never returns null, and getNewTagList converts the stored Tag list into a
 * new list of NewTag objects. Every non-list field is a String, so parsing and formatting stay
 * with the callers.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.NewTag;
import me.welrorio.common.Tag;

/**
 * Serializable without a declared serialVersionUID, so changing the field set breaks loading of
 * copies serialized earlier. Non-empty lists also need MediaStoreItem, Tag and WorkExperience to
 * be Serializable, or writeObject throws NotSerializableException.
 */
public class ResumeBasicInfo implements BaseType, Serializable {

    /**
     * This may be null internally; readers should go through getResumeMediaRelation, which hides
     * that case.
     */
    private List<MediaStoreItem> resumeMediaRelation;

    private String checkStatus;

    private String checkTime;

    private String checkUser;

    private String comeDateDiff;

    private String createTime;

    private String eduCode;

    private String englishLevel;

    private String evalScore;

    private String experienceCode;

    private String hopeIndustryCode;

    private String hopeJobClass;

    private String hopeSalary;

    private String hopeWorkArea;

    private String integrityAatio;

    private String isDefault;

    private String lastSalaryCode;

    private String linkEmail;

    private String linkMobile;

    private String linkPhone;

    private String locationAreaCode;

    private String marryStatus;

    private String modifyTime;

    /**
     * The counters numApply, numDownload, numInterview and numView are strings. A value like "3"
     * needs parsing before arithmetic, and null means it was never set.
     */
    private String numApply;

    private String numDownload;

    private String numInterview;

    private String numView;

    private String personGender;

    private String personName;

    private String personTxtIntro;

    private String personAudioIntro;

    private String personLogo;

    private String resumeCode;

    private String resumeName;

    private String resumeStatus;

    private String residenceAreaCode;

    /**
     * This is the only field named with an underscore, and its accessors getProfession_code and
     * setProfession_code keep that form, so callers must use those exact names.
     */
    private String profession_code;

    private String skipCompany;

    private String srcCode;

    private String userCode;

    private String refreshTime;

    private String birthDate;

    /**
     * The display name is held apart from hopeJobClass, and neither is filled from the other here.
     */
    private String hopeJobClassName;

    private String personAudioIntroDuration;  //音频简历时长

    private String personLogoUrl;  //头像url

    private String workingAge;

    private String resumeLang;

    /**
     * hopeSalary, hopeSalaryName and hopeSalaryCustom are independent fields; nothing here chooses
     * between them or keeps them in step.
     */
    private String hopeSalaryName;

    private String hopeSalaryCustom;

    private String switchSubscribe;

    private String switchInstead;

    /**
     * These are the tags getNewTagList reads through getTags.
     */
    private ArrayList<Tag> tags;

    /**
     * These accessors appear above the field they serve. Java resolves fields regardless of
     * declaration order, so this placement has no effect.
     */
    public List<WorkExperience> getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(List<WorkExperience> workExperience) {
        this.workExperience = workExperience;
    }

    /**
     * Stores the caller's list without copying it, and it is null until set.
     */
    private List<WorkExperience> workExperience;


    /**
     * When the field is null, this builds and returns a fresh empty ArrayList without storing it.
     * Items added to that returned list are lost, and the next call returns another empty list.
     * When the field is set, the stored list itself is returned, so edits to it change this
     * object.
     */
    public List<MediaStoreItem> getResumeMediaRelation() {
        return resumeMediaRelation == null ? new ArrayList<MediaStoreItem>() : resumeMediaRelation;
    }

    /**
     * Null is accepted here and is later read back as an empty list through the getter.
     */
    public void setResumeMediaRelation(List<MediaStoreItem> resumeMediaRelation) {
        this.resumeMediaRelation = resumeMediaRelation;
    }

    /**
     * Returns the stored list or null; unlike getResumeMediaRelation, it gives no empty-list
     * substitute.
     */
    public ArrayList<Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public String getSwitchInstead() {
        return switchInstead;
    }

    public void setSwitchInstead(String switchInstead) {
        this.switchInstead = switchInstead;
    }

    public String getSwitchSubscribe() {
        return switchSubscribe;
    }

    public void setSwitchSubscribe(String switchSubscribe) {
        this.switchSubscribe = switchSubscribe;
    }

    /**
     * personLogo and personLogoUrl are separate fields, so setting one leaves the other unchanged.
     */
    public String getPersonLogo() {
        return personLogo;
    }

    public void setPersonLogo(String personLogo) {
        this.personLogo = personLogo;
    }


    public String getHopeSalaryName() {
        return hopeSalaryName;
    }

    public void setHopeSalaryName(String hopeSalaryName) {
        this.hopeSalaryName = hopeSalaryName;
    }

    public String getHopeSalaryCustom() {
        return hopeSalaryCustom;
    }

    public void setHopeSalaryCustom(String hopeSalaryCustom) {
        this.hopeSalaryCustom = hopeSalaryCustom;
    }

    public String getResumeLang() {
        return resumeLang;
    }

    public void setResumeLang(String resumeLang) {
        this.resumeLang = resumeLang;
    }




    public String getResumeCode() {
        return resumeCode;
    }

    public void setResumeCode(String resumeCode) {
        this.resumeCode = resumeCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonGender() {
        return personGender;
    }

    public void setPersonGender(String personGender) {
        this.personGender = personGender;
    }


    public String getMarryStatus() {
        return marryStatus;
    }

    public void setMarryStatus(String marryStatus) {
        this.marryStatus = marryStatus;
    }


    public String getEduCode() {
        return eduCode;
    }

    public void setEduCode(String eduCode) {
        this.eduCode = eduCode;
    }

    public String getExperienceCode() {
        return experienceCode;
    }

    public void setExperienceCode(String experienceCode) {
        this.experienceCode = experienceCode;
    }

    public String getResidenceAreaCode() {
        return residenceAreaCode;
    }

    public void setResidenceAreaCode(String residenceAreaCode) {
        this.residenceAreaCode = residenceAreaCode;
    }

    public String getLocationAreaCode() {
        return locationAreaCode;
    }

    public void setLocationAreaCode(String locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public String getComeDateDiff() {
        return comeDateDiff;
    }

    public void setComeDateDiff(String comeDateDiff) {
        this.comeDateDiff = comeDateDiff;
    }

    public String getLastSalaryCode() {
        return lastSalaryCode;
    }

    public void setLastSalaryCode(String lastSalaryCode) {
        this.lastSalaryCode = lastSalaryCode;
    }

    public String getProfession_code() {
        return profession_code;
    }

    public void setProfession_code(String profession_code) {
        this.profession_code = profession_code;
    }

    public String getEnglishLevel() {
        return englishLevel;
    }

    public String getHopeJobClassName() {
        return hopeJobClassName;
    }

    public void setHopeJobClassName(String hopeJobClassName) {
        this.hopeJobClassName = hopeJobClassName;
    }

    public void setEnglishLevel(String englishLevel) {
        this.englishLevel = englishLevel;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public void setLinkMobile(String linkMobile) {
        this.linkMobile = linkMobile;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getLinkEmail() {
        return linkEmail;
    }

    public void setLinkEmail(String linkEmail) {
        this.linkEmail = linkEmail;
    }

    public String getPersonTxtIntro() {
        return personTxtIntro;
    }

    public void setPersonTxtIntro(String personTxtIntro) {
        this.personTxtIntro = personTxtIntro;
    }

    public String getPersonAudioIntro() {
        return personAudioIntro;
    }

    public void setPersonAudioIntro(String personAudioIntro) {
        this.personAudioIntro = personAudioIntro;
    }

    public String getHopeWorkArea() {
        return hopeWorkArea;
    }

    public void setHopeWorkArea(String hopeWorkArea) {
        this.hopeWorkArea = hopeWorkArea;
    }

    public String getHopeJobClass() {
        return hopeJobClass;
    }

    public void setHopeJobClass(String hopeJobClass) {
        this.hopeJobClass = hopeJobClass;
    }

    public String getHopeIndustryCode() {
        return hopeIndustryCode;
    }

    public void setHopeIndustryCode(String hopeIndustryCode) {
        this.hopeIndustryCode = hopeIndustryCode;
    }

    public String getHopeSalary() {
        return hopeSalary;
    }

    public void setHopeSalary(String hopeSalary) {
        this.hopeSalary = hopeSalary;
    }

    public String getNumView() {
        return numView;
    }

    public void setNumView(String numView) {
        this.numView = numView;
    }

    public String getNumDownload() {
        return numDownload;
    }

    public void setNumDownload(String numDownload) {
        this.numDownload = numDownload;
    }

    public String getNumInterview() {
        return numInterview;
    }

    public void setNumInterview(String numInterview) {
        this.numInterview = numInterview;
    }

    public String getNumApply() {
        return numApply;
    }

    public void setNumApply(String numApply) {
        this.numApply = numApply;
    }

    public String getIntegrityAatio() {
        return integrityAatio;
    }

    public void setIntegrityAatio(String integrityAatio) {
        this.integrityAatio = integrityAatio;
    }

    /**
     * The value is a String, not a boolean, so checks must compare text, and null means it was
     * never set.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getEvalScore() {
        return evalScore;
    }

    public void setEvalScore(String evalScore) {
        this.evalScore = evalScore;
    }

    public String getSrcCode() {
        return srcCode;
    }

    public void setSrcCode(String srcCode) {
        this.srcCode = srcCode;
    }

    public String getResumeStatus() {
        return resumeStatus;
    }

    public void setResumeStatus(String resumeStatus) {
        this.resumeStatus = resumeStatus;
    }

    public String getSkipCompany() {
        return skipCompany;
    }

    public void setSkipCompany(String skipCompany) {
        this.skipCompany = skipCompany;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }


    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getPersonAudioIntroDuration() {
        return personAudioIntroDuration;
    }

    public void setPersonAudioIntroDuration(String personAudioIntroDuration) {
        this.personAudioIntroDuration = personAudioIntroDuration;
    }

    public String getPersonLogoUrl() {
        return personLogoUrl;
    }

    public void setPersonLogoUrl(String personLogoUrl) {
        this.personLogoUrl = personLogoUrl;
    }

    public String getWorkingAge() {
        return workingAge;
    }

    public void setWorkingAge(String workingAge) {
        this.workingAge = workingAge;
    }

    /**
     * Builds a new list with one NewTag per stored Tag, copying only the tag code and tag value,
     * in the same order. With tags null or empty it returns an empty list, never null. Example:
     * tags holding two Tags with codes A and B yields a two-element list whose NewTags carry A,
     * then B. Each call makes fresh objects, so edits to the result do not reach the stored tags.
     * A null element inside tags makes item.getTagCode() throw NullPointerException.
     */
    public List<NewTag> getNewTagList(){

        List<NewTag> newTags = new ArrayList<>();

        // This check lets a resume with no tags yield an empty list instead of throwing when the
        // loop starts.
        if(getTags() != null){
            for(Tag item : getTags()){
                NewTag newTag = new NewTag();

                newTag.setTagCode(item.getTagCode());

                newTag.setTagValue(item.getTagValue());

                newTags.add(newTag);
            }
        }

        return newTags;

    }

}
