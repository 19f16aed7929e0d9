/*
 * Company settings screen with an online-interview notice switch, a blacklist entry that onCreate
 * hides, and a clear-cache dialog. The switch starts from the stored Q_ONLINE_INTERVIEW_NOTICE
 * preference. A click posts the new value and the company code to the server. NoticeCallBack then
 * flips the preference on success or resets the box on failure, so the stored value changes only
 * when the server accepts the change. Resume and pause are reported to MobclickAgentProxy.
 */
package me.welrorio.recruit.enterprise;

import android.os.Bundle;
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
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.umeng.MobclickAgentProxy;

public class QCommonSettingsActivity extends BaseTitleActvity implements View.OnClickListener {
	private CheckBox onlineConsultationView; // 在线沟通
	private TextView tvCompanyBlacklist;
	private TextView tvClear;
	private DividerLineLayout privacySettingLayout;
	private MicroRecruitSettings mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings are fetched before the views, since the checkbox's starting state at the end of
		// onCreate is read from them.
		mSettings = RecruitApplication.getSettings(this);
		setContentView(R.layout.common_settings_layout);
		setupNavigationBar(R.id.navigation_bar);
		
		tvCompanyBlacklist = (TextView) findViewById(R.id.company_blacklist_tv);
		tvClear = (TextView) findViewById(R.id.tvClear);
		privacySettingLayout = (DividerLineLayout) findViewById(R.id.privacy_settings_layout);
		onlineConsultationView = (CheckBox) findViewById(R.id.online_consultation);

		findViewById(R.id.view_line).setVisibility(android.view.View.GONE);
		findViewById(R.id.company_blacklist_tv).setVisibility(android.view.View.GONE);
		onlineConsultationView.setOnClickListener(this);
		tvCompanyBlacklist.setOnClickListener(this);
		tvClear.setOnClickListener(this);

		setTitle(R.string.common_setting_text);
		addBackBtn(null);
		onlineConsultationView.setChecked(mSettings.Q_ONLINE_INTERVIEW_NOTICE
				.getValue());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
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
			// By the time this runs, the CheckBox has already toggled itself; the server's reply
			// decides whether that toggle stays.
			modifyUserInfo(mSettings.Q_ONLINE_INTERVIEW_NOTICE, onlineConsultationView);
			break;
		case R.id.company_blacklist_tv:
			startActivityByKey(IntentAction.ACTION_COMPANYBLACKLIST);
			break;
		case R.id.tvClear:
			clearCache();
			break;
		default:
			break;
		}
	}

	/**
	 * Confirming in the dialog shows the clearing message and then the success message; cancelling
	 * does nothing.
	 */
	private void clearCache() {
		CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnFinishInterface() {
			@Override
			public void onConfirm(String msg) {
				ToastUtils.showMsg(
						QCommonSettingsActivity.this,
						QCommonSettingsActivity.this.getResources().getString(
								R.string.common_setting_clearing_text));
				ToastUtils.showMsg(
						QCommonSettingsActivity.this,
						QCommonSettingsActivity.this.getResources().getString(
								R.string.common_setting_clearing_success));
			}
			@Override
			public void onCancel(String msg) {
			}
		});
		dialog.setTitle(getResources().getString(R.string.clear_all_cache));
		dialog.setMessage(getString(R.string.are_you_clean_cache));
		dialog.show();
	}

	private void modifyUserInfo(final AppSettings.BooleanPreference modifyPreference,
			final CheckBox modifyCheckBox) {
		// The value sent is the new state: "20" (off) for a stored true, "10" (on) for a stored
		// false. The stored preference changes only after the server accepts the request.
		String noticePush = modifyPreference.getValue() ? "20" : "10";
		AjaxParams params = new AjaxParams();
		params.put("company_code", mSettings.Q_COMPANY_CODE.getValue());
		params.put("online_interview", noticePush);
		// The loading dialog opened here is dismissed in both outcomes of NoticeCallBack.
		showLoadDialog();
		getFinalHttp().post(QUrls.Q_SETTING_NOTIFY, params,
				new NoticeCallBack(modifyPreference, modifyCheckBox));
	}

	/**
	 * Keeps the preference and the box that the request was made for, so this one callback type
	 * can serve any boolean setting sent through modifyUserInfo.
	 */
	public class NoticeCallBack extends AjaxCallBack<String> {
		private final AppSettings.BooleanPreference modifyPreference;
		private final CheckBox modifyCheckBox;

		public NoticeCallBack(final AppSettings.BooleanPreference modifyPreference,
				final CheckBox modifyCheckBox) {
			this.modifyPreference = modifyPreference;
			this.modifyCheckBox = modifyCheckBox;
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			// Resets the box to the unchanged stored value, which undoes the toggle that the click
			// made.
			modifyCheckBox.setChecked(modifyPreference.getValue());
			ToastUtils.showMsg(
					QCommonSettingsActivity.this,
					QCommonSettingsActivity.this.getResources().getString(
							R.string.common_setting_modify_failed));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			dismissLoadDialog();
			ToastUtils.showMsg(
					QCommonSettingsActivity.this,
					QCommonSettingsActivity.this.getResources().getString(
							R.string.common_setting_modify_success));
			// The preference flips only on success, and the box, which the click toggled, shows it.
			modifyPreference.setValue(!modifyPreference.getValue());
			modifyCheckBox.setChecked(modifyPreference.getValue());
		}
	}
}
