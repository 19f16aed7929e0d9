/*
 * Runs a two-step phone registration inside one activity. Step one collects the phone number into
 * mPhoneNumber, checks the agreement box and the number's format, and asks the server to send a
 * verification code; when that request succeeds, step two replaces step one on the back stack.
 * Step two collects the password and code, then sends one of two requests: a plain registration
 * that opens the success screen, or a combined register-create-resume-and-apply request when a
 * person name came in with the intent. Both steps are inner classes, so they read and write the
 * activity's fields directly. A login started from step one reports back through onResultReceive
 * and closes this screen.
 */
package me.welrorio.kz.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyNumTimeCount;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.FinishActivityEvent;
import me.welrorio.kz.events.login.LoginEvent;
import me.welrorio.kz.parsers.LoginResultParser;
import me.welrorio.kz.type.LoginResult;
import me.welrorio.kz.type.UserInfoSubscribe;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.VerifyAccountInputUtils;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.umeng.MobclickAgentProxy;

public class RegisterActivity extends BaseTitleActvity {
    
    /**
     * Written by step one when Next is tapped and read by step two and by every request; requests
     * send it prefixed with "86-", but the success screen gets the bare number.
     */
    private String mPhoneNumber;
    
    /**
     * Raw, unencrypted password of the latest register attempt, kept only so onRegisterSucceed can
     * pass it to the success screen.
     */
    private String mPassword;
    
    /**
     * Request code for the login screen started from step one; onResultReceive reacts only to this
     * code.
     */
    private static final int LOGIN_EVENT = 1;
    
    /**
     * These defaults are overwritten in onCreate with getStringExtra, which gives null for a
     * missing extra; TextUtils.isEmpty treats null like "", so a missing person_name still selects
     * plain registration.
     */
    private String personName = "";// 姓名
    private String personGender = "";// 性别
    private String linkMobile = "";// 手机
    private String jobCode = "";// 职位编号
    /**
     * Both are dereferenced with getId() in requeatRegistAndApply, so they must be present
     * whenever person_name is non-empty.
     */
    private CfgCommonType eduCode = null;// 学历
    private CfgCommonType experience = null;// 工作经验
    /**
     * Receives the prefixed account, the encrypted password and the parsed result after either
     * register request succeeds.
     */
    private MicroRecruitSettings settings = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps are inner classes that the fragment manager cannot restore, so none is restored.
        super.onCreate(null);
        setContentView(R.layout.register_layout);
        
        setupNavigationBar(R.id.navigation_bar);
        settings = RecruitApplication.getSettings(getActivity());
        setTitle(R.string.register);
        addBackBtn(null);
        personName = getIntent().getStringExtra("person_name");
        personGender = getIntent().getStringExtra("person_gender");
        linkMobile = getIntent().getStringExtra("link_mobile");
        jobCode = getIntent().getStringExtra("job_code");
        eduCode = (CfgCommonType)getIntent().getSerializableExtra("edu_code");
        experience = (CfgCommonType)getIntent().getSerializableExtra(
                "experience_code");
        
