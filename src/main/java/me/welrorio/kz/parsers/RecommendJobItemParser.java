/*
 * Builds a RecommendJobItem from one job object, copying job_code, job_name, salary_code and
 * salary as strings when present. salary_code and salary are kept side by side, and no name lookup
 * is done here.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.RecommendJobItem;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendJobItemParser extends
		AbstractParser<RecommendJobItem> {

	@Override
	public RecommendJobItem parse(JSONObject json)
			throws JSONException {
		RecommendJobItem result = new RecommendJobItem();
		if(json.has("job_code")){
			result.setJobCode(json.getString("job_code"));
		}
		if(json.has("job_name")){
			result.setJobName(json.getString("job_name"));
		}
		if(json.has("salary_code")){
			result.setSalaryCode(json.getString("salary_code"));
		}
		if(json.has("salary")){
			result.setSalary(json.getString("salary"));
		}
		return result;
	}

}
