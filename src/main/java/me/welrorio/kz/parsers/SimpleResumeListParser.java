/*
 * Builds a SimpleResumeList from a response holding an apply_code string and a resume_list array.
 * GroupParser with SimpleResumeParser turns each array element into a SimpleResume. Absent keys
 * leave the matching field unset.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;

import me.welrorio.kz.type.SimpleResume;
import me.welrorio.kz.type.SimpleResumeList;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResumeListParser extends AbstractParser<SimpleResumeList> {

	@Override
	public SimpleResumeList parse(JSONObject json) throws JSONException {
		SimpleResumeList obj = new SimpleResumeList();
		if(json.has("apply_code"))
		{
			obj.setApplyCode(json.getString("apply_code"));
		}
		if(json.has("resume_list"))
		{
			obj.setResumeList(new GroupParser<SimpleResume>(new SimpleResumeParser()).parse(json.getJSONArray("resume_list")));
		}
		return obj;
	}

}
