/*
 * Runs a two-step phone registration inside one activity. FirstStepFragment takes the phone number
 * and agreement checkbox and calls requestSendVerifyCode without a countdown view. That call shows
 * a load dialog and, on success, swaps in TowSetpFragment through toNextSetpFragment. The second
 * step collects password and code, can resend the code under a 180-second countdown, and calls
 * requestRegister. The phone number and encrypted password are activity fields shared by both
 * steps and the callbacks. A successful registration saves the login info to settings, and the
 * activity closes when onQLoginEvent receives a QLoginEvent.
 */
package me.welrorio.recruit.account;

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
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyNumTimeCount;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.VerifyAccountInputUtils;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.recruit.account.event.QLoginEvent;
import me.welrorio.recruit.account.type.QLoginInfo;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.umeng.MobclickAgentProxy;

public class QRegisterActivity extends BaseTitleActvity {

	private MicroRecruitSettings settings;
	/**
	 * Set by the first step before the code request. The second step, the resend and the register
	 * callback read it, and onSaveInstanceState keeps it across recreation.
	 */
	private String mPhoneNumber;
	/**
	 * Encrypted password set in requestRegister, so the success callback can save it with the
	 * login info.
	 */
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps are inner classes that the fragment manager cannot restore, so none is restored.
		super.onCreate(null);
		setContentView(R.layout.register_layout);
		setupNavigationBar(R.id.navigation_bar);
		settings = RecruitApplication.getSettings(getActivity());
		setTitle("注册");
		addBackBtn(null);
		// The first step is added on a fresh start and on recreation alike, as no fragment is
		// restored.
		Fragment newFragment = new FirstStepFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.sub_frame_layout, newFragment).commit();
		if (savedInstanceState != null) {
			// The number entered before, until the first step sets it again.
			mPhoneNumber = savedInstanceState.getString("phone");
		}
	}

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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same "phone" key that onCreate reads back.
		outState.putString("phone", mPhoneNumber);
	}

	/**
	 * A non-static inner fragment, so it can write mPhoneNumber and call the activity's request
	 * methods directly; the lint check against such fragments is suppressed.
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
			// Inflated with a null root, so the layout's root parameters are not resolved against
			// the container.
			return inflater.inflate(R.layout.register_frist_step_layout, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			phoneNumberText = (SummaryEditText) view
					.findViewById(R.id.phone_number);
			nextBtn = (Button) view.findViewById(R.id.next_btn);
			nextBtn.setBackgroundDrawable(AppMaterial
					.BUTTON_BG_SOLID_CORNER());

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
			checkLoginBtnEnabled();
		}

		@Override
		public void onClick(View v) {
			if (v == nextBtn) {
				// The agreement box is checked before anything else; the number is stored and
				// validated only after it is ticked.
				if (!agreementClauseCB.isChecked()) {
					ToastUtils.showMsg(getApplicationContext(), getResources()
							.getString(R.string.register_desc_tips));
				} else {
					mPhoneNumber = phoneNumberText.getInputText().toString();
					if (VerifyAccountInputUtils.verifyPhoneNumberAvailable(
							getApplicationContext(), mPhoneNumber)) {
						// A null countdown view marks this as the first send, which is the path
						// that moves the flow to the second step on success.
						requestSendVerifyCode(mPhoneNumber, null);
					}
				}
			} else if (v == toLoginText) {
				Bundle bd = new Bundle();
				// Hands whatever is typed, even an empty string, to the login screen as
				// input_account_name.
				bd.putString("input_account_name", phoneNumberText
						.getInputText().toString());
				startActivityByKey(QInentAction.Q_ACTION_LOGIN, bd);
			} else if (v == clauseText) {
				Bundle args = new Bundle();
				args.putString("weburl", Urls.CLAUSE_URL);
				args.putString("title",
						getResources().getString(R.string.register_service_tips));
				startActivityByKey(IntentAction.ACTION_HTMLWEB, args);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			checkLoginBtnEnabled();
		}

		private void checkLoginBtnEnabled() {
			// Only emptiness is tested here; the number format is checked on click.
			if (TextUtils.isEmpty(phoneNumberText.getInputText())) {
				nextBtn.setEnabled(false);
			} else {
				nextBtn.setEnabled(true);
			}
		}

	}

	@SuppressLint("ValidFragment")
	private class TowSetpFragment extends Fragment implements
			View.OnClickListener, SummaryEditText.InputTextChangedLisenter {
		private SummaryEditText passwordText;
		private SummaryEditText verifyCodeText;
		private Button registBtn;
		private TextView sendVerifyCode;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.register_tow_step_layout, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			passwordText = (SummaryEditText) findViewById(R.id.new_password);
			verifyCodeText = (SummaryEditText) findViewById(R.id.verify_code);
			sendVerifyCode = (TextView) findViewById(R.id.send_verify_code);
			sendVerifyCode.setBackgroundDrawable(AppMaterial
					.BUTTON_BG_SOLID_CORNER());
			registBtn = (Button) findViewById(R.id.regist_btn);
			registBtn.setBackgroundDrawable(AppMaterial
					.BUTTON_BG_SOLID_CORNER());
			registBtn.setOnClickListener(this);
			sendVerifyCode.setOnClickListener(this);
			passwordText.setTextChangedLisenter(this);
			verifyCodeText.setTextChangedLisenter(this);
			// Shows the number the code was sent to, inserted into the hint string.
			ToastUtils.showMsg(getApplicationContext(),
					getString(R.string.register_phone_hint_text, mPhoneNumber));
			// 3 * 60 * 1000 = 180000 ms counted down in 1000 ms ticks, so the resend button waits
			// 180 seconds; it starts here because reaching this step means a code was just sent.
			VerifyNumTimeCount veryNumCount = new VerifyNumTimeCount(
					sendVerifyCode, 3 * 60 * 1000, 1000);
			veryNumCount.start();
			checkLoginBtnEnabled();
		}

		@Override
		public void onClick(View v) {
			// Passing the button makes requestSendVerifyCode run a new 180-second countdown
			// instead of a dialog, and a successful resend does not change the step. The else
			// branch handles registBtn, the only other view given this listener.
			if (v == sendVerifyCode) {
				requestSendVerifyCode(mPhoneNumber, sendVerifyCode);
			} else {
				String password = passwordText.getInputText();
				String code = verifyCodeText.getInputText();
				// Both checks must pass; with &&, a rejected password skips the code check.
				if (VerifyAccountInputUtils.verifyPasswordAvailable(
						getApplicationContext(), password)
						&& VerifyAccountInputUtils
								.verifyVerifyCodeAvailable(
										getApplicationContext(), code)) {
					requestRegister(mPhoneNumber, code, password);
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			checkLoginBtnEnabled();
		}

		private void checkLoginBtnEnabled() {
			if (TextUtils.isEmpty(passwordText.getInputText())
					|| TextUtils.isEmpty(verifyCodeText.getInputText())) {
				registBtn.setEnabled(false);
			} else {
				registBtn.setEnabled(true);
			}
		}

	}

	/**
	 * Replaces the first step and adds the change to the back stack, so Back returns to the phone
	 * step rather than leaving the activity.
	 */
	private void toNextSetpFragment() {
		Fragment newFragment = new TowSetpFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.sub_frame_layout, newFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * 提交注册信息
	 * 
	 * @param phoneNumber
	 *            手机号
	 * @param verifyCode
	 *            验证码
	 * @param password
	 *            注册密码
	 */
	private void requestRegister(String phoneNumber, String verifyCode,
			String password) {
		showLoadDialog();
		// Kept in mPassword so the success callback saves the same encrypted value that is posted
		// as pwd.
		mPassword = CommonUtils.getEncryptPassword(password);
		AjaxParams params = new AjaxParams();
		// The account name is the number with an "86-" prefix; for example, 12345 is sent as
		// 86-12345, the same form requestSendVerifyCode uses.
		params.put("name", "86-" + phoneNumber);
		params.put("pwd", mPassword);
		params.put("from_type", "1");
		params.put("code", verifyCode);
		getFinalHttp().post(QUrls.Q_RECRUITER_RECRUITREG, params,
				new GsonCallBackHandler<QLoginInfo>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dismissLoadDialog();
						ToastUtils.showMsg(getApplication(), strMsg);
					}
					@Override
					public void onResultSuccess(
							QLoginInfo result) {
						super.onResultSuccess(result);
						dismissLoadDialog();
						// A non-null result saves the prefixed name, encrypted password and
						// result; the activity stays open here and closes only in onQLoginEvent. A
						// null result is reported as a login failure.
						if (result != null) {
							String tempPhoneNumber = "86-" + mPhoneNumber;
							settings.setQLoginInfo(tempPhoneNumber, mPassword, result);
						} else {
							ToastUtils.showMsg(getActivity(),
									R.string.login_fail);
						}
					}
				});
	}

	/**
	 * Closes registration whenever a QLoginEvent is delivered to this Otto subscriber.
	 */
	@Subscribe
	public void onQLoginEvent(QLoginEvent event) {
		finish();
	}

	/**
	 * 发送验证码
	 * 
	 * @param phoneNumber
	 *            手机号
	 * @param textView
	 *            倒计时按钮，为空时显示加载框并在成功后进入下一步
	 */
	private void requestSendVerifyCode(String phoneNumber,
			final TextView textView) {
		// On a resend the countdown starts before the request is posted, so it keeps running even
		// if the request then fails.
		if (textView != null) {
			VerifyNumTimeCount veryNumCount = new VerifyNumTimeCount(textView,
					3 * 60 * 1000, 1000);
			veryNumCount.start();
		} else {
			showLoadDialog();
		}
		AjaxParams params = new AjaxParams();
		params.put("name", "86-" + phoneNumber);
		getFinalHttp().post(QUrls.Q_RECRUITER_VERIFYPHONE, params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToastUtils.showMsg(QRegisterActivity.this, strMsg);
						// Only the first send opened a dialog, so only that path closes one here.
						if (textView == null) {
							dismissLoadDialog();
						}
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// A successful resend needs no further action, since its countdown is
						// already running.
						if (textView == null) {
							dismissLoadDialog();
							toNextSetpFragment();
						}
					}
				});
	}
}
