/*
 * Checks a login account, sends the login request and, as its own response handler, saves the
 * result and reports back to the caller. loginAccount classifies the account as mobile ("20") or
 * email ("30") and stops with a toast on a bad account or an empty password. Mobile numbers get
 * the "86-" prefix before the POST. The callback and the submitted credentials are kept in fields
 * until the response arrives, so a second call replaces the first call's callback.
 */
package me.welrorio.recruit.account;

import android.text.TextUtils;
import android.util.Log;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.account.type.QLoginInfo;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;

public class QLoginControl extends GsonCallBackHandler<QLoginInfo>{

	private BaseTitleActvity mActivity;
	private FinalHttp mFinalHttp;
	private MicroRecruitSettings mSettings;
	//登录所传的 账号  密码等参数。
	private IQLoginCallback mCallback;
	private String mAccountName;
	private String mPassword;
	
	public QLoginControl(BaseTitleActvity activity){
		mActivity = activity;
		// Registers with the activity's lifecycle as well as using its shared FinalHttp instance.
		mActivity.addLifeCycleListener(this);
		mFinalHttp = mActivity.getFinalHttp();
		mSettings = RecruitApplication.getSettings(activity);
	}
	
	
	/**登录**/
	public void loginAccount(String accountName,String password,IQLoginCallback callback){
		mCallback = callback;
		String accountType = getAccountType(accountName);
		if(!"20".equals(accountType)&&!"30".equals(accountType)){
			ToastUtils.showMsg(mActivity, R.string.input_right_account);
		}else if(TextUtils.isEmpty(password)){
			ToastUtils.showMsg(mActivity, R.string.please_inputPassword);
		}else{
			//接口中默认要在手机号码前面拼上86-
			if("20".equals(accountType)&&!accountName.startsWith("86-")){
				accountName = "86-"+accountName;
			}
			requestLogin(accountName,password);
		}
	}

	//判断帐号类型   手机号码 还是Email
	private String getAccountType(String accountName) {
		// The prefix is stripped only for this check, because isMobileNO is given the bare number.
		if(accountName.startsWith("86-")){
			accountName = accountName.substring(3);
			Log.e("QLogin", "account = "+accountName);
		}
		return VerifyUtils.isMobileNO(accountName)?"20":(VerifyUtils.isEmail(accountName)?"30":"");
	}
	
	//请求登录参数
	private AjaxParams getLoginParams(String accountName,String password) {
		AjaxParams params = new AjaxParams();
		// Kept so onResultSuccess can persist exactly the prefixed name and encrypted password
		// that were sent.
		mAccountName = accountName;
		mPassword = password;
		params.put("login_name", accountName);
		params.put("pwd", password);
		return params;
	}
	
	//请求登录
	private void requestLogin(String accountName, String password) {
		mActivity.showLoadDialog();
		mFinalHttp.post(QUrls.Q_RECRUITER_RECRUITLOGIN, getLoginParams(accountName,password), this);
	}
	
	@Override
	public void onResultSuccess(QLoginInfo result) {
		super.onResultSuccess(result);
		// A null parsed result counts as a failed login even though the request itself succeeded.
		if(result!=null){
			mSettings.setQLoginInfo(mAccountName,mPassword,result);
			if (mCallback!=null) {
				mCallback.onQLoginSuccess(result);
			}
		}else{
			ToastUtils.showMsg(mActivity, R.string.login_fail);
			if(mCallback!=null){
				mCallback.onQLoginFailure();
			}
		}
	}
	

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Closes the dialog opened in requestLogin and shows the server or network message as a
		// toast.
		mActivity.dismissLoadDialog();
		ToastUtils.showMsg(mActivity, strMsg);
		//登录失败的回调
		if(mCallback != null) {
			mCallback.onQLoginFailure();
		}
	}
	
	
	/**
	 * Implemented by the caller of loginAccount; it is not called for the validation toasts, only
	 * after a response.
	 */
	public interface IQLoginCallback{
		public void onQLoginSuccess(QLoginInfo result);
		public void onQLoginFailure();
	}
	
}
