/*
 * Turns one resume JSON object into a ResumeBasicInfo by copying each present key as a string
 * through the matching setter, with no code-to-name lookups and no nested lists. It reads the same
 * scalar keys as MyResumeParser except working_age, hope_salary_custom, switch_instead and
 * switch_subscribe, and it adds person_logo as a field separate from person_logo_url. The parser
 * has no fields, so one instance can serve any number of objects.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.ResumeBasicInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeBasicParser extends AbstractParser<ResumeBasicInfo> {

	/**
	 * A missing key leaves that field at the ResumeBasicInfo default. If any read throws
	 * JSONException, the exception leaves parse and the partly filled object is dropped.
	 */
	@Override
	public ResumeBasicInfo parse(JSONObject json) throws JSONException {
		ResumeBasicInfo result = new ResumeBasicInfo();

		if (json.has("resume_lang")) {
			result.setResumeLang(json.getString("resume_lang"));
		}
		if (json.has("resume_code")) {
			result.setResumeCode(json.getString("resume_code"));
		}
		if (json.has("user_code")) {
			result.setUserCode(json.getString("user_code"));
		}
		if (json.has("resume_name")) {
			result.setResumeName(json.getString("resume_name"));
		}
		if (json.has("person_name")) {
			result.setPersonName(json.getString("person_name"));
		}
		if (json.has("person_gender")) {
			result.setPersonGender(json.getString("person_gender"));
		}
		if (json.has("birth_date")) {
			result.setBirthDate(json.getString("birth_date"));
		}
		// person_logo and person_logo_url go to separate setters here, while MyResumeParser sends
		// person_logo_url to setPersonLogo. Callers that depend on one of these fields must
		// therefore know which parser filled the object.
		if (json.has("person_logo")) {
			result.setPersonLogo(json.getString("person_logo"));
		}
		if (json.has("person_logo_url")) {
			result.setPersonLogoUrl(json.getString("person_logo_url"));
		}
		if (json.has("marry_status")) {
			result.setMarryStatus(json.getString("marry_status"));
		}
		if (json.has("refresh_time")) {
			result.setRefreshTime(json.getString("refresh_time"));
		}
		if (json.has("edu_code")) {
			result.setEduCode(json.getString("edu_code"));
		}
		if (json.has("experience_code")) {
			result.setExperienceCode(json.getString("experience_code"));
		}
		if (json.has("residence_area_code")) {
			result.setResidenceAreaCode(json.getString("residence_area_code"));
		}
		if (json.has("location_area_code")) {
			result.setLocationAreaCode(json.getString("location_area_code"));
		}
		if (json.has("come_date_diff")) {
			result.setComeDateDiff(json.getString("come_date_diff"));
		}
		if (json.has("last_salary_code")) {
			result.setLastSalaryCode(json.getString("last_salary_code"));
		}
		if (json.has("profession_code")) {
			result.setProfession_code(json.getString("profession_code"));
		}
		if (json.has("english_level")) {
			result.setEnglishLevel(json.getString("english_level"));
		}
		if (json.has("link_mobile")) {
			result.setLinkMobile(json.getString("link_mobile"));
		}
		if (json.has("link_phone")) {
			result.setLinkPhone(json.getString("link_phone"));
		}
		if (json.has("link_email")) {
			result.setLinkEmail(json.getString("link_email"));
		}
		if (json.has("person_txt_intro")) {
			result.setPersonTxtIntro(json.getString("person_txt_intro"));
		}
		if (json.has("person_audio_intro")) {
			result.setPersonAudioIntro(json.getString("person_audio_intro"));
		}
		if (json.has("person_audio_intro_duration")) {
			result.setPersonAudioIntroDuration(json.getString("person_audio_intro_duration"));
		}
		if (json.has("hope_work_area")) {
			result.setHopeWorkArea(json.getString("hope_work_area"));
		}
		if (json.has("hope_job_class")) {
			result.setHopeJobClass(json.getString("hope_job_class"));
		}
		if (json.has("hope_industry_code")) {
			result.setHopeIndustryCode(json.getString("hope_industry_code"));
		}
		if (json.has("hope_salary")) {
			result.setHopeSalary(json.getString("hope_salary"));
		}
		if (json.has("num_view")) {
			result.setNumView(json.getString("num_view"));
		}
		// This second run over hope_work_area, hope_job_class, hope_industry_code, hope_salary and
		// num_view reads the same keys again and writes identical values, so the result is the
		// same as after the first run.
		if (json.has("hope_work_area")) {
			result.setHopeWorkArea(json.getString("hope_work_area"));
		}
		if (json.has("hope_job_class")) {
			result.setHopeJobClass(json.getString("hope_job_class"));
		}
		if (json.has("hope_industry_code")) {
			result.setHopeIndustryCode(json.getString("hope_industry_code"));
		}
		if (json.has("hope_salary")) {
			result.setHopeSalary(json.getString("hope_salary"));
		}
		if (json.has("num_view")) {
			result.setNumView(json.getString("num_view"));
		}
		// Counters such as num_download, num_interview and num_apply, as well as integrity_ratio
		// and eval_score, are kept as strings, so any arithmetic on them needs a conversion by the
		// caller.
		if (json.has("num_download")) {
			result.setNumDownload(json.getString("num_download"));
		}
		if (json.has("num_interview")) {
			result.setNumInterview(json.getString("num_interview"));
		}
		if (json.has("num_apply")) {
			result.setNumApply(json.getString("num_apply"));
		}
		if (json.has("integrity_ratio")) {
			result.setIntegrityAatio(json.getString("integrity_ratio"));
		}
		if (json.has("is_default")) {
			result.setIsDefault(json.getString("is_default"));
		}
		if (json.has("eval_score")) {
			result.setEvalScore(json.getString("eval_score"));
		}
		if (json.has("src_code")) {
			result.setSrcCode(json.getString("src_code"));
		}
		if (json.has("resume_status")) {
			result.setResumeStatus(json.getString("resume_status"));
		}
		if (json.has("skip_company")) {
			result.setSkipCompany(json.getString("skip_company"));
		}
		if (json.has("check_status")) {
			result.setCheckStatus(json.getString("check_status"));
		}
		if (json.has("check_user")) {
			result.setCheckUser(json.getString("check_user"));
		}
		if (json.has("check_time")) {
			result.setCheckTime(json.getString("check_time"));
		}
		if (json.has("create_time")) {
			result.setCreateTime(json.getString("create_time"));
		}
		if (json.has("modify_time")) {
			result.setModifyTime(json.getString("modify_time"));
		}
		// The object is returned even when no key matched, and then every field is at its default.
		return result;
	}

}
