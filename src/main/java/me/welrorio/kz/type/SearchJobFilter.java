/*
 * Loads the option lists for the job search filters through RecruitDataManager on AsyncTask
 * background threads and keeps three bound TextView labels in step with the choices held in a
 * SearchJobParams. The constructor starts loading the flat lists. setParams reloads areas when the
 * city id changes, and changeJobCategory reloads categories when the id set changes. Each task's
 * onPostExecute refreshes labels on the UI thread. The getSelect methods never return null,
 * because misses fall back to a "不限" item with an empty id. setParams must run before
 * setOrderByTextView or setSalaryTextView, since their label setters read mParams.
 */
package me.welrorio.kz.type;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.welrorio.kz.bean.SearchJobParams;

public class SearchJobFilter {

	private RecruitDataManager mDataManager;

	private SearchJobParams mParams;

	/**
	 * City whose areas were last requested. It starts empty, so the first setParams with a
	 * non-empty city id triggers a load, while a city id of "" loads nothing.
	 */
	private String mCityId = "";

	/**
	 * Job ids used for the last category load, kept so changeJobCategory can skip repeats.
	 */
	private List<String> mJobIds;

	/**
	 * Bound label views. Each may still be null, and the label setters then leave it alone.
	 */
	private TextView mOrderByTextView;
	private TextView mAreaTextView;
	private TextView mSalaryTextView;

	// 排序
	private List<CfgCommonType> mOrderBy;
	// 地区
	private Map<CfgCommonType, List<CfgCommonType>> mArea;
	// 薪资
	private List<CfgCommonType> mSalary;
	// 职位类别
	private Map<CfgCommonType, List<CfgCommonType>> mJobCategory;
	// 福利待遇
	private List<CfgCommonType> mWelfare;
	// 经验要求
	private List<CfgCommonType> mExp;
	// 学历要求
	private List<CfgCommonType> mEdu;
	// 信用
	private List<CfgCommonType> mCredit;

	/**
	 * Loading starts at once. Until the task finishes, the getters return empty collections and
	 * the lookups fall back to the no-limit item.
	 */
	public SearchJobFilter(RecruitDataManager dataManager) {
		this.mDataManager = dataManager;
		// 查询非地址项
		new InitOtherFilterTask().execute();
	}

	public void setOrderByTextView(TextView textView) {
		this.mOrderByTextView = textView;

		// 需要更新选中项
		setOrderTextViewSelectName();
	}

	public void setAreaTextView(TextView textView) {
		this.mAreaTextView = textView;

		// 职位搜索需要区分规则
		setAreaAndCategoryTextViewSelectName();
	}

	public void setSalaryTextView(TextView textView) {
		this.mSalaryTextView = textView;

		// 需要更新选中项
		setSalaryTextViewSelectName();
	}

	/**
	 * Example: a city id going from "" to "12" starts a load, and a second call with "12" does
	 * not, so mArea keeps the data for the current city.
	 */
	public void setParams(SearchJobParams params) {
		this.mParams = params;

		// 地址改变时
		if (!this.mCityId.equals(this.mParams.cityId)) {
			// 重新获取地址地点数据
			this.mCityId = this.mParams.cityId;
			new InitAreaFilterTask().execute(mCityId);
		}
	}

	/**
	 * Skips the reload when the new ids hold the same elements in any order, e.g. [b, a] against
	 * [a, b]. compare sorts both lists in place, so mJobIds and the caller's list end up
	 * reordered.
	 */
	public void changeJobCategory(List<String> jobIds) {

		// 接收的数与当前已经存在的数相同
		if (mJobIds != null && compare(mJobIds, jobIds)) {
			return;
		}

		// 暂存职位分类ID
		mJobIds = jobIds;
		// 根据职位ID再查询职位分类
		new InitJobCategoryFilterTask().execute();
	}

	/**
	 * Each getter returns the live field, or an empty immutable collection while the field is
	 * still null because its task has not run.
	 */
	public List<CfgCommonType> getOrderBy() {
		return getAndCheckCfgCommonsTypes(mOrderBy);
	}

	public Map<CfgCommonType, List<CfgCommonType>> getArea() {
		return getAndCheckCfgCommonsTypes(mArea);
	}

	public List<CfgCommonType> getSalary() {
		return getAndCheckCfgCommonsTypes(mSalary);
	}

	public Map<CfgCommonType, List<CfgCommonType>> getJobCategory() {
		return getAndCheckCfgCommonsTypes(mJobCategory);
	}

	public List<CfgCommonType> getWelfare() {
		return getAndCheckCfgCommonsTypes(mWelfare);
	}

	public List<CfgCommonType> getExp() {
		return getAndCheckCfgCommonsTypes(mExp);
	}

	public List<CfgCommonType> getEdu() {
		return getAndCheckCfgCommonsTypes(mEdu);
	}

	public List<CfgCommonType> getCredit() {
		return getAndCheckCfgCommonsTypes(mCredit);
	}

