/*
 * Holds one ResumeBasicInfo in a public final field fixed at construction.
 */
package me.welrorio.kz.events.resume;

import me.welrorio.kz.type.ResumeBasicInfo;

public class ResumeEditEvent {
	public final ResumeBasicInfo myresume;

	public ResumeEditEvent(ResumeBasicInfo myresume) {
		super();
		this.myresume = myresume;
	}

}
