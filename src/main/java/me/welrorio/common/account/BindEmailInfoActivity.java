/*
 * Shows whether an email is bound, using the address stored in settings, and offers bind, change
 * and unbind. onStart redraws from settings each time the page becomes visible, so returning from
 * the change screen shows the latest value. Unbinding asks for confirmation, then posts the stored
 * address. On success it resets both the bound and the pending settings before redrawing.
 */
package me.welrorio.common.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.umeng.MobclickAgentProxy;

public class BindEmailInfoActivity extends BaseTitleActvity implements
		View.OnClickListener {
	private TextView tvEmail, tvBindEmail, tvChange, tvRelieveBind;
	private LinearLayout lLayout_bind, lLayout_notBind;
	private IBindAccountControl mAccountControl;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindemail_info);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.bind_email);
		addBackBtn(null);
		mAccountControl = AccountFactory.createBindControl(RecruitApplication.getSettings(this));
		initViews();
	}

	/**
	 * Redrawn in onStart, not onCreate, so values changed on other screens appear on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		setViews();
	}

	private void initViews() {
		lLayout_bind = (LinearLayout) findViewById(R.id.activity_bindemail_bind_lLayout);
		lLayout_notBind = (LinearLayout) findViewById(R.id.activity_bindemail_notBind_lLayout);
		tvEmail = (TextView) findViewById(R.id.activity_bindemail_email);

		tvBindEmail = (TextView) findViewById(R.id.activity_bindemail);
		tvBindEmail.setBackgroundDrawable(AppMaterial
				.BUTTON_BG_SOLID_CORNER());
		tvChange = (TextView) findViewById(R.id.activity_bindemail_change);
		tvChange.setBackgroundDrawable(AppMaterial
				.BUTTON_BG_SOLID_CORNER());
		tvRelieveBind = (TextView) findViewById(R.id.activity_bindemail_relieve_bind);
		tvRelieveBind.setTextColor(AppMaterial
				.BASE_COLOR_STATE_INVERSE());
		tvRelieveBind.setBackgroundDrawable(AppMaterial
				.BUTTON_BG_SOLID_STROKE());

		tvBindEmail.setOnClickListener(this);
		tvChange.setOnClickListener(this);
		tvRelieveBind.setOnClickListener(this);
	}

	/**
	 * Exactly one of the two layouts is visible: the not-bound one for an empty stored address,
	 * otherwise the bound one showing the address.
	 */
	private void setViews() {
		if (TextUtils.isEmpty(mAccountControl.getInfoEmailSettings().getValue())) {
			lLayout_bind.setVisibility(View.GONE);
			lLayout_notBind.setVisibility(View.VISIBLE);
		} else {
			lLayout_bind.setVisibility(View.VISIBLE);
			lLayout_notBind.setVisibility(View.GONE);
			tvEmail.setText(mAccountControl.getInfoEmailSettings().getValue());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Binding and changing open the same change screen, which picks its first page from
		// settings.
		case R.id.activity_bindemail:
		case R.id.activity_bindemail_change:
			startActivityByKey(IntentAction.ACTION_BINDEMAILCHANGE);
			break;
		case R.id.activity_bindemail_relieve_bind:
			showUnbindEmailDialog();
			break;
		default:
			break;
		}

	}

	private void showUnbindEmailDialog() {
		CommonDialog dailog = new CommonDialog(this.getActivity(),
				new CommonDialog.OnFinishInterface() {
					@Override
					public void onConfirm(String msg) {
						// Read again at confirm time; with no stored address no request is sent.
						String email = mAccountControl.getInfoEmailSettings().getValue();
						if (!TextUtils.isEmpty(email)) {
							requestUnbindEmail(email);
						}
					}

					@Override
					public void onCancel(String msg) {
	                    
					}
				});
		dailog.setTitleGone();
		dailog.setMessage(getString(R.string.unbind_email_prompt));
		dailog.setBottomText(getString(R.string.no), getString(R.string.yes));
		dailog.show();
	}

	/**
	 * Posts the address as the email field; the loading dialog stays up until either callback
	 * runs.
	 */
	private void requestUnbindEmail(String email) {
		showLoadDialog();
		AjaxParams params = new AjaxParams();
		params.put("email", email);
		getFinalHttp().post(Urls.MEMBER_UNBINDEMAIL, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(BindEmailInfoActivity.this, strMsg);
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissLoadDialog();
				// Both the bound and the pending addresses are reset so later screens read the
				// reset values; setViews then redraws from them.
				mAccountControl.getInfoEmailSettings().resetToDefault();
				mAccountControl.getInfoBindEmailSettings().resetToDefault();
				setViews();
			}
		});
	}
}
