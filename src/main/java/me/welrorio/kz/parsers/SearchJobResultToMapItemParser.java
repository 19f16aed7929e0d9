/*
 * Maps one compact entry of a map search response to a SearchJobResultToMapItem, copying id, n, sx
 * and xy as strings when present. SearchResultToMapParser applies it to each element of the list
 * array.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.SearchJobResultToMapItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobResultToMapItemParser extends
		AbstractParser<SearchJobResultToMapItem> {

	@Override
	public SearchJobResultToMapItem parse(JSONObject json) throws JSONException {
		SearchJobResultToMapItem obj = new SearchJobResultToMapItem();
		// Each key is checked with has first, so a missing key never reaches getString, which
		// would throw JSONException.
		if(json.has("id"))
		{
			obj.setId(json.getString("id"));
		}
		if(json.has("n"))
		{
			obj.setN(json.getString("n"));
		}
		if(json.has("sx"))
		{
			obj.setSx(json.getString("sx"));
		}
		if(json.has("xy"))
		{
			obj.setXy(json.getString("xy"));
		}
		return obj;
	}

}
