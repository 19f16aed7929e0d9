package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

/**
 * Interview arrangement read by Gson from the "interview" object. The contact fields link_email,
 * link_man, link_mobile and link_tel are bound separately, and each may be null on its own.
 * Nothing here checks that at least one of them is present.
 */
public class InviteDetailsInterviewData {

    @SerializedName("cmp_proc_memo")
    private String mCmpProcMemo;
    /**
     * This is the same JSON key as in InterviewItemData, but the two classes are filled from
     * separate objects and are not linked. Setting one does not change the other.
     */
    @SerializedName("cmp_proc_result")
    private String mCmpProcResult;
    @SerializedName("interview_addr")
    private String mInterviewAddr;
    /**
     * interview_time is stored as text with no parsing, so its format is whatever the server
     * sends.
     */
    @SerializedName("interview_time")
    private String mInterviewTime;
    @SerializedName("link_email")
    private String mLinkEmail;
    @SerializedName("link_man")
    private String mLinkMan;
    @SerializedName("link_mobile")
    private String mLinkMobile;
    @SerializedName("link_tel")
    private String mLinkTel;
    /**
     * Kept apart from cmp_proc_result. Both are raw strings, and this class gives neither of them
     * any meaning.
     */
    @SerializedName("per_proc_result")
    private String mPerProcResult;

    /**
     * @return The cmpProcMemo
     */
    public String getCmpProcMemo() {
        return mCmpProcMemo;
    }

    /**
     * @param cmpProcMemo The cmp_proc_memo
     */
    public void setCmpProcMemo(String cmpProcMemo) {
        this.mCmpProcMemo = cmpProcMemo;
    }

    /**
     * @return The cmpProcResult
     */
    public String getCmpProcResult() {
        return mCmpProcResult;
    }

    /**
     * @param cmpProcResult The cmp_proc_result
     */
    public void setCmpProcResult(String cmpProcResult) {
        this.mCmpProcResult = cmpProcResult;
    }

    /**
     * @return The interviewAddr
     */
    public String getInterviewAddr() {
        return mInterviewAddr;
    }

    /**
     * @param interviewAddr The interview_addr
     */
    public void setInterviewAddr(String interviewAddr) {
        this.mInterviewAddr = interviewAddr;
    }

    /**
     * @return The interviewTime
     */
    public String getInterviewTime() {
        return mInterviewTime;
    }

    /**
     * @param interviewTime The interview_time
     */
    public void setInterviewTime(String interviewTime) {
        this.mInterviewTime = interviewTime;
    }

    /**
     * @return The linkEmail
     */
    public String getLinkEmail() {
        return mLinkEmail;
    }

    /**
     * @param linkEmail The link_email
     */
    public void setLinkEmail(String linkEmail) {
        this.mLinkEmail = linkEmail;
    }

    /**
     * @return The linkMan
     */
    public String getLinkMan() {
        return mLinkMan;
    }

    /**
     * @param linkMan The link_man
     */
    public void setLinkMan(String linkMan) {
        this.mLinkMan = linkMan;
    }

    /**
     * @return The linkMobile
     */
    public String getLinkMobile() {
        return mLinkMobile;
    }

    /**
     * @param linkMobile The link_mobile
     */
    public void setLinkMobile(String linkMobile) {
        this.mLinkMobile = linkMobile;
    }

    /**
     * @return The linkTel
     */
    public String getLinkTel() {
        return mLinkTel;
    }

    /**
     * @param linkTel The link_tel
     */
    public void setLinkTel(String linkTel) {
        this.mLinkTel = linkTel;
    }

    /**
     * @return The perProcResult
     */
    public String getPerProcResult() {
        return mPerProcResult;
    }

    /**
     * @param perProcResult The per_proc_result
     */
    public void setPerProcResult(String perProcResult) {
        this.mPerProcResult = perProcResult;
    }

}
