/*
 * Holds a list of job category ids and a total count kept as text. Both are stored and returned
 * exactly as given, so either may be null.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.util.List;

public class SearchJobCategoryFilter implements BaseType {
    private List<String> jobCategoryIds;

    private String totalCount;

    public List<String> getJobCategoryIds() {
        return jobCategoryIds;
    }

    public void setJobCategoryIds(List<String> jobCategoryIds) {
        this.jobCategoryIds = jobCategoryIds;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
