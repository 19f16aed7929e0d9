/*
 * Holds an optional SearchHistory; the no-argument constructor leaves it null, and
 * FindWorkFragment reloads tags either way.
 */
package me.welrorio.kz.events.history;

import me.welrorio.kz.type.SearchHistory;

public class HistorySaveEvent {
	public SearchHistory history;

	public HistorySaveEvent(SearchHistory history) {
		super();
		this.history = history;
	}

	public HistorySaveEvent() {
	}
}
