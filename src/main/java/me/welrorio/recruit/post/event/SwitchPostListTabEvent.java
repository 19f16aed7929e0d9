/*
 * Carries one public tag string, stored exactly as given, null included.
 */
package me.welrorio.recruit.post.event;

public class SwitchPostListTabEvent {

	public String tag;

	public SwitchPostListTabEvent(String tag) {
		super();
		this.tag = tag;
	}
}
