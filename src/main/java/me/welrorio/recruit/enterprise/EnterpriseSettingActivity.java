/*
 * Settings menu for the enterprise side, where each entry opens another screen or action through
 * onClick. The switch entry logs in again with the stored account name and encrypted password
 * through LoginControl. Only on success does switchToGRSuccessed clear the enterprise login data,
 * store the JOB_WANTED app type, close this screen and open home; on failure the screen stays as
 * it was. A QLogoutEvent also closes the screen.
 */
package me.welrorio.recruit.enterprise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.utils.ToastUtils;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.account.LoginControl;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.type.LoginResult;
import me.welrorio.kz.util.SnsUtils;
import me.welrorio.recruit.account.event.QLogoutEvent;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 
 * 设置页面
 */
public class EnterpriseSettingActivity extends BaseTitleActvity implements View.OnClickListener
{

	/**
	 * 账号与安全
	 */
	private TextView tvAccountSafe;
	/**
	 * 消息提醒
	 */
	private TextView tvNotificationSettings;
	/**
	 * 通用设置
	 */
	private TextView tvCommonSetting;
	/**
	 * 分享给朋友
	 */
	private TextView tvMeShare;

	/**
	 * 切换到求职端
	 */
	private TextView tvSwitchToQiye;

	/**
	 * 关于
	 */
	private TextView tvAbout;
	/**
	 * 账号与安全
	 */
	private View layoutAccountSafe;
	/**
	 * Read in onCreate before any view is built; appSwitchToGR and switchToGRSuccessed both depend
	 * on it.
	 */
	private MicroRecruitSettings mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSettings = RecruitApplication.getSettings(this);
		setContentView(R.layout.q_enterprise_setting_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle("设置");
		addBackBtn(null);
		initViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	private void initViews()
	{
		layoutAccountSafe = findViewById(R.id.account_safe_layout);
		tvAccountSafe = (TextView) findViewById(R.id.account_safe_tv);
		tvNotificationSettings = (TextView) findViewById(R.id.tvNotificationSettings);
		tvCommonSetting = (TextView) findViewById(R.id.tvCommonSetting);
		tvMeShare = (TextView) findViewById(R.id.me_share);
		tvSwitchToQiye = (TextView) findViewById(R.id.switch_to_geren);
		tvAbout = (TextView) findViewById(R.id.tvAbout);

		String appName = getString(R.string.app_name);
		// The share label is the share_app string with the app's name filled in.
		tvMeShare.setText(getString(R.string.share_app, appName));

		tvAccountSafe.setOnClickListener(this);
		tvMeShare.setOnClickListener(this);
		tvSwitchToQiye.setOnClickListener(this);
		tvNotificationSettings.setOnClickListener(this);
		tvCommonSetting.setOnClickListener(this);
		tvAbout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

			case R.id.account_safe_tv:
				startActivityByKey(IntentAction.ACTION_ACCOUNTSAFE); // 跳转到账号与安全
				break;
			case R.id.tvNotificationSettings:
				startActivityByKey(QInentAction.Q_ACTION_ENTERPRISE_SETTINGNOTICE); // 跳转到消息提醒 开关设置
				break;
			case R.id.tvCommonSetting:// 跳转到通用设置
				startActivityByKey(QInentAction.Q_ACTION_COMMONSETTING);
				break;
			case R.id.me_share: // 分享给朋友
				SnsUtils.shareApp(this, getResources().getString(R.string.enterprise_setting_desc_tips));
				break;
			case R.id.tvAbout: // 关于
				startActivityByKey(IntentAction.ACTION_ABOUT);
				break;
			// This entry is the tvSwitchToQiye view, whose id is switch_to_geren.
			case R.id.switch_to_geren: // 切换到个人端
				appSwitchToGR();
				break;
		}

	}

	/**
	 * 切换到个人端
	 */
	public void appSwitchToGR()
	{
		final LoginControl loginControl = new LoginControl(this);
		// Both the account name and the encrypted password are needed; if either is empty a
		// relogin toast is shown and no login is attempted.
		String account = mSettings.LOGIN_ACCOUNT_NAME.getValue();
		String password = mSettings.LOGIN_ENCRYPT_PASSWORD.getValue();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
			ToastUtils.showMsg(this, getResources().getString(R.string.enterprise_setting_relogin_tips));
			return ;
		}
		// The last argument, false, is passed to loginAccount as is; a failed login only shows the
		// same relogin toast and changes nothing.
		loginControl.loginAccount(account, password, new LoginControl.ILoginCallback()
		{

			@Override
			public void onQLoginSuccess(LoginResult result)
			{
				switchToGRSuccessed();
			}

			@Override
			public void onQLoginFailure()
			{
				ToastUtils.showMsg(EnterpriseSettingActivity.this, getResources().getString(R.string.enterprise_setting_relogin_tips));
			}

		}, false);
	}

	/**
	 * Closes the settings screen whenever a QLogoutEvent is delivered to this subscriber.
	 */
	@Subscribe
	public void onQLogoutEvent(QLogoutEvent event)
	{
		finish();
	}

	/**
	 * 切换到个人端成功
	 */
	private void switchToGRSuccessed()
	{
		// The enterprise login data is cleared and the app type switched to JOB_WANTED before this
		// screen closes and home is started.
		mSettings.clearQLoginInfo();
		mSettings.CURR_ENTY_APP_TYPE.setValue(MicroRecruitSettings.APP_TYPE.JOB_WANTED);
		finish();
		startActivityByKey(IntentAction.ACTION_HOME);
	}

}
