/*
 * Assembles a SearchJobResultToMap from a map search response by handing each section to its own
 * parser. Elements of list go to SearchJobResultToMapItemParser, the single param object goes to
 * SearchJobResultToMapParamParser, and elements of top go to SearchJobResultToMapTopParser. Each
 * section is read only when its key exists. A section of the wrong JSON type makes getJSONArray or
 * getJSONObject throw JSONException, which abandons the whole result.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;

import me.welrorio.kz.type.SearchJobResultToMap;
import me.welrorio.kz.type.SearchJobResultToMapItem;
import me.welrorio.kz.type.SearchJobResultToMapTop;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultToMapParser extends
		AbstractParser<SearchJobResultToMap> {

	@Override
	public SearchJobResultToMap parse(JSONObject json) throws JSONException {
		SearchJobResultToMap obj = new SearchJobResultToMap();
		if(json.has("list"))
		{
			obj.setList(new GroupParser<SearchJobResultToMapItem>(new SearchJobResultToMapItemParser()).parse(json.getJSONArray("list")));
		}
		if(json.has("param"))
		{
			obj.setParam(new SearchJobResultToMapParamParser().parse(json.getJSONObject("param")));
		}
		if(json.has("top"))
		{
			obj.setTop(new GroupParser<SearchJobResultToMapTop>(new SearchJobResultToMapTopParser()).parse(json.getJSONArray("top")));
		}
		return obj;
	}

}
