/*
 * Forget-password control whose every method returns null, so no URL, params or account-name
 * preference comes from it. The settings passed in are only held.
 */
package me.welrorio.common.account;

import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxParams;

import me.welrorio.kz.base.MicroRecruitSettings;

/**
 * 找回密码
 */
public class QForgetPasswordControl implements IForgetPasswordControl {

	private MicroRecruitSettings mSettings;

	public QForgetPasswordControl(MicroRecruitSettings mSettings) {
		this.mSettings = mSettings;
	}

	@Override
	public String getForgetPasswordByEmailUrl() {
		return null;
	}

	@Override
	public AjaxParams getForgetPasswordByEmailParams(String account) {
		return null;
	}

	@Override
	public String getForgetPasswordByMobileUrl() {
		// An activity holding this control would pass this null URL, and the null params below, to
		// its HTTP post.
		return null;
	}

	@Override
	public AjaxParams getForgetPasswordByMobileParams(String account) {
		return null;
	}

	@Override
	public String getResetPasswordUrl(String accountName, String verifyCode,
			String password) {
		return null;

	}

	@Override
	public AppSettings.StringPreference getAccountName() {
		return null;

	}
}
