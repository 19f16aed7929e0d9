/*
 * Builds a SearchJobResult from a search response. The optional filter object goes to
 * SearchJobCategoryFilterParser, and the list and similarity_list arrays are each turned into
 * SearchJobItem lists through GroupParser with SearchJobItemParser. Keys are tested with json.has,
 * so an absent section leaves that field unset.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;

import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.kz.type.SearchJobResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobResultParser extends AbstractParser<SearchJobResult>{

	@Override
	public SearchJobResult parse(JSONObject json) throws JSONException {
		SearchJobResult result = new SearchJobResult();
		if(json.has("filter")){
			result.setFilter(new SearchJobCategoryFilterParser().parse(json.getJSONObject("filter")));
		}
		if(json.has("category")){
			
		}
		if(json.has("list")){
			result.setList(new GroupParser<SearchJobItem>(new SearchJobItemParser()).parse(json.getJSONArray("list")));
		}
		if(json.has("similarity_list")){
			result.setSimilarityList(new GroupParser<SearchJobItem>(new SearchJobItemParser()).parse(json.getJSONArray("similarity_list")));
		}
		return result;
	}

}
