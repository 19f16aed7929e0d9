/*
 * Holds the SearchHistory entry in a public final field fixed at construction.
 */
package me.welrorio.kz.events.history;

import me.welrorio.kz.type.SearchHistory;

public class HistoryClickEvent {
	public final SearchHistory history;

	public HistoryClickEvent(SearchHistory history) {
		super();
		this.history = history;
	}
}
