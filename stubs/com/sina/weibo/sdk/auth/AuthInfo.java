// Stand-in for the Sina Weibo SDK's AuthInfo (app key, redirect URL and scope of an authorization).
// SsoHandler here never signs in, so it keeps none of them.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
