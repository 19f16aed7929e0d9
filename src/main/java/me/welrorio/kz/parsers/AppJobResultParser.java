/*
 * Turns a job-application result JSON object into an AppJobResult, copying resume_code as text and
 * handing the nested subscribe object to UserInfoSubscribeParser.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.AppJobResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AppJobResultParser extends AbstractParser<AppJobResult>{

	@Override
	public AppJobResult parse(JSONObject json) throws JSONException {
		AppJobResult result = new AppJobResult();
		if(json.has("resume_code")){
			result.setResumeCode(json.getString("resume_code"));
		}
		if(json.has("subscribe")){
			// getJSONObject throws JSONException if subscribe is not an object, and that exception
			// leaves this method.
			result.setSubscribe(new UserInfoSubscribeParser().parse(json.getJSONObject("subscribe")));
		}
		return result;
	}
}
