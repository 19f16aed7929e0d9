/*
 * Wraps one SuggestionResult in a mutable field; this is a separate type from the same-named class
 * in me.welrorio.kz.events.
 */
package me.welrorio.kz.events.Subscription;

import me.welrorio.kz.type.SuggestionResult;

public class SuggestionClickEvent {
	public SuggestionResult suggestion;

	public SuggestionClickEvent(SuggestionResult suggestion) {
		super();
		this.suggestion = suggestion;
	}

}
