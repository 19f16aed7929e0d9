/*
 * Reads a brief job entry of a company listing, taking job name, salary, job code and work type as
 * optional strings into a CompanyJobs object.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.CompanyJobs;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyJobsParser extends AbstractParser<CompanyJobs> {

	public CompanyJobsParser() {
		super();
	}

	@Override
	public CompanyJobs parse(JSONObject json) throws JSONException {
		CompanyJobs com = new CompanyJobs();
		// job_name goes into the plain name field of CompanyJobs.
		if(json.has("job_name")){
			com.setName(json.getString("job_name"));
		}
		if(json.has("salary")){
			com.setSalary(json.getString("salary"));
		}
		if(json.has("job_code")){
			com.setJobCode(json.getString("job_code"));
		}
		if(json.has("work_type")){
			com.setWorkType(json.getString("work_type"));
		}
		return com;
	}

}
