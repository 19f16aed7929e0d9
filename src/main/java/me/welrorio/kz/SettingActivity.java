/*
 * Builds the settings screen: onCreate loads the shared settings object, inflates the layout, sets
 * up the title bar and wires six text rows to onClick. onClick opens other screens by intent key,
 * shares the app, or starts the switch to the Qiye side. The account-safety row is shown only
 * while a login user code is stored. The Qiye switch first tries a silent login with stored
 * credentials and falls back to the Q login screen. Success, from either the login callback or a
 * QLoginEvent on the event bus, clears the stored login, records RECRUIT as the entry app type and
 * opens the Q home screen; a LogoutEvent closes this screen.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.events.login.LogoutEvent;
import me.welrorio.kz.util.SnsUtils;
import me.welrorio.recruit.account.QLoginControl;
import me.welrorio.recruit.account.event.QLoginEvent;
import me.welrorio.recruit.account.type.QLoginInfo;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.umeng.MobclickAgentProxy;

public class SettingActivity extends BaseTitleActvity implements View.OnClickListener {

    /**
     * Shared settings store; it must be assigned before setViewInfo or appSwitchToQiYe read the
     * stored login values from it.
     */
    private MicroRecruitSettings mSettings;

    private View layoutAccountSafe;
    private TextView tvNotificationSettings;
    private TextView tvCommonSetting;
    private TextView tvMeShare;
    private TextView tvSwitchToQiye;
    private TextView tvAbout;
    private TextView tvAccountSafe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initViews and setViewInfo run, because setViewInfo reads the stored
        // login user code from it.
        mSettings = RecruitApplication.getSettings(this);
        setContentView(R.layout.setting_layout);
        setupNavigationBar(R.id.navigation_bar);
        setTitle(R.string.setting);
        addBackBtn(null);
        initViews();
        setViewInfo();
    }

    private void setViewInfo() {
        // An empty or null user code counts as logged out, so the account-safety layout uses GONE
        // and also gives up its space in the layout, rather than only being hidden.
        if (TextUtils.isEmpty(mSettings.LOGIN_USER_CODE.getValue())) {
            layoutAccountSafe.setVisibility(View.GONE);
        } else {
            layoutAccountSafe.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics proxy sees when this screen becomes
        // visible and when it stops being visible.
        MobclickAgentProxy.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }

    private void initViews() {
        layoutAccountSafe = findViewById(R.id.account_safe_layout);
        tvAccountSafe = (TextView) findViewById(R.id.account_safe_tv);
        tvNotificationSettings = (TextView) findViewById(R.id.tvNotificationSettings);
        tvCommonSetting = (TextView) findViewById(R.id.tvCommonSetting);
        tvMeShare = (TextView) findViewById(R.id.me_share);

        tvSwitchToQiye = (TextView) findViewById(R.id.switch_to_qiye);
        tvAbout = (TextView) findViewById(R.id.tvAbout);

        // Builds the share label by inserting the app name into the share_app string resource.
        tvMeShare.setText(getString(R.string.share_app,
                getString(R.string.app_name)));

        // The listener goes on the inner text view, not on layoutAccountSafe, so onClick matches
        // account_safe_tv.
        tvAccountSafe.setOnClickListener(this);
        tvMeShare.setOnClickListener(this);
        tvSwitchToQiye.setOnClickListener(this);
        tvNotificationSettings.setOnClickListener(this);
        tvCommonSetting.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; each case matches a listener registered in initViews, and any
        // other id is ignored.
        switch (view.getId()) {
            case R.id.account_safe_tv:
                startActivityByKey(IntentAction.G_ACTION_ACCOUNTSAFE);
                break;
            case R.id.tvNotificationSettings:
                startActivityByKey(IntentAction.ACTION_NOTICE);
                break;
            case R.id.tvCommonSetting:
                startActivityByKey(IntentAction.ACTION_COMMONSETTING);
                break;
            case R.id.me_share:
                SnsUtils.shareApp(this, getResources().getString(
                        R.string.setting_good_desc_text));
                break;
            case R.id.tvAbout:
                startActivityByKey(IntentAction.ACTION_ABOUT);
                break;
            case R.id.switch_to_qiye:
                appSwitchToQiYe();
                break;
            default:
                break;
        }
    }

    public void appSwitchToQiYe() {
        QLoginControl QLogin = new QLoginControl(this);
        String account = mSettings.LOGIN_ACCOUNT_NAME.getValue();
        String password = mSettings.LOGIN_ENCRYPT_PASSWORD.getValue();
        // Without both a stored account and a stored password no silent login can be tried, so the
        // user goes straight to the Q login screen.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            startActivityByKey(QInentAction.Q_ACTION_LOGIN);
        } else {
            // The login runs through a callback: success completes the switch, and failure sends
            // the user to the Q login screen instead.
            QLogin.loginAccount(account, password,
                    new QLoginControl.IQLoginCallback() {
                        @Override
                        public void onQLoginSuccess(QLoginInfo result) {
                            switchToQiYiSuccessed();
                        }

                        @Override
                        public void onQLoginFailure() {
                            startActivityByKey(QInentAction.Q_ACTION_LOGIN);
                        }
                    });
        }
    }


    /**
     * A QLoginEvent also completes the switch, so a login finished elsewhere lands here too; Otto
     * delivers it only while this object is registered on the bus.
     */
    @Subscribe
    public void onQLoginEvent(QLoginEvent event) {
        switchToQiYiSuccessed();
    }


    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        // Refreshes the account-safety visibility, then closes the screen.
        setViewInfo();
        finish();
    }


    /**
     * Finishes this screen and clears the saved login. It then stores RECRUIT, which
     * SplashScreenActivity reads on the next launch to choose the Q home screen, and opens that
     * screen now.
     */
    private void switchToQiYiSuccessed() {
        finish();
        mSettings.clearLoginInfo();
        mSettings.CURR_ENTY_APP_TYPE.setValue(MicroRecruitSettings.APP_TYPE.RECRUIT);
        startActivityByKey(QInentAction.Q_ACTION_HOME);
    }

}
