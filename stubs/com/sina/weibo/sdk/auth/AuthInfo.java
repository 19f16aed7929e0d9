// Stand-in for the Sina Weibo SDK's AuthInfo (app key, redirect URL and scope of an authorization).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private String mAppKey;
	private String mRedirectUrl;
	private String mScope;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
		mRedirectUrl = redirectUrl;
		mScope = scope;
	}
}
