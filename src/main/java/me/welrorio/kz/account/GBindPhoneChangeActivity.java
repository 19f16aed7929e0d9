/*
 * Runs a two-step change of the bound phone number inside one fragment container. The activity
 * adds a password-check fragment. When the typed password, once encrypted, equals the value stored
 * in settings, that fragment replaces itself with a second fragment that carries the plain
 * password in its arguments. The second fragment asks the server for a verification code and then
 * posts the new number with an "86-" prefix, the encrypted password and the code. On success it
 * writes the password and the prefixed number back into settings and closes the activity. Both
 * fragments enable their submit button only while their required inputs are non-empty.
 */
package me.welrorio.kz.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyNumTimeCount;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.VerifyAccountInputUtils;
import me.welrorio.kz.view.SummaryEditText;

public class GBindPhoneChangeActivity extends BaseTitleActvity {
    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored, because the first step is added again below.
        super.onCreate(null);
        setContentView(R.layout.g_bind_phone_change_layout);
        setupNavigationBar(R.id.navigation_bar);
        addBackBtn(null);
        setTitle(R.string.change_bind_phone_title);
        Fragment newFragment = CheckPasswordFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_bindphone_change, newFragment)
                .commit();
    }

    /**
     * Both steps share this helper, which swaps whatever sits in the container. The transaction is
     * not added to the back stack, so pressing back from the second step leaves the activity
     * instead of returning to the password check.
     */
    private static void replaceFragment(Fragment fragment, FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_bindphone_change, fragment);
        ft.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }
    
    /**
     * First step: the password is checked only against the locally stored encrypted value, and no
     * request is made.
     */
    private static class CheckPasswordFragment extends BaseTitleFragment implements View.OnClickListener,
            SummaryEditText.InputTextChangedLisenter {
        private SummaryEditText passwordView;
        private TextView nextBtn;
        private MicroRecruitSettings mSettings;
        
        public static CheckPasswordFragment newInstance() {
            CheckPasswordFragment fragment = new CheckPasswordFragment();
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Settings are fetched at attach time so they are ready before any click reaches
            // onClick.
            mSettings = RecruitApplication.getSettings(getActivity());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.g_check_phone_password_layout, null);
            return view;
        }
        
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            passwordView = (SummaryEditText) getView().findViewById(R.id.password_text);
            passwordView.setTextChangedLisenter(this);
            nextBtn = (TextView) getView().findViewById(R.id.next_btn);
            nextBtn.setOnClickListener(this);
            nextBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
            // Runs once at creation so the button starts disabled while the field is empty. Later
            // changes reach it through onTextChanged.
            checkBtnEnabled();
        }
        
        @Override
        public void onClick(View view) {
            String password = passwordView.getInputText();
            // The match works only because the stored value was produced by the same
            // CommonUtils.getEncryptPassword. Elsewhere that value is written from exactly this
            // encryption, after a successful bind here or a password change.
            String oldPassword = mSettings.LOGIN_ENCRYPT_PASSWORD.getValue();
            String encPassword = CommonUtils.getEncryptPassword(password);
            if(oldPassword.equals(encPassword)) {
                // The plain password, not the encrypted one, is handed on, because
                // requestBindMobile encrypts it again when it builds the request.
                Fragment fragment = BindPhoneFragment.newInstance(password);
                replaceFragment(fragment, getFragmentManager());
            } else {
                ToastUtils.showMsg(getActivity(), getResources().getString(R.string.change_bind_passw_error_tips));
            }
        }
        
        private void checkBtnEnabled() {
            if(!TextUtils.isEmpty(passwordView.getInputText())) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtnEnabled();
        }
    }
    
    /**
     * Second step: it collects the new number and the code, talks to the server, and on success
     * updates the stored login data.
     */
    private static class BindPhoneFragment extends BaseTitleFragment implements View.OnClickListener,
            SummaryEditText.InputTextChangedLisenter {
        
        private TextView sendVerifyCodeView;
        private SummaryEditText bindPhoneView;
        private SummaryEditText verfiyCodeView;
        private TextView bindPhoneBtn;
        
        private String password;
        private VerifyNumTimeCount mVeryNumCount;
        
        private MicroRecruitSettings mSettings;
        
        public static BindPhoneFragment newInstance(String password) {
            BindPhoneFragment fragment = new BindPhoneFragment();
            Bundle args = new Bundle();
            args.putString("password", password);
            fragment.setArguments(args);
            return fragment;
        }
        
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Read from the arguments set in newInstance. A fragment recreated by the framework
            // keeps its arguments, so the password survives that as well.
            password = getArguments().getString("password");
            mSettings = RecruitApplication.getSettings(getActivity());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.g_rebind_phone_layout, null);
            return view;
        }
        
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            bindPhoneView = (SummaryEditText) getView().findViewById(R.id.phone_bind_text);
            verfiyCodeView = (SummaryEditText) getView().findViewById(R.id.verify_code);
            sendVerifyCodeView = (TextView) getView().findViewById(R.id.send_verify_code);
            bindPhoneBtn = (TextView) getView().findViewById(R.id.bind_phone_btn);
            
            bindPhoneView.setTextChangedLisenter(this);
            verfiyCodeView.setTextChangedLisenter(this);
            // The same listener handles both buttons, and onClick tells them apart by view
            // identity.
            bindPhoneBtn.setOnClickListener(this);
            
            sendVerifyCodeView.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
            bindPhoneBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
            sendVerifyCodeView.setOnClickListener(this);
            // Both fields start empty, so the bind button starts disabled. It turns on only when
            // the number and the code are both filled.
            checkBtnEnabled();
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtnEnabled();
        }

        @Override
        public void onClick(View view) {
            if(view == sendVerifyCodeView) {
                String mobile = bindPhoneView.getInputText();
                // The number is validated before a code is requested, and again before binding,
                // because it can be edited in between.
                if(VerifyAccountInputUtils.verifyPhoneNumberAvailable(getActivity(), mobile)) {
                    requestSendVerifyCode(mobile);
                }
            } else if(view == bindPhoneBtn) {
                String mobile = bindPhoneView.getInputText();
                String verfiyCode = verfiyCodeView.getInputText();
                if(VerifyAccountInputUtils.verifyPhoneNumberAvailable(getActivity(), mobile)) {
                    requestBindMobile(mobile, password, verfiyCode);
                }
            }
        }
        
        private void checkBtnEnabled() {
            if(!TextUtils.isEmpty(bindPhoneView.getInputText()) 
                    && !TextUtils.isEmpty(verfiyCodeView.getInputText())) {
                bindPhoneBtn.setEnabled(true);
            } else {
                bindPhoneBtn.setEnabled(false);
            }
        }
        
        private void requestSendVerifyCode(String mobile) {
            showLoadingDialog();
            // The code request sends the number as a query parameter without the "86-" prefix that
            // the bind request adds.
            String url = Urls.getUrlAppendPath(Urls.MEMBER_SENDVERIFYBYCHANGEMOBILE,
                    new NameValue("mobile", mobile));
            getFinalHttp().get(url, new AjaxCallBack<String>(){
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    dismissLoadingDialog();
                    ToastUtils.showMsg(getActivity(), getSafeString(R.string.bind_phone_auth_send_tips));
                    // The countdown starts only after a successful send, so after a failure the
                    // send button can be pressed again straight away.
                    showVerifyTime();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    dismissLoadingDialog();
                    ToastUtils.showMsg(getActivity(), strMsg);
                }
            });
        }
        
        private void showVerifyTime() {
            // A 10,000 ms total with a 1,000 ms tick gives ten one-second ticks on the send
            // button.
            mVeryNumCount = new VerifyNumTimeCount(
                    sendVerifyCodeView, 10 * 1000, 1000);
            mVeryNumCount.start();
        }

        @Override
        public void onDestroy() {
            // Cancelled here so the timer stops driving the button after the fragment is gone. It
            // is null when no code was ever sent.
            if (mVeryNumCount != null) {
                mVeryNumCount.cancel();
            }
            super.onDestroy();
        }
        
        private void requestBindMobile(String mobile, String pwd, String captcha) {
            showLoadingDialog();
            final String encPassword = CommonUtils.getEncryptPassword(pwd);
            // For example, "13800000000" becomes "86-13800000000". GBindPhoneInfoActivity strips
            // these first three characters again for display.
            final String countryCodeMobile = "86-" + mobile;
            AjaxParams params = new AjaxParams();
            params.put("mobile", countryCodeMobile);
            params.put("password", encPassword);
            params.put("captcha", captcha);
            getFinalHttp().post(Urls.MEMBER_CHANGEMOBILE, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    dismissLoadingDialog();
                    // Settings change only after the server accepts the request. The account name
                    // is replaced along with the bound number, so the stored login identity
                    // matches the new number.
                    mSettings.LOGIN_ENCRYPT_PASSWORD.setValue(encPassword);
                    mSettings.LOGIN_ACCOUNT_NAME.setValue(countryCodeMobile);
                    mSettings.USER_BIND_MOBILE.setValue(countryCodeMobile);
                    // The response can arrive after the fragment is detached, and then there is no
                    // activity to finish.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    dismissLoadingDialog();
                    ToastUtils.showMsg(getActivity(), strMsg);
                }
            });
        }
    }

}
