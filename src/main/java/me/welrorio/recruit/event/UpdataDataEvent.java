/*
 * Carries one immutable data payload of any type.
 */
package me.welrorio.recruit.event;

public class UpdataDataEvent<T> {
	public final T data;
	public UpdataDataEvent( T data) {
    	this.data = data;
    }
}
