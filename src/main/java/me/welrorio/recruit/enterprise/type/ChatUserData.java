/*
 * Holds seven strings that Gson fills from JSON by matching each field's annotated snake_case key;
 * the public accessors read and write those fields directly, with no validation or copying.
 */
package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

public class ChatUserData {

    /**
     * Gson sets these fields by reflection, not through the setters, so a key missing from the
     * JSON leaves its field null.
     */
    @SerializedName("user_code")
    private String mUserCode;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("user_avatar")
    private String mUserAvatar;
    @SerializedName("user_avatar_text")
    private String mUserAvatarText;
    @SerializedName("job_code")
    private String mJobCode;
    @SerializedName("job_name")
    private String mJobName;
    @SerializedName("resume_code")
    private String mResumeCode;

    /**
     * Accessor names keep the field's m prefix, as in getmUserCode, so callers must use these
     * exact names rather than getUserCode.
     */
    public String getmUserCode() {
        return mUserCode;
    }

    public void setmUserCode(String mUserCode) {
        this.mUserCode = mUserCode;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserAvatar() {
        return mUserAvatar;
    }

    public void setmUserAvatar(String mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public String getmUserAvatarText() {
        return mUserAvatarText;
    }

    public void setmUserAvatarText(String mUserAvatarText) {
        this.mUserAvatarText = mUserAvatarText;
    }

    public String getmJobCode() {
        return mJobCode;
    }

    public void setmJobCode(String mJobCode) {
        this.mJobCode = mJobCode;
    }

    public String getmJobName() {
        return mJobName;
    }

    public void setmJobName(String mJobName) {
        this.mJobName = mJobName;
    }

    public String getmResumeCode() {
        return mResumeCode;
    }

    public void setmResumeCode(String mResumeCode) {
        this.mResumeCode = mResumeCode;
    }

}
