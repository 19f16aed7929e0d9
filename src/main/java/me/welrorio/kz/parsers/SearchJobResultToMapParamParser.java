/*
 * Reads the param object of a map search response into a SearchJobResultToMapParam, copying gpsx
 * and gpxy as strings when the keys exist. SearchResultToMapParser calls it once per response.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.SearchJobResultToMapParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobResultToMapParamParser extends
		AbstractParser<SearchJobResultToMapParam> {

	@Override
	public SearchJobResultToMapParam parse(JSONObject json)
			throws JSONException {
		SearchJobResultToMapParam obj = new SearchJobResultToMapParam();
		if(json.has("gpsx"))
		{
			obj.setGpsx(json.getString("gpsx"));
		}
		if(json.has("gpxy"))
		{
			obj.setGpxy(json.getString("gpxy"));
		}
		return obj;
	}
	
}
