/*
 * Builds UserInfoNotice settings from four keys, each accepted by hasValue, and turns each value
 * into a boolean through getBoolean.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.UserInfoNotice;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoNoticeParser extends AbstractParser<UserInfoNotice>{

	@Override
	public UserInfoNotice parse(JSONObject json) throws JSONException {
		UserInfoNotice obj = new UserInfoNotice();
		if(hasValue(json, "no_disturb")){
			obj.setNoDisturb(getBoolean(json.getString("no_disturb")));
		}
		if(hasValue(json, "interview_invite")){
			obj.setInterviewInvite(getBoolean(json.getString("interview_invite")));
		}
		if(hasValue(json, "my_subscribe")){
			obj.setMySubscribe(getBoolean(json.getString("my_subscribe")));
		}
		if(hasValue(json, "privacy")){
			obj.setPrivacy(getBoolean(json.getString("privacy")));
		}
		return obj;
	}

	/**
	 * Returns true only for the exact string "10". Values such as "1", "true" or "10 ", and null,
	 * all give false.
	 */
	public boolean getBoolean(String in){
		if("10".equals(in)){
			return true;
		}
		return false;
	}
}
