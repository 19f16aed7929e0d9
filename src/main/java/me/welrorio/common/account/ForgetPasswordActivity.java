/*
 * First screen of password recovery: the user types a phone number or an email, and the input's
 * format picks which reset request is posted. The entry type from the intent selects an
 * IForgetPasswordControl that builds the URL and parameters for either request. On success it
 * opens the phone-code screen or the email-sent screen, passing the account and entry type under
 * KEY_ACCOUNT_NAME and KEY_ENTRY_TYPE, and then closes itself.
 */
package me.welrorio.common.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * Title: ForgetPasswordActivity.java
 * 
 * Description: 输入电话或邮箱，找回密码
 * 
 */
public class ForgetPasswordActivity extends BaseTitleActvity implements SummaryEditText.InputTextChangedLisenter {
	
	/**
	 * Replaced by the intent extra when extras are present.
	 */
	private String accountName = "";
	private SummaryEditText etPhone;
	private Button btnNext;
	//操作方法
	private IForgetPasswordControl mControl;
	
	// 类型
	public static final String KEY_ENTRY_TYPE = "entry_type";
	/**
	 * Extra key read here and by the screens opened after a successful request.
	 */
	public static String KEY_ACCOUNT_NAME = "account_name";
	/**
	 * Entry type values; 0 is also what a missing extra yields.
	 */
	public static final int ENTRY_TYPE_G = 0;
	public static final int ENTRY_TYPE_Q = 1;
	
	private int entryType;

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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword_activity);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.forget_password);
		addBackBtn(null);
		
		// A missing extra gives 0, the same as ENTRY_TYPE_G.
		entryType = getIntent().getIntExtra(KEY_ENTRY_TYPE, 0);
		
		mControl = AccountFactory.createForgetControl(entryType, RecruitApplication.getSettings(this));
		etPhone = ((SummaryEditText) findViewById(R.id.account_text));
		etPhone.setBackgroundDrawable(AppMaterial.INPUT_BG());
		btnNext = ((Button) findViewById(R.id.btnNext));
		btnNext.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		Bundle args = getIntent().getExtras();
		if(args != null) {
			// The field is filled only when the passed account looks like a mobile number or an
			// email, with the cursor placed at the end; any other value leaves it empty.
			accountName = args.getString(KEY_ACCOUNT_NAME);
			if (VerifyUtils.isMobileNO(accountName)) {
				etPhone.setInputText(accountName);
				etPhone.getInputTextView().setSelection(accountName.length());
			}
			if (VerifyUtils.isEmail(accountName)) {
				etPhone.setInputText(accountName);
				etPhone.getInputTextView().setSelection(accountName.length());
			}
		}

		btnNext.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Input is trimmed before matching, and the mobile check runs first, so input that
				// passes both checks is treated as a phone number.
				String phone = etPhone.getInputText().toString().trim();
				if(!TextUtils.isEmpty(phone)&&VerifyUtils.isMobileNO(phone)){
					//非空,手机号码
					forgetPasswordByMobile(phone);
				}else if (!TextUtils.isEmpty(phone)&&VerifyUtils.isEmail(phone)) {
					//非空,邮箱
					forgetPasswordByEmail(phone);
				}else{
					// Empty input or input in neither format only shows a toast; no request is
					// made.
					ToastUtils.showMsg(getActivity(), R.string.input_right_phone_orEmail);
				}
			}
		});
		etPhone.setTextChangedLisenter(this);
	}
	/**
	 * 通过邮箱重置密码
	 * @param email
	 */
	private void forgetPasswordByEmail(final String email){
		showLoadDialog();
		String url = mControl.getForgetPasswordByEmailUrl();
		AjaxParams params = mControl.getForgetPasswordByEmailParams(email);
		getFinalHttp().post(url, params, new AjaxCallBack<Object >() {
                    
            @Override
            public void onSuccess(Object t) {
            	super.onSuccess(t);
            	dismissLoadDialog();
            	ToastUtils.showMsg(ForgetPasswordActivity.this, getResources().getString(R.string.forget_email_success));
            	Bundle args = new Bundle();
				args.putString(KEY_ACCOUNT_NAME, email);
				// The entry type is forwarded so the email screen builds the same kind of control.
				args.putInt(KEY_ENTRY_TYPE, entryType);
            	startActivityByKey(IntentAction.ACTION_FORGETEMAILPASSWORD, args);
            	// Closing here makes back from the next screen skip this one.
            	finish();
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	super.onFailure(t, errorNo, strMsg);
            	dismissLoadDialog();
            	ToastUtils.showMsg(ForgetPasswordActivity.this, strMsg);
            }
        });
		
	}
	/**
	 * 通过手机号码
	 * @param phone
	 */
	private void forgetPasswordByMobile(final String phone) {
		String url = mControl.getForgetPasswordByMobileUrl();
		AjaxParams params = mControl.getForgetPasswordByMobileParams(phone);
		// Here the dialog is shown after the URL and parameters are built, the reverse of the
		// email path.
		showLoadDialog();
		getFinalHttp().post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                ToastUtils.showMsg(ForgetPasswordActivity.this, strMsg);
            }

            @Override
            public void onSuccess(String t) {
            	super.onSuccess(t);
            	dismissLoadDialog();
            	ToastUtils.showMsg(ForgetPasswordActivity.this, getResources().getString(R.string.forget_authcode_success));
            	Bundle args = new Bundle();
				args.putString(KEY_ACCOUNT_NAME, phone);
				// Same extras as the email path, sent to the phone-code screen.
				args.putInt(KEY_ENTRY_TYPE, entryType);
            	startActivityByKey(IntentAction.ACTION_FORGETPHONEPASSWORD, args);
            	finish();
            }
        });
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkLoginBtnEnabled();
	}
	
	private void checkLoginBtnEnabled(){
		// Next is enabled whenever the field has text; the format is checked only on click.
		if(!TextUtils.isEmpty(etPhone.getInputText())){
			btnNext.setEnabled(true);
		}else{
			btnNext.setEnabled(false);
		}
	}
}
