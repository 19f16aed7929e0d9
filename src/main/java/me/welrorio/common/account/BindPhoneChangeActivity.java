/*
 * Runs a two-screen flow that changes the phone number bound to the account. The first screen
 * takes the old password and the new number, stores them in the activity fields, and sends step
 * "1" through requestChangeMobile to ask the server for a verification code; on success the
 * activity swaps in the code screen on the back stack. The code screen takes a new password and
 * the code and sends step "3"; on success the saved login password, account name and profile phone
 * are overwritten and the activity closes. Both inner fragments share the activity's fields, so
 * step one must run before step three.
 */
package me.welrorio.common.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyNumTimeCount;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.VerifyAccountInputUtils;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 绑定手机
 * 
 */
public class BindPhoneChangeActivity extends BaseTitleActvity {
	
    private static final String tag = BindPhoneChangeActivity.class.getSimpleName();
    /**
     * mOldPassword and mNewPhone are set by the first step's click handler and read again by the
     * code screen when it resends or finishes; mNewPassword is set by the finish button.
     */
    private String mOldPassword, mNewPhone, mOldPhone, mNewPassword;
    private AppSettings.StringPreference userInfoPhone;
    private MicroRecruitSettings mSettings;
    private IBindAccountControl mAccountControl;
    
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
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored, because the first step is added again below.
        super.onCreate(null);
        setContentView(R.layout.activity_bindphone_change);
        setupNavigationBar(R.id.navigation_bar);
        setTitle(R.string.change_phone);
        mSettings = RecruitApplication.getSettings(this);
        mAccountControl = AccountFactory.createBindControl(mSettings);
        userInfoPhone = mAccountControl.getInfoPhoneSettings();
        
