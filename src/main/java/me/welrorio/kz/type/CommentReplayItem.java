/*
 * Holds one comment and the reply to it, each with its own content, time and post id, plus the
 * company and user fields that frame them; every value is plain text set through setters.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

public class CommentReplayItem implements BaseType {

	private String mCompanyCode;
	private String mCompanyLogo;
	private String mCompanyName;
	private String mContent;
	private String mCreateTime;
	private String mPostId;
	/**
	 * Reply fields are independent of the comment fields; nothing checks that mReplyPostId relates
	 * to mPostId, and they stay null until their setters run.
	 */
	private String mReplyContent;
	private String mReplyCreateTime;
	private String mReplyPostId;
	/**
	 * Kept as a String, so any numeric use of the score needs parsing by the caller.
	 */
	private String mTotalScore;
	private String mUserCode;
	public String getCompanyCode() {
		return mCompanyCode;
	}
	public void setCompanyCode(String companyCode) {
		mCompanyCode = companyCode;
	}
	public String getCompanyLogo() {
		return mCompanyLogo;
	}
	public void setCompanyLogo(String companyLogo) {
		mCompanyLogo = companyLogo;
	}
	public String getCompanyName() {
		return mCompanyName;
	}
	public void setCompanyName(String companyName) {
		mCompanyName = companyName;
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
	public String getPostId() {
		return mPostId;
	}
	public void setPostId(String postId) {
		mPostId = postId;
	}
	public String getReplyContent() {
		return mReplyContent;
	}
	public void setReplyContent(String replyContent) {
		mReplyContent = replyContent;
	}
	public String getReplyCreateTime() {
		return mReplyCreateTime;
	}
	public void setReplyCreateTime(String replyCreateTime) {
		mReplyCreateTime = replyCreateTime;
	}
	public String getReplyPostId() {
		return mReplyPostId;
	}
	public void setReplyPostId(String replyPostId) {
		mReplyPostId = replyPostId;
	}
	public String getTotalScore() {
		return mTotalScore;
	}
	public void setTotalScore(String totalScore) {
		mTotalScore = totalScore;
	}
	public String getUserCode() {
		return mUserCode;
	}
	public void setUserCode(String userCode) {
		mUserCode = userCode;
	}

}
