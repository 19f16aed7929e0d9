/*
 * Holds a push id and a redirect URL string exactly as set, with plain accessors and no parsing or
 * checks of either value.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

public class MiPushClickContent implements BaseType{

	/**
	 * 推送ID
	 */
	private String pushId;
	
	/**
	 * 跳转url
	 */
	private String redirectUrl;
	
	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}	
	
}
