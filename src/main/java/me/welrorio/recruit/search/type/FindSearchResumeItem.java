/*
 * Gson maps a resume search response onto this class: the "filter" object becomes a FindFilter and
 * the "list" array becomes FindResumeItem rows. Either one is null when its key is absent.
 */
package me.welrorio.recruit.search.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindSearchResumeItem{
	@SerializedName("filter")
	private FindFilter mFilter;
	
	@SerializedName("list")
	private List<FindResumeItem> mList;

	public FindFilter getFilter() {
		return mFilter;
	}

	public void setFilter(FindFilter filter) {
		this.mFilter = filter;
	}

	public List<FindResumeItem> getList() {
		return mList;
	}

	public void setList(List<FindResumeItem> list) {
		this.mList = list;
	}
	
	
}
