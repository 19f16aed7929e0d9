/*
 * Holds an avatar string in a public final field set at construction.
 */
package me.welrorio.kz.events.infomation;

public class InfoMationRefreshEvent {
	public final String avatar;

	public InfoMationRefreshEvent(String avatar) {
		super();
		this.avatar = avatar;
	}

}
