/*
 * Contract for the URLs, params and account-name preference that the forgot-password screen gets
 * from a control chosen by entry type.
 */
package me.welrorio.common.account;

import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxParams;

public interface IForgetPasswordControl {

	/**
	 * 通过邮箱发送找回密码地址
	 * 
	 * @return
	 */
	String getForgetPasswordByEmailUrl();

	AjaxParams getForgetPasswordByEmailParams(String account);

	/**
	 * 通过手机发送找回密码地址
	 * 
	 * @return
	 */
	String getForgetPasswordByMobileUrl();

	AjaxParams getForgetPasswordByMobileParams(String account);

	/**
	 * 修改密码地址
	 */
	String getResetPasswordUrl(String accountName,String verifyCode,String password);
	

	/**
	 * Returns a preference handle, or null in QForgetPasswordControl.
	 */
	AppSettings.StringPreference getAccountName();

}
