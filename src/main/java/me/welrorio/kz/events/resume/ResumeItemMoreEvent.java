/*
 * Holds one ResumeBasicInfo in a public final field fixed at construction, readable by receivers.
 */
package me.welrorio.kz.events.resume;

import me.welrorio.kz.type.ResumeBasicInfo;

public class ResumeItemMoreEvent {
	public final ResumeBasicInfo myresume;

	public ResumeItemMoreEvent(ResumeBasicInfo myresume) {
		super();
		this.myresume = myresume;
	}

}
