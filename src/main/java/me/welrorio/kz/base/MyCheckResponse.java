/*
 * Turns session failures reported by the server into a re-login screen. Status 421, 431 or 401
 * posts a task to the main looper that starts ReloginActivity and reports the failure as handled;
 * any other status goes to BaseCheckResponse.
 */
package me.welrorio.kz.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.rentalor.appformwork.http.BaseCheckResponse;
import com.rentalor.appformwork.http.SeverRequestException;

import me.welrorio.kz.ReloginActivity;

public class MyCheckResponse extends BaseCheckResponse {


	/** 登录信息错误编码 */
	public static final int LOGIN_INFO_ERROR = 431;

	/** token超时编码 */
	public static final int TOKEN_TIMEOUT = 421;

	/** 未授权 */
	public static final int UNAUTHORIZED = 401;
	private Context mContext;
	private MicroRecruitSettings mSettings;
	private Handler mUIHandler;

	public MyCheckResponse(Context context, MicroRecruitSettings s) {
		mContext = context;
		mSettings = s;
		mUIHandler = new Handler(mContext.getMainLooper());
	}

	/**
	 * Returns true only for the three session codes; for other codes the base class's own return
	 * value is discarded and false is returned.
	 */
	@Override
	protected boolean severRequestFailed(int status, String msg)
			throws SeverRequestException {
		Log.e("debugtag", "status = " + status + ",  msg = " + msg);
		boolean flag = false;
		// Such failures open re-login and return true. Anything else goes to the base class.
		if (TOKEN_TIMEOUT == status || LOGIN_INFO_ERROR == status || UNAUTHORIZED == status) {
			showDialog(msg);
			flag = true;
		} else {
			super.severRequestFailed(status, msg);
		}
		return flag;
	}

	private void showDialog(final String msg) {
		// Posting through the main-looper handler lets this method be called from any thread.
		mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(mContext, ReloginActivity.class);
				// The constructor takes a plain Context, and starting an activity from a
				// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
	}
}
