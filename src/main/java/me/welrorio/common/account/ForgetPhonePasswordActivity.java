/*
 * Lets a user reset a forgotten password using a phone number and a verification code. onCreate
 * reads the account name and entry type from the intent, gets an IForgetPasswordControl for that
 * type and wires the views. The countdown on the send-code control starts at once and again on
 * every resend. Input changes keep the save button enabled only while both fields hold text.
 * Saving validates and encrypts the password, then issues a GET built by the control; on a
 * non-null reply the prefixed number is stored as the login account name and the login screen is
 * opened before this one finishes.
 */
package me.welrorio.common.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyNumTimeCount;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.VerifyAccountInputUtils;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 移动电话找回密码
 */
public class ForgetPhonePasswordActivity extends BaseTitleActvity implements
		SummaryEditText.InputTextChangedLisenter {

	private SummaryEditText passwordText;
	private SummaryEditText verifyCodeText;
	/**
	 * Raw number from the intent. The control's captcha params add the 86- prefix themselves, so
	 * this value stays unprefixed.
	 */
	private String accountName = "";
	/**
	 * accountName with the 86- prefix, set near the end of onCreate. It is used for the reset URL
	 * and saved as the login name.
	 */
	private String phoneNumber = "";
	private IForgetPasswordControl mControl;
	private TextView mSendCapthaBtn;
	private Button saveBtn;
	private MicroRecruitSettings mSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgetphone_activity);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.forget_phone_password);
		addBackBtn(null);
		mSettings = RecruitApplication.getSettings(this);
		accountName = getIntent().getStringExtra(
				ForgetPasswordActivity.KEY_ACCOUNT_NAME);
		int entryType = getIntent().getIntExtra(
				ForgetPasswordActivity.KEY_ENTRY_TYPE, 0);
		// The control chosen here supplies every URL and parameter set this screen sends.
		mControl = AccountFactory.createForgetControl(entryType,
				RecruitApplication.getSettings(this));
		initViews();
		initEvents();
		// Example: account 123 gives 86-123. If the intent had no account name, accountName is
		// null and string concatenation yields 86-null.
		phoneNumber = "86-" + accountName;
		// Must come after initViews, which assigns the two fields and the button read here. With
		// both fields empty on entry, the button starts disabled.
		checkLoginBtnEnabled();
	}

	private void initViews() {
		getString(R.string.forget_password_hit_phone, accountName);

		passwordText = (SummaryEditText) findViewById(R.id.new_password);
		verifyCodeText = (SummaryEditText) findViewById(R.id.verify_code);
		mSendCapthaBtn = (TextView) findViewById(R.id.send_verify_code);
		mSendCapthaBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		startVerifyNumTime();
	}

	/**
	 * 开启倒计时
	 */
	private void startVerifyNumTime() {
		// Posting to the button's queue defers the countdown until the UI thread runs the message
		// after onCreate. 180000 ms at a 1000 ms step gives 180 ticks, or three minutes.
		mSendCapthaBtn.post(new Runnable() {
			@Override
			public void run() {
				VerifyNumTimeCount veryNumCount = new VerifyNumTimeCount(mSendCapthaBtn, 180000L, 1000L);
				veryNumCount.start();
			}
		});
	}

	private void initEvents() {

		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String password = passwordText.getInputText();

				String verifCode = verifyCodeText.getInputText();


				// This check short-circuits, so the code is only checked once the password passes.
				// If either check fails, no request is sent and no dialog is shown.
				if (VerifyAccountInputUtils.verifyPasswordAvailable(
						getApplicationContext(), password)
						&& VerifyAccountInputUtils.verifyVerifyCodeAvailable(ForgetPhonePasswordActivity.this.getApplicationContext(), verifCode)) {
					// Only the encrypted form is sent. The load dialog opened next is dismissed in
					// both callbacks of sendModifyPassword.
					password = CommonUtils.getEncryptPassword(password);
					showLoadDialog();
					sendModifyPassword(verifCode, password);
				}

			}
		});

		mSendCapthaBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendVerificationCode();
			}
		});
		passwordText.setTextChangedLisenter(this);
		verifyCodeText.setTextChangedLisenter(this);
	}

	/**
	 * 发送验证码
	 */
	private void sendVerificationCode() {
		// The countdown restarts before the request, so it runs even when the request then fails.
		startVerifyNumTime();
		String url = mControl.getForgetPasswordByMobileUrl();
		AjaxParams params = mControl
				.getForgetPasswordByMobileParams(accountName);
		getFinalHttp().post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(ForgetPhonePasswordActivity.this, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				// Success only calls super, so the countdown started above is the only visible
				// result.
				super.onSuccess(t);
			}

		});

	}

	private void sendModifyPassword(String code, String password) {
		String url = mControl.getResetPasswordUrl(phoneNumber, code, password);
		getFinalHttp().get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissLoadDialog();
				// A null body dismisses the dialog but leaves the user on this screen with no
				// message.
				if (t != null) {
					ToastUtils.showMsg(getActivity(),
							R.string.edit_passwrod_success);
					// Stores the prefixed number, the same value that went into the reset URL.
					mSettings.LOGIN_ACCOUNT_NAME.setValue(phoneNumber);
					startActivityByKey(IntentAction.ACTION_LOGIN);
					finish();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(getActivity(), strMsg);

			}

		});
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkLoginBtnEnabled();
	}

	/**
	 * Runs on every keystroke in either field via onTextChanged. TextUtils.isEmpty treats null and
	 * empty input alike.
	 */
	private void checkLoginBtnEnabled() {
		if (!TextUtils.isEmpty(passwordText.getInputText())
				&& !TextUtils.isEmpty(verifyCodeText.getInputText())) {
			saveBtn.setEnabled(true);
		} else {
			saveBtn.setEnabled(false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgentProxy is called in matching onResume and onPause pairs.
		MobclickAgentProxy.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

}