	/**
	 * 防止空指针
	 * 
	 * @param filter
	 * @return
	 */
	public List<CfgCommonType> getAndCheckCfgCommonsTypes(
			List<CfgCommonType> filter) {
		if (filter == null) {
			return Collections.emptyList();
		}

		return filter;
	}

	/**
	 * 防止空指针
	 * 
	 * @param filter
	 * @return
	 */
	public Map<CfgCommonType, List<CfgCommonType>> getAndCheckCfgCommonsTypes(
			Map<CfgCommonType, List<CfgCommonType>> filter) {
		if (filter == null) {
			return Collections.emptyMap();
		}

		return filter;
	}

	// 查询已经选中的项

	public CfgCommonType getSelectOrderBy(String id) {
		// mOrderBy gets no no-limit entry when loaded, so an empty or unknown id falls back to a
		// new one here.
		CfgCommonType result = findFocus(mOrderBy, id,
				"search_job_order_by");

		if (result == null) {
			result = createNoLimit("search_job_order_by");
		}

		return result;

	}

	/**
	 * No fallback is needed here: the map form of findFocus already returns a no-limit item on a
	 * miss.
	 */
	public CfgCommonType getSelectArea(String id) {
		return findFocus(mArea, id, "addr");
	}

	public CfgCommonType getSelectSalary(String id) {
		// mSalary begins with a no-limit entry whose id is "", so an empty id matches that entry.
		// The fallback covers unknown ids and a list not yet loaded.
		CfgCommonType result = findFocus(mSalary, id, "salary");

		if (result == null) {
			result = createNoLimit("salary");
		}

		return result;
	}

	public CfgCommonType getSelectJobCategory(String id) {
		return findFocus(mJobCategory, id, "job_type");
	}

	public CfgCommonType getSelectWelfare(String id) {
		CfgCommonType result = findFocus(mWelfare, id, "welfare");
		if (result == null) {
			result = createNoLimit("welfare");
		}

		return result;
	}

	public CfgCommonType getSelectExp(String id) {
		CfgCommonType result = findFocus(mExp, id, "exp_type");
		if (result == null) {
			result = createNoLimit("exp_type");
		}

		return result;
	}

	public CfgCommonType getSelectEdu(String id) {
		CfgCommonType result = findFocus(mEdu, id, "edu_type");

		if (result == null) {
			result = createNoLimit("edu_type");
		}

		return result;
	}

	public CfgCommonType getSelectCredit(String id) {
		CfgCommonType result = findFocus(mCredit, id, "credit");

		if (result == null) {
			result = createNoLimit("credit");
		}

		return result;
	}

	/**
	 * 级联类型中查询选中项
	 * 
	 * @param map
	 * @param id
	 * @param type
	 * @return
	 */
	public CfgCommonType findFocus(Map<CfgCommonType, List<CfgCommonType>> map,
			String id, String type) {
		// 为空
		if (map == null) {
			// A map that is not yet loaded yields the no-limit item.
			return createNoLimit(type);
		}

		Collection<List<CfgCommonType>> vaules = map.values();

		Iterator<List<CfgCommonType>> iterator = vaules.iterator();

		List<CfgCommonType> cfgCommonTypes;
		CfgCommonType ct;
		// Searches each child list in the map's iteration order and returns the first id match.
		// The parent keys themselves are never checked.
		while (iterator.hasNext()) {
			cfgCommonTypes = iterator.next();
			if (cfgCommonTypes != null) {
				ct = findFocus(cfgCommonTypes, id, type);
				if (ct != null) {
					return ct;
				}
			}
		}

		return createNoLimit(type);
	}

	/**
	 * 线性查找
	 * 
	 * @param filter
	 * @param id
	 * @param type
	 * @return
	 */
	public CfgCommonType findFocus(Collection<CfgCommonType> filter,
			String id, String type) {

		// Unlike the map form, this returns null on a null list or no match, and callers add their
		// own fallback.
		if (filter != null) {

			for (CfgCommonType cfgCommonType : filter) {
				if (cfgCommonType.getId().equals(id)) {
					return cfgCommonType;
				}
			}
		}

		return null;
	}

	/**
	 * 创建不限项
	 * 
	 * @return
	 */
	public CfgCommonType createNoLimit(String type) {
		// A fresh object on each call. Its empty id matches lookups by "", and the label setters
		// recognise it by its name.
		CfgCommonType cc1 = new CfgCommonType();
		cc1.setType(type);
		cc1.setName("不限");
		cc1.setId("");

		return cc1;
	}

	/**
	 * 更新TextView显示的
	 */

	public void setSalaryTextViewSelectName() {
		// A no-limit selection shows the generic label "工资" instead of its own name, and an empty
		// name leaves the view unchanged.
		CfgCommonType salaryType = getSelectSalary(mParams.salary);
		String name = salaryType.getName();
		if (mSalaryTextView != null && !TextUtils.isEmpty(name)) {
			if ("不限".equals(name)) {
				mSalaryTextView.setText("工资");
			} else {
				mSalaryTextView.setText(name);
			}
		}
	}

