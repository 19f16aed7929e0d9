/*
 * Builds a StoreCompany record from one JSON object of company data. Each field is set only when
 * its key is present, and all values, including the counts num_comment and num_job, are kept as
 * strings.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.StoreCompany;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreCompanyParser extends AbstractParser<StoreCompany> {

	@Override
	public StoreCompany parse(JSONObject json) throws JSONException {
		StoreCompany company = new StoreCompany();
		if (json.has("favorite_id")) {
			company.setFavoriteId(json.getString("favorite_id"));
		}
		if (json.has("company_code")) {
			company.setCompanyCode(json.getString("company_code"));
		}
		// The modify_time key feeds the collect time field, so the collect time holds exactly the
		// modify_time value from the response; renaming either side must keep this pairing.
		if (json.has("modify_time")) {
			company.setCollectTime(json.getString("modify_time"));
		}
		if (json.has("company_name")) {
			company.setCompanyName(json.getString("company_name"));
		}
		if (json.has("owner_industry")) {
			company.setOwnerIndustry(json.getString("owner_industry"));
		}
		if (json.has("company_city")) {
			company.setCompanyCity(json.getString("company_city"));
		}
		if (json.has("home_logo")) {
			company.setHomeLogo(json.getString("home_logo"));
		}
		if (json.has("staff_scale")) {
			company.setStaffScale(json.getString("staff_scale"));
		}
		if (json.has("num_comment")) {
			company.setNumComment(json.getString("num_comment"));
		}
		if (json.has("num_job")) {
			company.setNumJob(json.getString("num_job"));
		}
		if (json.has("is_online")) {
			// The is_online value is kept as the raw string; nothing here maps it to a boolean.
			company.setIs_online(json.getString("is_online"));
		}

		return company;
	}

}
