/*
 * Turns one job-application JSON object into a JobApply, copying twelve optional keys as strings.
 * The apply_type, hope_job, is_instead and is_nice keys go to underscore-named setters, the rest
 * to camel-case ones.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.JobApply;

import org.json.JSONException;
import org.json.JSONObject;

public class JobApplyParser extends AbstractParser<JobApply> {

	@Override
	public JobApply parse(JSONObject json) throws JSONException {
		JobApply result = new JobApply();
		if (json.has("apply_type")) {
			result.setApply_type(json.getString("apply_type"));
		}
		if (json.has("hope_job")) {
			result.setHope_job(json.getString("hope_job"));
		}
		if (json.has("cmp_proc_result")) {
			result.setCmpProcResult(json.getString("cmp_proc_result"));
		}
		if (json.has("company_code")) {
			result.setCompanyCode(json.getString("company_code"));
		}
		if (json.has("company_name")) {
			result.setCompanyName(json.getString("company_name"));
		}
		if (json.has("create_time")) {
			result.setCreateTime(json.getString("create_time"));
		}
		// is_instead and is_nice are stored as text with no boolean conversion.
		if (json.has("is_instead")) {
			result.setIs_instead(json.getString("is_instead"));
		}
		if (json.has("is_nice")) {
			result.setIs_nice(json.getString("is_nice"));
		}
		if (json.has("job_code")) {
			result.setJobCode(json.getString("job_code"));
		}
		if (json.has("job_name")) {
			result.setJobName(json.getString("job_name"));
		}
		if (json.has("resume_code")) {
			result.setResumeCode(json.getString("resume_code"));
		}
		if (json.has("resume_name")) {
			result.setResumeName(json.getString("resume_name"));
		}
		// Keys absent from the JSON leave their JobApply fields untouched.
		return result;
	}

}
