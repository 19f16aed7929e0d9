/*
 * Holds the clicked CfgCommonType item in a public final field fixed at construction.
 */
package me.welrorio.kz.events.searchresult;

import com.rentalor.appformwork.type.CfgCommonType;

public class SearchResultCategoryItemClickEvent {
	public final CfgCommonType item;

	public SearchResultCategoryItemClickEvent(CfgCommonType item) {
		super();
		this.item = item;
	}

}