        // The first step is added on a fresh start and on recreation alike; only the phone number
        // is restored by hand.
        Fragment newFragment = new FirstStepFragment();
        getSupportFragmentManager().beginTransaction().add(
                R.id.sub_frame_layout, newFragment).commit();
        // A null state means a fresh start, where mPhoneNumber stays null until step one sets it.
        if (savedInstanceState != null) {
            mPhoneNumber = savedInstanceState.getString("phone");
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Step two and every request read mPhoneNumber; it is kept across recreation. mPassword
        // is not saved; it is set again on each register attempt.
        outState.putString("phone", mPhoneNumber);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgentProxy.onResume(this);
    }
    
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }
    
    /**
     * Called only from the success path of step one's code request. Adding to the back stack lets
     * the back key return to step one with its typed number.
     */
    private void toNextSetpFragment() {
        Fragment newFragment = new TowSetpFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.sub_frame_layout, newFragment);
        
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }
    
    /**
     * Plain registration with camelCase keys. The account is "86-" plus the number, with account
     * type "20" and the password encrypted by CommonUtils. On success, the same prefixed account
     * and encrypted password are stored in settings before the success screen opens.
     */
    private void requestRegister(String password, String verifyCode) {
        showLoadDialog();
        // Stored before the request so onRegisterSucceed can pass the password the user typed.
        mPassword = password;
        final String tempPhoneNumber = "86-"
                + mPhoneNumber;
        final String encPassword = CommonUtils.getEncryptPassword(password);
        AjaxParams params = new AjaxParams();
        params.put("accountName", tempPhoneNumber);
        params.put("accountType", "20");
        params.put("password", encPassword);
        params.put("code", verifyCode);
        getFinalHttp().post(Urls.USER_REGISTER, params,
                new AjaxCallBack<String>() {
                    
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dismissLoadDialog();
                        // Shows the failure message from the HTTP layer; the user stays on step
                        // two and can retry.
                        ToastUtils.showMsg(getApplication(), strMsg);
                    }
                    
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        dismissLoadDialog();
                        // A null body, or a result without a base part, only closes the dialog: no
                        // toast, no navigation.
                        if (t != null) {
                            LoginResult result = JSONUtils.parser(t,
                                    new LoginResultParser());
                            if (result != null && result.getBase() != null) {
                                ToastUtils.showMsg(getActivity(),
                                        R.string.bind_success);
                                settings.setLoginInfo(tempPhoneNumber,
                                        encPassword, result);
                                onRegisterSucceed();
                            }
                        }
                    }
                });
    }
    
    /**
     * The same registration sent to a combined endpoint with snake_case keys and the resume and
     * job fields from the intent. On success it stores the login, opens the delivery-success
     * screen, posts FinishActivityEvent and finishes.
     */
    private void requeatRegistAndApply(String password, String code) {
        showLoadDialog();
        mPassword = password;
        final String encPassword = CommonUtils.getEncryptPassword(password);
        AjaxParams params = new AjaxParams();
        // Same "86-" prefix as requestRegister, so settings holds the account in one form
        // whichever path ran.
        final String phoneNumber = "86-" + mPhoneNumber;
        params.put("account_name", phoneNumber);
        params.put("account_type", "20");
        params.put("password", encPassword);
        params.put("code", code);
        
        params.put("person_name", personName);
        params.put("link_mobile", linkMobile);
        // eduCode and experience must be non-null here; they come only from intent extras.
        params.put("edu_code", eduCode.getId());
        params.put("experience_code", experience.getId());
        params.put("person_gender", personGender);
        params.put("job_code", jobCode);
        getFinalHttp().post(Urls.CREATERESUMEANDAPPLYJOBWITHREGISTER, params,
                new AjaxCallBack<String>() {
                    
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        dismissLoadDialog();
                        if (json != null) {
                            LoginResult result = JSONUtils.parser(json,
                                    new LoginResultParser());
                            if (result != null && result.getBase() != null) {
                                settings.setLoginInfo(phoneNumber,
                                        encPassword, result);
                                UserInfoSubscribe subscribe = result
                                        .getSubscribe();
                                // When the result has a subscription, it and the resume code go to
                                // the next screen; otherwise that screen is opened with no
                                // arguments.
                                if (null != subscribe) {
                                    Bundle bd = new Bundle();
                                    bd.putSerializable("subscribe", subscribe);
                                    bd.putString("resumeCode",
                                            result.getResumeCode());
                                    startActivityByKey(
                                            IntentAction.ACTION_DELIVERYRESUMESECCESS,
                                            bd);
                                } else {
                                    startActivityByKey(
                                            IntentAction.ACTION_DELIVERYRESUMESECCESS);
                                }
                                // Posted on the Otto bus before this activity finishes itself.
                                BusProvider.getInstance().post(
                                        new FinishActivityEvent());
                                finish();
                            }
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dismissLoadDialog();
                        ToastUtils.showMsg(RegisterActivity.this, strMsg);
                    }
                });
    }
    
    /**
     * Otto subscriber: any LoginEvent posted on the bus closes registration.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        finish();
    }
    
    /**
     * The login screen's result code is passed on to this activity's caller, and the activity then
     * closes.
     */
    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        super.onResultReceive(requestCode, resultCode, resultData);
        if (requestCode == LOGIN_EVENT) {
            setReturn(resultCode);
        }
    }
    
    /**
     * Sets the result both through the standard setResult and through setResultForKey, then
     * finishes.
     */
    private void setReturn(int status) {
        setResult(status);
        setResultForKey(status, null);
        finish();
    }
    
    /**
     * Passes the number without the "86-" prefix and the unencrypted password, so the success
     * screen can show what the user typed.
     */
    private void onRegisterSucceed() {
        Bundle args = new Bundle();
        args.putString(RegisterSucceedActivity.KEY_PHONE_NUMBER, mPhoneNumber);
        args.putString(RegisterSucceedActivity.KEY_PASSWORD, mPassword);
        startActivityByKey(IntentAction.ACTION_REGISTER_SCUCCEED, args);
        
    }
    
    /**
     * Has two modes, chosen by textView. With null (step one), it shows a load dialog and moves to
     * step two on success. With the resend view (step two), it starts a countdown on that view and
     * does nothing more on success. Both modes show a toast with the failure message.
     */
    private void requestSendVerifyCode(String phoneNumber, final TextView textView) {
        if (textView != null) {
            // 180000 ms total with 1000 ms ticks gives a 180-second countdown. It starts before
            // the request, so it runs even if the request fails.
            VerifyNumTimeCount veryNumCount = new VerifyNumTimeCount(textView,
                    180000, 1000);
            veryNumCount.start();
        } else {
            showLoadDialog();
        }
        AjaxParams params = new AjaxParams();
        params.put("accountType", "20");
        params.put("accountName", "86-" + phoneNumber);
        getFinalHttp().post(Urls.USER_VERIFYPHONE, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToastUtils.showMsg(RegisterActivity.this, strMsg);
                        // The load dialog was shown only in the null-view mode, so only that mode
                        // dismisses it.
                        if (textView == null) {
                            dismissLoadDialog();
                        }
                    };
                    
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        if (textView == null) {
                            dismissLoadDialog();
                            toNextSetpFragment();
                        }
                    };
                });
    }
    
    /**
     * Step one: phone number, agreement checkbox, and links to login and to the terms page.
     */
    @SuppressLint("ValidFragment")
    private class FirstStepFragment extends Fragment implements
            View.OnClickListener, SummaryEditText.InputTextChangedLisenter {
        private SummaryEditText phoneNumberText;
        private Button nextBtn;
        private TextView toLoginText;
        private CheckBox agreementClauseCB;
        private TextView clauseText;
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            return inflater.inflate(R.layout.register_frist_step_layout,
                    null);
        }
        
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            phoneNumberText = (SummaryEditText) view
                    .findViewById(R.id.phone_number);
            
            nextBtn = (Button) view.findViewById(R.id.next_btn);
            nextBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
            toLoginText = (TextView) view.findViewById(R.id.to_login);
            toLoginText.setTextColor(AppMaterial.NUMBER_1_INT);
            agreementClauseCB = (CheckBox) view
                    .findViewById(R.id.agreement_clause);
            clauseText = (TextView) view.findViewById(R.id.clause_text);
            clauseText.setTextColor(AppMaterial.NUMBER_1_INT);
            nextBtn.setOnClickListener(this);
            toLoginText.setOnClickListener(this);
            
            clauseText.setOnClickListener(this);
            phoneNumberText.setTextChangedLisenter(this);
            // Sets the Next button's state once at start, because the text listener fires only on
            // later edits.
            checkLoginBtnEnabled();
        }
        
        @Override
        public void onClick(View v) {
            if (v == nextBtn) {
                // The agreement is checked before the number, so an unchecked box shows its tip
                // even for an invalid number.
                if (!agreementClauseCB.isChecked()) {
                    ToastUtils.showMsg(getApplicationContext(), getResources()
                            .getString(R.string.register_desc_tips));
                } else {
                    // mPhoneNumber is assigned before validation, so it can hold a rejected number
                    // until Next is tapped again.
                    mPhoneNumber = phoneNumberText.getInputText().toString();
                    if (VerifyAccountInputUtils.verifyPhoneNumberAvailable(
                            getApplicationContext(), mPhoneNumber)) {
                        requestSendVerifyCode(mPhoneNumber, null);
                    }
                }
            } else if (v == toLoginText) {
                // Forwards every intent value plus the typed number, so the login screen can
                // continue the same application; its result returns under LOGIN_EVENT.
                Bundle bd = new Bundle();
                bd.putString("person_name", personName);
                bd.putString("link_mobile", linkMobile);
                bd.putSerializable("edu_code", eduCode);
                bd.putSerializable("experience_code", experience);
                bd.putString("person_gender", personGender);
                bd.putString("job_code", jobCode);
                bd.putString("input_account_name", phoneNumberText.getInputText().toString());
                startActivityForResultByKey(IntentAction.ACTION_LOGIN, bd,
                        LOGIN_EVENT);
                
            } else if (v == clauseText) {
                Bundle args = new Bundle();
                // Opens the terms page in the in-app web screen with its title.
                args.putString("weburl", Urls.CLAUSE_URL);
                args.putString("title", getResources().getString(
                        R.string.register_service_tips));
                startActivityByKey(IntentAction.ACTION_HTMLWEB, args);
            }
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            checkLoginBtnEnabled();
        }
        
        /**
         * Next is enabled only while the phone field is non-empty; format checks wait until it is
         * tapped.
         */
        private void checkLoginBtnEnabled() {
            if (!TextUtils.isEmpty(phoneNumberText.getInputText())) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }
        
    }
    
    /**
     * Step two: password, verification code, a resend button with a countdown, and the register
     * button.
     */
    @SuppressLint("ValidFragment")
    private class TowSetpFragment extends Fragment implements View.OnClickListener,
            SummaryEditText.InputTextChangedLisenter {
        private SummaryEditText passwordText;
        private SummaryEditText verifyCodeText;
        private TextView sendVerifyCode;
        private Button registBtn;
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            return inflater.inflate(R.layout.register_tow_step_layout,
                    null);
        }
        
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // findViewById is not a method of the support Fragment, so these calls resolve to the
            // enclosing activity's findViewById.
            passwordText = (SummaryEditText) findViewById(R.id.new_password);
            verifyCodeText = (SummaryEditText) findViewById(R.id.verify_code);
            sendVerifyCode = (TextView) findViewById(R.id.send_verify_code);
            sendVerifyCode.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
            registBtn = (Button) findViewById(R.id.regist_btn);
            registBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
            registBtn.setOnClickListener(this);
            sendVerifyCode.setOnClickListener(this);
            passwordText.setTextChangedLisenter(this);
            verifyCodeText.setTextChangedLisenter(this);
            // Shows the number the code was sent to, because step one's request already sent a
            // code.
            ToastUtils.showMsg(getApplicationContext(),
                    getString(R.string.register_phone_hint_text, mPhoneNumber));
            // The countdown starts on entry for the code sent from step one, so resend is held for
            // 180 seconds.
            VerifyNumTimeCount veryNumCount = new VerifyNumTimeCount(
                    sendVerifyCode, 180000, 1000);
            veryNumCount.start();
            checkLoginBtnEnabled();
        }
        
        @Override
        public void onClick(View v) {
            if (v == sendVerifyCode) {
                // A resend passes the button itself, so requestSendVerifyCode restarts the
                // countdown instead of navigating.
                requestSendVerifyCode(mPhoneNumber, sendVerifyCode);
            } else {
                // Any click other than resend is the register button, the only other view given
                // this listener.
                String password = passwordText.getInputText();
                String code = verifyCodeText.getInputText();
                if (VerifyAccountInputUtils.verifyPasswordAvailable(
                        getApplicationContext(), password)
                        && VerifyAccountInputUtils.verifyVerifyCodeAvailable(
                                getApplicationContext(), code)) {
                    // An empty or missing person name means plain registration; otherwise
                    // registration is combined with the resume and job application.
                    if (TextUtils.isEmpty(personName)) {
                        requestRegister(password, code);
                    } else {
                        requeatRegistAndApply(password, code);
                    }
                    
                }
            }
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            checkLoginBtnEnabled();
        }
        
        /**
         * Register is enabled only when both the password and the code are non-empty; format
         * checks happen on click.
         */
        private void checkLoginBtnEnabled() {
            if (!TextUtils.isEmpty(passwordText.getInputText())
                    && !TextUtils.isEmpty(verifyCodeText.getInputText())) {
                registBtn.setEnabled(true);
            } else {
                registBtn.setEnabled(false);
            }
        }
        
    }
}
