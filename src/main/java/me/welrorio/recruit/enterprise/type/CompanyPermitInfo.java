/*
 * Holds ten string values that Gson reads from JSON, and implements Serializable so the whole
 * object can pass through Java serialization. The accessors are plain reads and writes of the
 * backing fields.
 */
package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyPermitInfo  implements Serializable{

    /**
     * check_memo and check_result come straight from JSON as text. Nothing here interprets or
     * validates them, and each stays null if its key is missing.
     */
    @SerializedName("check_memo")
    private String mCheckMemo;
    @SerializedName("check_result")
    private String mCheckResult;
    @SerializedName("create_time")
    private String mCreateTime;
    @SerializedName("file_name")
    private String mFileName;
    /**
     * file_size is a String, not a number, so any size arithmetic needs an explicit parse by the
     * caller, which must also handle null or non-numeric text.
     */
    @SerializedName("file_size")
    private String mFileSize;
    @SerializedName("file_type")
    private String mFileType;
    @SerializedName("path_name")
    private String mPathName;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("verify_data")
    private String mVerifyData;
    @SerializedName("verify_type")
    private String mVerifyType;

    public String getCheckMemo() {
        return mCheckMemo;
    }

    public void setCheckMemo(String mCheckMemo) {
        this.mCheckMemo = mCheckMemo;
    }

    public String getCheckResult() {
        return mCheckResult;
    }

    public void setCheckResult(String mCheckResult) {
        this.mCheckResult = mCheckResult;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String mFileType) {
        this.mFileType = mFileType;
    }

    public String getPathName() {
        return mPathName;
    }

    public void setPathName(String mPathName) {
        this.mPathName = mPathName;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getVerifyData() {
        return mVerifyData;
    }

    public void setVerifyData(String mVerifyData) {
        this.mVerifyData = mVerifyData;
    }

    public String getVerifyType() {
        return mVerifyType;
    }

    public void setVerifyType(String mVerifyType) {
        this.mVerifyType = mVerifyType;
    }

    /**
     * The version is fixed at 1L. Because every field is a String, adding or removing one is a
     * compatible change that still reads older data, with any new field left null.
     */
    private static final long serialVersionUID = 1L;
}
