/*
 * Carries one int in a public final field named postion.
 */
package me.welrorio.kz.events.resume;

public class ResumeItemRefreshEvent {
	public final int postion;

	public ResumeItemRefreshEvent(int postion) {
		super();
		this.postion = postion;
	}
}
