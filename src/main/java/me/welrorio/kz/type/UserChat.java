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

	public String getChatId() {
		return mChatId;
	}

	public void setChatId(String chatId) {
		mChatId = chatId;
	}

	public String getUserCode() {
		return mUserCode;
	}

	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String createTime) {
		mCreateTime = createTime;
	}

	public String getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(String unreadCount) {
		mUnreadCount = unreadCount;
	}

	public String getToUserCode() {
		return mToUserCode;
	}

	public void setToUserCode(String toUserCode) {
		mToUserCode = toUserCode;
	}

	public String getToUserName() {
		return mToUserName;
	}

	public void setToUserName(String toUserName) {
		mToUserName = toUserName;
	}

	public String getFlag() {
		return mFlag;
	}

	public void setFlag(String flag) {
		mFlag = flag;
	}
}
