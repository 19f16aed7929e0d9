/*
 * Builds a HotJobList from a list of hot jobs and an update time; the job_list array is handed to
 * a GroupParser built around HotJobParser.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;

import me.welrorio.kz.type.HotJobList;

import org.json.JSONException;
import org.json.JSONObject;

public class HotJobListParser extends AbstractParser<HotJobList>{

	@Override
	public HotJobList parse(JSONObject json) throws JSONException {
		HotJobList obj = new HotJobList();
		if(json.has("job_list")){
			// getJSONArray throws JSONException if job_list is not an array, and nothing here
			// catches it.
			obj.setJobList(new GroupParser(new HotJobParser()).parse(json.getJSONArray("job_list")));
		}
		if(json.has("update_time")){
			obj.setUpdateTime(json.getString("update_time"));
		}
		return obj;
	}

}
