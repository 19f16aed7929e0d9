/*
 * Carries a suggestion as a plain string in a public mutable field.
 */
package me.welrorio.kz.events;

public class SuggestionEvent {
	public String suggestion;

	public SuggestionEvent(String suggestion) {
		super();
		this.suggestion = suggestion;
	}

}
