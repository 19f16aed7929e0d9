/*
 * Copies person_name, refresh_time, resume_code and resume_name from one JSON object into a
 * SimpleResume, each only when its key exists. SimpleResumeListParser calls it for every
 * resume_list element, so this is the per-item step of that list.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.SimpleResume;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResumeParser extends AbstractParser<SimpleResume> {

	@Override
	public SimpleResume parse(JSONObject json) throws JSONException {
		SimpleResume obj = new SimpleResume();
		if(json.has("person_name"))
		{
			obj.setPersonName(json.getString("person_name"));
		}
		if(json.has("refresh_time"))
		{
			obj.setRefreshTime(json.getString("refresh_time"));
		}
		if(json.has("resume_code"))
		{
			obj.setResumeCode(json.getString("resume_code"));
		}
		if(json.has("resume_name"))
		{
			obj.setResumeName(json.getString("resume_name"));
		}
		return obj;
	}

}
