/*
 * Holds the state of one resume search, namely city, area, salary, experience, education, sort
 * order and page. It builds the request URL from that state, reads it from a launch Bundle, and
 * writes it back into tab arguments. The keyword and work type are static, so every instance
 * shares them.
 */
package me.welrorio.recruit.search.type;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.io.Serializable;

import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.config.QUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchResumeParams implements Serializable {

	/**
	 * DEF_PAGE_SIZE is sent as page_size on every request, whatever the caller wants.
	 */
	private static final long serialVersionUID = -1144896620246522508L;
	public static final int DEF_PAGE_SIZE = 10;

	public static final String KEY_CITY_ID = "city_id";
	public static final String KEY_WORK_TYPE = "work_type";
	public static final String KEY_ORDER_BY = "order_by";
	public static final String KEY_SALARY = "salary";
	public static final String KEY_EXP = "exp";
	public static final String KEY_EDU = "edu";
	public static final String KEY_WORDS = "keywords";

	public static final String WORK_TYPE_NORMAL = "0";
	/**
	 * Because these two are static, changing them through one instance, or through
	 * clearPropertyValues, affects all searches.
	 */
	public static String keyword = "";

	public static String workType = WORK_TYPE_NORMAL;

	/**
	 * The server's page number is one-based: currPage 0 is sent as page_no 1. The city_id
	 * parameter carries addrId, not cityId, and the keyword goes out under "words" rather than
	 * KEY_WORDS.
	 */
	public String getFindSearchUrlWithParams() {
		return QUrls.getUrlAppendPath(QUrls.Q_FINDPEOPLE_RESUME_SEARCH,
				(NameValuePair) new BasicNameValuePair(KEY_CITY_ID, addrId),
				(NameValuePair) new BasicNameValuePair(KEY_EXP, exp),
				(NameValuePair) new BasicNameValuePair(KEY_ORDER_BY, orderBy),
				(NameValuePair) new BasicNameValuePair("words", keyword),
				(NameValuePair) new BasicNameValuePair(KEY_SALARY, salary),
				(NameValuePair) new BasicNameValuePair("page_no",
						Integer.toString(currPage + 1)),
				(NameValuePair) new BasicNameValuePair("page_size", Integer.toString(DEF_PAGE_SIZE)));
	}

	public int currPage = 0;

	public String cityId = "";

	public String cityName = "";
	public String addrId = "";

	public String salary = "";

	public String exp = "";

	public String edu = "";

	/**
	 * clearPropertyValues restores this same default, so change both places together.
	 */
	public String orderBy = "7";

	public void resetPageIndex() {
		currPage = 0;
	}

	public boolean isFristPage() {
		return currPage == 0;
	}

	public void pageIndexToNext() {
		currPage++;
	}

	/**
	 * cityId, cityName and currPage are kept, so the city stays selected and the page index must
	 * be reset on its own.
	 */
	public void clearPropertyValues() {
		addrId = "";
		keyword = "";
		workType = WORK_TYPE_NORMAL;
		salary = "";
		exp = "";
		edu = "";
		orderBy = "7";
	}

	@SuppressLint("NewApi")
	public void parseParamsFormIntent(Bundle arg, MicroRecruitSettings mProfile) {

		if (arg.containsKey(KEY_CITY_ID)) {
			addrId = arg.getString(KEY_CITY_ID);
			cityId = addrId;
			cityName = arg.getString("city_name", "");
		} else {
			addrId = mProfile.getCurrSelectCityID();
			cityId = addrId;
			cityName = mProfile.getCurrSelectCityName();
		}
		if (arg.containsKey(KEY_WORDS)) {
			keyword = arg.getString(KEY_WORDS);
		}
		if (arg.containsKey(KEY_WORK_TYPE)) {
			workType = arg.getString(KEY_WORK_TYPE);
		}

		if (arg.containsKey(KEY_SALARY)) {
			salary = arg.getString(KEY_SALARY);
		}

		if (arg.containsKey(KEY_EXP)) {
			exp = arg.getString(KEY_EXP);
		}
		if (arg.containsKey(KEY_EDU)) {
			edu = arg.getString(KEY_EDU);
		}
		if (arg.containsKey(KEY_ORDER_BY)) {
			orderBy = arg.getString(KEY_ORDER_BY);
		}

	}

	/**
	 * The Bundle carries cityId but no salary or addrId. When it is read back through
	 * parseParamsFormIntent, addrId becomes the city id and salary keeps its prior value.
	 */
	public Bundle getTabArgs(String title) {
		Bundle args = new Bundle();
		args.putString(KEY_CITY_ID, cityId);
		args.putString(KEY_WORDS, keyword);
		args.putString(KEY_WORK_TYPE, workType);
		args.putString(KEY_EXP, exp);
		args.putString(KEY_EDU, edu);
		args.putString(KEY_ORDER_BY, orderBy);
		return args;
	}
}
