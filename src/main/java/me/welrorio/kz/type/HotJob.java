/*
 * Holds one hot-job entry: id, name, icon, job count and a salary range, all as Strings set
 * through setters.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

/**
 * 热门岗位实体类
 */
public class HotJob implements BaseType {

	private String mIcon;
	private String mJobCount;
	private String mJobId;
	private String mJobName;
	/**
	 * Salary bounds are text and are never compared here, so a min above the max is stored as
	 * given; callers parse before numeric use.
	 */
	private String mSalaryMax;
	private String mSalaryMin;
	public String getIcon() {
		return mIcon;
	}
	public void setIcon(String icon) {
		mIcon = icon;
	}
	public String getJobCount() {
		return mJobCount;
	}
	public void setJobCount(String jobCount) {
		mJobCount = jobCount;
	}
	public String getJobId() {
		return mJobId;
	}
	public void setJobId(String jobId) {
		mJobId = jobId;
	}
	public String getJobName() {
		return mJobName;
	}
	public void setJobName(String jobName) {
		mJobName = jobName;
	}
	public String getSalaryMax() {
		return mSalaryMax;
	}
	public void setSalaryMax(String salaryMax) {
		mSalaryMax = salaryMax;
	}
	public String getSalaryMin() {
		return mSalaryMin;
	}
	public void setSalaryMin(String salaryMin) {
		mSalaryMin = salaryMin;
	}
}
