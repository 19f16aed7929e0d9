/*
 * Maps one applied-resume JSON object onto an ApplyResume by copying each known key as a string
 * into its setter. Every key is optional: a missing key leaves that field as ApplyResume starts
 * it, and getString throws JSONException if a present value can't be read as text, which ends the
 * parse.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.ApplyResume;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyResumeParser extends AbstractParser<ApplyResume>{

	@Override
	public ApplyResume parse(JSONObject json) throws JSONException {
		// A fresh object is made per call and the parser has no fields, so one parser instance can
		// be reused across calls.
		ApplyResume result = new ApplyResume();
		if(json.has("apply_code")){
			result.setApplyCode(json.getString("apply_code"));
		}
		if(json.has("user_code")){
			result.setUserCode(json.getString("user_code"));
		}
		if(json.has("resume_code")){
			result.setResumeCode(json.getString("resume_code"));
		}
		if(json.has("company_code")){
			result.setCompanyCode(json.getString("company_code"));
		}
		if(json.has("job_code")){
			result.setJobCode(json.getString("job_code"));
		}
		if(json.has("job_name")){
			result.setJobName(json.getString("job_name"));
		}
		if(json.has("company_name")){
			result.setCompanyName(json.getString("company_name"));
		}
		if(json.has("person_name")){
			result.setPersonName(json.getString("person_name"));
		}
		if(json.has("person_txt_intro")){
			result.setPersonTxtIntro(json.getString("person_txt_intro"));
		}
		if(json.has("person_gender")){
			result.setPersonGender(json.getString("person_gender"));
		}
		// person_age stays a string here; no number conversion is done, so a non-numeric age
		// passes through unchanged.
		if(json.has("person_age")){
			result.setPersonAge(json.getString("person_age"));
		}
		if(json.has("person_logo")){
			result.setPersonLogo(json.getString("person_logo"));
		}
		if(json.has("refresh_time")){
			result.setRefreshTime(json.getString("refresh_time"));
		}
		if(json.has("edu")){
			result.setEdu(json.getString("edu"));
		}
		if(json.has("experience")){
			result.setExperience(json.getString("experience"));
		}
		if(json.has("location_area")){
			result.setLocationArea(json.getString("location_area"));
		}
		if(json.has("link_mobile")){
			result.setLinkMobile(json.getString("link_mobile"));
		}
		if(json.has("hope_salary")){
			result.setHopeSalary(json.getString("hope_salary"));
		}
		if(json.has("create_time")){
			result.setCreateTime(json.getString("create_time"));
		}
		// The JSON key is url but it lands in the invite URL field, so searching by the key name
		// won't find the setter.
		if(json.has("url")){
			result.setInviteUrl(json.getString("url"));
		}
		return result;
	}

}
