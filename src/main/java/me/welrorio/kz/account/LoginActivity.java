/*
 * Drives the sign-in screen: it fills the account field from the intent or from saved settings,
 * enables the login button only while both fields hold text, and offers password, QQ and WeChat
 * sign-in. Plain password sign-in goes through LoginControl, which calls back onQLoginSuccess or
 * onQLoginFailure on this activity. When the intent carried a person name, the button instead
 * posts a combined resume-creation, job-application and login request from this class. The title
 * back button and the back key both leave through setReturn with LOGIN＿FAILED. A completed plain
 * password login leaves with LOGIN_SUCCESS unless a one-time promotion dialog is shown first.
 */
package me.welrorio.kz.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.sharesdk.OpenAccountManager;
import com.rentalor.sharesdk.core.PlatformEntity;

import me.welrorio.common.RecruitApplication;
import me.welrorio.common.account.ForgetPasswordActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.account.LoginControl.ILoginCallback;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.FinishActivityEvent;
import me.welrorio.kz.events.OperalSuccessEvent;
import me.welrorio.kz.parsers.LoginResultParser;
import me.welrorio.kz.type.LoginResult;
import me.welrorio.kz.type.UserInfoSubscribe;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.kz.view.SummaryEditText.InputTextChangedLisenter;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 登录主界面
 */
