/*
 * Supplies the preferences, URLs and request params used to show and change the account's bound
 * phone and email, all read from the MicroRecruitSettings passed in. getChangeMobileUrl builds one
 * URL carrying every field, and parseBindInfo turns the server reply into a map with two keys.
 */
package me.welrorio.common.account;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxParams;

import java.util.HashMap;
import java.util.Map;

import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户绑定控制器
 */
public class GBindAccountContorl implements IBindAccountControl {

	private MicroRecruitSettings mSettings;

	public GBindAccountContorl(MicroRecruitSettings settings) {
		mSettings = settings;
	}

	@Override
	public AppSettings.StringPreference getInfoPhoneSettings() {
		return mSettings.USER_INFO_PHONE;
	}

	@Override
	public AppSettings.StringPreference getInfoEmailSettings() {
		return mSettings.USER_BIND_EMAIL;
	}

	@Override
	public AppSettings.StringPreference getInfoBindEmailSettings() {
		return mSettings.BINDINGEMAIL;
	}

	@Override
	public String getBindInfoUrl() {
		return Urls.MEMBER_GETBINDEMAIL;
	}

	@Override
	public void confirmLogout(BaseTitleActvity activity) {

		// The activity argument is ignored. Only the stored user is logged out, and no screen is
		// opened.
		mSettings.logoutUser();
	}

	@Override
	public String getChangeMobileUrl(String step, String mobile,
			String oldMobile, String captcaha, String password) {

		// All five pairs are appended to the same endpoint whatever the step value is.
		return Urls.getUrlAppendPath(Urls.MEMBER_CHANGEMOBILE,
				new BasicNameValuePair("step", step), new BasicNameValuePair(
						"mobile", mobile), new BasicNameValuePair("old_mobile",
						oldMobile), new BasicNameValuePair("captcha", captcaha),
				new BasicNameValuePair("password", password));
	}

	@Override
	public String getChangeEamilUrl() {
		return Urls.MEMBER_SENDEMAILVERIFY;
	}

	@Override
	public AjaxParams getChangeEamilParams(String email, String userName) {

		AjaxParams params = new AjaxParams();

		params.put("email", email);
		params.put("user_name", userName);

		return params;
	}

	@Override
	public Map<String, String> parseBindInfo(String json) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Both keys are read before either is stored. A missing key throws JSONException, and
			// the catch path then returns an empty map rather than a partial one.
			String bind_email = jsonObject.getString("bind_email");
			String binding_email = jsonObject.getString("binding_email");
			result.put("bind_email", bind_email);
			result.put("binding_email", binding_email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
