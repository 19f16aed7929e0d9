/*
 * Reads one hot-job entry into a HotJob: icon, job count, job id and name, and the salary bounds,
 * all as optional strings.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.HotJob;

import org.json.JSONException;
import org.json.JSONObject;

public class HotJobParser extends AbstractParser<HotJob>{

	@Override
	public HotJob parse(JSONObject json) throws JSONException {
		HotJob obj = new HotJob();
		if(json.has("icon")){
			obj.setIcon(json.getString("icon"));
		}
		if(json.has("job_count")){
			obj.setJobCount(json.getString("job_count"));
		}
		if(json.has("job_id")){
			obj.setJobId(json.getString("job_id"));
		}
		if(json.has("job_name")){
			obj.setJobName(json.getString("job_name"));
		}
		// salary_max and salary_min are stored as text without comparison, so nothing here checks
		// that the minimum is at most the maximum.
		if(json.has("salary_max")){
			obj.setSalaryMax(json.getString("salary_max"));
		}
		if(json.has("salary_min")){
			obj.setSalaryMin(json.getString("salary_min"));
		}
		return obj;
	}

}
