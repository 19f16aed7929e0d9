/*
 * Bundles one resume: its codes, a ResumeBasicInfo, lists of education, work experience, images
 * and tags, and two flags. Each accessor reads or writes a field directly, and the list setters
 * keep the caller's ArrayList rather than a copy.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;
import java.util.ArrayList;

import me.welrorio.common.Tag;

public class MyResume implements BaseType, Serializable{
    /**
     * Both flags are false on a new instance until set.
     */
    private boolean isClearCash;//是否清理缓存
    private boolean isDeleteAble;//是否可以删除

    private String resumeCode;
    private String userCode;
    private ResumeBasicInfo basic;
    private ArrayList<Education> educations;
    private ArrayList<WorkExperience> experiences;
    private ArrayList<ResumeImage> resumeImages;
    /**
     * These tags are separate from the tags list inside ResumeBasicInfo, and setting one does not
     * change the other.
     */
    private ArrayList<Tag> tags;

    public boolean isClearCash() {
        return isClearCash;
    }

    /**
     * The parameter shadows the field, so the this. prefix is required for the assignment to take
     * effect.
     */
    public void setClearCash(boolean isClearCash) {
        this.isClearCash = isClearCash;
    }

    public boolean isDeleteAble() {
        return isDeleteAble;
    }

    public void setDeleteAble(boolean isDeleteAble) {
        this.isDeleteAble = isDeleteAble;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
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

    public ResumeBasicInfo getBasic() {
        return basic;
    }

    public void setBasic(ResumeBasicInfo basic) {
        this.basic = basic;
    }

    public ArrayList<Education> getEducations() {
        return educations;
    }

    public void setEducations(ArrayList<Education> educations) {
        this.educations = educations;
    }

    public ArrayList<WorkExperience> getExperiences() {
        return experiences;
    }

    public void setExperiences(ArrayList<WorkExperience> experiences) {
        this.experiences = experiences;
    }

    public ArrayList<ResumeImage> getResumeImages() {
        return resumeImages;
    }

    public void setResumeImages(ArrayList<ResumeImage> resumeImages) {
        this.resumeImages = resumeImages;
    }
}
