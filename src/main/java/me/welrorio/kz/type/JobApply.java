/*
 * Plain holder for one job application: resume, company and job codes and names, creation time,
 * the company processing result and several flags kept as strings, plus a boolean isHaveLater.
 * Every field is null until set, except the boolean, which starts false. Nothing validates or
 * converts the values.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

/**
 * Field names mix camelCase and snake_case, and each getter and setter keeps its field's spelling,
 * such as getIs_nice for is_nice.
 */
public class JobApply implements BaseType{
    private String resumeName;
    private String companyCode;
    private String companyName;
    private String jobCode;
    private String jobName;
    private String resumeCode;
    private String createTime;
    private String cmpProcResult;
    private String hope_job;
    private String apply_type;
    private String is_instead;
    private String is_nice;
    /**
     * Unlike the other fields this is a primitive, so it reads false until set and cannot be null.
     */
    private boolean isHaveLater;

    /**
     * Named with the is prefix and paired with setHaveLater, the JavaBean form for a boolean
     * property named haveLater.
     */
    public boolean isHaveLater() {
        return isHaveLater;
    }

    public void setHaveLater(boolean isHaveLater) {
        this.isHaveLater = isHaveLater;
    }

    public String getApply_type() {
        return apply_type;
    }

    public void setApply_type(String apply_type) {
        this.apply_type = apply_type;
    }

    public String getHope_job() {
        return hope_job;
    }

    public void setHope_job(String hope_job) {
        this.hope_job = hope_job;
    }

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getIs_instead() {
        return is_instead;
    }

    public void setIs_instead(String is_instead) {
        this.is_instead = is_instead;
    }

    public String getIs_nice() {
        return is_nice;
    }

    public void setIs_nice(String is_nice) {
        this.is_nice = is_nice;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getResumeCode() {
        return resumeCode;
    }

    public void setResumeCode(String resumeCode) {
        this.resumeCode = resumeCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCmpProcResult() {
        return cmpProcResult;
    }

    public void setCmpProcResult(String cmpProcResult) {
        this.cmpProcResult = cmpProcResult;
    }

}
