/*
 * Picks the account-binding controller from the app type stored in settings, and builds the
 * forgot-password controller; callers keep the returned controller for settings reads and request
 * URLs.
 */
package me.welrorio.common.account;

import me.welrorio.kz.base.MicroRecruitSettings;

public class AccountFactory {
	public static IBindAccountControl createBindControl(MicroRecruitSettings settings) {
		IBindAccountControl bindAccountControl = null;
		// Any type other than JOB_WANTED or RECRUIT leaves the controller null.
		MicroRecruitSettings.APP_TYPE type = settings.CURR_ENTY_APP_TYPE.getValue();
		
		if (type == MicroRecruitSettings.APP_TYPE.JOB_WANTED) {
			bindAccountControl = new GBindAccountContorl(settings);
		} else if (type == MicroRecruitSettings.APP_TYPE.RECRUIT) {
			bindAccountControl = new QBindAccountContorl(settings);
		}
		return bindAccountControl;
	}

	public static IForgetPasswordControl createForgetControl(int type, MicroRecruitSettings settings) {
		return new GForgetPasswordControl(settings);
	}
}
