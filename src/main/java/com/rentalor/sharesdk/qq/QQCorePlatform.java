/*
 * Signs in with QQ and shares to a QQ friend through the Tencent SDK, using the hosting activity
 * to open the SDK's pages. The results of those pages reach onActivityResult, which sends them by
 * request code to either the login listener or the share listener. Each listener turns the SDK's
 * callback into notifyComplete, notifyError or notifyCancel with the matching action. A successful
 * login is stored in this platform's PlatformDB before it is reported, so the stored token is
 * already there when the caller is told.
 */
package com.rentalor.sharesdk.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.sharesdk.core.Config;
import com.rentalor.sharesdk.core.Platform;
import com.rentalor.sharesdk.core.PlatformDB;
import com.rentalor.sharesdk.core.PlatformEntity;
import com.rentalor.sharesdk.utils.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in and share to a QQ friend. QZonePlatform builds on it for QQ space.
 */
public class QQCorePlatform extends Platform {
	/**
	 * Package name checked by isClientValid to tell whether the QQ app is installed.
	 */
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	protected Activity mActivity;
	/**
	 * Protected so that a subclass can call the SDK with the same instance and app key.
	 */
	protected Tencent mTencent;

	public QQCorePlatform(Activity context) {
		super(context);
		mActivity = context;
		// Built from the application context, so the SDK instance does not hold on to the
		// activity.
		mTencent = Tencent.createInstance(QQConfig.APP_KEY, context.getApplicationContext());
	}

	@Override
	protected void doShare(Platform.ShareParams params) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("appName", Utils.getApplicationName(mActivity));
		bundle.putString("title", params.getTitle());
		bundle.putString("summary", params.getText());
		bundle.putString("targetUrl", params.getUrl());
		// A local image goes as imageLocalUrl, a remote one as imageUrl.
		if (!TextUtils.isEmpty(params.getImagePath())) {
			bundle.putString("imageLocalUrl", params.getImagePath());
		} else if (!TextUtils.isEmpty(params.getImageUrl())) {
			bundle.putString("imageUrl", params.getImageUrl());
		}
		// The outcome comes back through onActivityResult with the share request code, then
		// reaches shareListener.
		mTencent.shareToQQ(mActivity, bundle, shareListener);
	}

	@Override
	protected void doAuthorize() {
		mTencent.login(mActivity, QQConfig.SCOPE, loginListener);
	}

	@Override
	public boolean isClientValid() {
		return Utils.isAppInstalled(mActivity, QQ_PACKAGE);
	}

	@Override
	public boolean isValid() {
		// Always true, so this platform is offered whether or not the QQ app is installed; that
		// check is made only by isClientValid.
		return true;
	}

	@Override
	public PlatformEntity getPlatformEntity() {
		return PlatformEntity.QQ;
	}

	/**
	 * Hands the results of the sign-in and QQ share pages to their listeners. Other request codes
	 * are left to subclasses.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QQConfig.RESULT_LOGIN) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		} else if (requestCode == QQConfig.REQUEST_QQ_SHARE) {
			Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
		}
	}

	/**
	 * Saves the token and reports access_token, openid and expires_in (seconds) under ACTION_AUTH.
	 */
	private IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			// A response that is not JSON leaves token and openid null, which ends as an
			// authorization error.
			JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
			String token = json == null ? null : json.optString("access_token");
			String openId = json == null ? null : json.optString("openid");
			String expiresIn = json == null ? null : json.optString("expires_in");
			// Both the token and the openid are required; a missing expires_in is accepted.
			if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
				notifyError(Config.ACTION_AUTH, new RuntimeException("QQ授权失败"));
				return;
			}
			long expiresTime = 0;
			try {
				// Turns seconds into an absolute time in milliseconds: "7200" gives now +
				// 7,200,000 ms. A missing value makes optString return "", which parseLong
				// rejects, leaving 0, which PlatformDB treats as a token that never expires.
				expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
			} catch (NumberFormatException e) {
				expiresTime = 0;
			}
			PlatformDB db = getPlatformDB();
			db.putToken(token);
			db.putUserId(openId);
			db.putExpiresIn(expiresTime);

			Bundle bundle = new Bundle();
			bundle.putString("access_token", token);
			bundle.putString("openid", openId);
			// The raw expires_in string is passed on as seconds, not the absolute time that was
			// saved.
			bundle.putString("expires_in", expiresIn);
			notifyComplete(Config.ACTION_AUTH, bundle);
		}

		@Override
		public void onError(UiError error) {
			notifyError(Config.ACTION_AUTH, new RuntimeException(error.errorMessage));
		}

		@Override
		public void onCancel() {
			notifyCancel(Config.ACTION_AUTH);
		}
	};

	/**
	 * Protected so a subclass can give its own share requests the same reporting.
	 */
	protected IUiListener shareListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			// No values are reported for a share; OpenAccountManager passes an empty Bundle to its
			// caller instead of null.
			notifyComplete(Config.ACTION_SHARE, null);
		}

		@Override
		public void onError(UiError error) {
			notifyError(Config.ACTION_SHARE, new RuntimeException(error.errorMessage));
		}

		@Override
		public void onCancel() {
			notifyCancel(Config.ACTION_SHARE);
		}
	};
}
