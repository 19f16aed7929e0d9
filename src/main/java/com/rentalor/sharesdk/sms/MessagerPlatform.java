/*
 * Shares by opening the system messaging app with Utils.getShareText as the message body; sign-in
 * always ends in an error, and the platform always reports itself usable.
 */
package com.rentalor.sharesdk.sms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rentalor.sharesdk.core.Config;
import com.rentalor.sharesdk.core.Platform;
import com.rentalor.sharesdk.core.PlatformEntity;
import com.rentalor.sharesdk.utils.Utils;

/**
 * Share by text message: opens the messaging app with the title, text and link filled in.
 */
public class MessagerPlatform extends Platform {

	public MessagerPlatform(Activity context) {
		super(context);
	}

	@Override
	protected void doShare(ShareParams params) {
		// The smsto: URI has no number, so the user picks the recipient; success is reported once
		// the app opens, not when the message is sent.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", Utils.getShareText(params));
		try {
			context.startActivity(intent);
			notifyComplete(Config.ACTION_SHARE, null);
		} catch (ActivityNotFoundException e) {
			// Thrown by startActivity when no app handles SENDTO, and reported as a share error.
			notifyError(Config.ACTION_SHARE, new RuntimeException("没有可以发送短信的应用"));
		}
	}

	@Override
	protected void doAuthorize() {
		notifyError(Config.ACTION_AUTH, new RuntimeException("短信不支持授权登录"));
	}

	@Override
	public boolean isClientValid() {
		return true;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public PlatformEntity getPlatformEntity() {
		return PlatformEntity.MESSAGER;
	}
}
