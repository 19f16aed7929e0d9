/*
 * Turns one element of the top array of a map search response into a SearchJobResultToMapTop. The
 * result holds company and job codes and names, a salary, and a latitude and longitude.
 * SearchResultToMapParser applies it to each element through GroupParser.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.SearchJobResultToMapTop;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobResultToMapTopParser extends
		AbstractParser<SearchJobResultToMapTop> {

	@Override
	public SearchJobResultToMapTop parse(JSONObject json) throws JSONException {
		SearchJobResultToMapTop obj = new SearchJobResultToMapTop();
		if(json.has("company_code"))
		{
			obj.setCompanyCode(json.getString("company_code"));
		}
		if(json.has("company_name"))
		{
			obj.setCompanyName(json.getString("company_name"));
		}
		// Latitude and longitude are kept as the strings the response carries and are never parsed
		// as numbers here. A caller needing coordinates must convert them and handle bad text
		// itself.
		if(json.has("gis_latitude"))
		{
			obj.setGisLatitude(json.getString("gis_latitude"));
		}
		if(json.has("gis_longitude"))
		{
			obj.setGisLongitude(json.getString("gis_longitude"));
		}
		if(json.has("job_code"))
		{
			obj.setJobCode(json.getString("job_code"));
		}
		if(json.has("job_name"))
		{
			obj.setJobName(json.getString("job_name"));
		}
		if(json.has("salary"))
		{
			obj.setSalary(json.getString("salary"));
		}
		return obj;
	}

}
