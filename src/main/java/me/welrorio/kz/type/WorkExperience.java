/*
 * Serializable work-experience record whose fields Gson maps to snake_case JSON keys through
 * @SerializedName, so the Java field names can change without changing the JSON format. It holds
 * work code, company code, name and logo, job name, start and end dates, and a blocked-company
 * name; every field except the work code has a getter.
 */
package me.welrorio.kz.type;

import com.google.gson.annotations.SerializedName;
import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 工作经历
 */
public class WorkExperience implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson reads and writes this field under the key work_code whatever the field is called;
	 * changing the annotation value breaks parsing of JSON that uses the old key.
	 */
	@SerializedName("work_code")
	private String mWorkCode;
	/**公司码*/
	@SerializedName("company_code")
	private String mCompanyCode;
	/**公司名*/
	@SerializedName("company_name")
	private String mCompanyName;
	/**公司头像*/
	@SerializedName("company_logo")
	private String mCompanyLogo;
	/**职位*/
	@SerializedName("job_name")
	private String mJobName;
	/**开始时间（毫秒）*/
	@SerializedName("start_date")
	private String mStartDate;
	/**结束时间（毫秒）*/
	@SerializedName("end_date")
	private String mEndDate;
	/**屏蔽的公司名，空为不屏蔽*/
	@SerializedName("block_company")
	private String mBlockCompany;

	public void setWorkCode(String workCode) {
		mWorkCode = workCode;
	}

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String companyCode) {
		mCompanyCode = companyCode;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
	}

	public String getCompanyLogo() {
		return mCompanyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		mCompanyLogo = companyLogo;
	}

	public String getJobName() {
		return mJobName;
	}

	public void setJobName(String jobName) {
		mJobName = jobName;
	}

	/**
	 * Both dates are millisecond values held as strings, so a caller parses them, for example with
	 * Long.parseLong, before any date arithmetic.
	 */
	public String getStartDate() {
		return mStartDate;
	}

	public void setStartDate(String startDate) {
		mStartDate = startDate;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public void setEndDate(String endDate) {
		mEndDate = endDate;
	}

	/**
	 * Callers testing for "no block" must treat an empty string as unblocked, not only null.
	 */
	public String getBlockCompany() {
		return mBlockCompany;
	}

	public void setBlockCompany(String blockCompany) {
		mBlockCompany = blockCompany;
	}
}
