/*
 * Sends login requests to Urls.USER_LOGIN and handles their responses itself, since it is its own
 * AjaxCallBack. loginAccount checks and normalizes a mobile or email name, while
 * loginWithOpenAccount forwards a third-party token. Both store the caller's ILoginCallback and
 * send through requestLogin. On a parsed result it saves the credentials captured in
 * getLoginParams into settings before notifying the callback, and the warning flag decides whether
 * either outcome toasts.
 */
package me.welrorio.kz.account;

import android.text.TextUtils;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.LoginResultParser;
import me.welrorio.kz.type.LoginResult;

public class LoginControl extends AjaxCallBack<String> {
	private BaseTitleActvity mActivity;
	private FinalHttp mFinalHttp;
	private MicroRecruitSettings mSettings;
	private ILoginCallback mCallback;
	/**
	 * Starts true; only loginAccount changes it, so an open-account login keeps the value left by
	 * the last password login.
	 */
	private boolean warning = true;
	private String mAccountName;
	private String mPassword;

	public LoginControl(BaseTitleActvity activity) {
		mActivity = activity;
		// Registers itself with the activity's lifecycle listeners and reuses the activity's
		// FinalHttp for requests.
		mActivity.addLifeCycleListener(this);
		mFinalHttp = mActivity.getFinalHttp();
		mSettings = RecruitApplication.getSettings(activity);
	}

	public void loginWithOpenAccount(String accountType, String openId, String accesstoken, ILoginCallback callback) {
		mCallback = callback;
		requestLogin(openId,accesstoken,accountType);
	}

	public void loginAccount(String accountName,String password,ILoginCallback callback,boolean isWarning) {
		mCallback = callback;
		warning = isWarning;
		// Only "20" and "30" pass; an empty or unclassified name shows input_right_account and
		// sends nothing.
		String accountType = getAccountType(accountName);
		if ("20".equals(accountType)
				|| "30".equals(accountType)) {
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showMsg(mActivity, R.string.please_inputPassword);
			} else {
				if ("20".equals(accountType)) {
					// Mobile names are sent with a single "86-" prefix; an already prefixed name
					// is left alone.
					if (!accountName.startsWith("86-")) {
						accountName = "86-" + accountName;
					}
				}
				requestLogin(accountName,password,accountType);
			}
		} else {
			ToastUtils.showMsg(mActivity, R.string.input_right_account);
		}
	}

	/**登陆账号的类别 手机 邮箱
	 * 手机 "20"，邮箱 "30"，其他返回空串
	 */
	public static String getAccountType(String accountName) {
		String accountType = "";
		// A leading "86-" is removed first, so "86-" plus a number classifies the same as the bare
		// number.
		if (accountName.startsWith("86-")) {
			accountName = accountName.substring(3,accountName.length());
		}
		if (VerifyUtils.isMobileNO(accountName)) {
			accountType = "20";
		} else if (VerifyUtils.isEmail(accountName)) {
			accountType = "30";
		}
		return accountType;
	}

	private AjaxParams getLoginParams(String accountType, String accountName, String password) {
		AjaxParams params = new AjaxParams();
		params.put("accountType", accountType);
		params.put("accountName", accountName);
		if ("30".equals(accountType)
				|| "20".equals(accountType)) {
			// Captured so onSuccess can save them; open-account logins save empty strings instead
			// and send their token as access_token.
			mAccountName = accountName;
			mPassword = password;
			params.put("password", password);
		} else if ("40".equals(accountType)
				|| "50".equals(accountType)) {
			mAccountName = "";
			mPassword = "";
			params.put("access_token", password);
		}
		return params;
	}

	private void requestLogin(String accountName,String password,String accountType) {
		mActivity.showLoadDialog();
		mFinalHttp.post(Urls.USER_LOGIN, getLoginParams(accountType, accountName, password), this);
	}

	//------返回回调-------------------------------------

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		mActivity.dismissLoadDialog();
		if (warning) {
			ToastUtils.showMsg(mActivity, strMsg);
		}
		// The callback hears of failure whether or not warning suppressed the toast.
		if (mCallback != null) {
			mCallback.onQLoginFailure();
		}
	}

	@Override
	public void onSuccess(String json) {
		mActivity.dismissLoadDialog();
		// A null parse result counts as failure: a login_fail toast when warning is set, then
		// onQLoginFailure.
		LoginResult login = JSONUtils.parser(json, new LoginResultParser());
		if (login != null) {
			if (warning) {
				ToastUtils.showMsg(mActivity, R.string.login_success);
			}
			mSettings.setLoginInfo(mAccountName, mPassword, login);
			if (mCallback != null) {
				mCallback.onQLoginSuccess(login);
			}
		} else {
			if (warning) {
				ToastUtils.showMsg(mActivity, R.string.login_fail);
			}
			if (mCallback != null) {
				mCallback.onQLoginFailure();
			}
		}
	}
	/**
	 * Implemented by LoginActivity and by its anonymous quick-login callbacks.
	 */
	public static interface ILoginCallback{
		public void onQLoginSuccess(LoginResult result);
		public void onQLoginFailure();
	}
}
