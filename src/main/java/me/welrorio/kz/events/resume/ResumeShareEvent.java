/*
 * Holds one MyResume in a public final field fixed at construction.
 */
package me.welrorio.kz.events.resume;

import me.welrorio.kz.type.MyResume;

public class ResumeShareEvent {
	public final MyResume myresume;

	public ResumeShareEvent(MyResume myresume) {
		super();
		this.myresume = myresume;
	}

}
