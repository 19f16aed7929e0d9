/*
 * Common settings screen that wires clicks for an online-consultation check box, a company
 * blacklist entry and a clear-cache entry, and hides the privacy section when no login user code
 * is stored. Clicking the check box posts the preference to the user info update URL while a load
 * dialog is shown. NoticeCallBack then dismisses the dialog and flips the stored preference only
 * on success; on failure it restores the box from the stored value. The clear-cache entry asks for
 * confirmation in a dialog and, on confirm, shows toast messages.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.umeng.MobclickAgentProxy;

public class CommonSettingsActivity extends BaseTitleActvity implements
		View.OnClickListener {

	private TextView tvCompanyBlacklist;
	private TextView tvClear;
	private CheckBox onlineConsultationView;
	private DividerLineLayout privacySettingLayout;
	/**
	 * Set first in onCreate; the resume check, the initial box state and the click handlers all
	 * read it.
	 */
	private MicroRecruitSettings mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettings = RecruitApplication.getSettings(this);
		setContentView(R.layout.common_settings_layout);

		setupNavigationBar(R.id.navigation_bar);
		tvCompanyBlacklist = (TextView) findViewById(R.id.company_blacklist_tv);
		tvClear = (TextView) findViewById(R.id.tvClear);
		privacySettingLayout = (DividerLineLayout) findViewById(R.id.privacy_settings_layout);
		onlineConsultationView = (CheckBox) findViewById(R.id.online_consultation);
		onlineConsultationView.setOnClickListener(this);
		tvCompanyBlacklist.setOnClickListener(this);
		tvClear.setOnClickListener(this);

		setTitle(R.string.common_setting_text);
		addBackBtn(null);
		// The initial box state comes from the stored preference, not the server, so it reflects
		// the last successful update.
		onlineConsultationView.setChecked(mSettings.USER_PRIVACY_ONLINE_CONSULTATION
				.getValue());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		// This runs on every resume, but the layout is only ever set to GONE here and never back
		// to VISIBLE, so once hidden it stays hidden for this activity.
		if (TextUtils.isEmpty(mSettings.LOGIN_USER_CODE
				.getValue())) {// 如果未登录，一根线隐藏掉，不显示个人隐私
			privacySettingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_consultation:
			// 线上咨询开关
			modifyUserInfo(mSettings.USER_PRIVACY_ONLINE_CONSULTATION, onlineConsultationView);
			break;
		case R.id.company_blacklist_tv:
			// 进入黑名单设置
			startActivityByKey(IntentAction.ACTION_COMPANYBLACKLIST);
			break;
		case R.id.tvClear:
			// 清除缓存
			clearCache();
			break;
		}
	}

	/**
	 * 清除缓存通知提示对话框
	 */
	private void clearCache() {
		// Confirming only shows the "clearing" and "success" toasts back to back; cancelling does
		// nothing.
		final CommonDialog dialog = new CommonDialog(this,
				new CommonDialog.OnFinishInterface() {
					@Override
					public void onConfirm(String message) {
						ToastUtils.showMsg(
								CommonSettingsActivity.this,
								getResources().getString(
										R.string.common_setting_clearing_text));
						ToastUtils.showMsg(
								CommonSettingsActivity.this,
								getResources()
										.getString(
												R.string.common_setting_clearing_success));
					}

					@Override
					public void onCancel(String message) {

					}
				});
		dialog.setTitle(getResources().getString(R.string.clear_all_cache));
		dialog.setMessage(getString(R.string.are_you_clean_cache));
		dialog.show();
	}

	/**
	 * 个人修改用户信息
	 * 
	 * @param modifyPreference
	 *            修改设置
	 */
	@SuppressLint("DefaultLocale")
	private void modifyUserInfo(final AppSettings.BooleanPreference modifyPreference,
			CheckBox modifyCheckBox) {
		// 个人设置
		final String value = "{\"%s\":\"%s\"}";
		String modifyKey = modifyPreference.getId();
		// Builds a one-entry JSON object from the preference id and a code chosen from the value
		// stored before the toggle: a stored true sends "20", and false sends "10". For example,
		// id k stored as false gives {"k":"10"}. The id is inserted unescaped, so it must not
		// contain quotes.
		String props = String.format(value, modifyKey,
				modifyPreference.getValue() ? "20" : "10");
		AjaxParams params = new AjaxParams();
		params.put("view", "30");
		params.put("value", props);

		// Both paths of NoticeCallBack dismiss this dialog.
		showLoadDialog();
		getFinalHttp().post(Urls.URL_USERINFO_UPDATE, params,
				new NoticeCallBack(modifyPreference, modifyCheckBox));
	}

	/**
	 * Holds the preference and box of one request, so the callback updates the setting that was
	 * clicked. As an inner class, it reaches the activity's dialog methods and resources.
	 */
	public class NoticeCallBack extends AjaxCallBack<String> {

		private final AppSettings.BooleanPreference modifyPreference;
		private final CheckBox modifyCheckBox;

		public NoticeCallBack(AppSettings.BooleanPreference modifyPreference,
				CheckBox modifyCheckBox) {
			this.modifyPreference = modifyPreference;
			this.modifyCheckBox = modifyCheckBox;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			// The click already toggled the box, so resetting it from the unchanged preference
			// undoes that toggle.
			modifyCheckBox.setChecked(modifyPreference.getValue());
			ToastUtils
					.showMsg(CommonSettingsActivity.this,
							getResources().getString(
									R.string.common_setting_modify_failed));
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			dismissLoadDialog();
			ToastUtils.showMsg(
					CommonSettingsActivity.this,
					getResources().getString(
							R.string.common_setting_modify_success));
			// The stored value flips only after the server accepts the change, and the box, which
			// the click toggled, shows the stored value. On failure it keeps its old value.
			modifyPreference.setValue(!modifyPreference.getValue());
			modifyCheckBox.setChecked(modifyPreference.getValue());
		}

	}

}
