/*
 * Shares to WeChat by sending a plain-text ACTION_SEND intent limited to the WeChat package; the
 * timeline flag only chooses which PlatformEntity the board sees. Install state is checked through
 * Utils.isAppInstalled before sharing and before signing in, and sign-in ends in an error either
 * way, with a message that depends on whether the client is present.
 */
package com.rentalor.sharesdk.wechat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.rentalor.sharesdk.core.Config;
import com.rentalor.sharesdk.core.Platform;
import com.rentalor.sharesdk.core.PlatformEntity;
import com.rentalor.sharesdk.utils.Utils;

/**
 * WeChat, to a friend or to the timeline. The app carries no WeChat SDK, so a share hands the
 * text and link to the WeChat client through the system's send intent, and sign-in is not
 * available.
 */
public class WechatPlatform extends Platform {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String NOT_INSTALLED = "您还没有安装微信客户端";

	private boolean timeline;

	public WechatPlatform(Activity context, boolean timeline) {
		super(context);
		this.timeline = timeline;
	}

	@Override
	protected void doShare(ShareParams params) {
		// Checked first so that a missing client reports the not-installed message without
		// reaching startActivity.
		if (!isClientValid()) {
			notifyError(Config.ACTION_SHARE, new RuntimeException(NOT_INSTALLED));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// setPackage sends the intent only to WeChat; if WeChat is installed but takes no text
		// send, the catch below reports the same message.
		intent.setPackage(WECHAT_PACKAGE);
		intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, Utils.getShareText(params));
		try {
			context.startActivity(intent);
			notifyComplete(Config.ACTION_SHARE, null);
		} catch (ActivityNotFoundException e) {
			notifyError(Config.ACTION_SHARE, new RuntimeException(NOT_INSTALLED));
		}
	}

	@Override
	protected void doAuthorize() {
		if (!isClientValid()) {
			notifyError(Config.ACTION_AUTH, new RuntimeException(NOT_INSTALLED));
		} else {
			notifyError(Config.ACTION_AUTH, new RuntimeException("暂不支持微信登录"));
		}
	}

	@Override
	public boolean isClientValid() {
		return Utils.isAppInstalled(context, WECHAT_PACKAGE);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public PlatformEntity getPlatformEntity() {
		// Decides the platform id the share reports: 4 for the timeline, 3 for a friend.
		return timeline ? PlatformEntity.WECHAT_TIMELINE : PlatformEntity.WECHAT;
	}
}
