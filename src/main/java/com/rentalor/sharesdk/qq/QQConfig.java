/*
 * Holds the QQ app credentials, scope and activity request codes.
 */
package com.rentalor.sharesdk.qq;

import com.rentalor.sharesdk.core.Config;

public class QQConfig extends Config {
	// QQ认证
	public final static String APP_KEY = "YOUR_QQ_APP_ID";
	public final static String SCOPE = "all";
	public final static int ACTIVITY_OK = -1;
	public final static int REQUEST_API = 10100;
	/**
	 * Derived codes: 10100+1=10101 for login, +3=10103 for QQ share, +4=10104 for QZone share.
	 */
	public final static int RESULT_LOGIN = REQUEST_API + 1;
	public final static int REQUEST_QQ_SHARE = REQUEST_API + 3;
	public final static int REQUEST_QZONE_SHARE = REQUEST_API + 4;
}
