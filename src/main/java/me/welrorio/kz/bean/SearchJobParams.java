/*
 * Holds the filters for a job search, fills them from an argument Bundle or the stored city
 * selection, and turns them into a search URL or back into a Bundle for a tab.
 * parseParamsFormIntent sets the city and then overwrites only the filters whose keys are present.
 * getSearchJobUrlWithParams sends every filter with a one-based page number, while resetPageIndex
 * and pageIndexToNext move the zero-based counter between requests. keyword and workType are
 * static, so all instances share those two values.
 */
package me.welrorio.kz.bean;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.io.Serializable;

import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;

import org.apache.http.message.BasicNameValuePair;

public class SearchJobParams implements Serializable {

	private static final long serialVersionUID = 262579669003143160L;
	
	/**
	 * Bundle keys read by parseParamsFormIntent; getTabArgs writes all of these except salary and
	 * city name, and the URL uses its own names "words", "salary_calc_type", "page_no" and
	 * "page_size".
	 */
	public static final String KEY_CITY_ID = "city_id";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_WORDS = "keywords";
	public static final String KEY_WORK_TYPE = "work_type";
	public static final String KEY_PART_TIME_TYPE = "part_time_type";
	public static final String KEY_JOB_CATEGORY = "job_category";
	public static final String KEY_SALARY = "salary";
	public static final String KEY_EXP = "exp";
	public static final String KEY_EDU = "edu";
	public static final String KEY_WELFARE = "welfare";
	public static final String KEY_ORDER_BY = "order_by";
	public static final String KEY_CREDIT = "credit";
	public static final String KEY_LABEL = "label";
	public static final String KEY_START_FROM_VOICE = "startfrom";
	
	public static final String LABEL_CITY = "0";
	public static final String LABEL_NEARBY = "1";
	public static final String LABEL_CREDIBILITY = "2";

	public static final String WORK_TYPE_NORMAL = "0";/*全部职位*/
	public static final String WORK_TYPE_PART_TIME = "1";/*兼职*/
	public static final String WORK_TYPE_FULL_TIME = "2";/*全职*/
	public static final String WORK_TYPE_TODAY = "3";/*今日*/
	public static final String WORK_TYPE_GOOD_MONEY = "4";
	public static final String WORK_TYPE_INC_EAT = "6";/*包吃包住*/
	
	public static final int DEF_PAGE_SIZE = 10;
	/**
	 * Static, so a change here or the reset in clearPropertyValues is seen by every instance, and
	 * a new instance does not reinitialise it.
	 */
	public static String keyword = "";/*关键字*/	
	public static String workType = WORK_TYPE_NORMAL;/*全职||兼职 默认为0 */
	/**
	 * Zero-based; the request sends currPage+1 as page_no.
	 */
	public int currPage = 0;/*当前请求页数  */
	/**
	 * parseParamsFormIntent sets cityId and addrId together, but the URL sends addrId, getTabArgs
	 * passes cityId, and clearPropertyValues empties only addrId.
	 */
	public String cityId = "";
	public String cityName = "";
	public String addrId = "";
	public String salaryCalcType = "";/*工资类型*/
	public String jobCategory = "";  /*职位类型*/
	public String salary = "";
	public String exp = "";
	public String edu = "";
	public String welfare = "";
	/**
	 * These defaults are repeated in clearPropertyValues, so change both places together.
	 */
	public String orderBy = "7";
	public String credit = "";
	public String label = "0";

	/**
	 * 构造职位搜索查询构造对象
	 */
	public String getSearchJobUrlWithParams() {
	   // cityId and cityName are not sent. With currPage 2 the request carries page_no "3" and
	   // page_size "10".
	   return Urls.getUrlAppendPath(Urls.SEARCH_JOB_URL, 
	           new BasicNameValuePair(KEY_CITY_ID, addrId),
	           new BasicNameValuePair("words", keyword),
	           new BasicNameValuePair(KEY_WORK_TYPE, workType),
	           new BasicNameValuePair("salary_calc_type", salaryCalcType),
	           new BasicNameValuePair(KEY_JOB_CATEGORY, jobCategory),
	           new BasicNameValuePair(KEY_SALARY, salary),
	           new BasicNameValuePair(KEY_EXP, exp),
	           new BasicNameValuePair(KEY_EDU, edu),
	           new BasicNameValuePair(KEY_WELFARE, welfare),
	           new BasicNameValuePair(KEY_ORDER_BY, orderBy),
	           new BasicNameValuePair(KEY_CREDIT, credit),
	           new BasicNameValuePair(KEY_LABEL, label),
	           new BasicNameValuePair("page_no", Integer.toString(currPage+1)),
	           new BasicNameValuePair("page_size", Integer.toString(DEF_PAGE_SIZE)));
	}

