/*
 * Holds an immutable notification key, with one predefined key constant.
 */
package me.welrorio.recruit.event;

public class NotifyItemEvent{
	public static final String NOTIFY_KEY_INVITED = "key_invited";
	public final String notifyKey;
	
	public NotifyItemEvent(String key) {
		notifyKey = key;
	}
}
