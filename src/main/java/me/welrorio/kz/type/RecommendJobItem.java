/*
 * Serializable recommended-job entry holding job code and name plus salary code and salary text.
 * Job name and salary can be read; the two codes can only be set.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 推荐职位
 */
public class RecommendJobItem implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	private String mJobCode;
	private String mJobName;
	private String mSalaryCode;
	private String mSalary;

	public void setJobCode(String jobCode) {
		mJobCode = jobCode;
	}

	public String getJobName() {
		return mJobName;
	}

	public void setJobName(String jobName) {
		mJobName = jobName;
	}

	public void setSalaryCode(String salaryCode) {
		mSalaryCode = salaryCode;
	}

	public String getSalary() {
		return mSalary;
	}

	public void setSalary(String salary) {
		mSalary = salary;
	}
}
