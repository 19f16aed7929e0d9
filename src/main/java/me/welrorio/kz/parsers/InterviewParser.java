/*
 * Copies an interview record into an Interview: the offer terms, the job and company it concerns,
 * time and place, contact, and the separate replies of the person (per_ keys) and the company
 * (cmp_ keys). Every key is optional and read as a string, a missing key leaves its field unset,
 * and a JSONException from getString ends the parse.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.Interview;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewParser extends AbstractParser<Interview> {

	@Override
	public Interview parse(JSONObject json) throws JSONException {
		// A new Interview per call; the parser has no fields, so an instance can be reused.
		Interview result = new Interview();
		if(json.has("salary")){
			result.setSalary(json.getString("salary"));
		}
		if(json.has("welfares_tag")){
			// welfares_tag is kept as one string; no splitting into separate tags is done here.
			result.setWarefalsTags((json.getString("welfares_tag")));
		}
		if(json.has("interview_code")){
			result.setInterviewCode(json.getString("interview_code"));
		}
		if(json.has("apply_code")){
			result.setApplyCode(json.getString("apply_code"));
		}
		if(json.has("recruiter_code")){
			result.setRecruiterCode(json.getString("recruiter_code"));
		}
		if(json.has("company_code")){
			result.setCompanyCode(json.getString("company_code"));
		}
		if(json.has("company_name")){
			result.setCompanyName(json.getString("company_name"));
		}
		if(json.has("job_code")){
			result.setJobCode(json.getString("job_code"));
		}
		if(json.has("job_name")){
			result.setJobName(json.getString("job_name"));
		}
		if(json.has("job_area_code")){
			result.setJobAreaCode(json.getString("job_area_code"));
		}
		if(json.has("person_code")){
			result.setPersonCode(json.getString("person_code"));
		}
		if(json.has("resume_code")){
			result.setResumeCode(json.getString("resume_code"));
		}
		// interview_time is kept as text, so its format is whatever the server sent.
		if(json.has("interview_time")){
			result.setInterviewTime(json.getString("interview_time"));
		}
		if(json.has("interview_addr")){
			result.setInterviewAddr(json.getString("interview_addr"));
		}
		if(json.has("link_man")){
			result.setLinkMan(json.getString("link_man"));
		}
		if(json.has("link_tel")){
			result.setLinkTel(json.getString("link_tel"));
		}
		if(json.has("interview_memo")){
			result.setInterviewMemo(json.getString("interview_memo"));
		}
		if(json.has("person_code")){
			result.setPersonCode(json.getString("person_code"));
		}
		// The per_proc keys carry the person's result, time and memo, kept apart from the
		// company's cmp_proc keys below so both responses can be stored on one object.
		if(json.has("per_proc_result")){
			result.setPerProcResult(json.getString("per_proc_result"));
		}
		if(json.has("per_proc_time")){
			result.setPerProcTime(json.getString("per_proc_time"));
		}
		if(json.has("per_proc_memo")){
			result.setPerProcMemo(json.getString("per_proc_memo"));
		}
		if(json.has("create_time")){
			result.setCreateTime(json.getString("create_time"));
		}
		if(json.has("cmp_proc_result")){
			result.setCmpProcResult(json.getString("cmp_proc_result"));
		}
		if(json.has("cmp_proc_time")){
			result.setCmpProcTime(json.getString("cmp_proc_time"));
		}
		if(json.has("cmp_proc_memo")){
			result.setCmpProcMemo(json.getString("cmp_proc_memo"));
		}
		if(json.has("cmp_recruiter_code")){
			result.setCmpRecruiterCode(json.getString("cmp_recruiter_code"));
		}
		// per_job_match_rate is kept as a string with no numeric parse, so a value such as "85%"
		// is stored unchanged.
		if(json.has("per_job_match_rate")){
			result.setPerJobMatchRate(json.getString("per_job_match_rate"));
		}
		if(json.has("resume_name")){
			result.setResumeName(json.getString("resume_name"));
		}
		if(json.has("hope_job")){
			result.setHopeJob(json.getString("hope_job"));
		}
		return result;
	}

}
