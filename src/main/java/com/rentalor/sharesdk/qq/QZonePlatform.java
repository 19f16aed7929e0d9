/*
 * Shares a title, summary, link and optional image to QZone through the Tencent SDK's shareToQQ
 * call. It sends the matching activity result back to the same listener. It relies on the parent's
 * mTencent, mActivity and shareListener.
 */
package com.rentalor.sharesdk.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.sharesdk.core.Platform;
import com.rentalor.sharesdk.core.PlatformEntity;
import com.rentalor.sharesdk.utils.Utils;
import com.tencent.tauth.Tencent;

public class QZonePlatform extends QQCorePlatform {
	public QZonePlatform(Activity context) {
		super(context);
	}

	@Override
	protected void doShare(Platform.ShareParams params) {
		Bundle shareParams = getShateParams(params);
		mTencent.shareToQQ(mActivity, shareParams, shareListener);
	}

	private Bundle getShateParams(Platform.ShareParams params) {
		Bundle bundle = new Bundle();
		bundle.putInt("cflag", 1);
		bundle.putString("appName", Utils.getApplicationName(mActivity));
		bundle.putString("title", params.getTitle());
		bundle.putString("summary",params.getText());
		bundle.putString("targetUrl",params.getUrl());
		if(!TextUtils.isEmpty(params.getImagePath()) || !TextUtils.isEmpty(params.getImageUrl())) {
			// A local path wins: when both are set, imagePath is used, and imageUrl is only the
			// fallback when the path is empty. With neither set, no imageUrl key is added.
			String imageUrl = params.getImagePath();
			if(TextUtils.isEmpty(imageUrl)) {
				imageUrl = params.getImageUrl();
			}
			bundle.putString("imageUrl", imageUrl);
		}
		return bundle;
	}

	@Override
	public PlatformEntity getPlatformEntity() {
		return PlatformEntity.QZONE;
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a QZone-share request that returned ACTIVITY_OK (-1) is passed to the SDK. Other
		// codes get only the parent's handling above.
		if (requestCode == QQConfig.REQUEST_QZONE_SHARE
				&& resultCode == QQConfig.ACTIVITY_OK) {
			Tencent.handleResultData(data, shareListener);
		}
	}

}
