// Stand-in for the Easemob IM SDK's com.easemob.EMError: error codes passed to EMCallBack.onError.
package com.easemob;

public class EMError {
	public static final int INVALID_PASSWORD_USERNAME = -1005;
	public static final int NOT_LOGIN = -1001;
	public static final int UNABLE_CONNECT_TO_SERVER = -1003;
}
