/*
 * Holds one SearchHistory in a final field; FindWorkFragment rebuilds its history tags on receipt.
 */
package me.welrorio.kz.events.history;

import me.welrorio.kz.type.SearchHistory;

public class HistoryDelEvent {
	public final SearchHistory history;

	public HistoryDelEvent(SearchHistory history) {
		super();
		this.history = history;
	}
}
