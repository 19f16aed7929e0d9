/*
 * Shows four checkboxes that mirror four stored boolean notification preferences, and sends each
 * tap to the server before the stored value changes. onCreate takes the shared settings from the
 * application and initView seeds each box from its preference. onClick builds a one-parameter
 * request for the tapped box and hands it to modifySystemNotice. That method shows a loading
 * dialog and posts the request with a NoticeCallBack bound to that preference and box. The
 * callback dismisses the dialog and makes the box match the preference again, whether the request
 * succeeds or fails.
 */
package me.welrorio.recruit.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 通知设置
 */
public class EnterpriseSettingNoticeActivity extends BaseTitleActvity implements View.OnClickListener {

    private CheckBox resumeBox;
    private CheckBox onlineBox;
    private CheckBox commentBox;
    private CheckBox sysMsgBox;

    /**
     * Shared settings from the application; onClick reads it to build requests, and in this class
     * only NoticeCallBack.onSuccess writes to it.
     */
    private MicroRecruitSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_setting_notice);
        setupNavigationBar(R.id.navigation_bar);
        setTitle("通知");
        addBackBtn(null);

        // Must be assigned before initView runs, because initView reads the preferences to set the
        // boxes' starting state.
        settings = ((RecruitApplication) getApplication()).getSettings();

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pair of calls forwards the lifecycle to the analytics proxy so it can track time
        // spent on this screen.
        MobclickAgentProxy.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }

    /**
     * Each box gets its checked state from its own preference. The listeners are click listeners,
     * so they react only to user taps, not to the setChecked calls made here or in the callback.
     */
    private void initView() {
        resumeBox = (CheckBox) findViewById(R.id.q_notice_receiver_resumen_box);
        resumeBox.setChecked(settings.Q_RECEIVE_RESUME_NOTICE.getValue());
        onlineBox = (CheckBox) findViewById(R.id.q_notice_onlint_meeting_box);
        onlineBox.setChecked(settings.Q_ONLINE_INTERVIEW_NOTICE.getValue());
        commentBox = (CheckBox) findViewById(R.id.q_notice_comment_msg_box);
        commentBox.setChecked(settings.Q_COMMENT_NOTICE.getValue());
        sysMsgBox = (CheckBox) findViewById(R.id.q_notice_system_msg_box);
        sysMsgBox.setChecked(settings.Q_SYSMSG_NOTICE.getValue());
        resumeBox.setOnClickListener(this);
        onlineBox.setOnClickListener(this);
        commentBox.setOnClickListener(this);
        sysMsgBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The value sent comes from the stored preference, not from the box's new checked state.
        // For example, if Q_RECEIVE_RESUME_NOTICE is true, the tap sends receive_resume=20 even
        // though the click has just unchecked the box; if it is false, the tap sends 10.
        switch (v.getId()) {
        case R.id.q_notice_receiver_resumen_box: {
            AjaxParams paramsResume = new AjaxParams();
            paramsResume.put("receive_resume", settings.Q_RECEIVE_RESUME_NOTICE.getValue() ? "20" : "10");

            modifySystemNotice(paramsResume, settings.Q_RECEIVE_RESUME_NOTICE, resumeBox);
        }
            break;
        case R.id.q_notice_onlint_meeting_box: {
            AjaxParams paramsOline = new AjaxParams();
            paramsOline.put("online_interview", settings.Q_ONLINE_INTERVIEW_NOTICE.getValue() ? "20" : "10");

            modifySystemNotice(paramsOline, settings.Q_ONLINE_INTERVIEW_NOTICE, onlineBox);
        }
            break;
        case R.id.q_notice_comment_msg_box: {
            AjaxParams paramsComment = new AjaxParams();
            paramsComment.put("comment_news", settings.Q_COMMENT_NOTICE.getValue() ? "20" : "10");
            modifySystemNotice(paramsComment, settings.Q_COMMENT_NOTICE, commentBox);
        }
            break;
        case R.id.q_notice_system_msg_box: {
            AjaxParams paramsSysmsg = new AjaxParams();
            paramsSysmsg.put("system_info", settings.Q_SYSMSG_NOTICE.getValue() ? "20" : "10");
            modifySystemNotice(paramsSysmsg, settings.Q_SYSMSG_NOTICE, sysMsgBox);
        }
            break;
        }
    }

    /**
     * The post runs asynchronously. Each tap creates its own callback, so requests for different
     * boxes can be in flight together, each bound to its own preference and box.
     */
    private void modifySystemNotice(AjaxParams params, AppSettings.BooleanPreference modifyPreference, CheckBox modifyCheckBox) {

        showLoadDialog();
        getFinalHttp().post(QUrls.Q_SETTING_NOTIFY, params, new NoticeCallBack(modifyPreference, modifyCheckBox));
    }

    /**
     * Non-static inner class, so it can call dismissLoadDialog, getResources and the activity
     * context of the enclosing screen.
     */
    public class NoticeCallBack extends AjaxCallBack<String> {
        private final AppSettings.BooleanPreference modifyPreference;
        private final CheckBox modifyCheckBox;

        public NoticeCallBack(AppSettings.BooleanPreference modifyPreference, CheckBox modifyCheckBox) {
            this.modifyPreference = modifyPreference;
            this.modifyCheckBox = modifyCheckBox;
        }

        /**
         * On failure the stored preference is left unchanged, so the next tap sends the same value
         * again, and the box, which the click toggled, shows it again.
         */
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissLoadDialog();
            // Puts the box back to the unchanged preference, undoing the toggle the click made.
            modifyCheckBox.setChecked(modifyPreference.getValue());
            ToastUtils.showMsg(EnterpriseSettingNoticeActivity.this, getResources().getString(R.string.common_setting_modify_failed));
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissLoadDialog();
            ToastUtils.showMsg(EnterpriseSettingNoticeActivity.this, getResources().getString(R.string.common_setting_modify_success));
            // The stored preference is flipped only after the server accepts the change, and the
            // box shows it. Later taps then send the opposite value.
            modifyPreference.setValue(!modifyPreference.getValue());
            modifyCheckBox.setChecked(modifyPreference.getValue());
        }
    }
}
