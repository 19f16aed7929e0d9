package com.rentalor.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.sharesdk.core.Config;
import com.rentalor.sharesdk.core.Platform;
import com.rentalor.sharesdk.core.PlatformEntity;
import com.rentalor.sharesdk.core.ShareHookActivity;
import com.rentalor.sharesdk.qq.QQCorePlatform;
import com.rentalor.sharesdk.qq.QZonePlatform;
import com.rentalor.sharesdk.sina.SinaPlatform;
import com.rentalor.sharesdk.sms.MessagerPlatform;
import com.rentalor.sharesdk.wechat.WechatPlatform;

import java.lang.ref.WeakReference;

/**
 * Entry point for third-party sign-in and sharing. Each call runs in ShareHookActivity and ends
 * with exactly one callback on the main thread.
 */
public class OpenAccountManager {

	/**
	 * The first argument is Config.ACTION_AUTH or Config.ACTION_SHARE. After an authorization,
	 * values holds access_token, openid and expires_in. platform is null when the user closed the
	 * share board without picking one.
	 */
	public interface ReslutCallback {
		void onComplete(int action, PlatformEntity platform, Bundle values);

		void onError(int action, PlatformEntity platform, String errorMsg);

		void onCancel(int action, PlatformEntity platform);
	}

	private static OpenAccountManager instance;

	private Context appContext;
	/**
	 * The context of the latest getInstance call, used to open ShareHookActivity in its task.
	 */
	private WeakReference<Context> starter;

	private OpenAccountManager(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized OpenAccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new OpenAccountManager(context);
		}
		instance.starter = new WeakReference<Context>(context);
		return instance;
	}

	/**
	 * Signs in with platform (QQ, WeChat or Sina Weibo).
	 */
	public void authorize(PlatformEntity platform, ReslutCallback callback) {
		start(Config.ACTION_AUTH, platform, null, callback);
	}

	/**
	 * Shares params to platform, or lets the user pick one of the enabled platforms when platform
	 * is null.
	 */
	public void shareToPlatform(PlatformEntity platform, Platform.ShareParams params,
			ReslutCallback callback) {
		start(Config.ACTION_SHARE, platform, params, callback);
	}

	private void start(final int action, PlatformEntity platform, Platform.ShareParams params,
			final ReslutCallback callback) {
		Context context = starter == null ? null : starter.get();
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			context = appContext;
		}
		ShareHookActivity.start(context, action, platform, params,
				new ShareHookActivity.ResultListener() {
					@Override
					public void onComplete(int action, PlatformEntity platform, Bundle values) {
						if (callback != null) {
							callback.onComplete(action, platform, values == null ? new Bundle() : values);
						}
					}

					@Override
					public void onError(int action, PlatformEntity platform, Throwable error) {
						if (callback != null) {
							String message = error == null ? null : error.getMessage();
							if (TextUtils.isEmpty(message)) {
								message = action == Config.ACTION_AUTH ? "授权失败" : "分享失败";
							}
							callback.onError(action, platform, message);
						}
					}

					@Override
					public void onCancel(int action, PlatformEntity platform) {
						if (callback != null) {
							callback.onCancel(action, platform);
						}
					}
				});
	}

	/**
	 * @return the platform object for entity, hosted by activity
	 */
	public static Platform createPlatform(ShareHookActivity activity, PlatformEntity entity) {
		if (entity == null) {
			return null;
		}
		switch (entity) {
		case QQ:
			return new QQCorePlatform(activity);
		case QZONE:
			return new QZonePlatform(activity);
		case WECHAT:
			return new WechatPlatform(activity, false);
		case WECHAT_TIMELINE:
			return new WechatPlatform(activity, true);
		case SINA_WEIBO:
			return new SinaPlatform(activity);
		case MESSAGER:
			return new MessagerPlatform(activity);
		default:
			return null;
		}
	}
}
