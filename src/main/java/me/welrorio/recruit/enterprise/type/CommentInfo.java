/*
 * Carries one record that Gson decodes from twelve JSON keys, mixing string and int fields. It
 * implements Serializable so an instance can pass through Java object serialization. The accessors
 * read and write the fields without checks.
 */
package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    @SerializedName("company_code")
    private String mCompanyCode;
    @SerializedName("content")
    private String mContent;
    /**
     * Fields declared int get 0 when their key is absent, not null, so 0 cannot be told apart from
     * a missing value. A JSON number outside int range makes Gson fail the whole parse.
     */
    @SerializedName("create_time")
    private int mCreateTime;
    @SerializedName("nick_name")
    private String mNickName;
    @SerializedName("post_id")
    private int mPostId;
    /**
     * Unlike post_id, these two are strings, so any JSON text is accepted as it stands and is
     * never parsed as a number.
     */
    @SerializedName("question_id")
    private String mQuestionId;
    @SerializedName("question_index")
    private String mQuestionIndex;
    @SerializedName("reply_content")
    private String mReplyContent;
    @SerializedName("reply_create_time")
    private int mReplyCreateTime;
    @SerializedName("reply_post_id")
    private int mReplyPostId;
    @SerializedName("total_score")
    private int mTotalScore;
    @SerializedName("user_code")
    private String mUserCode;


    public String getCompanyCode() {
        return mCompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        mCompanyCode = companyCode;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(int createTime) {
        mCreateTime = createTime;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public int getPostId() {
        return mPostId;
    }

    public void setPostId(int postId) {
        mPostId = postId;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(String questionId) {
        mQuestionId = questionId;
    }

    public String getQuestionIndex() {
        return mQuestionIndex;
    }

    public void setQuestionIndex(String questionIndex) {
        mQuestionIndex = questionIndex;
    }

    public String getReplyContent() {
        return mReplyContent;
    }

    public void setReplyContent(String replyContent) {
        mReplyContent = replyContent;
    }

    public int getReplyCreateTime() {
        return mReplyCreateTime;
    }

    public void setReplyCreateTime(int replyCreateTime) {
        mReplyCreateTime = replyCreateTime;
    }

    public int getReplyPostId() {
        return mReplyPostId;
    }

    public void setReplyPostId(int replyPostId) {
        mReplyPostId = replyPostId;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setTotalScore(int totalScore) {
        mTotalScore = totalScore;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String userCode) {
        mUserCode = userCode;
    }


    /**
     * This fixed value keeps the serialized class identity stable. Without it the JVM computes one
     * from the class shape, and a field change would stop older serialized instances from reading
     * back.
     */
    private static final long serialVersionUID = 1082943155449385274L;

}
