/*
 * Describes one selectable post name, bound by Gson from item_id, item_name and salary keys, all
 * kept as Strings. Two extra fields without JSON names hold a classification level and a display
 * keyword. The class implements Serializable so it can be passed around as a whole object.
 */
package me.welrorio.recruit.post.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostNameItem implements Serializable{
	/**
	 * Fixed at 1L; adding or removing fields without changing it can break reading older
	 * serialized forms.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("item_id")
	private String mItemId;
	@SerializedName("item_name")
	private String mItemName;
	@SerializedName("salary_code")
	private String mSalaryCode;
	/**
	 * Salary bounds are strings, so "900" sorts after "1000" unless parsed to numbers first.
	 */
	@SerializedName("salary_max")
	private String mSalaryMax;
	@SerializedName("salary_min")
	private String mSalaryMin;
	
	
	
	
	
	
	
	/**职业分类方式 0：无　1：一级分类（医生/护士）2：二级分类  3：三级（主治医师/副高医师）*/
	private String jobClassType="0";
	/**在搜索页展示的关键词*/
	private CharSequence showKeyword;
	public String getJobClassType() {
		return jobClassType;
	}

	/**
	 * Accepts any string; the documented codes 0 to 3 are not enforced.
	 */
	public void setJobClassType(String jobClassType) {
		this.jobClassType = jobClassType;
	}
	public String getItemId() {
		return mItemId;
	}

	public void setItemId(String itemId) {
		this.mItemId = itemId;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setItemName(String itemName) {
		this.mItemName = itemName;
	}

	public String getSalaryCode() {
		return mSalaryCode;
	}

	public void setSalaryCode(String salaryCode) {
		this.mSalaryCode = salaryCode;
	}

	public String getSalaryMax() {
		return mSalaryMax;
	}

	public void setSalaryMax(String salaryMax) {
		this.mSalaryMax = salaryMax;
	}

	public String getSalaryMin() {
		return mSalaryMin;
	}

	public void setSalaryMin(String salaryMin) {
		this.mSalaryMin = salaryMin;
	}

	/**
	 * Typed as CharSequence so the keyword can carry styled text, not only a plain String.
	 */
	public CharSequence getShowKeyword() {
		return showKeyword;
	}

	public void setShowKeyword(CharSequence showKeyword) {
		this.showKeyword = showKeyword;
	}

	
}