	public void setOrderTextViewSelectName() {
		// Unlike salary, an empty name also falls back to the label "排序" here.
		CfgCommonType orderBytype = getSelectOrderBy(mParams.orderBy);
		String name = orderBytype.getName();
		if (mOrderByTextView != null && !TextUtils.isEmpty(name)
				&& !"不限".equals(name)) {
			mOrderByTextView.setText(name);
		} else if (mOrderByTextView != null) {
			mOrderByTextView.setText("排序");
		}
	}

	public void setAreaAndCategoryTextViewSelectName() {
		if (mParams == null) {
			return;
		}

		// 特殊处理
		if ("1".equals(mParams.label)) {
			CfgCommonType jobType = getSelectJobCategory(mParams
					.jobCategory);

			String name = jobType.getName();

			if (mAreaTextView != null && !TextUtils.isEmpty(name)
					&& !"不限".equals(name)) {
				mAreaTextView.setText(name);
			} else if (mAreaTextView != null) {
				mAreaTextView.setText("职位");
			}

		} else {
			// 其他
			CfgCommonType areaType = getSelectArea(mParams.addrId);

			String name = areaType.getName();

			if (mAreaTextView != null && !TextUtils.isEmpty(name)
					&& !"不限".equals(name)) {
				mAreaTextView.setText(name);
			} else if (mAreaTextView != null) {
				mAreaTextView.setText("区域");
			}
		}

	}

	/**
	 * 初始化其他过滤项
	 */
	private class InitOtherFilterTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the UI thread and writes fields that the UI thread reads. Every list except
			// sort order gets a no-limit item inserted at index 0, so getDictType must return a
			// mutable list. Each field is assigned only after its insert.
			mOrderBy = mDataManager
					.getDictType("search_job_order_by");

			List<CfgCommonType> salary = mDataManager.getDictType("salary");
			salary.add(0, createNoLimit("salary"));
			mSalary = salary;

			List<CfgCommonType> welfare = mDataManager.getDictType("welfare");
			welfare.add(0, createNoLimit("welfare"));
			mWelfare = welfare;

			List<CfgCommonType> exp = mDataManager.getDictType("exp_type");
			exp.add(0, createNoLimit("exp_type"));
			mExp = exp;

			List<CfgCommonType> edu = mDataManager.getDictType("edu_type");
			edu.add(0, createNoLimit("edu_type"));
			mEdu = edu;

			List<CfgCommonType> credit = mDataManager.getDictType("credit");
			credit.add(0, createNoLimit("credit"));
			mCredit = credit;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Only the sort and salary labels are refreshed, and only once params exist, because
			// both setters read mParams.
			if (mParams != null) {
				setOrderTextViewSelectName();
				setSalaryTextViewSelectName();
			}
		}

	}

	/**
	 * 初始化地址
	 */
	private class InitAreaFilterTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The city id handed to execute(mCityId) in setParams.
			String cityId = params[0];
			mArea = mDataManager.getDictTowLayerChirdByPid(
					"addr", cityId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// 职位重新设置文字
			setAreaAndCategoryTextViewSelectName();
		}

	}

	private class InitJobCategoryFilterTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// With no ids, mJobCategory keeps its old value, yet onPostExecute still refreshes the
			// label.
			if (mJobIds == null || mJobIds.isEmpty()) {
				return null;
			}

			// LinkedHashMap keeps insertion order, so the no-limit entry is iterated first. It
			// maps to a one-item list holding itself, so findFocus can match id "" to it.
			Map<CfgCommonType, List<CfgCommonType>> jobCategory = new LinkedHashMap<CfgCommonType, List<CfgCommonType>>();

			// 先放入一个不限占位
			CfgCommonType noLimit = createNoLimit("job_type");
			List<CfgCommonType> nolimitList = new ArrayList<CfgCommonType>();
			nolimitList.add(noLimit);

			jobCategory.put(noLimit, nolimitList);

			// The seeded map and the ids are passed to the data manager, and its result replaces
			// the field.
			mJobCategory = mDataManager.getDictParentChirdByIds(
					"job_type", jobCategory, mJobIds);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// 职位分类是另外一种规则设置
			setAreaAndCategoryTextViewSelectName();
		}

	}


	/**
	 * 比较 相同返回true,不相同返回false
	 * 
	 * @param <T>
	 * 
	 * @param paramList1
	 * @param paramList2
	 * @return
	 */
	public static <T extends Comparable<T>> boolean compare(
			List<T> paramList1, List<T> paramList2) {

		// Sizes are compared first. Then both lists are sorted in place and compared by equals at
		// each index. Example: [3, 1] and [1, 3] both become [1, 3] and give true, while [1, 2]
		// against [1, 3] gives false at index 1.
		if (paramList1.size() == paramList2.size()) {
			// 进行排序
			Collections.sort(paramList1);
			Collections.sort(paramList2);

			for (int i = 0; i < paramList1.size(); i++) {
				if (!paramList1.get(i).equals(paramList2.get(i))) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}
	}
}
