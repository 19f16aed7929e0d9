package com.rentalor.sharesdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * A platform's stored sign-in: user id, token and expiry time (absolute, in milliseconds), kept in
 * preferences of its own per platform.
 */
public class PlatformDB {
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_EXPIRES_IN = "expiresIn";

	private SharedPreferences mPrefs;

	public PlatformDB(Context context, PlatformEntity platform) {
		mPrefs = context.getApplicationContext().getSharedPreferences(
				"sharesdk_" + platform.name().toLowerCase(), Context.MODE_PRIVATE);
	}

	/**
	 * True when a token is stored and has not expired; 0 as expiry means no expiry.
	 */
	public boolean isValid() {
		if (TextUtils.isEmpty(getToken())) {
			return false;
		}
		long expiresIn = getExpiresIn();
		return expiresIn == 0 || System.currentTimeMillis() < expiresIn;
	}

	public String getUserId() {
		return mPrefs.getString(KEY_USER_ID, "");
	}

	public void putUserId(String userId) {
		mPrefs.edit().putString(KEY_USER_ID, userId).commit();
	}

	public String getToken() {
		return mPrefs.getString(KEY_TOKEN, "");
	}

	public void putToken(String token) {
		mPrefs.edit().putString(KEY_TOKEN, token).commit();
	}

	public long getExpiresIn() {
		return mPrefs.getLong(KEY_EXPIRES_IN, 0);
	}

	public void putExpiresIn(long expiresIn) {
		mPrefs.edit().putLong(KEY_EXPIRES_IN, expiresIn).commit();
	}
}
