package me.welrorio.common.account;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxParams;

import java.util.Map;

public interface IBindAccountControl {

	/**
	 * 手机设置信息
	 * 
	 * @return
	 */
	AppSettings.StringPreference getInfoPhoneSettings();

	/**
	 * 邮箱设置
	 * 
	 * @return
	 */
	AppSettings.StringPreference getInfoEmailSettings();

	/**
	 * 绑定邮箱设置
	 * 
	 * @return
	 */
	AppSettings.StringPreference getInfoBindEmailSettings();

	/**
	 * 已绑定绑定邮箱的url
	 * 
	 * @return
	 */
	String getBindInfoUrl();

	/**
	 * 确认注销操作
	 * 
	 * @param activity
	 */
	void confirmLogout(BaseTitleActvity activity);

	/**
	 * 更换手机地址
	 * 
	 * @param step
	 *            1 发送验证码
	 * @param mobile
	 *            新手机号码
	 * @param oldMobile
	 *            老手机号码
	 * @param captcaha
	 *            验证码
	 * @param password
	 *            密码
	 * @return
	 */
	String getChangeMobileUrl(String step, String mobile, String oldMobile,
			String captcaha, String password);

	/**
	 * 更换邮箱地址
	 * 
	 * @return
	 */
	String getChangeEamilUrl();

	/**
	 * 更换邮箱地址Params
	 * 
	 * @return
	 */
	AjaxParams getChangeEamilParams(String email, String userName);

	/**
	 * 解析已绑定信息
	 * 
	 * @param json
	 * @return
	 */
	Map<String, String> parseBindInfo(String json);
}
