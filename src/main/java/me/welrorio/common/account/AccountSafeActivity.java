/*
 * Shows the account-security page: the bound phone from settings, the email binding state fetched
 * from the server, and entries for binding a phone, binding an email, changing the password and
 * logging out. onCreate builds the binding controller and the views. Each onResume reloads the
 * phone and fetches the email state again, so changes made on the bind screens appear on return.
 * The controller is the single point for settings values, the bind-info URL, response parsing and
 * logout.
 */
package me.welrorio.common.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.squareup.otto.Subscribe;

import java.util.Map;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.events.login.LogoutEvent;
import me.welrorio.recruit.account.event.QLogoutEvent;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.umeng.MobclickAgentProxy;

public class AccountSafeActivity extends BaseTitleActvity implements View.OnClickListener {
	protected static final String tag = AccountSafeActivity.class.getSimpleName();
	public static final int MOBILE = 0;
	public static final int EMAIL = 1;

	private TextView tvPhone, tvPhoneBind, tvEmail, tvEmailBind, modifyPassword;
	private String strPhone;
	/**
	 * Chosen by app type in onCreate; every settings read, request URL and logout on this page
	 * goes through it.
	 */
	private IBindAccountControl mAccountControl;

	/**
	 * Runs after onCreate, so the views and controller that initData uses already exist.
	 */
	protected void onResume() {
		super.onResume();
		initData();
		MobclickAgentProxy.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before setContentView and before any onResume, since initData reads through it.
		mAccountControl = AccountFactory.createBindControl(RecruitApplication.getSettings(this));
		setContentView(R.layout.activity_acountsafe);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.acount_safe);
		titileLoginChange();
		addBackBtn(null);
		initViews();
	}

	/**
	 * A pending address wins over a bound one: while binding_email is set, the row shows the
	 * waiting text even if bind_email also has a value.
	 */
	private void setEmailText(String bindEmail, String bindingEmail) {
		if (!TextUtils.isEmpty(bindingEmail)) {
			tvEmailBind.setText(R.string.waiting_confirm);
		} else if (!TextUtils.isEmpty(bindEmail)) {
			tvEmailBind.setText(bindEmail);
			tvEmailBind.setTextColor(getResources().getColor(R.color.text_black1));
			mAccountControl.getInfoEmailSettings().setValue(bindEmail);
		} else {
			tvEmailBind.setText(R.string.not_bind);
		}
	}

	private void initData() {
		strPhone = mAccountControl.getInfoPhoneSettings().getValue();
		if (!TextUtils.isEmpty(strPhone)) {
			strPhone = strPhone.startsWith("86") ? strPhone.substring(3) : strPhone;
			tvPhoneBind.setText(getSpilPhone(strPhone));
			tvPhoneBind.setTextColor(getResources().getColor(R.color.text_black1));
		}
		refreshEmail();
	}

	/**
	 * Masks the middle digits, keeping characters 0 to 2 and everything from index 7; 13812345678
	 * becomes 138 **** 5678. The input needs at least seven characters, or subSequence throws.
	 */
	private String getSpilPhone(String phone) {
		phone = phone.subSequence(0, 3) + " **** " + phone.subSequence(7, phone.length());
		return phone;
	}
	
	/**
	 * Fetches the binding state and keeps the loading dialog up until either callback runs. On
	 * success both addresses go to settings before the email row is redrawn; on failure settings
	 * keep their old values.
	 */
	private void refreshEmail() {
		String url = mAccountControl.getBindInfoUrl();
		showLoadDialog();
		getFinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(AccountSafeActivity.this, strMsg);
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissLoadDialog();
				Map<String, String> result = mAccountControl.parseBindInfo(t);
				String bindEmail = result.get("bind_email");
				String bindingEmail = result.get("binding_email");
				// Stored before setEmailText so onClick and the bind screens read the fresh state.
				mAccountControl.getInfoEmailSettings().setValue(bindEmail);
				mAccountControl.getInfoBindEmailSettings().setValue(bindingEmail);
				setEmailText(bindEmail, bindingEmail);
			}
		});
	}

	private void initViews() {

		tvPhone = (TextView) findViewById(R.id.acountsafe_phone);
		tvPhoneBind = (TextView) findViewById(R.id.acountsafe_phonebind);
		tvEmail = (TextView) findViewById(R.id.acountsafe_email);
		tvEmailBind = (TextView) findViewById(R.id.acountsafe_emailbind);
		modifyPassword = (TextView) findViewById(R.id.account_modify_password);
		modifyPassword.setCompoundDrawables(null, null,
				AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_RIGHT, getResources().getColor(R.color.text_black_9), 15, 15), null);

		tvPhone.setOnClickListener(this);
		tvEmail.setOnClickListener(this);
		modifyPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.acountsafe_phone:
			startActivityByKey(IntentAction.ACTION_BINDPHONEINFO);
			break;
		case R.id.acountsafe_email:
			// An empty stored address opens the bind form; otherwise the info screen, which offers
			// change and unbind.
			if (TextUtils.isEmpty(mAccountControl.getInfoEmailSettings().getValue())) {
				startActivityByKey(IntentAction.ACTION_BINDEMAILCHANGE);
			} else {
				startActivityByKey(IntentAction.ACTION_BINDEMAILINFO);
			}
			break;
		case R.id.account_modify_password:
			startActivityByKey(QInentAction.Q_ACTION_MODIFY_PASSWORD);
		default:
			break;
		}
	}

	private void titileLoginChange() {
		addRightButtonText(R.string.logout, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});

	}

	/**
	 * Either logout event closes this page.
	 */
	@Subscribe
	public void onLogoutEvent(LogoutEvent event) {
		finish();
	}

	@Subscribe
	public void onQLogoutEvent(QLogoutEvent event) {
		finish();
	}

	private void showLogoutDialog() {
		CommonDialog dailog = new CommonDialog(this.getActivity(), new CommonDialog.OnFinishInterface() {

			@Override
			public void onConfirm(String msg) {
				// Confirm hands logout to the controller for the current app type; cancel does
				// nothing.
				mAccountControl.confirmLogout(AccountSafeActivity.this);
			}

			@Override
			public void onCancel(String msg) {

			}
		});
		dailog.setTitle(R.string.logout_title);
		dailog.setMessage(getString(R.string.logout_prompt));
		dailog.show();
	}
}
