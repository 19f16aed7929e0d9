package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of interview entries. count, page_no and page_size stay strings, so callers must parse
 * them and handle null or non-numeric text themselves.
 */
public class InterviewListData {

    @SerializedName("count")
    private String mCount;
    @SerializedName("list")
    private List<InterviewItemData> mList;
    @SerializedName("page_no")
    private String mPageNo;
    @SerializedName("page_size")
    private String mPageSize;

    /**
     * @return The count
     */
    public String getCount() {
        return mCount;
    }

    /**
     * @param count The count
     */
    public void setCount(String count) {
        this.mCount = count;
    }

    /**
     * @return The list
     */
    public List<InterviewItemData> getList() {
        // Null if the response had no list key; otherwise this is the list Gson built, returned
        // without copying.
        return mList;
    }

    /**
     * @param list The list
     */
    public void setList(List<InterviewItemData> list) {
        this.mList = list;
    }

    /**
     * @return The pageNo
     */
    public String getPageNo() {
        return mPageNo;
    }

    /**
     * @param pageNo The page_no
     */
    public void setPageNo(String pageNo) {
        this.mPageNo = pageNo;
    }

    /**
     * @return The pageSize
     */
    public String getPageSize() {
        return mPageSize;
    }

    /**
     * @param pageSize The page_size
     */
    public void setPageSize(String pageSize) {
        this.mPageSize = pageSize;
    }

}
