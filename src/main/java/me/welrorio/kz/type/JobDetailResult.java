/*
 * Groups one job's details with two lists of job items, one recommended and one related. The lists
 * are stored and returned as given, so changes made through a getter show in this object; null
 * means not set.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;
import java.util.List;

public class JobDetailResult implements BaseType,Serializable{
	/**
	 * Fixed so serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 4299094195950688629L;
	private JobInfo mInfo;
	private List<RecommendJobItem> mRecommend;
	private List<RecommendJobItem> mRelation;

	public JobInfo getInfo() {
		return mInfo;
	}

	public void setInfo(JobInfo info) {
		this.mInfo = info;
	}

	public List<RecommendJobItem> getRecommend() {
		return mRecommend;
	}

	public void setRecommend(List<RecommendJobItem> recommend) {
		this.mRecommend = recommend;
	}

	public List<RecommendJobItem> getRelation() {
		return mRelation;
	}

	public void setRelation(List<RecommendJobItem> mRelation) {
		this.mRelation = mRelation;
	}
}
