/*
 * Holds one Interview in a public final field fixed at construction, readable by whoever receives
 * the event.
 */
package me.welrorio.kz.events.Interview;

import me.welrorio.kz.type.Interview;

public class EvaluationInterviewEvent {
	public final Interview interview;

	public EvaluationInterviewEvent(Interview interview) {
		super();
		this.interview = interview;
	}
}
