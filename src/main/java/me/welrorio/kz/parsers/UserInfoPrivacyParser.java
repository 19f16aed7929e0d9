/*
 * Builds UserInfoPrivacy settings from three keys. find_me_by_company and online_consultation pass
 * through getBoolean, while stop_company_find_me is stored as the raw string.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.UserInfoPrivacy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPrivacyParser extends AbstractParser<UserInfoPrivacy> {

	@Override
	public UserInfoPrivacy parse(JSONObject json) throws JSONException {
		UserInfoPrivacy obj = new UserInfoPrivacy();
		if(hasValue(json, "find_me_by_company")){
			obj.setFindMeByCompany(getBoolean(json.getString("find_me_by_company")));
		}
		if(hasValue(json, "stop_company_find_me")){
			obj.setStopCompanyFindMe(json.getString("stop_company_find_me"));
		}
		if(hasValue(json, "online_consultation")){
			obj.setOnlineConsultation(getBoolean(json.getString("online_consultation")));
		}
		return obj;
	}
	
	/**
	 * Same rule as in UserInfoNoticeParser: only the exact text "10" yields true. For example,
	 * "01" or null yield false.
	 */
	public boolean getBoolean(String in){
		if("10".equals(in)){
			return true;
		}
		return false;
	}

}
