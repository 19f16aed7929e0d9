/*
 * Runs the email-binding flow as two fragments that swap in one container: a form that submits a
 * new address, and a page that shows the pending address with buttons to change it or resend the
 * mail. initData picks the first page from the bound and pending addresses in settings. A
 * successful submit stores the pending address and pushes the pending page onto the back stack.
 * Both fragments cast their host to this activity to reach its controller and requestChangeEmail,
 * so they only work inside it. Back presses pop fragments before the activity finishes.
 */
package me.welrorio.common.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.util.VerifyAccountInputUtils;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.umeng.MobclickAgentProxy;

public class BindEmailChangeActivity extends BaseTitleActvity {
	private static final String tag = BindEmailChangeActivity.class.getSimpleName();
	/**
	 * Set only when initData shows the form for an account with no bound and no pending address,
	 * or created in the submit callback; its input is cleared after a successful submit.
	 */
	private BindEmailChangeFragment emailChangeFragment;
	private String bindingEmail;
	private String email;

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
		setContentView(R.layout.activity_bindemail_change);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		setTitle(R.string.bind_email);
		mAccountControl = AccountFactory.createBindControl(RecruitApplication.getSettings(this));
		initData();
	}
	
	private void back() {
		// Pops while any entry is stacked. The first page from initData is not on the back
		// stack, so with no entry back finishes the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	/**
	 * Sends the hardware back key through back() so stacked fragments pop before the activity
	 * closes; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * No bound and no pending address shows the form. A pending address with none bound shows the
	 * pending page. A bound address shows a fresh form for changing it. None of these first pages
	 * is added to the back stack.
	 */
	private void initData() {
		bindingEmail = mAccountControl.getInfoBindEmailSettings().getValue();
		email = mAccountControl.getInfoEmailSettings().getValue();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (TextUtils.isEmpty(email)) {
			// not bind
			if (TextUtils.isEmpty(bindingEmail)) {
				emailChangeFragment = new BindEmailChangeFragment();
				ft.replace(R.id.fragment_bindemail_change, emailChangeFragment)
						.commit();
			} else {
				ft.replace(R.id.fragment_bindemail_change, new BindEmailSucceedFragment()).commit();
			}
		} else {
			ft.replace(R.id.fragment_bindemail_change,
					new BindEmailChangeFragment());
			ft.commit();
		}
	}

	/**
	 * Added to the back stack so back returns to the previous page. commitAllowingStateLoss is
	 * used because this runs from a network callback, which may arrive after the activity saved
	 * its state, when a plain commit would throw.
	 */
	private void toSucceedFragment() {
		Fragment newFragment = new BindEmailSucceedFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_bindemail_change, newFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/**
	 * isNextStep is true when the form submits and false when the pending page resends. Only the
	 * true case clears the form and moves to the pending page. The controller builds the URL and
	 * the params, and the second argument passed here is empty.
	 */
	private void requestChangeEmail(final String email, final boolean isNextStep) {
		showLoadDialog();
		String url = mAccountControl.getChangeEamilUrl();
		AjaxParams params = mAccountControl.getChangeEamilParams(email, "");
		getFinalHttp().post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(BindEmailChangeActivity.this, strMsg);
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissLoadDialog();
				ToastUtils.showMsg(BindEmailChangeActivity.this, R.string.email_send_success);
				// Saved before toSucceedFragment so the pending page reads the new address when
				// its view is created.
				mAccountControl.getInfoBindEmailSettings().setValue(email);
				if (isNextStep) {
					if (emailChangeFragment == null) {
						emailChangeFragment = new BindEmailChangeFragment();
					}
					// the fragment has no view yet when it was never shown
					if (emailChangeFragment.mEmailText != null) {
						emailChangeFragment.mEmailText.setInputText("");
					}
					toSucceedFragment();
				}
			}
		});
	}

	public static class BindEmailSucceedFragment extends Fragment {
		/**
		 * Pending address read from settings in onViewCreated; it is also the target of a resend.
		 */
		String bindingEmail;
		
		@Override
		public void onResume() {
			super.onResume();
			MobclickAgentProxy.onPageStart("BindEmailSucceedFragment");
		}

		public void onPause() {
			super.onPause();
			MobclickAgentProxy.onPageEnd("BindEmailSucceedFragment");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_bindemail_verify, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			TextView tvTitle = (TextView) view
					.findViewById(R.id.bindemail_change_title);
			TextView tvInfo = (TextView) view
					.findViewById(R.id.activity_bindemail_change_tvInfo);
			// The change and resend buttons are found through the activity's view hierarchy, not
			// through this fragment's view.
			TextView tvChange = (TextView) getActivity().findViewById(R.id.activity_bindemail_changeemail);
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(
					AppMaterial.getDrawable(
							IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE,
							AppMaterial.NUMBER_12_INT, 25, 25), null, null,
					null);

			tvChange.setBackgroundDrawable(AppMaterial
					.BUTTON_BG_SOLID_CORNER());
			TextView tvSendAgain = (TextView) getActivity().findViewById(R.id.activity_bindemail_change_sendagain);
			tvSendAgain
					.setTextColor(AppMaterial.BASE_COLOR_STATE_INVERSE());
			tvSendAgain.setBackgroundDrawable(AppMaterial
					.BUTTON_BG_SOLID_STROKE());

			// Needs the host to be BindEmailChangeActivity; the cast fails in any other activity.
			bindingEmail = ((BindEmailChangeActivity) getActivity()).mAccountControl
					.getInfoBindEmailSettings().getValue();
			SpannableStringBuilder style = buildEmailHintString(bindingEmail);
			tvInfo.setText(style);

			tvChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pushed onto the back stack, so back from the new form returns to this page.
					FragmentTransaction ft = getActivity().getSupportFragmentManager()
							.beginTransaction();
					ft.replace(R.id.fragment_bindemail_change,
							new BindEmailChangeFragment());
					ft.addToBackStack(null);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.commit();
				}
			});
			// Resends to the same pending address with isNextStep false, so the page stays and
			// only a toast confirms it.
			tvSendAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BindEmailChangeActivity) getActivity()).requestChangeEmail(bindingEmail, false);
				}
			});
		}

		/**
		 * Formats the address into the hint and colours its first occurrence. If the address
		 * starts at index 12 and has 5 characters, the span covers 12 up to 17, with 17 excluded.
		 */
		private SpannableStringBuilder buildEmailHintString(String email) {
			String emailHit = getString(R.string.bind_email_hit, email);
			int beginIndex = emailHit.indexOf(email);
			int endIndex = beginIndex + email.length();

			SpannableStringBuilder style = new SpannableStringBuilder(emailHit);
			style.setSpan(
					new ForegroundColorSpan(AppMaterial.NUMBER_1_INT),
					beginIndex, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return style;
		}
	}

	public static class BindEmailChangeFragment extends Fragment implements
			View.OnClickListener, SummaryEditText.InputTextChangedLisenter {
		private TextView mNextBtn;
		/**
		 * Public so the activity can clear the input after a successful submit; null until
		 * onViewCreated runs.
		 */
		public SummaryEditText mEmailText;
		private String inputEmail;

		@Override
		public void onResume() {
			super.onResume();
			MobclickAgentProxy.onPageStart("BindEmailChangeFragment");
		}

		public void onPause() {
			super.onPause();
			MobclickAgentProxy.onPageEnd("BindEmailChangeFragment");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_bindemail_change, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			mEmailText = (SummaryEditText) view
					.findViewById(R.id.activity_bindemail_change_et1);
			mEmailText.setBackgroundDrawable(AppMaterial.INPUT_BG());
			mEmailText.setTextChangedLisenter(this);
			mNextBtn = (TextView) view
					.findViewById(R.id.activity_bindemail_next);
			mNextBtn.setBackgroundDrawable(AppMaterial
					.BUTTON_BG_SOLID_CORNER());
			mNextBtn.setOnClickListener(this);
			// Called once here so the button starts disabled for an empty field, then again on
			// every text change.
			checkBtnEnabled();
		}

		@Override
		public void onClick(View v) {
			// The format is validated locally before any request; invalid input only shows a
			// toast.
			inputEmail = mEmailText.getInputText();
			if (VerifyAccountInputUtils.verifyEmailAvailable(getActivity(),
					inputEmail)) {
				((BindEmailChangeActivity) getActivity()).requestChangeEmail(inputEmail, true);
			} else {
				ToastUtils.showMsg(getActivity(), R.string.input_available_email);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			checkBtnEnabled();
		}

		/**
		 * Enables Next for any non-empty input; the email format is checked later in onClick.
		 */
		private void checkBtnEnabled() {
			if (!TextUtils.isEmpty(mEmailText.getInputText())) {
				mNextBtn.setEnabled(true);
			} else {
				mNextBtn.setEnabled(false);
			}
		}
	}
}
