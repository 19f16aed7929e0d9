/*
 * Tells the user that a password-reset email was sent to the account and lets them ask for it
 * again. The email and the entry type come from the intent extras written by
 * ForgetPasswordActivity. The entry type selects the forget-password control, which supplies the
 * URL and parameters for the resend request.
 */
package me.welrorio.common.account;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 重置用户密码通过邮箱
 * 
 */
public class ForgetEmailPassWordActivity extends BaseTitleActvity {
	private TextView tvContent;
	private Button resendBtn;
	/**
	 * Set while a resend is in flight so extra taps do not post again; cleared on both success and
	 * failure.
	 */
	private boolean isRequest = false;
	// 用户名
	private String accountName;
	// 操作类型
	private IForgetPasswordControl mControl;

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
		setContentView(R.layout.forgetemailpassword_acitivity);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.forget_email_password);
		addBackBtn(null);
		// With no extra this is null, and building the hint would then fail on email.length().
		accountName = getIntent().getStringExtra(
				ForgetPasswordActivity.KEY_ACCOUNT_NAME);
		int entryType = getIntent().getIntExtra(
				ForgetPasswordActivity.KEY_ENTRY_TYPE, 0);
		mControl = AccountFactory.createForgetControl(entryType, RecruitApplication.getSettings(this));
		initView();

	}

	private void initView() {
		tvContent = (TextView) findViewById(R.id.tvContent);
		resendBtn = (Button) findViewById(R.id.resend_email_btn);
		resendBtn.setTextColor(AppMaterial.BASE_COLOR_STATE_INVERSE());
		resendBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_STROKE());
		Spanned hint = buildEmailHintString(accountName);
		tvContent.setText(hint);
		resendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendVerificationCode();
			}
		});
	}

	private SpannableStringBuilder buildEmailHintString(String email) {
		String emailHit = getString(R.string.forget_password_hit_email,
				new Object[] { email });
		// Only the email's own range gets the color; the format string must insert the email
		// verbatim, otherwise indexOf gives -1 and setSpan rejects the range.
		int beginIndex = emailHit.indexOf(email);
		int endIndex = beginIndex + email.length();
		SpannableStringBuilder style = new SpannableStringBuilder(emailHit);
		style.setSpan(new ForegroundColorSpan(AppMaterial.NUMBER_1_INT),
				beginIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	private void sendVerificationCode() {
		if (isRequest == false) {
			isRequest = true;
			String url = mControl.getForgetPasswordByEmailUrl();
			AjaxParams params = mControl.getForgetPasswordByEmailParams(accountName);
			// Apart from clearing the flag the reply is not used, so the user sees no message
			// either way.
			getFinalHttp().post(url, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							isRequest = false;
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							isRequest = false;
						}
					});
		}
	}

}
