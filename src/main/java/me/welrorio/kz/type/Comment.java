/*
 * One company review and the company's optional reply, stored as plain fields with accessors. The
 * score is the only int; the times stay as strings in whatever form they were supplied.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 公司评论
 */
public class Comment implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**评论人昵称*/
	private String mName;
	/**评论内容*/
	private String mContent;
	/**评分*/
	private int mScore;
	/**评论时间*/
	private String mTime;
	/**回复码*/
	private String mReplyCode;
	/**公司回复*/
	private String mReplyContent;
	/**回复时间*/
	private String mReplyTime;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public int getScore() {
		return mScore;
	}

	public void setScore(int score) {
		mScore = score;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		mTime = time;
	}

	public void setReplyCode(String replyCode) {
		mReplyCode = replyCode;
	}

	public String getReplyContent() {
		return mReplyContent;
	}

	public void setReplyContent(String replyContent) {
		mReplyContent = replyContent;
	}

	public String getReplyTime() {
		return mReplyTime;
	}

	public void setReplyTime(String replyTime) {
		mReplyTime = replyTime;
	}
}
