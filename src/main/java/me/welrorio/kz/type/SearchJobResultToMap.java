/*
 * Holds a map-view job search response: a list of map items, one parameter object, a list of top
 * entries and a list of ClusterMarker objects. Each field is exposed through a plain get/set pair,
 * and nothing is filled in here.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.util.List;

import me.welrorio.kz.map.ClusterMarker;

public class SearchJobResultToMap implements BaseType {

	private List<SearchJobResultToMapItem> mList;
	private SearchJobResultToMapParam mParam;
	private List<SearchJobResultToMapTop> mTop;

	/**
	 * Set only through setClusterList, separately from the other three fields.
	 */
	private List<ClusterMarker> clusterList;

	public List<SearchJobResultToMapItem> getList() {
		return mList;
	}

	public void setList(List<SearchJobResultToMapItem> mList) {
		this.mList = mList;
	}

	public SearchJobResultToMapParam getParam() {
		return mParam;
	}

	public void setParam(SearchJobResultToMapParam mParam) {
		this.mParam = mParam;
	}

	public List<SearchJobResultToMapTop> getTop() {
		return mTop;
	}

	public void setTop(List<SearchJobResultToMapTop> top) {
		this.mTop = top;
	}

	public List<ClusterMarker> getClusterList() {
		return clusterList;
	}

	public void setClusterList(List<ClusterMarker> clusterList) {
		this.clusterList = clusterList;
	}

}
