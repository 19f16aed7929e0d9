/*
 * Serializable chat-record summary holding the chat id, the user and to-user codes and names,
 * avatar, message content, creation time, unread count and a flag. All ten fields are strings with
 * setters only, so this class reads none of them back.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 聊天记录
 */
public class UserChat implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	private String mChatId;
	private String mUserCode;
	private String mUserName;
	private String mAvatar;
	private String mContent;
	private String mCreateTime;
	/**未读数*/
	private String mUnreadCount;
	private String mToUserCode;
	private String mToUserName;
	private String mFlag;

	public void setChatId(String chatId) {
		mChatId = chatId;
	}

	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setCreateTime(String createTime) {
		mCreateTime = createTime;
	}

	/**
	 * Stored as text, so a caller must parse it before treating it as a number.
	 */
	public void setUnreadCount(String unreadCount) {
		mUnreadCount = unreadCount;
	}

	public void setToUserCode(String toUserCode) {
		mToUserCode = toUserCode;
	}

	public void setToUserName(String toUserName) {
		mToUserName = toUserName;
	}

	public void setFlag(String flag) {
		mFlag = flag;
	}
}
