/*
 * Shows the signed-in user's account security screen: which phone, email, QQ and WeChat bindings
 * exist, plus a logout action and a password change entry. Binding state is read from the shared
 * MicroRecruitSettings store. onResume redraws every row from that store, and the network
 * callbacks write back into it before redrawing. onCreate wires the views before refreshEmail
 * fires, because the email callback writes into bindEmailInfoView. Taps go through onClick, either
 * to other screens by intent key or, for QQ and WeChat, through an OpenAccountManager
 * authorization followed by a server bind request.
 */
package me.welrorio.kz.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.sharesdk.OpenAccountManager;
import com.rentalor.sharesdk.core.PlatformEntity;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.login.LogoutEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户安全
 * 
 */
public class GAccountSafeActivity extends BaseTitleActvity implements
		View.OnClickListener {
	/**绑定手机*/
	private TextView bindPhoneView ;
	/**绑定手机信息描述*/
	private TextView bindPhoneInfoView ;
	/**
	 * Icon shown beside the phone description only while a phone is bound; setPhoneText switches
	 * its visibility.
	 */
	private TextView bindPhoneInfoMark ;
	
	/**绑定邮箱*/
	private TextView bindEmailView ;
	/**绑定邮箱信息描述*/
	private TextView bindEmailInfoView ;
	
	/**绑定QQ*/
	private TextView bindQQView ;
	/**绑定QQ信息描述*/
	private TextView bindQQInfoView ;
	
	/**绑定微信*/
	private TextView bindWechatView ;
	/**绑定微信信息描述*/
	private TextView bindWechatInfoView ;
	
	/**
	 * Container of the password row; setViewInfo hides it when neither a phone nor an email is
	 * bound.
	 */
	private View modifyPasswordLayout;
	/**修改密码*/
	private TextView modifyPasswordView ;
	
	/**
	 * Settings store holding the cached binding values; it is assigned first in onCreate because
	 * every other method reads it.
	 */
	private MicroRecruitSettings mSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettings = RecruitApplication.getSettings(this);
		setContentView(R.layout.g_activity_gaccount_safe);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.account_safe);
		addRightButtonText(R.string.logout, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});
		addBackBtn(null);
		initViews();
		// Asks the server for the email binding state once per creation; the other rows come only
		// from cached settings.
		refreshEmail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every return to the screen, so values saved by the screens it launches show
		// up without recreating it.
		setViewInfo();
	}

	private void initViews() {
		bindPhoneView = (TextView)findViewById(R.id.phone_bind);
		bindPhoneInfoView = (TextView)findViewById(R.id.phone_bind_info);
		bindPhoneInfoMark = (TextView)findViewById(R.id.bind_phone_mark);
		
		// Builds a placeholder of the form {NAME}, which IconifyUtils.addIcons then replaces with
		// the glyph from the ICOMOON typeface; the text must be set before addIcons runs.
		bindPhoneInfoMark.setText("{"+IcomoonIcon.ICON_TAG_04.name()+"}");
		bindPhoneInfoMark.setTextColor(Color.parseColor("#009f10"));
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, bindPhoneInfoMark);
		
		bindEmailView = (TextView)findViewById(R.id.bind_email);
		bindEmailInfoView = (TextView)findViewById(R.id.bind_email_info);
		
		bindQQView = (TextView)findViewById(R.id.bind_qq);
		bindQQInfoView = (TextView)findViewById(R.id.bind_qq_info);
		
		bindWechatView = (TextView)findViewById(R.id.bind_wechat);
		bindWechatInfoView = (TextView)findViewById(R.id.bind_wechat_info);
		modifyPasswordLayout = findViewById(R.id.modify_password_layout);
		modifyPasswordView = (TextView)findViewById(R.id.modify_password);
		
		// All five rows share this activity's onClick, which dispatches by comparing the clicked
		// view to these fields.
		bindPhoneView.setOnClickListener(this);
		bindEmailView.setOnClickListener(this);
		bindQQView.setOnClickListener(this);
		bindWechatView.setOnClickListener(this);
		modifyPasswordView.setOnClickListener(this);
	}
	
	/**
	 * Derives each row's text from the cached settings: a non-empty value counts as bound, and an
	 * empty or null one as unbound.
	 */
	private void setViewInfo(){
		String mobile = mSettings.USER_BIND_MOBILE.getValue();
		String bindMail = mSettings.USER_BIND_EMAIL.getValue();
		String bindingMail = mSettings.BINDINGEMAIL.getValue();
		setPhoneText(mobile);
		setEmailText(bindMail,bindingMail);
		
		String bindQQ = mSettings.USER_BIND_QQ.getValue();
		String bindWX = mSettings.USER_BIND_WX.getValue();
		
		if (!TextUtils.isEmpty(bindQQ)) {
			bindQQInfoView.setText(getResources().getString(R.string.account_bind_already_tips));
		}else{
			bindQQInfoView.setText(getResources().getString(R.string.account_bind_go_tips));
		}
		
		if (!TextUtils.isEmpty(bindWX)) {
			bindWechatInfoView.setText(getResources().getString(R.string.account_bind_already_tips));
		}else{
			bindWechatInfoView.setText(getResources().getString(R.string.account_bind_go_tips));
		}
		
		// Password change is offered only when a phone or email is bound; for example, an account
		// bound only through QQ gets no password row.
		if(TextUtils.isEmpty(mobile) && TextUtils.isEmpty(bindMail)){
			modifyPasswordLayout.setVisibility(View.GONE);
		}else{
			modifyPasswordLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		/**点击绑定手机*/
		if(view == bindPhoneView){
			// An unbound phone opens the bind flow and a bound one opens the info screen; the
			// email branch below follows the same rule.
			String mobile = mSettings.USER_BIND_MOBILE.getValue();
			if (TextUtils.isEmpty(mobile)) {
				startActivityByKey(IntentAction.G_ACTION_BINDPHONE);
			}else{
				startActivityByKey(IntentAction.G_ACTION_BINDPHONEINFO);
			}
		}else if (view == bindEmailView) {
			// The local named mobile holds the bound email here.
			String mobile = mSettings.USER_BIND_EMAIL.getValue();
			if (TextUtils.isEmpty(mobile)) {
				startActivityByKey(IntentAction.ACTION_BINDEMAILCHANGE);
			}else{
				startActivityByKey(IntentAction.ACTION_BINDEMAILINFO);
			}
		}else if (view == bindQQView) {
			String bindQQ = mSettings.USER_BIND_QQ.getValue();
			// QQ and WeChat can only be bound here, not changed: an existing binding just shows a
			// toast.
			if (TextUtils.isEmpty(bindQQ)) {
				bindQQ();
			}else{
				ToastUtils.showMsg(this, getResources().getString(R.string.account_bind_qq_tips));
			}
		}else if (view == bindWechatView) {
			String bindQQ = mSettings.USER_BIND_WX.getValue();
			if (TextUtils.isEmpty(bindQQ)) {
				bindWX();
			}else{
				ToastUtils.showMsg(this, getResources().getString(R.string.account_bind_weixin_tips));
			}
		}else if (view == modifyPasswordView) {
			startActivityByKey(IntentAction.G_ACTION_MODIFYPASSWORD);
		}
	}
	/**
	 * 用户注销
	 * @param event 注销事件
	 */
	@Subscribe
	public void onLogoutEvent(LogoutEvent event) {
		// Closes this screen when a LogoutEvent is delivered; confirming in the logout dialog only
		// calls logoutUser and does not finish the activity itself.
		finish();
	}
	/**注销对话框*/
	private void showLogoutDialog() {
		// Confirm calls logoutUser on the settings store; cancel performs no action.
		CommonDialog dailog = new CommonDialog(getActivity(), new CommonDialog.OnFinishInterface() {
			@Override
			public void onConfirm(String msg) {
				mSettings.logoutUser();
			}
			@Override
			public void onCancel(String msg) {
			}
		});
		dailog.setTitle(getResources().getString(R.string.logout_title));
		dailog.setMessage(getResources().getString(R.string.logout_prompt));
		dailog.show();
	}
	
	/** * 向服务器请求绑定邮箱 */
	private void refreshEmail() {
		// The loading dialog is dismissed in both callbacks, so it stays up until the request ends
		// either way.
		showLoadDialog();
		getFinalHttp().get(Urls.MEMBER_GETBINDEMAIL,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToastUtils.showMsg(GAccountSafeActivity.this,
								strMsg);
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						dismissLoadDialog();
						// If parsing failed, the map is empty and both lookups return null, so
						// setEmailText shows the go-bind prompt.
						Map<String, String> result = parseBindInfo(t);
						String bindEmail = result.get("bind_email");
						String bindingEmail = result.get("binding_email");
						mSettings.USER_BIND_EMAIL.setValue(bindEmail);
						mSettings.BINDINGEMAIL.setValue(bindingEmail);
						setEmailText(bindEmail,bindingEmail);
					}
				});

	}

	/**
	 * Reads bind_email and binding_email from the JSON body into a map under the same keys. Both
	 * keys are required: both reads happen before any put, so a missing key or a non-JSON body
	 * prints the exception and returns an empty map, never a partial one.
	 */
	public Map<String, String> parseBindInfo(String jsonStr) {
		Map<String, String> result = new HashMap<String, String>();
		String bindEmail;
		String bindingEmail;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			bindEmail = jsonObject.getString("bind_email");
			bindingEmail = jsonObject.getString("binding_email");
			result.put("bind_email", bindEmail);
			result.put("binding_email", bindingEmail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A pending email (bindingEmail non-empty) takes precedence and shows the
	 * wait-for-confirmation text; otherwise the bound address is shown, and otherwise the go-bind
	 * prompt. Only the bound-address branch changes the text color.
	 */
	private void setEmailText(String bindEmail,String bindingEmail){
		if (!TextUtils.isEmpty(bindingEmail)) {
			bindEmailInfoView.setText(getResources().getString(
					R.string.account_wait_confirm_tips));
		} else if (!TextUtils.isEmpty(bindEmail)) {
			bindEmailInfoView.setText(bindEmail);
			bindEmailInfoView.setTextColor(getResources().getColor(R.color.text_black1));
		} else {
			bindEmailInfoView.setText(getResources().getString(
					R.string.account_bind_go_tips));
		}
	}
	
	private void setPhoneText(String phone){
		if(!TextUtils.isEmpty(phone)){
			String num = phone;
			// Stored numbers carry a country prefix such as 86-13812345678; skipping the first
			// three characters removes 86- and leaves 13812345678.
			if (num.startsWith("86")) {
				num = num.substring(3);
			}
			bindPhoneInfoView.setText(getEncryptPhone(num));
			bindPhoneInfoView.setTextColor(getResources().getColor(R.color.text_black1));
			bindPhoneInfoMark.setVisibility(View.VISIBLE);
		}else{
			bindPhoneInfoView.setText(getResources().getString(R.string.account_bind_no_tips));
			bindPhoneInfoMark.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Masks the middle four digits: 13812345678 becomes 138****5678, keeping characters 0–2 and
	 * everything from index 7 on. The input needs at least seven characters.
	 */
	private String getEncryptPhone(String phone){
		return phone.substring(0, 3)+"****"+phone.substring(7, phone.length());
	}
	
	/**
	 * 绑定腾讯QQ
	 */
	private void bindQQ() {
		// On completion the result bundle supplies access_token and openid, which are sent with
		// type code 40. Errors and cancellation produce no feedback here, while the WeChat flow
		// toasts its error.
		OpenAccountManager.getInstance(this).authorize(PlatformEntity.QQ,
				new OpenAccountManager.ReslutCallback() {
					@Override
					public void onError(int type, PlatformEntity paltform, String errorMsg) {
					}
					@Override
					public void onComplete(int flag, PlatformEntity paltform, Bundle bundle) {
						String token = bundle.getString("access_token");
						String openId = bundle.getString("openid");
						// 请求绑定QQ，走网络绑定QQ
						requestBindOpenAccount("40", token, openId);
					}
					
					@Override
					public void onCancel(int type, PlatformEntity paltform) {
					}
				});
	}
	
	/**
	 * 绑定微信
	 */
	private void bindWX() {
		// Same flow as bindQQ with type code 50, except that authorization errors are shown as a
		// toast.
		OpenAccountManager.getInstance(this).authorize(PlatformEntity.WECHAT,
				new OpenAccountManager.ReslutCallback() {
					@Override
					public void onError(int type, PlatformEntity paltform, String errorMsg) {
						ToastUtils.showMsg(getActivity(), errorMsg);
					}
					@Override
					public void onComplete(int flag, PlatformEntity paltform, Bundle bundle) {
						String token = bundle.getString("access_token");
						String openId = bundle.getString("openid");
						requestBindOpenAccount("50", token, openId);
					}
					
					@Override
					public void onCancel(int type, PlatformEntity paltform) {
					}
				});
	}
	
	/**
	 * 第三方账号绑定
	 * 
	 * @param accountType
	 *            帐号类型 40：腾讯QQ 50：微信
	 * @param accessToken
	 *            第三方用户的有效凭证
	 * @param openId
	 *            第三方用户的openid
	 */	
	private void requestBindOpenAccount(final String accountType,
			String accessToken, final String openId) {
		// The token and openid are sent as URL parameters, with the openid under the name
		// accountName.
		showLoadDialog();
		String url = Urls.getUrlAppendPath(Urls.MEMBER_BINDTHIRDPARTY,
				new NameValue("accountType", accountType),
				new NameValue("access_token", accessToken),
				new NameValue("accountName", openId));

		getFinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				dismissLoadDialog();
				// On success the openid is cached as the binding value for the matching type code,
				// and setViewInfo then redraws so the row shows the already-bound text.
				// accountType and openId are final so this callback can read them.
				if ("40".equals(accountType)) { 
					// qq绑定
					mSettings.USER_BIND_QQ.setValue(openId);
				} else if ("50".equals(accountType)) { 
					// wx微信绑定
					mSettings.USER_BIND_WX.setValue(openId);
				}
				ToastUtils.showMsg(getApplication(), getResources().getString(R.string.account_bind_success_tips));
				setViewInfo();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(getApplication(), strMsg);
			}
		});
	}
}
