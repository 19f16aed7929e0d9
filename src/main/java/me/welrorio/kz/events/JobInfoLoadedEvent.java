/*
 * Wraps one RecruitJobInfo in a public mutable field named suggestion, set by the constructor.
 */
package me.welrorio.kz.events;

import me.welrorio.recruit.post.type.RecruitJobInfo;

public class JobInfoLoadedEvent {
	public RecruitJobInfo suggestion;

	public JobInfoLoadedEvent(RecruitJobInfo suggestion) {
		super();
		this.suggestion = suggestion;
	}

}
