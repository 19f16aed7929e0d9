/*
 * Serializable record of one top entry for the map view: company code and name, job code and name,
 * salary, and a latitude/longitude pair. Every value is a string with a plain get/set pair and no
 * validation, and serialVersionUID is fixed at 1.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

public class SearchJobResultToMapTop implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;
	private String mCompanyCode;
	private String mCompanyName;
	/**
	 * Coordinates are stored as text, not numbers, so any numeric use needs parsing first.
	 */
	private String mGisLatitude;
	private String mGisLongitude;
	private String mJobCode;
	private String mJobName;
	private String mSalary;

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String mCompanyCode) {
		this.mCompanyCode = mCompanyCode;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String mCompanyName) {
		this.mCompanyName = mCompanyName;
	}

	public String getGisLatitude() {
		return mGisLatitude;
	}

	public void setGisLatitude(String mGisLatitude) {
		this.mGisLatitude = mGisLatitude;
	}

	public String getGisLongitude() {
		return mGisLongitude;
	}

	public void setGisLongitude(String mGisLongitude) {
		this.mGisLongitude = mGisLongitude;
	}

	public String getJobCode() {
		return mJobCode;
	}

	public void setJobCode(String mJobCode) {
		this.mJobCode = mJobCode;
	}

	public String getJobName() {
		return mJobName;
	}

	public void setJobName(String mJobName) {
		this.mJobName = mJobName;
	}

	public String getSalary() {
		return mSalary;
	}

	public void setSalary(String mSalary) {
		this.mSalary = mSalary;
	}
}
