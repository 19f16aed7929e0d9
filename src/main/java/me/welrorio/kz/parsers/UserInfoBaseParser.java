/*
 * Builds a UserInfoBase profile from one JSON object, copying each recognized key into the
 * matching setter only when json.has finds it. Every value is read with getString, so dates such
 * as birth and wx_last_activate_time, and the bind_ entries, reach UserInfoBase as text. A value
 * getString cannot return as a string throws JSONException, which abandons the whole profile
 * rather than skipping one field.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.UserInfoBase;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBaseParser extends AbstractParser<UserInfoBase>{

	@Override
	public UserInfoBase parse(JSONObject json) throws JSONException {
		UserInfoBase obj = new UserInfoBase();
		if(json.has("avatar"))
		{
			obj.setAvatar(json.getString("avatar"));
		}
		// Both avatar and the camelCase avatarUrl are read, into separate setters. Key lookup is
		// case-sensitive, so this one must stay avatarUrl while its neighbours use snake_case.
		if(json.has("avatarUrl"))
		{
			obj.setAvatarurl(json.getString("avatarUrl"));
		}
		if(json.has("bind_email"))
		{
			obj.setBindEmail(json.getString("bind_email"));
		}
		if(json.has("bind_mobile"))
		{
			obj.setBindMobile(json.getString("bind_mobile"));
		}
		if(json.has("bind_qq"))
		{
			obj.setBindQq(json.getString("bind_qq"));
		}
		if(json.has("bind_wb"))
		{
			obj.setBindWb(json.getString("bind_wb"));
		}
		if(json.has("bind_wx"))
		{
			obj.setBindWx(json.getString("bind_wx"));
		}
		if(json.has("birth"))
		{
			obj.setBirth(json.getString("birth"));
		}
		if(json.has("card"))
		{
			obj.setCard(json.getString("card"));
		}
		if(json.has("default_resume"))
		{
			obj.setDefaultResume(json.getString("default_resume"));
		}
		if(json.has("email"))
		{
			obj.setEmail(json.getString("email"));
		}
		if(json.has("name"))
		{
			obj.setName(json.getString("name"));
		}
		if(json.has("nickname"))
		{
			obj.setNickname(json.getString("nickname"));
		}
		if(json.has("person_code"))
		{
			obj.setPersonCode(json.getString("person_code"));
		}
		if(json.has("phone"))
		{
			obj.setPhone(json.getString("phone"));
		}
		if(json.has("qq"))
		{
			obj.setQq(json.getString("qq"));
		}
		// relation_company_code and relative_recruiter_code are distinct keys with different
		// prefixes; each must be matched exactly as written.
		if(json.has("relation_company_code"))
		{
			obj.setRelationCompanyCode(json.getString("relation_company_code"));
		}
		if(json.has("relative_recruiter_code"))
		{
			obj.setRelativeRecruiterCode(json.getString("relative_recruiter_code"));
		}
		if(json.has("sex"))
		{
			obj.setSex(json.getString("sex"));
		}
		if(json.has("sign"))
		{
			obj.setSign(json.getString("sign"));
		}
		if(json.has("site_code"))
		{
			obj.setSiteCode(json.getString("site_code"));
		}
		if(json.has("user_name"))
		{
			obj.setUserName(json.getString("user_name"));
		}
		if(json.has("wx_last_activate_time"))
		{
			obj.setWxLastActivateTime(json.getString("wx_last_activate_time"));
		}
		if(json.has("wx_openid"))
		{
			obj.setWxOpenid(json.getString("wx_openid"));
		}
		return obj;
	}

	
}