	public void resetPageIndex() {
		currPage = 0;
	}
	public boolean isFristPage(){
	    return currPage == 0;
	}
	public void pageIndexToNext() {
		currPage++;
	}

	/**
	 * Keeps cityId, cityName and currPage, so starting again from the first page also needs
	 * resetPageIndex.
	 */
	public void clearPropertyValues() {
		addrId = "";
		keyword = "";
		workType = WORK_TYPE_NORMAL;
		salaryCalcType = "";
		jobCategory = "";
		salary = "";
		exp = "";
		edu = "";
		welfare = "";
		orderBy = "7";
		credit = "";
		label = "0";		
	}
	
	@SuppressLint("NewApi")
	public void parseParamsFormIntent(Bundle args,MicroRecruitSettings recruitSettings){
	   // cityName falls back to an empty string when only the id was passed.
	   if (args.containsKey(KEY_CITY_ID)) {
            cityId = addrId = args.getString(KEY_CITY_ID);
            cityName = args.getString(KEY_CITY_NAME, "");
        } else {
            cityId = addrId = recruitSettings.getCurrSelectCityID();
            cityName = recruitSettings.getCurrSelectCityName();
        }
        // Absent keys keep earlier values, including static ones set through another instance;
        // KEY_PART_TIME_TYPE feeds salaryCalcType.
        if (args.containsKey(KEY_WORDS)) {
            keyword = args.getString(KEY_WORDS);
        }
        if (args.containsKey(KEY_WORK_TYPE)) {
            workType = args.getString(KEY_WORK_TYPE);
        }
        if (args.containsKey(KEY_JOB_CATEGORY)) {
            jobCategory = args.getString(KEY_JOB_CATEGORY);
        }
        if (args.containsKey(KEY_PART_TIME_TYPE)) {
            salaryCalcType = args.getString(KEY_PART_TIME_TYPE);
        }
        if (args.containsKey(KEY_SALARY)) {
            salary = args.getString(KEY_SALARY);
        }
        if (args.containsKey(KEY_EXP)) {
            exp = args.getString(KEY_EXP);
        }
        if (args.containsKey(KEY_EDU)) {
            edu = args.getString(KEY_EDU);
        }
        if (args.containsKey(KEY_WELFARE)) {
            welfare = args.getString(KEY_WELFARE);
        }
        if (args.containsKey(KEY_CREDIT)) {
            credit = args.getString(KEY_CREDIT);
        }
        if (args.containsKey(KEY_LABEL)) {
            label = args.getString(KEY_LABEL);
        }
        if (args.containsKey(KEY_ORDER_BY)) {
            orderBy = args.getString(KEY_ORDER_BY);
        }
	}

	/**
	 * The label parameter shadows the field, so the Bundle carries the argument. Because salary
	 * and city name are not copied, parseParamsFormIntent on this Bundle leaves salary unchanged
	 * and sets cityName to an empty string.
	 */
	public Bundle getTabArgs(String label) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_CITY_ID, cityId);
		bundle.putString(KEY_WORDS, keyword);
		bundle.putString(KEY_WORK_TYPE, workType);
		bundle.putString(KEY_JOB_CATEGORY, jobCategory);
		bundle.putString(KEY_PART_TIME_TYPE, salaryCalcType);
		bundle.putString(KEY_EXP, exp);
		bundle.putString(KEY_EDU, edu);
		bundle.putString(KEY_WELFARE, welfare);
		bundle.putString(KEY_CREDIT, credit);
		bundle.putString(KEY_LABEL, label);
		bundle.putString(KEY_ORDER_BY, orderBy);	
		return bundle;
	}
}
