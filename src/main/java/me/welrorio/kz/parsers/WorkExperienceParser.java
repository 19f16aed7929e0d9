/*
 * Turns one JSON object into a WorkExperience. Each known key that is present is copied as a
 * string; absent keys leave their fields unset, and keys not listed are ignored.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.WorkExperience;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作经历，键与 WorkExperience 的 Gson 键一致；日期为毫秒字符串
 */
public class WorkExperienceParser extends AbstractParser<WorkExperience> {

	@Override
	public WorkExperience parse(JSONObject json) throws JSONException {
		WorkExperience result = new WorkExperience();
		if (json.has("work_code")) {
			result.setWorkCode(json.getString("work_code"));
		}
		if (json.has("company_code")) {
			result.setCompanyCode(json.getString("company_code"));
		}
		if (json.has("company_name")) {
			result.setCompanyName(json.getString("company_name"));
		}
		if (json.has("company_logo")) {
			result.setCompanyLogo(json.getString("company_logo"));
		}
		if (json.has("job_name")) {
			result.setJobName(json.getString("job_name"));
		}
		// The two date keys are tested with the base parser's hasValue instead of has, so their
		// presence check differs from the one used for the other keys.
		if (hasValue(json, "start_date")) {
			result.setStartDate(json.getString("start_date"));
		}
		if (hasValue(json, "end_date")) {
			result.setEndDate(json.getString("end_date"));
		}
		if (json.has("block_company")) {
			result.setBlockCompany(json.getString("block_company"));
		}
		return result;
	}

}
