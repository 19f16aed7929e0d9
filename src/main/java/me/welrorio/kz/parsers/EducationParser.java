/*
 * Copies an education-history JSON object into an Education record, one optional string key per
 * field. Missing keys are skipped, and a value getString cannot read throws JSONException out of
 * parse.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.Education;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationParser extends AbstractParser<Education> {

	@Override
	public Education parse(JSONObject json) throws JSONException {
		Education result = new Education();
		if(json.has("edu_code")){
			result.setEduCode(json.getString("edu_code"));
		}
		if(json.has("resume_code")){
			result.setResumeCode(json.getString("resume_code"));
		}
		if(json.has("resume_code")){
			result.setResumeCode(json.getString("resume_code"));
		}
		if(json.has("user_code")){
			result.setUserCode(json.getString("user_code"));
		}
		if(json.has("school_name")){
			result.setSchoolName(json.getString("school_name"));
		}
		// start_date and end_date are kept as the raw strings sent, with no date parsing, so their
		// format and order are whatever the server supplied.
		if(json.has("start_date")){
			result.setStartDate(json.getString("start_date"));
		}
		if(json.has("end_date")){
			result.setEndDate(json.getString("end_date"));
		}
		if(json.has("edu_level")){
			result.setEduLevel(json.getString("edu_level"));
		}
		// The profession key is stored through the profession-code setter, with no lookup or
		// conversion.
		if(json.has("profession")){
			result.setProfessionCode(json.getString("profession"));
		}
		if(json.has("get_certificate")){
			result.setGetCertificate(json.getString("get_certificate"));
		}
		if(json.has("edu_desc")){
			result.setEduDesc(json.getString("edu_desc"));
		}
		if(json.has("create_time")){
			result.setCreateTime(json.getString("create_time"));
		}
		if(json.has("modify_time")){
			result.setModifyTime(json.getString("modify_time"));
		}
		return result;
	}

}
