/*
 * Builds the URLs and params for the email and mobile password-reset requests from constants in
 * Urls, and exposes the stored login account name preference.
 */
package me.welrorio.common.account;

import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;

import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;

/**
 * 邮箱及手机找回密码
 */
public class GForgetPasswordControl implements IForgetPasswordControl {

	private MicroRecruitSettings mSettings;

	public GForgetPasswordControl(MicroRecruitSettings mSettings) {
		super();
		this.mSettings = mSettings;
	}

	@Override
	public String getForgetPasswordByEmailUrl() {

		return Urls.MEMBER_SENDRESETPASSWORDEMAIL;
	}

	@Override
	public AjaxParams getForgetPasswordByEmailParams(String email) {
		AjaxParams params = new AjaxParams();

		params.put("email", email);

		return params;
	}

	@Override
	public String getForgetPasswordByMobileUrl() {

		return Urls.MEMBER_REQUEST_CAPTCHA;
	}

	@Override
	public AjaxParams getForgetPasswordByMobileParams(String phone) {

		AjaxParams params = new AjaxParams();

		params.put("flag", "3");
		// The caller passes a bare number and the prefix is added here. getResetPasswordUrl below
		// adds none, so the phone passed to it must already be prefixed.
		params.put("mobile", "86-" + phone);

		return params;
	}

	@Override
	public String getResetPasswordUrl(String phone, String code, String password) {

		// Example: phone 86-123, code 4567 and encrypted password p give the pairs mobile,
		// password and captcha, in that order.
		return Urls.getUrlAppendPath(Urls.MEMBER_MOBILE_RESETPASSWORD,
				new NameValue("mobile", phone), new NameValue("password",
						password), new NameValue("captcha", code));
	}

	@Override
	public AppSettings.StringPreference getAccountName() {
		return mSettings.LOGIN_ACCOUNT_NAME;
	}

}
