/*
 * Holds four on/off notification settings as booleans with getters and setters. Each starts false
 * in a new instance, because Java defaults boolean fields to false. The class keeps no link
 * between the settings, so enabling one does not change another.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

/**
 * 消息通知设置
 *
 */
public class UserInfoNotice implements BaseType{

	/** 免打扰*/
	private boolean noDisturb;
	/** 面试邀请*/
	private boolean interviewInvite;
	/** 隐私策略*/
	private boolean privacy;
	/** 我的订阅 */
	private boolean mySubscribe;
	
	public boolean isNoDisturb() {
		return noDisturb;
	}
	public void setNoDisturb(boolean noDisturb) {
		this.noDisturb = noDisturb;
	}
	public boolean isInterviewInvite() {
		return interviewInvite;
	}
	public void setInterviewInvite(boolean interviewInvite) {
		this.interviewInvite = interviewInvite;
	}
	public boolean isPrivacy() {
		return privacy;
	}
	public void setPrivacy(boolean privacy) {
		this.privacy = privacy;
	}
	public boolean isMySubscribe() {
		return mySubscribe;
	}
	public void setMySubscribe(boolean mySubscribe) {
		this.mySubscribe = mySubscribe;
	}
	
	
}
