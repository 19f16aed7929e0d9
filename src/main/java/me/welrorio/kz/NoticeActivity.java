/*
 * Shows three notification switches, starts them from stored boolean preferences, and sends each
 * tap to the server before the stored value changes. Tapping either of the two user-profile boxes
 * posts a JSON field update for the signed-in user, while the system box posts a separate status
 * setting. Both requests share NoticeCallBack, which flips the preference only on success and
 * otherwise puts the box back to the stored value. Between the tap and the reply, the box shows
 * the new state while the preference still holds the old one.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.umeng.MobclickAgentProxy;

public class NoticeActivity extends BaseTitleActvity implements View.OnClickListener {

	private MicroRecruitSettings settings;
	/**
	 * Captured once in onCreate, so every profile update sends the code read at that moment.
	 */
	private String userCode;
	private CheckBox cbInterview;
	private CheckBox cbSubscription;
	private CheckBox cbNoticeSystem;
	
	private LinearLayout loginoutLayout;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = ((RecruitApplication) getApplication()).getSettings();
		userCode = settings.LOGIN_USER_CODE.getValue();
		setContentView(R.layout.notice_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.nofifycation);
		addBackBtn(null);
		cbInterview = (CheckBox)findViewById(R.id.noticeCbInterview);
		cbInterview.setOnClickListener(this);
		cbSubscription = (CheckBox)findViewById(R.id.noticeCbSubscription);
		cbSubscription.setOnClickListener(this);
		cbNoticeSystem = (CheckBox)findViewById(R.id.noticeSystem);
		cbNoticeSystem.setOnClickListener(this);
		loginoutLayout = (LinearLayout)findViewById(R.id.login_out_layout);
		//如果没有登录隐藏整个布局
		if (TextUtils.isEmpty(settings.LOGIN_USER_CODE.getValue()))
			loginoutLayout.setVisibility(View.GONE);
		// The boxes start from the stored preferences, not from the server; later taps rely on the
		// box and the preference matching.
		cbInterview.setChecked(settings.USER_NOTICE_INTERVIEWINVITE.getValue());
		cbSubscription.setChecked(settings.USER_NOTICE_MYSUBSCRIBE.getValue());
		cbNoticeSystem.setChecked(settings.SYSTEM_NOTICE.getValue());
		
	}

	/** 统计启用页被打开 */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgentProxy.onResume(this);
    }

    /** 统计每次跳出app时被调用page */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the three stored boxes, and any other view is
		// ignored.
		if (v == cbInterview) {
			//一面通知
			AppSettings.BooleanPreference mPreference = settings.USER_NOTICE_INTERVIEWINVITE;
			CheckBox mCheckBox = cbInterview;
			modifyUserInfo(mPreference, mCheckBox);
		} else if (v == cbSubscription) {
			//订阅提醒
			AppSettings.BooleanPreference mPreference = settings.USER_NOTICE_MYSUBSCRIBE;
			CheckBox mCheckBox = cbSubscription;
			modifyUserInfo(mPreference, mCheckBox);
		} else if (v == cbNoticeSystem) {
			//系统消息
			AppSettings.BooleanPreference mPreference = settings.SYSTEM_NOTICE;
			CheckBox mCheckBox = cbNoticeSystem;
			modifySystemNotice(mPreference, mCheckBox);
		}
	}

	/** 修改用户资料 */
	private void modifyUserInfo(AppSettings.BooleanPreference modifyPreference, CheckBox modifyCheckBox){
		// The value sent is chosen from the preference as it was before the tap: a stored true
		// gives "20" and false gives "10". For a preference id abc with true stored, value becomes
		// {"abc":"20"}.
		String value = "{\"%s\":\"%s\"}";
		String modifyKey = modifyPreference.getId();
		value = String.format(value, modifyKey, (modifyPreference.getValue() ? "20" : "10"));
		Log.e("NoticeActivity", value);
		AjaxParams params = new AjaxParams();
		params.put("userCode", userCode);
		params.put("view", "30");
		params.put("value", value);
		// The load dialog shown here is dismissed by NoticeCallBack on either outcome.
		showLoadDialog();
		getFinalHttp().post(Urls.URL_USERINFO_UPDATE, params, new NoticeCallBack(modifyPreference,modifyCheckBox));
	}

	/** 修改系统消息*/
	private void modifySystemNotice(AppSettings.BooleanPreference modifyPreference, CheckBox modifyCheckBox){
		AjaxParams params = new AjaxParams();
		// This follows the same rule as the profile update but with other codes: a stored true
		// sends status "2" and false sends "1". No user code is sent.
		params.put("status", modifyPreference.getValue() ? "2":"1");
		params.put("type", "1");
		showLoadDialog();
		getFinalHttp().post(Urls.OTHER_SET_SYSINFO, params, new NoticeCallBack(modifyPreference,modifyCheckBox));
	}
	
	/** 修改个人资料的回调类 */
	public class NoticeCallBack extends AjaxCallBack<String> {

	    /**
	     * Each request gets its own callback holding the preference and box it must update, so
	     * replies for different boxes do not mix.
	     */
	    private final AppSettings.BooleanPreference modifyPreference;
	    private final CheckBox modifyCheckBox;

	    public NoticeCallBack(AppSettings.BooleanPreference _modifyPreference, CheckBox _modifyCheckBox) {
	        modifyPreference = _modifyPreference;
	        modifyCheckBox = _modifyCheckBox;
	    }

	    @Override
	    public void onFailure(Throwable t, int errorNo, String strMsg) {
	        super.onFailure(t, errorNo, strMsg);
	        // On failure the preference keeps its old value, and the box, which the click
	        // toggled, shows it again.
	        dismissLoadDialog();
	        modifyCheckBox.setChecked(modifyPreference.getValue());
	        ToastUtils.showMsg(NoticeActivity.this, getResources().getString(R.string.common_setting_modify_failed));
	    }

	    @Override
	    public void onSuccess(String t) {
	        super.onSuccess(t);
	        dismissLoadDialog();
	        ToastUtils.showMsg(NoticeActivity.this, getResources().getString(R.string.common_setting_modify_success));
				// The preference flips only after the server accepts; the box shows it.
				modifyPreference.setValue(!modifyPreference.getValue());
				modifyCheckBox.setChecked(modifyPreference.getValue());
	    }
	}
}
