/*
 * Gson maps the "filter" object of a resume search response onto this class. Its area, experience
 * and salary lists hold FindArea, FindExp and FindSalary entries, and a total count sits beside
 * them.
 */
package me.welrorio.recruit.search.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindFilter{
	@SerializedName("area")
	private List<FindArea> mArea;
	
	@SerializedName("exp")
	private List<FindExp> mExp;
	
	@SerializedName("salary")
	private List<FindSalary> mSalary;
	
	/**
	 * The total is a String, and it stays null when the key is absent, because Gson leaves
	 * unmatched fields at their defaults.
	 */
	@SerializedName("total_count")
	private String mTotalCount;

	public List<FindArea> getArea() {
		return mArea;
	}

	public void setArea(List<FindArea> area) {
		this.mArea = area;
	}

	public List<FindExp> getExp() {
		return mExp;
	}

	public void setExp(List<FindExp> exp) {
		this.mExp = exp;
	}

	public List<FindSalary> getSalary() {
		return mSalary;
	}

	public void setSalary(List<FindSalary> salary) {
		this.mSalary = salary;
	}

	public String getTotalCount() {
		return mTotalCount;
	}

	public void setTotalCount(String totalCount) {
		this.mTotalCount = totalCount;
	}
	
}
