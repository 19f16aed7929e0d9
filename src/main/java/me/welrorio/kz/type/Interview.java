/*
 * Holds one interview record linking an application, a job seeker, a resume, a company, a job and
 * a recruiter by their codes, with time, place and contact details. Two parallel result, time and
 * memo triples record how the job seeker and the recruiter each handled it, and display fields
 * such as company and job names sit alongside. It is Serializable with a fixed version id, and
 * every instance field is a String set through plain setters with no checks.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 面试档案
 */
public class Interview implements BaseType,Serializable {
    /**
     * The fixed id keeps Java serialization compatible when fields are added, and those fields
     * read back as null from older data; changing this number makes previously written instances
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4003087114479247213L;
    /**
     * 面试档案码
     */
    private String interviewCode;
    /**
     * 投递码
     */
    private String applyCode;
    /**
     * 招聘者码
     */
    private String recruiterCode;
    /**
     * 公司码
     */
    private String companyCode;
    /**
     * 岗位码
     */
    private String jobCode;
    /**
     * 面试岗位地区码
     */
    private String jobAreaCode;
    /**
     * 求职者圈码
     */
    private String personCode;
    /**
     * 简历码
     */
    private String resumeCode;
    /**
     * 面试时间
     */
    private String interviewTime;
    /**
     * 面试地点
     */
    private String interviewAddr;
    /**
     * 联系人
     */
    private String linkMan;
    /**
     * 联系电话
     */
    private String linkTel;
    /**
     * 面试备注
     */
    private String interviewMemo;
    /**
     * 个人处理结果
     */
    private String perProcResult;
    /**
     * 个人处理时间
     */
    private String perProcTime;
    /**
     * 个人处理消息
     */
    private String perProcMemo;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 招聘者处理结果
     */
    private String cmpProcResult;
    /**
     * 招聘者处理时间
     */
    private String cmpProcTime;
    /**
     * 招聘者处理消息
     */
    private String cmpProcMemo;
    /**
     * 招聘者职位code
     */
    private String cmpRecruiterCode;
    /**
     * 个人/我的职位匹配度
     */
    private String perJobMatchRate;
    /**
     * These display fields are not tied to the codes above; companyName is stored apart from
     * companyCode and nothing keeps the two in step.
     */
    private String companyName;
    /**
     * Every field is a String, which keeps the class serializable; a new field of a
     * non-serializable type would make writing throw NotSerializableException whenever it is set.
     */
    private String jobName;
    private String resumeName;
    private String hopeJob;
    /**
     * Salary is text, so any range or numeric handling is left to the reader.
     */
    private String salary;
    /**
     * Tags are held as one String, not a list, so any splitting into separate tags happens outside
     * this class.
     */
    private String warefalsTags;

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getWarefalsTags() {
        return warefalsTags;
    }

    public void setWarefalsTags(String warefalsTags) {
        this.warefalsTags = warefalsTags;
    }

    public String getResumeName() {

        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getHopeJob() {
        return hopeJob;
    }

    public void setHopeJob(String hopeJob) {
        this.hopeJob = hopeJob;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * Code getters return exactly what was set; all are null on a fresh instance, so callers that
     * look up related records should check first.
     */
    public String getInterviewCode() {
        return interviewCode;
    }

    public void setInterviewCode(String interviewCode) {
        this.interviewCode = interviewCode;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    /**
     * recruiterCode and cmpRecruiterCode are separate fields with separate setters; writing one
     * never updates the other.
     */
    public String getRecruiterCode() {
        return recruiterCode;
    }

    public void setRecruiterCode(String recruiterCode) {
        this.recruiterCode = recruiterCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getJobAreaCode() {
        return jobAreaCode;
    }

    public void setJobAreaCode(String jobAreaCode) {
        this.jobAreaCode = jobAreaCode;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getResumeCode() {
        return resumeCode;
    }

    public void setResumeCode(String resumeCode) {
        this.resumeCode = resumeCode;
    }

    /**
     * Time is held as text with no format enforced here, so sorting or comparing interviews needs
     * parsing by the caller.
     */
    public String getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public String getInterviewAddr() {
        return interviewAddr;
    }

    public void setInterviewAddr(String interviewAddr) {
        this.interviewAddr = interviewAddr;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public String getInterviewMemo() {
        return interviewMemo;
    }

    public void setInterviewMemo(String interviewMemo) {
        this.interviewMemo = interviewMemo;
    }

    /**
     * The job seeker's result, time and memo are set independently; nothing requires the time to
     * be filled when a result is.
     */
    public String getPerProcResult() {
        return perProcResult;
    }

    public void setPerProcResult(String perProcResult) {
        this.perProcResult = perProcResult;
    }

    public String getPerProcTime() {
        return perProcTime;
    }

    public void setPerProcTime(String perProcTime) {
        this.perProcTime = perProcTime;
    }

    public String getPerProcMemo() {
        return perProcMemo;
    }

    public void setPerProcMemo(String perProcMemo) {
        this.perProcMemo = perProcMemo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The recruiter-side triple mirrors the job seeker's and is likewise independent; both sides
     * can hold values at once.
     */
    public String getCmpProcResult() {
        return cmpProcResult;
    }

    public void setCmpProcResult(String cmpProcResult) {
        this.cmpProcResult = cmpProcResult;
    }

    public String getCmpProcTime() {
        return cmpProcTime;
    }

    public void setCmpProcTime(String cmpProcTime) {
        this.cmpProcTime = cmpProcTime;
    }

    public String getCmpProcMemo() {
        return cmpProcMemo;
    }

    public void setCmpProcMemo(String cmpProcMemo) {
        this.cmpProcMemo = cmpProcMemo;
    }

    public String getCmpRecruiterCode() {
        return cmpRecruiterCode;
    }

    public void setCmpRecruiterCode(String cmpRecruiterCode) {
        this.cmpRecruiterCode = cmpRecruiterCode;
    }

    /**
     * Match rate is a String, so it must be parsed before any numeric comparison.
     */
    public String getPerJobMatchRate() {
        return perJobMatchRate;
    }

    public void setPerJobMatchRate(String perJobMatchRate) {
        this.perJobMatchRate = perJobMatchRate;
    }
}