        // Read once, as stored, and passed unchanged as oldMobile in every request of this flow.
        mOldPhone = userInfoPhone.getValue();
        addBackBtn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// popBackStack(null, 0) pops only the top entry; only the code screen is ever put
				// on the back stack, so back returns to the first step, and with an empty stack
				// the activity closes.
				if (getSupportFragmentManager()
						.getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStack(null, 0);
				} else {
					finish();
				}
			}
		});
        // Added without a back-stack entry, so this step is the base screen that back returns to.
        Fragment newFragment = new BindPhoneFristStepFragment();
        getSupportFragmentManager().beginTransaction() 
        .add(R.id.fragment_bindphone_change, newFragment).commit();
    }

	/**
	 * 修改手机号方法 
	 * @param step 步骤
	 * @param mobile 新手机号
	 * @param oldMobile 老手机号
	 * @param captcaha 验证码
	 * @param password 密码
	 */
    private void requestChangeMobile(String step, String mobile, String oldMobile, String captcaha, String password) {
    	// The encrypted value is both sent and, after a successful step "3", saved as the login
    	// password.
    	final String encPassword = CommonUtils.getEncryptPassword(password);
    	// Only the new number gets the country prefix here; oldMobile is sent as given.
    	mobile = "86-" + mobile;
    	String url = mAccountControl.getChangeMobileUrl(step, mobile, oldMobile, captcaha, encPassword);
        getFinalHttp().get(url, new AjaxCallBack<String>() {
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the server message is shown and the current screen stays, so the user
                // can retry.
                ToastUtils.showMsg(BindPhoneChangeActivity.this, strMsg);
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(String t) {
            	super.onSuccess(t);
            	dismissLoadDialog();
            	// Step "1" requests a verification code and moves to the code screen unless it is
            	// already shown. Step "3" commits the change. Any other step only closes the dialog.
            	if ("1".equals(step) && !(getSupportFragmentManager()
            			.findFragmentById(R.id.fragment_bindphone_change) instanceof BindPhoneNextStepFragment)) {
            		toNextSetpFragment();
            	}else if ("3".equals(step)) {
            		// In step "3" the password argument is the new password, so the new one is
            		// saved; a new number 1234567890 is stored as 86-1234567890 in both the
            		// account name and the profile phone.
            		mSettings.LOGIN_ENCRYPT_PASSWORD.setValue(encPassword);
            		mSettings.LOGIN_ACCOUNT_NAME.setValue("86-" + mNewPhone);
            		userInfoPhone.setValue("86-" + mNewPhone);
            		finish();
            	}
            }
        });
    }
    
    
    /**
     * 切换输入验证码Fragment
     */
    private void toNextSetpFragment() {
    	// replace with addToBackStack lets back bring the first step back, rebuilding its view.
    	Fragment newFragment = new BindPhoneNextStepFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_bindphone_change, newFragment);
        ft.addToBackStack(null);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the switch run even when the HTTP callback arrives after
        // the activity saved its state; such a transaction may then be lost if the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }
    
    /**
     * Code-entry screen; as a non-static inner class it reads the activity fields and calls
     * requestChangeMobile directly.
     */
    private class BindPhoneNextStepFragment extends BaseTitleSelfFragment implements View.OnClickListener, SummaryEditText.InputTextChangedLisenter{
    	private SummaryEditText mNewPasswordTextView, mVerifyCodeTextView;
    	private TextView sendVerifyCode;
    	private TextView finishBtn;
    	private VerifyNumTimeCount mVeryNumCount;
    	
    	@Override
    	public void onResume() {
    		super.onResume();
    		MobclickAgentProxy.onPageStart("BindPhoneNextStepFragment");
    	}
    	
    	@Override
    	public void onPause() {
    		super.onPause();
    		MobclickAgentProxy.onPageEnd("BindPhoneNextStepFragment");
    	}
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    			Bundle savedInstanceState) {
    		return inflater.inflate(R.layout.fragment_bindphone_changebind, null);
    	}

    	@Override
    	public void onViewCreated(View view, Bundle savedInstanceState) {
    		super.onViewCreated(view, savedInstanceState);
    		mNewPasswordTextView = (SummaryEditText) view.findViewById(R.id.new_password);
    		mVerifyCodeTextView = (SummaryEditText) view.findViewById(R.id.verify_code);
    		mNewPasswordTextView.setTextChangedLisenter(this);
    		mVerifyCodeTextView.setTextChangedLisenter(this);
    		sendVerifyCode = (TextView) view.findViewById(R.id.send_verify_code);
    		finishBtn = (TextView) view.findViewById(R.id.finish_btn);
    		finishBtn.setOnClickListener(this);
    		sendVerifyCode.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
    		finishBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
    		sendVerifyCode.setOnClickListener(this);
    		// The countdown starts as soon as the screen shows, because getting here means step
    		// "1" has already sent a code.
    		showVerifyTime();
    		checkBtnEnabled();
    	}
    	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_verify_code:
        		showVerifyTime();
        		// Resend repeats step "1" with the old password saved by the first step and an
        		// empty code.
        		requestChangeMobile("1", mNewPhone, mOldPhone, "", mOldPassword);
				break;

			case R.id.finish_btn:
				mNewPassword = mNewPasswordTextView.getInputText();
				String verifyCode = mVerifyCodeTextView.getInputText();
				// The new password and the number from step one are validated again; the code
				// itself is only required to be non-empty by checkBtnEnabled.
				if (VerifyAccountInputUtils.verifyPasswordAvailable(getApplicationContext(), mNewPassword)
						&& VerifyAccountInputUtils.verifyPhoneNumberAvailable(getApplicationContext(), mNewPhone)) {
					showLoadingDialog();
					requestChangeMobile("3", mNewPhone, mOldPhone, verifyCode, mNewPassword);
				}
				break;

			default:
				break;
			}
		
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			checkBtnEnabled();
		}
		
		/**
		 * Called after the views are bound and on each text change; finish is enabled only while
		 * both fields have text.
		 */
		private void checkBtnEnabled() {
			if (!TextUtils.isEmpty(mNewPasswordTextView.getInputText())
					&& !TextUtils.isEmpty(mVerifyCodeTextView.getInputText())) {
				finishBtn.setEnabled(true);
			} else {
				finishBtn.setEnabled(false);
			}
		}

		private void showVerifyTime() {
			// Built with the send button, a total of 180000 ms (three minutes) and a 1000 ms
			// interval.
			mVeryNumCount = new VerifyNumTimeCount(sendVerifyCode, 180000, 1000);
			mVeryNumCount.start();
		}

		@Override
		public void onDestroy() {
			// Cancels the most recent countdown when the fragment is destroyed.
			if (mVeryNumCount != null) {
				mVeryNumCount.cancel();
			}
			super.onDestroy();
		}
    	
    }

    /**
     * First screen, taking the old password and the new number before any request is made.
     */
    private class BindPhoneFristStepFragment extends BaseTitleSelfFragment implements View.OnClickListener, SummaryEditText.InputTextChangedLisenter{
    	private SummaryEditText mOldPasswordTextView, mNewPhoneTextView;
    	private TextView nextBtn;
    	
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    			Bundle savedInstanceState) {
    		return inflater.inflate(R.layout.fragment_bindphone_changenext, null);
    	}
    	
    	@Override
    	public void onResume() {
    		super.onResume();
    		MobclickAgentProxy.onPageStart("BindPhoneFristStepFragment");
    	}
    	
    	@Override
    	public void onPause() {
    		super.onPause();
    		MobclickAgentProxy.onPageEnd("BindPhoneFristStepFragment");
    	}

    	@Override
    	public void onViewCreated(View view, Bundle savedInstanceState) {
    		super.onViewCreated(view, savedInstanceState);
            mOldPasswordTextView = (SummaryEditText) view.findViewById(R.id.old_password_text);
            mNewPhoneTextView = (SummaryEditText) view.findViewById(R.id.new_phone_text);
            nextBtn = (TextView) view.findViewById(R.id.next_btn);
            nextBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
            
            mOldPasswordTextView.setTextChangedLisenter(this);
            mNewPhoneTextView.setTextChangedLisenter(this);
            // When back returns here the view is rebuilt, so the old password typed earlier is put
            // back into the field after a 200 ms delay.
            if (!TextUtils.isEmpty(mOldPassword)) {
				mOldPasswordTextView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mOldPasswordTextView.setInputText(mOldPassword);
					}
				}, 200);
			}
            nextBtn.setOnClickListener(this);
            checkBtnEnabled();
    	}
    	
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before,
    			int count) {
    		checkBtnEnabled();
    	}
    	
    	private void checkBtnEnabled() {
            if (!TextUtils.isEmpty(mOldPasswordTextView.getInputText()) && !TextUtils.isEmpty(mNewPhoneTextView.getInputText())) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }

		@Override
		public void onClick(View v) {
			// Stored before validation so the code screen and any resend use exactly what was
			// typed here.
			mOldPassword = mOldPasswordTextView.getInputText();
			mNewPhone = mNewPhoneTextView.getInputText();
            if (VerifyAccountInputUtils.verifyPasswordAvailable(getApplicationContext(), mOldPassword)
                    && VerifyAccountInputUtils.verifyPhoneNumberAvailable(getApplicationContext(), mNewPhone)) {
                showLoadingDialog();
                // Step "1" sends an empty code; the server reply decides whether the code screen
                // opens.
                requestChangeMobile("1", mNewPhone, mOldPhone, "", mOldPassword);
            }
        }
    }
}
