package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.CompanyBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyBaseParser extends AbstractParser<CompanyBase> {

	@Override
	public CompanyBase parse(JSONObject json) throws JSONException {
		CompanyBase result = new CompanyBase();
		if(json.has("lang_code")){
			result.setLangCode(json.getString("lang_code"));
		}
		if(json.has("company_code")){
			result.setCompanyCode(json.getString("company_code"));
		}
		// The score key is stored as the company score and kept as a string.
		if(json.has("score")){
			result.setCompanyScore(json.getString("score"));
		}
		if(json.has("company_name")){
			result.setCompanyName(json.getString("company_name"));
		}
		if(json.has("company_alias")){
			result.setCompanyAlias(json.getString("company_alias"));
		}
		if(json.has("owner_industry_code")){
			result.setOwnerIndustryCode(json.getString("owner_industry_code"));
		}
		if(json.has("staff_scale_code")){
			result.setStaffScaleCode(json.getString("staff_scale_code"));
		}
		if(json.has("company_desc")){
			result.setCompanyDesc(json.getString("company_desc"));
		}
		if(json.has("company_city")){
			result.setCompanyCity(json.getString("company_city"));
		}
		if(json.has("home_logo")){
			result.setHomeLogo(json.getString("home_logo"));
		}
		// num_share is checked through the base class hasValue, so an empty or null value is
		// skipped before the int parse.
		if(hasValue(json,"num_share")){
			result.setSharedNum(Integer.parseInt(json.getString("num_share")));
		}
		// is_show is also checked through the base class hasValue instead of has before the
		// int parse.
		if(hasValue(json,"is_show")){
			result.setIsShow(Integer.parseInt(json.getString("is_show")));
		}
		return result;
	}

}
