/*
 * Groups HotJob entries with an update time; getJobList returns the stored list itself, which is
 * null until setJobList runs.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.util.List;

/**
 * 列表实体类
 */
public class HotJobList implements BaseType {


	private List<HotJob> mJobList;
	private String mUpdateTime;
	public List<HotJob> getJobList() {
		return mJobList;
	}
	public void setJobList(List<HotJob> jobList) {
		mJobList = jobList;
	}
	public String getUpdateTime() {
		return mUpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		mUpdateTime = updateTime;
	}
}
