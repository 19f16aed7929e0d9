/*
 * Holds one ResumeBasicInfo in a public final field fixed at construction, readable by receivers.
 */
package me.welrorio.kz.events.resume;

import me.welrorio.kz.type.ResumeBasicInfo;

public class ResumeRefreshEvent {
	public final ResumeBasicInfo myresume;

	public ResumeRefreshEvent(ResumeBasicInfo myresume) {
		super();
		this.myresume = myresume;
	}

}
