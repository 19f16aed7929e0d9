/*
 * Binds a phone number to the signed-in account using an SMS code and a password. The bind button
 * is enabled only while all three inputs are non-empty, which is rechecked on every text change.
 * Sending a code starts a two-minute countdown on the send button, and onDestroy cancels it. A
 * successful bind caches the encrypted password and the 86- prefixed number as the login account
 * and bound mobile, then closes the screen; the account safety screen reads these values when it
 * resumes.
 */
package me.welrorio.kz.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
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

/**
 *绑定手机
 * 
 */
public class GBindPhoneActivity extends BaseTitleActvity implements View.OnClickListener ,SummaryEditText.InputTextChangedLisenter {
	/**手机号码*/
	private SummaryEditText bindPhoneView ;
	/**验证码*/
	private SummaryEditText verfiyCodeView ;
	/**密码*/
	private SummaryEditText passwordView ;
	/**获取验证码*/
	private TextView sendVerifyCodeView ;
	/**绑定手机*/
	private TextView bindPhoneBtn ;
	
	/**
	 * Settings store that receives the new login credentials after a successful bind.
	 */
	private MicroRecruitSettings mSettings;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettings = RecruitApplication.getSettings(this);
		setContentView(R.layout.g_bind_phone_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.bind_phone_title);
		addBackBtn(null);
		
		bindPhoneView = (SummaryEditText) findViewById(R.id.phone_bind_text);
		verfiyCodeView = (SummaryEditText)findViewById(R.id.verify_code);
		passwordView = (SummaryEditText) findViewById(R.id.password_text);
		
		sendVerifyCodeView = (TextView)findViewById(R.id.send_verify_code);
		bindPhoneBtn = (TextView)findViewById(R.id.bind_phone_btn);
		
		// All three inputs report changes to onTextChanged, so the button state follows every
		// edit.
		bindPhoneView.setTextChangedLisenter(this);
		verfiyCodeView.setTextChangedLisenter(this);
		passwordView.setTextChangedLisenter(this);
		bindPhoneBtn.setOnClickListener(this);
		
		sendVerifyCodeView.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		bindPhoneBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		sendVerifyCodeView.setOnClickListener(this);
		
		// Sets the initial disabled state before anything is typed.
		checkBtnEnabled();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkBtnEnabled();
	}

	@Override
	public void onClick(View view) {
		/**获取短信验证码*/
		if(view == sendVerifyCodeView){
			String mobile = bindPhoneView.getInputText();
			// The send request goes out only if the number passes validation.
			if (VerifyAccountInputUtils.verifyPhoneNumberAvailable(this, mobile)) {
				requestSendVerifyCode(mobile);
			}
		}else if (view == bindPhoneBtn) {
			String mobile = bindPhoneView.getInputText();
			String password = passwordView.getInputText();
			String verfiyCode = verfiyCodeView.getInputText();
			
			// The code itself is only required to be non-empty, through the button state; phone
			// and password are validated here, and a failure of either shows this single toast.
			if (VerifyAccountInputUtils.verifyPasswordAvailable(this, password) && VerifyAccountInputUtils.verifyPhoneNumberAvailable(this, mobile)) {
				requestBindMobile(mobile,password,verfiyCode);
			}else{
				ToastUtils.showMsg(this, getResources().getString(R.string.bind_phone_passw_error_tips));
			}
		}
	}

	/** * 检查按钮是否可用 */
	private void checkBtnEnabled() {
		if (!TextUtils.isEmpty(bindPhoneView.getInputText())
				&& !TextUtils.isEmpty(verfiyCodeView.getInputText())
				&& !TextUtils.isEmpty(passwordView.getInputText())) {
			bindPhoneBtn.setEnabled(true);
		} else {
			bindPhoneBtn.setEnabled(false);
		}
	}
	/**发送验证码*/
	private void requestSendVerifyCode(String mobile){
		showLoadDialog();
		String url = Urls.getUrlAppendPath(Urls.MEMBER_SENDVERIFYBYCHANGEMOBILE,
				new NameValue("mobile",mobile));
		
		getFinalHttp().get(url, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				dismissLoadDialog();
				ToastUtils.showMsg(GBindPhoneActivity.this, getResources().getString(R.string.bind_phone_auth_send_tips));
				// The countdown starts only after the server accepts the send, not on the tap.
				showVerifyTime();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(GBindPhoneActivity.this, strMsg);
			}
		});
	}
	/**
	 * Countdown on the send button; it stays null until the first code is sent, which is why
	 * onDestroy checks for null.
	 */
	private VerifyNumTimeCount mVeryNumCount ;
	/** 获取验证码倒计时计时器 */
	private void showVerifyTime() {
		// 120000 ms in total with 1000 ms ticks, which gives 120 one-second steps.
		mVeryNumCount = new VerifyNumTimeCount(sendVerifyCodeView, 120000, 1000);
		mVeryNumCount.start();
	}

	@Override
	protected void onDestroy() {
		if (mVeryNumCount != null) {
			mVeryNumCount.cancel();
		}
		super.onDestroy();
	}
	/**绑定手机*/
	private void requestBindMobile(final String mobile, final String pwd,String captcha) {
		showLoadDialog();
		// The password is encrypted once, and the same value is both sent and cached, so the
		// stored login password matches what the server received.
		final String encPassword = CommonUtils.getEncryptPassword(pwd);
		//手机号带上86-区号
		final String countryCodeMobile = "86-"+mobile;
		AjaxParams params = new AjaxParams();
		params.put("mobile",countryCodeMobile);
		params.put("pwd", encPassword);
		params.put("captcha",captcha);
		getFinalHttp().post(Urls.MEMBER_BINDMOBILE, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				dismissLoadDialog();
				//绑定成功后，更新缓存登录密码和账号
				mSettings.LOGIN_ENCRYPT_PASSWORD.setValue(encPassword);
				mSettings.LOGIN_ACCOUNT_NAME.setValue(countryCodeMobile);
				// The stored form, such as 86-13812345678, is what setPhoneText in the account
				// safety screen strips back to 13812345678.
				mSettings.USER_BIND_MOBILE.setValue(countryCodeMobile);
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(GBindPhoneActivity.this, strMsg);
			}
		});
	}
}
