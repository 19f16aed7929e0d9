/*
 * Copies hope_work_area, hope_salary and hope_job_class into a UserInfoSubscribe as strings. Each
 * key is read only when the inherited hasValue check accepts it; the others stay unset.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.UserInfoSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSubscribeParser extends AbstractParser<UserInfoSubscribe>{

	@Override
	public UserInfoSubscribe parse(JSONObject json) throws JSONException {
		UserInfoSubscribe obj = new UserInfoSubscribe();
		if(hasValue(json, "hope_work_area")){
			obj.setHopeWorkArea(json.getString("hope_work_area"));
		}
		if(hasValue(json, "hope_salary")){
			obj.setHopeSalary(json.getString("hope_salary"));
		}
		if(hasValue(json, "hope_job_class")){
			obj.setHopeJobClass(json.getString("hope_job_class"));
		}
		return obj;
	}

}
