/*
 * Wraps one WorkExperience in a public mutable field set by the constructor.
 */
package me.welrorio.kz.events;

import me.welrorio.kz.type.WorkExperience;

public class UpdateExperienceEvent {
	public WorkExperience workInfo;

	public UpdateExperienceEvent(WorkExperience info) {
		this.workInfo = info;
	}
}
