// Stand-in for the Tencent QQ open SDK's Tencent entry point (QQ sign-in and share).
// Nothing of QQ is reachable here, so sign-in and share answer as a user who cancels.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	/**
	 * No QQ page is ever opened here, so there is never a result to hand on.
	 */
	public static void onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
	}

	public static void handleResultData(Intent data, IUiListener listener) {
	}
}
