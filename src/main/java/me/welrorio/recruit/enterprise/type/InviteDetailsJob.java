package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

/**
 * Job summary from the "job" object. salary and salary_calc_type arrive as two independent
 * strings, and this class neither combines nor converts them. Any display that needs both must
 * read both.
 */
public class InviteDetailsJob {

    @SerializedName("job_code")
    private String mJobCode;
    @SerializedName("job_name")
    private String mJobName;
    @SerializedName("salary")
    private String mSalary;
    @SerializedName("salary_calc_type")
    private String mSalaryCalcType;
    /**
     * work_type is also kept as raw text, and null when the key is missing.
     */
    @SerializedName("work_type")
    private String mWorkType;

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
     * @return The salary
     */
    public String getSalary() {
        return mSalary;
    }

    /**
     * @param salary The salary
     */
    public void setSalary(String salary) {
        this.mSalary = salary;
    }

    /**
     * @return The salaryCalcType
     */
    public String getSalaryCalcType() {
        return mSalaryCalcType;
    }

    /**
     * @param salaryCalcType The salary_calc_type
     */
    public void setSalaryCalcType(String salaryCalcType) {
        this.mSalaryCalcType = salaryCalcType;
    }

    /**
     * @return The workType
     */
    public String getWorkType() {
        return mWorkType;
    }

    /**
     * @param workType The work_type
     */
    public void setWorkType(String workType) {
        this.mWorkType = workType;
    }

}
