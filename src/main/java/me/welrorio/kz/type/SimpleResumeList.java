/*
 * Pairs one apply code with a list of SimpleResume entries, so a caller can carry several resumes
 * under a single application code.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.util.List;

public class SimpleResumeList implements BaseType {
    private String mApplyCode;
    private List<SimpleResume> mResumeList;

    public String getApplyCode() {
        return mApplyCode;
    }

    public void setApplyCode(String mApplyCode) {
        this.mApplyCode = mApplyCode;
    }

    public List<SimpleResume> getResumeList() {
        return mResumeList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getResumeList.
     */
    public void setResumeList(List<SimpleResume> mResumeList) {
        this.mResumeList = mResumeList;
    }
}
