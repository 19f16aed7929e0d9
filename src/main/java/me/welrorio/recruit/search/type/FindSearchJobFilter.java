/*
 * Loads the option lists for the resume search filters from RecruitDataManager on background
 * AsyncTasks. It then writes the selected option's name, or a fixed caption, into up to four
 * TextViews. The current selection is read from a shared SearchResumeParams. The constructor
 * starts loading the order, salary and experience lists. setParams starts the area load whenever
 * the city changes. Each task's onPostExecute refreshes the matching labels on the UI thread.
 * Until a task finishes, its list is null, the getters return an empty list, and lookups fall back
 * to the no-limit entry, or to null for area.
 */
package me.welrorio.recruit.search.type;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FindSearchJobFilter {

	/**
	 * These four lists are written by the background tasks and read on the UI thread. They stay
	 * null until their task has run.
	 */
	private List<CfgCommonType> mArea;

	private List<CfgCommonType> mExp;

	private List<CfgCommonType> mSalary;

	private List<CfgCommonType> mOrderBy;

	private TextView mAreaTextView;
	private TextView mSalaryTextView;
	private TextView mExpTextView;
	private TextView mOrderByTextView;
	private RecruitDataManager mDataManager;
	private SearchResumeParams mParams;
	/**
	 * The field starts empty, so the first setParams call with a non-empty cityId always starts an
	 * area load.
	 */
	private String mCityId = "";
	
	/**
	 * The load starts at construction time, before setParams may have run. onPostExecute therefore
	 * skips the label refresh while mParams is null.
	 */
	public FindSearchJobFilter(RecruitDataManager recruitDataManager){
		mDataManager=recruitDataManager;
		new InitOtherFilterTask().execute();
		
	}
	/**
	 * Each TextView setter updates its label at once, reading mParams. The order, salary and
	 * experience setters have no null check, so setParams must come first.
	 */
	public void setOrderByTextView(TextView orderByTextView) {
		this.mOrderByTextView = orderByTextView;
		setOrderTextViewSelectName();
	}

	public void setAreaTextView(TextView areaTextView) {
		this.mAreaTextView = areaTextView;
		setAreaAndCategoryTextViewSelectName();
	}

	public void setSalaryTextView(TextView salaryTextView) {
		this.mSalaryTextView = salaryTextView;
		setSalaryTextViewSelectName();
	}

	public void setExpTextView(TextView expTextView) {
		this.mExpTextView = expTextView;
		setExpTextViewSelectName();
	}

	public void setParams(SearchResumeParams params){
		mParams=params;
		// The area list is reloaded only when cityId differs from the city id loaded last.
		if(!mCityId.equals(mParams.cityId)){
			mCityId=mParams.cityId;
			new InitAreaFilterTask().execute(mCityId);
		}
		
	}

	public List<CfgCommonType> getOrderBy() {
		return getAndCheckCfgCommonsTypes(mOrderBy);
	}

	public List<CfgCommonType> getArea() {
		return getAndCheckCfgCommonsTypes(mArea);
	}

	public List<CfgCommonType> getSalary() {
		return getAndCheckCfgCommonsTypes(mSalary);
	}

	public List<CfgCommonType> getExp() {
		return getAndCheckCfgCommonsTypes(mExp);
	}

	/**
	 * A null list is returned as an immutable empty list, so callers can iterate without a null
	 * check but must not add to the result.
	 */
	public List<CfgCommonType> getAndCheckCfgCommonsTypes(
			List<CfgCommonType> mCfgCommons) {
		return mCfgCommons == null ? Collections.<CfgCommonType> emptyList()
				: mCfgCommons;
	}

	
	/**
	 * When the id is not found, including before the list has loaded, a fresh no-limit entry is
	 * returned, so the result is never null.
	 */
	public CfgCommonType getSelectOrderBy(String value) {
		CfgCommonType commonType=findFocus(mOrderBy, value,
				"search_resume_order_by") ;
		if(commonType==null){
			commonType= createNoLimit("search_resume_order_by");
		}
		return commonType;
	}

	/**
	 * Unlike the other lookups, this one has no fallback and returns null when no area matches or
	 * the list has not loaded yet.
	 */
	public CfgCommonType getSelectArea(String value) {
		return findFocus(mArea, value, "addr");
	}

	public CfgCommonType getSelectSalary(String value) {
		CfgCommonType commonType=findFocus(mSalary, value, "salary") ;
		if(commonType==null){
			commonType= createNoLimit("salary");
		}
		return commonType;
	}

	public CfgCommonType getSelectExp(String value) {
		CfgCommonType commonType=findFocus(mExp, value, "exp_type") ;
		if(commonType==null){
			commonType= createNoLimit("exp_type");
		}
		return commonType;
	}

	/**
	 * A linear scan that returns the first entry whose id equals value, or null. A null value
	 * never matches, because equals(null) is false.
	 */
	public CfgCommonType findFocus(Collection<CfgCommonType> targetList,
			String value, String type) {
		if (targetList != null) {
			for (CfgCommonType cfgCommonType : targetList) {
				if (cfgCommonType.getId().equals(value)) {
					return cfgCommonType;
				}
			}
		}
		return null;
	}

	/**
	 * A new object is built on every call, so compare these entries by id or name, not by
	 * reference.
	 */
	public CfgCommonType createNoLimit(String type){
		CfgCommonType cfgCommonType = new CfgCommonType();
		cfgCommonType.setType(type);
		cfgCommonType.setName("不限");
		cfgCommonType.setId("");
		return cfgCommonType;
	}
	/**
	 * When the no-limit entry is selected, the view shows the fixed caption instead. An empty name
	 * leaves the current text as it is.
	 */
	public void setExpTextViewSelectName() {
		CfgCommonType cfgCommonType = getSelectExp(mParams.exp);
		String textName = cfgCommonType.getName();
		if (mExpTextView != null&& !TextUtils.isEmpty(textName)) {
			if ("不限".equals(textName)) {
				mExpTextView.setText("经验");
			} else {
				mExpTextView.setText(textName);
			}
		}
	}

	public void setSalaryTextViewSelectName() {
		CfgCommonType cfgCommonType = getSelectSalary(mParams.salary);
		String textName = cfgCommonType.getName();
		if (mSalaryTextView != null && !TextUtils.isEmpty(textName)) {
			if ("不限".equals(textName)) {
				mSalaryTextView.setText("工资");
			} else {
				mSalaryTextView.setText(textName);
			}
		}
	}

	/**
	 * Unlike the salary and experience labels, an empty or no-limit name here falls back to the
	 * default caption instead of leaving the text unchanged.
	 */
	public void setOrderTextViewSelectName() {
		CfgCommonType cfgCommonType = getSelectOrderBy(mParams.orderBy);
		String textName = cfgCommonType.getName();
		if (mOrderByTextView != null && !TextUtils.isEmpty(textName)&&!"不限".equals(textName)) {
			mOrderByTextView.setText(textName);
		} else if (mOrderByTextView != null) {
			mOrderByTextView.setText("排序");
		}
	}

	/**
	 * This method is called both from setAreaTextView and after the area load, so it guards
	 * against mParams being null.
	 */
	public void setAreaAndCategoryTextViewSelectName() {
		if (mParams != null) {
			CfgCommonType cfgCommonType = getSelectArea(mParams.addrId);
			if (cfgCommonType == null) {
				if (mAreaTextView != null) {
					mAreaTextView.setText("区域");
				}
			} else {
				String textName = cfgCommonType.getName();
				if (mAreaTextView != null && !TextUtils.isEmpty(textName)&&!"不限".equals(textName)) {
					// Long names are cut to their first and last character around an ellipsis. For
					// example, a 5-character name "ABCDE" becomes "A...E". Names of 3 characters
					// or fewer are shown whole.
					if (textName.length() > 3) {
						String stringAfterleft = textName.substring(0, 1);
						String stringAfterRight = textName.substring(textName
								.length() - 1);
						textName = stringAfterleft + "..." + stringAfterRight;
					}
					mAreaTextView.setText(textName);
				} else if (mAreaTextView != null) {
					mAreaTextView.setText("区域");
				}
			}

		}
	}

	
	/**
	 * The city's own entry is put at index 0 of its area list, so it can be picked like any
	 * district. It matches when addrId equals cityId, which parseParamsFormIntent sets up.
	 */
	private class InitAreaFilterTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			String cityId=params[0];
			CfgCommonType cityCommonType=mDataManager.getCommonTypeByItemId("addr", cityId);
			List<CfgCommonType> area = mDataManager.getAreaDictType("addr",cityId);
			area.add(0,cityCommonType);
			mArea = area;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread once mArea is assigned, so the area label shows the loaded
			// name.
			setAreaAndCategoryTextViewSelectName();
		}
		
	}
	/**
	 * Salary and experience each get a no-limit entry at index 0. The order-by list gets none,
	 * because getSelectOrderBy supplies one when nothing matches.
	 */
	private class InitOtherFilterTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			mOrderBy=  mDataManager.getDictType("search_resume_order_by");
			List<CfgCommonType> salary = mDataManager.getDictType("salary");
			salary.add(0,createNoLimit("salary"));
			mSalary = salary;
			List<CfgCommonType> exp = mDataManager.getDictType("exp_type");
			exp.add(0,createNoLimit("exp_type"));
			mExp = exp;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mParams!=null){
				setOrderTextViewSelectName();
				setSalaryTextViewSelectName();
				setExpTextViewSelectName();
			}
		}
		
	}
	
	/**
	 * 比较两个列表值
	 * 
	 * @param <T>
	 * 
	 * @param list1
	 * @param list2
	 * @return
	 */
	public static <T extends Comparable<T>> boolean compare(List<T> list1,
			List<T> list2) {
		// Both lists are sorted in place, so the caller's lists are reordered as a side effect.
		// For example, [3,1] and [1,3] give true, and both become [1,3]. Lists of different sizes
		// return false without sorting, and a null list throws.
		if (list1.size() == list2.size()) {
			Collections.sort(list1);
			Collections.sort(list2);
			for (int i = 0; i < list1.size(); i++) {
				if (!list1.get(i).equals(list2.get(i))) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

}
