/*
 * Builds a SearchJobCategoryFilter from one JSON object, holding a list of job category ids and a
 * total count.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.type.SearchJobCategoryFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobCategoryFilterParser extends AbstractParser<SearchJobCategoryFilter> {

	@Override
	public SearchJobCategoryFilter parse(JSONObject json) throws JSONException {
		SearchJobCategoryFilter result = new SearchJobCategoryFilter();
		// Each array element is read with getString, so an empty array gives an empty list, while
		// a missing key leaves the ids unset rather than empty. A value that is not an array makes
		// getJSONArray throw JSONException.
		if(json.has("job_category")){
			List<String> ids = new ArrayList<String>();
			JSONArray jobCategoryIDs = json.getJSONArray("job_category");
			for(int i = 0; i < jobCategoryIDs.length(); i++){
				ids.add(jobCategoryIDs.getString(i));
			}
			result.setJobCategoryIds(ids);
		}
		if(json.has("total_count")){
			result.setTotalCount(json.getString("total_count"));
		}
		return result;
	}

}
