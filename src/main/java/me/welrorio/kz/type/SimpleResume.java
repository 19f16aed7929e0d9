/*
 * Holds four text fields describing one resume: its code, its name, the person name and the
 * refresh time. Each has a plain getter and setter with no checks, so a field that was never set
 * returns null.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

public class SimpleResume implements BaseType {
    private String mResumeCode;
    private String mResumeName;
    private String mPersonName;
    /**
     * The refresh time is kept as a raw String; no date format is parsed or enforced here.
     */
    private String mRefreshTime;

    public String getPersonName() {
        return mPersonName;
    }

    public void setPersonName(String mPersonName) {
        this.mPersonName = mPersonName;
    }

    public String getRefreshTime() {
        return mRefreshTime;
    }

    public void setRefreshTime(String mRefreshTime) {
        this.mRefreshTime = mRefreshTime;
    }

    public String getResumeCode() {
        return mResumeCode;
    }

    public void setResumeCode(String mResumeCode) {
        this.mResumeCode = mResumeCode;
    }

    public String getResumeName() {
        return mResumeName;
    }

    public void setResumeName(String mResumeName) {
        this.mResumeName = mResumeName;
    }
}
