/*
 * Holds one job search response: a category filter, a category list, the matched job items and a
 * separate list of similar job items, each exposed through a plain get/set pair with no checks or
 * defaults, so unset lists stay null.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

public class SearchJobResult implements BaseType {

	private SearchJobCategoryFilter filter;

	private List<CfgCommonType> category;

	private List<SearchJobItem> list;

	public List<SearchJobItem> getSimilarityList() {
		return similarityList;
	}

	public void setSimilarityList(List<SearchJobItem> similarityList) {
		this.similarityList = similarityList;
	}

	/**
	 * Declared after its accessors but set and returned like the other fields.
	 */
	private List<SearchJobItem> similarityList;

	public SearchJobCategoryFilter getFilter() {
		return filter;
	}

	public void setFilter(SearchJobCategoryFilter filter) {
		this.filter = filter;
	}

	public List<CfgCommonType> getCategory() {
		return category;
	}

	public void setCategory(List<CfgCommonType> category) {
		this.category = category;
	}

	public List<SearchJobItem> getList() {
		return list;
	}

	public void setList(List<SearchJobItem> list) {
		this.list = list;
	}

}
