/*
 * One item inside a home page section: title, company name, salary, description, a link to open
 * and two image addresses. It also carries the company and job codes of the record it points to.
 * Every field is a String, and every field except the second image has a getter.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 首页版块中的一项
 */
public class FirstPageData implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	private String mTitle;
	private String mCompanyName;
	private String mSalary;
	private String mDescriptions;
	/**点击打开的链接*/
	private String mUrl;
	private String mImage1;
	private String mCompanyCode;
	private String mJobCode;
	private String mImage2;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
	}

	public String getSalary() {
		return mSalary;
	}

	public void setSalary(String salary) {
		mSalary = salary;
	}

	public String getDescriptions() {
		return mDescriptions;
	}

	public void setDescriptions(String descriptions) {
		mDescriptions = descriptions;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getImage1() {
		return mImage1;
	}

	public void setImage1(String image1) {
		mImage1 = image1;
	}

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String companyCode) {
		mCompanyCode = companyCode;
	}

	public String getJobCode() {
		return mJobCode;
	}

	public void setJobCode(String jobCode) {
		mJobCode = jobCode;
	}

	public void setImage2(String image2) {
		mImage2 = image2;
	}
}
