/*
 * Builds a SearchJobCompanyImgItem from one image entry, copying thumb_url, url and type as
 * strings only for keys that pass the inherited hasValue check; other keys leave the item's
 * defaults.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.SearchJobCompanyImgItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobCompanyImgItemParser extends AbstractParser<SearchJobCompanyImgItem> {

	@Override
	public SearchJobCompanyImgItem parse(JSONObject json) throws JSONException {
		SearchJobCompanyImgItem result = new SearchJobCompanyImgItem();
		if (hasValue(json, "thumb_url")) {
			result.setThumbUrl(json.getString("thumb_url"));
		}
		if (hasValue(json, "url")) {
			result.setUrl(json.getString("url"));
		}
		if (hasValue(json, "type")) {
			result.setType(json.getString("type"));
		}
		return result;
	}

}