public class LoginActivity extends BaseTitleActvity implements
		InputTextChangedLisenter,ILoginCallback {

	private SummaryEditText etAcount;
	private SummaryEditText etPassWord;
	private Button loginBtn;
	private TextView tvForgetPassWord;
	private TextView tvRegister;
	private TextView quickLoginQQView;
	private TextView quickLoginWechatView;
	/**
	 * Account name passed in the intent; when non-empty it takes precedence over the name saved in
	 * settings, see initViewInfo.
	 */
	private String accountName = "";
	public static final String KEY_ACCOUNT_NAME = "input_account_name";
	public static final String KEY_CHECK_LOGIN = "isUnLoginCheck";
	/**
	 * Job-application details copied from the intent; a non-empty personName switches the login
	 * button to ApplyJobAndLogin, and the register link forwards all six of them.
	 */
	private String personName;
	private String personGender;
	private String linkMobile;
	private String jobCode;
	private CfgCommonType eduCode;
	private CfgCommonType experience;
	/**
	 * Read from KEY_CHECK_LOGIN and passed inverted as the warning flag of LoginControl, so true
	 * silences its success and failure toasts.
	 */
	private boolean isUnLoginCheck;
	private MicroRecruitSettings mSettings;
	/**
	 * Result statuses reported by setReturn: LOGIN＿FAILED when the user backs out, LOGIN_SUCCESS
	 * after a plain password login.
	 */
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN＿FAILED = 0;
	/**
	 * Created once in onCreate and reused for every attempt; it is also the HTTP callback, so each
	 * new attempt replaces the callback of the previous one.
	 */
	private LoginControl mLoginControl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        mLoginControl = new LoginControl(this);
        mSettings = RecruitApplication.getSettings(this);
        isUnLoginCheck = getIntent().getBooleanExtra(KEY_CHECK_LOGIN, false);
        accountName = getIntent().getStringExtra(KEY_ACCOUNT_NAME);
        personName = getIntent().getStringExtra("person_name");
        personGender = getIntent().getStringExtra("person_gender");
        linkMobile = getIntent().getStringExtra("link_mobile");
        jobCode = getIntent().getStringExtra("job_code");
        eduCode = (CfgCommonType) getIntent().getSerializableExtra("edu_code");
        experience = (CfgCommonType) getIntent().getSerializableExtra("experience_code");
        initTitle();
        initViews();
        initEvents();
        // Must follow initViews, which binds the fields that initViewInfo and checkLoginBtnEnabled
        // read; the enable check comes last so it sees any prefilled account.
        initViewInfo();
        checkLoginBtnEnabled();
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
        addBackBtn(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Backing out reports LOGIN＿FAILED to the caller before finishing.
               setReturn(LOGIN＿FAILED);
            }
        });
    }

    private void initViews() {
        etAcount = (SummaryEditText) findViewById(R.id.account_text);
        etPassWord = (SummaryEditText) findViewById(R.id.password_text);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
        tvForgetPassWord = (TextView) findViewById(R.id.forget_passWord);
        tvRegister = (TextView) findViewById(R.id.register);
        tvRegister.setTextColor(AppMaterial.NUMBER_1_INT);
        quickLoginQQView = (TextView) findViewById(R.id.quick_login_qq);
        quickLoginWechatView = (TextView) findViewById(R.id.quick_login_wechat);

    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Only the account name is refreshed; the job-application extras and isUnLoginCheck keep
    	// the values read in onCreate.
    	accountName = intent.getStringExtra(KEY_ACCOUNT_NAME);
    	initViewInfo();
    }
    
    private void initViewInfo() {
    	String account = mSettings.LOGIN_ACCOUNT_NAME.getValue();
    	// Setting the selection to the text length places the cursor after the prefilled name.
    	if (!TextUtils.isEmpty(accountName)) {
    		etAcount.setInputText(accountName);
			etAcount.getInputTextView().setSelection(accountName.length());
		} else if (!TextUtils.isEmpty(account)) {
			// Stored mobile accounts carry the "86-" prefix that LoginControl adds, so a leading
			// "86-" is dropped, for example "86-13800000000" becomes "13800000000".
			if (account.startsWith("86-")) {
				account = account.substring(3, account.length());
			}
			etAcount.setInputText(account);
			etAcount.getInputTextView().setSelection(account.length());
		}
	}

    private void initEvents() {
        tvForgetPassWord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The typed account is forwarded as typed, without the "86-" handling that login
            	// applies.
            	String accountName = etAcount.getInputText().toString();
            	Bundle args = new Bundle();
            	args.putString(ForgetPasswordActivity.KEY_ACCOUNT_NAME, accountName);
               startActivityByKey(IntentAction.ACTION_FORGETPASSWORD,args);
            }
        });
              loginBtn.setOnClickListener(new OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      String accountName = etAcount.getInputText().toString();
                      String password = etPassWord.getInputText().toString();
                      // Without a person name this is an ordinary login: the password is encrypted
                      // here, before LoginControl checks it, and the activity itself receives the
                      // callback.
                      if (TextUtils.isEmpty(personName)) {
                          password = CommonUtils.getEncryptPassword(password);
                          mLoginControl.loginAccount(accountName, password, LoginActivity.this,!isUnLoginCheck);
                      } else {
                          // ApplyJobAndLogin gets the plain password and encrypts it only after
                          // its own empty check.
                          ApplyJobAndLogin(accountName,password);
                      }
                  }
              });
        tvRegister.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putString("person_name", personName);
                bd.putString("link_mobile", linkMobile);
                bd.putSerializable("edu_code", eduCode);
                bd.putSerializable("experience_code", experience);
                bd.putString("person_gender", personGender);
                bd.putString("job_code", jobCode);
                startActivityByKey(IntentAction.ACTION_REGISTER,bd);
            }
        });
        etAcount.setTextChangedLisenter(this);
        etPassWord.setTextChangedLisenter(this);
        quickLoginQQView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				quickLoginForQQ();
			}
		});
        quickLoginWechatView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				quickLoginForWechat();
			}
		});
    }
    /**
    * 快捷登录 qq
    */
   private void quickLoginForQQ() {
	   // Authorization errors show their message as a toast and cancellation does nothing.
	   OpenAccountManager.getInstance(this).authorize(PlatformEntity.QQ, new OpenAccountManager.ReslutCallback() {
		
		   @Override
		   public void onError(int i,PlatformEntity platformEntity,String s) {
			   ToastUtils.showMsg(getActivity(), s);
	       }
	
	       @Override
	       public void onCancel(int i, PlatformEntity platformEntity) {

	       }
	
	       @Override
	       public void onComplete(int i, PlatformEntity platformEntity, Bundle bundle) {
			   String accessToken = bundle.getString("access_token");
			   String openId = bundle.getString("openid");
	    	   // The openid goes in as the account name and the access token as the password; type
	    	   // "40" makes LoginControl send the token as access_token. Success just finishes the
	    	   // screen, without setReturn or the promotion check used by password login, and
	    	   // failure leaves the screen as it is.
	    	   mLoginControl.loginWithOpenAccount("40",openId,accessToken,new ILoginCallback() {
				
				@Override
				public void onQLoginSuccess(LoginResult result) {
					finish();
				}
				
				@Override
				public void onQLoginFailure() {
					
				}
			});
	       }
	   });
   }

   /**
    * 快捷登录 wechat
    */
   private void quickLoginForWechat() {
	   OpenAccountManager.getInstance(this).authorize(PlatformEntity.WECHAT, new OpenAccountManager.ReslutCallback() {

		   @Override
		   public void onError(int i,PlatformEntity platformEntity,String s) {
			   ToastUtils.showMsg(getActivity(), s);
		   }

		   @Override
		   public void onCancel(int i, PlatformEntity platformEntity) {

		   }

		   @Override
		   public void onComplete(int i, PlatformEntity platformEntity, Bundle bundle) {
			   String accessToken = bundle.getString("access_token");
			   String openId = bundle.getString("openid");
			   // Same flow as the QQ login above, with type "50".
			   mLoginControl.loginWithOpenAccount("50",openId,accessToken,new ILoginCallback() {

				   @Override
				   public void onQLoginSuccess(LoginResult result) {
					   finish();
				   }

				   @Override
				   public void onQLoginFailure() {

				   }
			   });
		   }
	   });
   }

    public void ApplyJobAndLogin(String accountName, String password) {
        // Validates the same way as LoginControl.loginAccount, but posts its own request instead
        // of going through LoginControl.
        String accountType = LoginControl.getAccountType(accountName);
        if ("20".equals(accountType) || "30".equals(accountType)) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showMsg(LoginActivity.this, R.string.please_inputPassword);
            } else {
                String s = accountName;
                if ("20".equals(accountType)) {
                    if (!accountName.startsWith("86-")) {
                        // When the name is classed as mobile, "13800000000" is sent as
                        // "86-13800000000", the form LoginControl sends and settings store.
                        s = "86-" + accountName;
                    }
                }
                String encpassword = CommonUtils.getEncryptPassword(password);
                requestApplyAndLogin(s, encpassword);
            }
        } else {
            ToastUtils.showMsg(LoginActivity.this, R.string.input_right_account);
        }
    }

    private void requestApplyAndLogin(final String accountName,final String password) {
        showLoadDialog();
        AjaxParams params = new AjaxParams();
        params.put("account_name", accountName);
        // getAccountType strips a leading "86-" before classifying, so the prefixed name
        // classifies as it did before; anything not classed as "30" is sent as "20".
        params.put("account_type", "30".equals(LoginControl.getAccountType(accountName)) ? "30" : "20");
        params.put("password",password);
        params.put("person_name",personName);
        params.put("link_mobile",linkMobile);
        // Requires eduCode and experience from the intent, since their ids are read directly.
        params.put("edu_code",eduCode.getId());
        params.put("experience_code",experience.getId());
        params.put("person_gender",personGender);
        params.put("job_code",jobCode);
        getFinalHttp().post(Urls.CREATERESUMEANDAPPLYJOBWITHLOGIN, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        dismissLoadDialog();
                        // Posted on every successful response, before the body is parsed, so
                        // listeners hear of it even when parsing yields no login.
                        BusProvider.getInstance().post(new OperalSuccessEvent());
                        if (json != null) {
                            LoginResult login = JSONUtils.parser(json, new LoginResultParser());

                            if (login != null) {
                                ToastUtils.showMsg(LoginActivity.this, getResources().getString(R.string.login_create_apply_tips));
                                // Stores the prefixed account and the encrypted password, the same
                                // forms LoginControl saves.
                                mSettings.setLoginInfo(accountName, password, login);
                                UserInfoSubscribe subscribe = login.getSubscribe();
                                // The success screen gets the subscription and resume code only
                                // when the result carries a subscription.
                                if (subscribe != null) {
                                    Bundle bd = new Bundle();
                                    bd.putSerializable("subscribe",subscribe);
                                    bd.putString("resumeCode", login.getResumeCode());
                                    startActivityByKey(IntentAction.ACTION_DELIVERYRESUMESECCESS,bd);
                                } else {
                                    startActivityByKey(IntentAction.ACTION_DELIVERYRESUMESECCESS);
                                }
                                // Other listeners of FinishActivityEvent are told to close before
                                // this screen finishes too.
                                BusProvider.getInstance().post(new FinishActivityEvent());
                                finish();
                            } else {
                                ToastUtils.showMsg(LoginActivity.this, R.string.login_fail);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dismissLoadDialog();
                        // There is no warning flag on this path, so failures always toast.
                        ToastUtils.showMsg(LoginActivity.this, strMsg);
                    }

                });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkLoginBtnEnabled();
    }

    private void checkLoginBtnEnabled() {
        // Both fields must be non-empty; called from onCreate and on every change in either field.
        if (!TextUtils.isEmpty(etAcount.getInputText())
                && !TextUtils.isEmpty(etPassWord.getInputText())) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }
    
    /**
     * Shown at most once per settings store: the flag is saved as soon as it is shown, and both
     * buttons finish this activity without calling setReturn.
     */
    private void showPromotionDialog(final String title,final String url,String credit) {
    	final Dialog promotionDialog = new Dialog(this, R.style.common_dialog);    	
    	promotionDialog.setContentView(R.layout.promotion_dailog_layout);
    	// Neither outside touches nor the back key dismiss it, so the user must choose one of the
    	// two buttons.
    	promotionDialog.setCanceledOnTouchOutside(false);
    	promotionDialog.setCancelable(false);
    	TextView summaryText = (TextView) promotionDialog.findViewById(R.id.promotion_summary_text);
    	summaryText.setText(getResources().getString(R.string.login_phone_money_tips, credit));
    	Button confirm = (Button) promotionDialog.findViewById(R.id.btn_confirm);
    	confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putString("title", title);
				args.putString("weburl", url);
				startActivityByKey(IntentAction.ACTION_HTMLWEB, args);
				finish();
			}
		});
    	Button cancel = (Button) promotionDialog.findViewById(R.id.btn_cancel);
    	cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putString("def_uri", "mod://mr_main_findWorkAlone");
				startActivityByKey(IntentAction.ACTION_HOME, args);
				finish();
			}
		});
    	promotionDialog.show();
    	mSettings.PROMOTION_DAILOG_SHOW.setValue(true);
    }

	@Override
	public void onQLoginSuccess(LoginResult result) {
		// Example: with the flag unset and a credit of "5" the dialog appears; a credit of "0", an
		// empty credit or an earlier showing returns LOGIN_SUCCESS at once.
		boolean isShowed = mSettings.PROMOTION_DAILOG_SHOW.getValue();
		String credit = result.getPromotionCredit();
		if (isShowed || TextUtils.isEmpty(credit) || "0".equals(credit)) {
			setReturn(LOGIN_SUCCESS);
		} else {
			showPromotionDialog(result.getPromotionMenuTitle(),result.getPromotionUrl(),credit);
		}
	}

	/**
	 * Failure leaves the screen open; LoginControl has already shown any toast.
	 */
	@Override
	public void onQLoginFailure() {
		
	}
	
	private void setReturn(int status) {
        // Reports the status both as the standard activity result and through setResultForKey,
        // then closes.
        setResult(status);
        setResultForKey(status, null);
        finish();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed and reported as LOGIN＿FAILED, like the title back button; other
		// keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReturn(LOGIN＿FAILED);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
