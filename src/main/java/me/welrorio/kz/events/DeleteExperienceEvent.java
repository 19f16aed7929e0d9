/*
 * Wraps one WorkExperience in a public mutable field set by the constructor.
 */
package me.welrorio.kz.events;

import me.welrorio.kz.type.WorkExperience;

public class DeleteExperienceEvent {
	public WorkExperience workInfo;

	public DeleteExperienceEvent(WorkExperience info) {
		this.workInfo = info;
	}
}
