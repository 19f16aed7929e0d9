/*
 * Turns one JSON object into a WhoSeeMyResume by copying each of thirteen known keys into its
 * matching setter. Every value is read with getString, so a number or boolean arrives in string
 * form: "is_nice": 1 becomes "1".
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.WhoSeeMyResume;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谁看过我的简历，每个键都按字符串读取
 */
public class WhoSeeMyResumeParser extends AbstractParser<WhoSeeMyResume> {

	@Override
	public WhoSeeMyResume parse(JSONObject json) throws JSONException {
		WhoSeeMyResume result = new WhoSeeMyResume();
		// Each key is checked with has first, so a missing key leaves its field unset instead of
		// getString throwing JSONException; keys not listed are ignored.
		if (json.has("company_code")) {
			result.setCompanyCode(json.getString("company_code"));
		}
		if (json.has("company_name")) {
			result.setCompanyName(json.getString("company_name"));
		}
		if (json.has("create_time")) {
			result.setCreateTime(json.getString("create_time"));
		}
		if (json.has("is_nice")) {
			result.setIsNice(json.getString("is_nice"));
		}
		if (json.has("is_show")) {
			result.setIsShow(json.getString("is_show"));
		}
		if (json.has("modify_time")) {
			result.setModifyTime(json.getString("modify_time"));
		}
		if (json.has("person_code")) {
			result.setPersonCode(json.getString("person_code"));
		}
		if (json.has("pk_id")) {
			result.setPkId(json.getString("pk_id"));
		}
		if (json.has("recruiter_code")) {
			result.setRecruiterCode(json.getString("recruiter_code"));
		}
		if (json.has("recruiter_name")) {
			result.setRecruiterName(json.getString("recruiter_name"));
		}
		if (json.has("resume_code")) {
			result.setResumeCode(json.getString("resume_code"));
		}
		if (json.has("resume_title")) {
			result.setResumeTitle(json.getString("resume_title"));
		}
		if (json.has("status")) {
			result.setStatus(json.getString("status"));
		}
		return result;
	}

}
