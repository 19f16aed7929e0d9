/*
 * Builds a Subscription record from one JSON object, copying each recognized key into its setter
 * when the key is present. Every value, including the code lists and the salary bounds, is read
 * with getString and stored as one string. Nothing here splits area_code_list, job_class_list or
 * industry_code_list into parts, so any splitting is left to whoever reads the Subscription.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionParser extends AbstractParser<Subscription> {

	@Override
	public Subscription parse(JSONObject json) throws JSONException {
		Subscription result = new Subscription();
		if (json.has("welfare_tag")) {
			result.setWelfareTag(json.getString("welfare_tag"));
		}
		if (json.has("cmp_credit")) {
			result.setCmpCredit(json.getString("cmp_credit"));
		}
		if (json.has("site_code")) {
			result.setSiteCode(json.getString("site_code"));
		}
		if (json.has("searcher_name")) {
			// The searcher_name value is passed to setSeracherName, and further down salary goes
			// to setSallary; those are the setter names Subscription declares, so they must be
			// used as spelled.
			result.setSeracherName(json.getString("searcher_name"));
		}
		if (json.has("searcher_code")) {
			result.setSearcherCode(json.getString("searcher_code"));
		}
		if (json.has("person_code")) {
			result.setPersonCode(json.getString("person_code"));
		}
		if (json.has("search_keyword")) {
			result.setSearchKeyword(json.getString("search_keyword"));
		}
		if (json.has("area_code_list")) {
			result.setAreaCodeList(json.getString("area_code_list"));
		}
		if (json.has("job_class_list")) {
			result.setJobClassList(json.getString("job_class_list"));
		}
		if (json.has("industry_code_list")) {
			result.setIndustryCodeList(json.getString("industry_code_list"));
		}
		if (json.has("salary_code")) {
			result.setSalaryCode(json.getString("salary_code"));
		}
		// salary_min, salary_max and salary are three independent keys. No check here compares the
		// minimum with the maximum or relates either to the single salary value.
		if (json.has("salary_min")) {
			result.setSalaryMin(json.getString("salary_min"));
		}
		if (json.has("salary_max")) {
			result.setSalaryMax(json.getString("salary_max"));
		}
		if (json.has("salary")) {
			result.setSallary(json.getString("salary"));
		}
		if (json.has("publish_date_diff")) {
			result.setPublishDateDiff(json.getString("publish_date_diff"));
		}
		if (json.has("refresh_date_diff")) {
			result.setRefreshDateDiff(json.getString("refresh_date_diff"));
		}
		if (json.has("book_cycle")) {
			result.setBookCycle(json.getString("book_cycle"));
		}
		if (json.has("experience_code")) {
			result.setExperienceCode(json.getString("experience_code"));
		}
		if (json.has("experience")) {
			result.setExperience(json.getString("experience"));
		}
		if (json.has("company_property_code")) {
			result.setCompanyPropertyCode(json.getString("company_property_code"));
		}
		if (json.has("edu_code_min")) {
			result.setEduCodeMin(json.getString("edu_code_min"));
		}
		if (json.has("staff_scale_code")) {
			result.setStaffScaleCode(json.getString("staff_scale_code"));
		}
		// Unlike the other keys, workType is camelCase. Lookups are case-sensitive, so a work_type
		// key in the response would not be picked up.
		if (json.has("workType")) {
			result.setWorkType(json.getString("workType"));
		}
		if (json.has("city_code")) {
			result.setCityCode(json.getString("city_code"));
		}
		if (json.has("match_job_num")) {
			result.setMatchJobNum(json.getString("match_job_num"));
		}

		return result;
	}

}
