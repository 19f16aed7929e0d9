package com.rentalor.sharesdk.core;

import com.rentalor.sharesdk.R;

/**
 * The platforms the share board can offer. enable is a shared switch: callers turn platforms on
 * or off before each share, and the board lists only enabled ones. id is the platform number the
 * server's share records use.
 */
public enum PlatformEntity {
	QQ(1, "QQ", R.drawable.logo_qq),
	QZONE(2, "QQ空间", R.drawable.logo_qzone),
	WECHAT(3, "微信", R.drawable.logo_wechat),
	WECHAT_TIMELINE(4, "朋友圈", R.drawable.logo_wechatfavorite),
	SINA_WEIBO(5, "新浪微博", R.drawable.logo_sinaweibo),
	MESSAGER(6, "短信", R.drawable.messager);

	public final int id;
	public final String label;
	public final int icon;
	public boolean enable = true;

	PlatformEntity(int id, String label, int icon) {
		this.id = id;
		this.label = label;
		this.icon = icon;
	}
}
