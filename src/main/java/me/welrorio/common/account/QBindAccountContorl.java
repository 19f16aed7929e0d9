/*
 * Binding control that reads its own verified-mobile and verified-email preferences and its URLs
 * from QUrls, while reusing BINDINGEMAIL. Mobile changes go to separate send-code and verify
 * endpoints chosen by step. Logout also resets the stored app type and opens the chooser and login
 * screens. parseBindInfo maps this server's keys onto the same bind_email and binding_email keys
 * that GBindAccountContorl returns.
 */
package me.welrorio.common.account;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;

import java.util.HashMap;
import java.util.Map;

import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户绑定控制器
 */
public class QBindAccountContorl implements IBindAccountControl {

	private MicroRecruitSettings mSettings;

	public QBindAccountContorl(MicroRecruitSettings settings) {
		mSettings = settings;
	}

	@Override
	public AppSettings.StringPreference getInfoPhoneSettings() {
		return mSettings.Q_VERIFY_MOBILE;

	}

	@Override
	public AppSettings.StringPreference getInfoEmailSettings() {
		return mSettings.Q_VERIFY_EMAIL;

	}

	@Override
	public AppSettings.StringPreference getInfoBindEmailSettings() {
		return mSettings.BINDINGEMAIL;
	}

	@Override
	public String getBindInfoUrl() {
		return QUrls.Q_SETTING_GETBINDINFO;
	}

	@Override
	public void confirmLogout(BaseTitleActvity activity) {

		// The app type is reset before logoutUser runs, and the chooser is started before the
		// login screen.
		mSettings.CURR_ENTY_APP_TYPE.resetToDefault();
		mSettings.logoutUser();
		activity.startActivityByKey(IntentAction.ACTION_APPCHOOSE);
		activity.startActivityByKey(QInentAction.Q_ACTION_LOGIN);
	}

	@Override
	public String getChangeMobileUrl(String step, String mobile,
			String oldMobile, String captcaha, String password) {
		
		// Step 1 sends mobile, old_mobile and password and ignores the captcha. Step 3 sends
		// mobile, verify (the captcha) and password and ignores oldMobile. Any other step,
		// including null, returns an empty string, since equals is called on the literals.
		if ("1".equals(step)) {
			return QUrls.getUrlAppendPath(QUrls.Q_SETTING_SENDMOBLIECODE,
					new NameValue("mobile", mobile), new NameValue(
							"old_mobile", oldMobile), new NameValue("password",
							password));
		} else if ("3".equals(step)) {
			return QUrls.getUrlAppendPath(QUrls.Q_SETTING_VERIFYMOBLIE,
					new NameValue("mobile", mobile), new NameValue("verify",
							captcaha), new NameValue("password", password));
		}
		return "";
	}

	@Override
	public String getChangeEamilUrl() {
		return QUrls.Q_SETTING_SENDAUTHEMAIL;
	}

	@Override
	public AjaxParams getChangeEamilParams(String email, String userName) {

		AjaxParams params = new AjaxParams();
		// userName is not sent; only the email goes in the params.
		params.put("email", email);
		return params;
	}

	@Override
	public Map<String, String> parseBindInfo(String json) {

		Map<String, String> result = new HashMap<String, String>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			String link_email = jsonObject.getString("link_email");
			String binding_email = jsonObject.getString("binding_email");
			String is_verify_email = jsonObject.getString("is_verify_email");
			// link_email is stored under bind_email. Example: link_email a, binding_email b and
			// is_verify_email 1 give {bind_email=a}. All three reads come before any put, so if
			// any of the three keys is missing the map is empty.
			result.put("bind_email", link_email);
			// 仅当 is_verify_email 为 0 时才返回 binding_email
			if ("0".equals(is_verify_email)) {
				result.put("binding_email", binding_email);
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
