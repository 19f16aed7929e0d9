/*
 * Runs the login screen: it fills in the account field, enables the login button only while both
 * fields hold text, and hands the typed account and the encrypted password to QLoginControl. The
 * account comes from the KEY_ACCOUNT_NAME intent extra or, failing that, from the saved login
 * account in settings. The screen finishes when the controller reports success or when a
 * QLoginEvent reaches the @Subscribe handler; a failed login leaves it open.
 */
package me.welrorio.recruit.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.common.account.ForgetPasswordActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.recruit.account.event.QLoginEvent;
import me.welrorio.recruit.account.type.QLoginInfo;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.umeng.MobclickAgentProxy;

public class QLoginActivity extends BaseTitleActvity implements SummaryEditText.InputTextChangedLisenter{
	
	public static final String KEY_ACCOUNT_NAME = "input_account_name";
	
	private Button loginBtn;
	private SummaryEditText etAcount;
	private SummaryEditText etPassWord;
	private TextView tvForgetPassWord;
	private TextView tvRegister;
	private QLoginControl mControl;
    private String accountName = "";
    private MicroRecruitSettings settings;
    private View quickLayout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.login_layout);
        settings = RecruitApplication.getSettings(this);
        // The extra may be absent and leave this null; initViewInfo checks it with
        // TextUtils.isEmpty, so null falls back to the saved account.
        accountName = getIntent().getStringExtra(KEY_ACCOUNT_NAME);
		mControl = new QLoginControl(this);
		initTitle();
		initViews();
		initEvents();
        initViewInfo();
		// Runs after initViewInfo so that a filled-in account counts, though the button stays off
		// until a password is typed.
		checkLoginBtnEnabled();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-reads the extra and fills the field again; if the new extra is
        // empty the saved account is used, and if both are empty the field keeps its old text.
        accountName = intent.getStringExtra(KEY_ACCOUNT_NAME);
        initViewInfo();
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

	private void initTitle() {
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.login);
		addBackBtn(null);
	}
	private void initViews() {
		quickLayout = findViewById(R.id.quick_layout);
		etAcount = (SummaryEditText)findViewById(R.id.account_text);
		etPassWord = (SummaryEditText)findViewById(R.id.password_text);
		loginBtn = (Button)findViewById(R.id.login_btn);
		loginBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
		tvForgetPassWord = (TextView) findViewById(R.id.forget_passWord);
		tvRegister = (TextView) findViewById(R.id.register);
		tvRegister.setTextColor(AppMaterial.NUMBER_1_INT);
        quickLayout.setVisibility(View.GONE);
	}

    private void initViewInfo() {
        String account = settings.LOGIN_ACCOUNT_NAME.getValue();
        // An explicit account from the intent wins over the saved one, and the cursor is put at
        // the end of the inserted text.
        if (!TextUtils.isEmpty(accountName)) {
            etAcount.setInputText(accountName);
            etAcount.getInputTextView().setSelection(accountName.length());
        }else if (!TextUtils.isEmpty(account)) {
            // Phone accounts are stored in the server form, so "86-13800000000" becomes
            // "8613800000000" and then "13800000000"; an account containing "@" is treated as an
            // email and shown unchanged.
            if (!account.contains("@")) {
                account = account.replace("-", "");
                if (account.startsWith("86")) {
                    account = account.substring(2);
                }
            }
            etAcount.setInputText(account);
            etAcount.getInputTextView().setSelection(account.length());
        }
    }
	private void initEvents() {
		tvForgetPassWord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This local shadows the field and takes whatever is typed now, so the
				// forget-password screen opens with the current input.
				String accountName = etAcount.getInputText().toString();
				Bundle args = new Bundle();
				args.putString(ForgetPasswordActivity.KEY_ACCOUNT_NAME,accountName);
				args.putInt("entry_type",1);
				startActivityByKey(IntentAction.ACTION_FORGETPASSWORD,args);
			}
		});
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String accountName = etAcount.getInputText().toString();
				String password = etPassWord.getInputText().toString();
				// Only the encrypted form is passed on, and QLoginControl stores that form in
				// settings after a successful login.
				password = CommonUtils.getEncryptPassword(password);
				mControl.loginAccount(accountName, password,new QLoginControl.IQLoginCallback() {

					@Override
					public void onQLoginSuccess(QLoginInfo result) {
						// Failure needs no handling here because QLoginControl has already shown a
						// toast and dismissed its dialog.
						QLoginActivity.this.finish();
					}

					@Override
					public void onQLoginFailure() {
						
					}
				});
			}
		});
		tvRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityByKey(QInentAction.Q_ACTION_REGISTER);
			}
		});
		// Both fields report edits to onTextChanged, which re-runs the empty check on every
		// change.
		etAcount.setTextChangedLisenter(this);
		etPassWord.setTextChangedLisenter(this);
	}
	
	@Subscribe
	public void onQLoginEvent(QLoginEvent event) {
		finish();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkLoginBtnEnabled();
	}
	private void checkLoginBtnEnabled() {
		// TextUtils.isEmpty treats both null and zero-length input as empty.
		if(TextUtils.isEmpty(etAcount.getInputText())||TextUtils.isEmpty(etPassWord.getInputText())){
			loginBtn.setEnabled(false);
		}else{
			loginBtn.setEnabled(true);
		}
	}
	
	
}
