/*
 * Maps one suggestion entry to a SuggestionResult, copying word_id, keyword and job_num as strings
 * when present. job_num stays text, so a caller that needs a count must convert it.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.SuggestionResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionResultParser extends AbstractParser<SuggestionResult> {

	@Override
	public SuggestionResult parse(JSONObject json) throws JSONException {
		SuggestionResult result = new SuggestionResult();
		if (json.has("word_id")) {
			result.setWordId(json.getString("word_id"));
		}
		if (json.has("keyword")) {
			result.setKeyword(json.getString("keyword"));
		}
		if (json.has("job_num")) {
			result.setJobNum(json.getString("job_num"));
		}
		return result;
	}

}
