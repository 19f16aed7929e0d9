/*
 * Holds a SearchJobItem and a final isToCompany flag, copied from the differently cased
 * constructor parameter isTocompany.
 */
package me.welrorio.kz.events.searchresult;

import me.welrorio.kz.type.SearchJobItem;

public class SearchResultItemClickEvent {
	public final SearchJobItem item;
	public final boolean isToCompany;

	public SearchResultItemClickEvent(SearchJobItem item, boolean isTocompany) {
		super();
		this.item = item;
		isToCompany = isTocompany;
	}

}
