/*
 * Pairs a list of CommentInfo records from the JSON key data with the value of the key total.
 */
package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListInfo {

    @SerializedName("data")
    private List<CommentInfo> mData;
    /**
     * total is a String, so callers convert it before doing arithmetic; it stays null when the key
     * is absent.
     */
    @SerializedName("total")
    private String mTotal;

    public List<CommentInfo> getData() {
        return mData;
    }

    public void setData(List<CommentInfo> mData) {
        this.mData = mData;
    }

    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String mTotal) {
        this.mTotal = mTotal;
    }



}
