/*
 * Turns one resume JSON object into a ResumeBasicInfo, copying each present key as a string
 * through the matching setter and leaving absent keys untouched. Unlike ResumeBasicParser, it also
 * turns hope_job_class and hope_salary codes into display names through the RecruitDataManager
 * given to the constructor. It fills nested lists for media, tags and work history by wrapping
 * MediaStoreItemParser, TagParser and WorkExperienceParser in a GroupParser. A parser instance
 * holds only the data manager and parse never changes it, so one instance can serve many objects.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.utils.JSONUtils;

import me.welrorio.kz.type.ResumeBasicInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeParser extends AbstractParser<ResumeBasicInfo> {

	/**
	 * Lookup source for turning job-type and salary codes into names. It is used only when
	 * hope_job_class or hope_salary is present, so a null manager fails just for those inputs.
	 */
	RecruitDataManager dataManager;
	
	public MyResumeParser(RecruitDataManager dataManager) {
		this.dataManager = dataManager;
	}

	/**
	 * Each key is tested with has before it is read, so a missing key keeps the result's default.
	 * If any read throws JSONException, the exception leaves parse and no partial result is
	 * returned.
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
		// Here the person_logo_url value is stored through setPersonLogo, whereas
		// ResumeBasicParser keeps person_logo and person_logo_url in separate fields.
		if (json.has("person_logo_url")) {
			result.setPersonLogo(json.getString("person_logo_url"));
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
		if (json.has("working_age")) {
			result.setWorkingAge(json.getString("working_age"));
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
			result.setPersonAudioIntroDuration(json
					.getString("person_audio_intro_duration"));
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
		// These keys were already read above. Reading them again writes the same values, so the
		// stored fields do not change, but the hope_job_class block below also derives the display
		// name.
		if (json.has("hope_work_area")) {
			result.setHopeWorkArea(json.getString("hope_work_area"));
		}
		if (json.has("hope_job_class")) {
			result.setHopeJobClass(json.getString("hope_job_class"));
			// map each comma-separated job type code to its display name
			if (result.getHopeJobClass().contains(",")) {
				String[] jobs = result.getHopeJobClass().split(",");
				String jobClass = "";
				// Joins the looked-up names with commas and leaves no trailing comma: for "2,5" it
				// yields getName("job_type","2") + "," + getName("job_type","5"). String.split
				// drops trailing empty pieces, so "2,5," gives the same two lookups, but the empty
				// middle piece in "2,,5" is still looked up.
				for(int i = 0; i < jobs.length; i++){
					if(i == jobs.length -1){
						jobClass += dataManager.getName("job_type", jobs[i]);
					}else{
						jobClass += dataManager.getName("job_type", jobs[i]) + ",";
					}
				}
				result.setHopeJobClassName(jobClass);
			}else {
				// Without a comma the whole value is looked up as a single code, even when it is
				// an empty string.
				String jobClass = dataManager.getName("job_type",
						result.getHopeJobClass());
				result.setHopeJobClassName(jobClass);
			}
		}
		if (json.has("hope_industry_code")) {
			result.setHopeIndustryCode(json.getString("hope_industry_code"));
		}
		if (json.has("hope_salary")) {
			result.setHopeSalary(json.getString("hope_salary"));
			// The salary name is looked up from the raw hope_salary code. hope_salary_custom is
			// stored separately and plays no part in this lookup.
			String salary = dataManager.getName("salary",
					result.getHopeSalary());
			result.setHopeSalaryName(salary);
		}
		if (json.has("hope_salary_custom")) {
			result.setHopeSalaryCustom(json.getString("hope_salary_custom"));
		}
		if (json.has("num_view")) {
			result.setNumView(json.getString("num_view"));
		}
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
		if (json.has("switch_instead")) {
			result.setSwitchInstead(json.getString("switch_instead"));
		}
		if (json.has("switch_subscribe")) {
			result.setSwitchSubscribe(json.getString("switch_subscribe"));
		}
		if (json.has("resume_media_relation")) {
			// only parsed when the value is a JSON array
			String jsonStr = json.getString("resume_media_relation");
			// The value is read as a string first so its type can be checked. When JSONUtils does
			// not report an array, resumeMediaRelation is left unset and the parse goes on.
			if (JSONUtils.getJSONType(jsonStr) == JSONUtils.JSON_TYPE.JSON_TYPE_ARRAY) {
				result.setResumeMediaRelation(new GroupParser(
						new MediaStoreItemParser())
						.parse(json.getJSONArray("resume_media_relation")));
			}
		}
		// Unlike resume_media_relation, tag_list and work_list are read with getJSONArray and get
		// no type check, so a value that is not an array throws JSONException out of parse.
		if (json.has("tag_list")) {
			GroupParser gpTag = new GroupParser(new TagParser());
			result.setTags(gpTag.parse(json.getJSONArray("tag_list")));
		}
		if (json.has("work_list")) {
			GroupParser gpTag = new GroupParser(
					new WorkExperienceParser());
			result.setWorkExperience(gpTag.parse(json
					.getJSONArray("work_list")));
		}
		return result;
	}

}
