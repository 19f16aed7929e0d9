/*
 * Receives a single location outcome: the fix or a failure message.
 */
package me.welrorio.kz.base;

public interface LocationCallBack {

	/**定位成功回调**/
	void onSuccess(MyLocation myLocation);
	/**定位失败回调**/
	void onFail(String msg);
}
