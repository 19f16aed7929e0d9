/*
 * One open position of a company: name, salary text, job code and work type, each a String with a
 * getter and a setter. Salary is kept as given rather than as a number, and work type is a string
 * code, so the part-time value is the text "1".
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 公司在招职位
 */
public class CompanyJobs implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**职位名*/
	private String mName;
	private String mSalary;
	private String mJobCode;
	/**工作性质，1为兼职*/
	private String mWorkType;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getSalary() {
		return mSalary;
	}

	public void setSalary(String salary) {
		mSalary = salary;
	}

	public String getJobCode() {
		return mJobCode;
	}

	public void setJobCode(String jobCode) {
		mJobCode = jobCode;
	}

	public String getWorkType() {
		return mWorkType;
	}

	public void setWorkType(String workType) {
		mWorkType = workType;
	}
}
