/*
 * Holds one MyResume in a public final field fixed at construction.
 */
package me.welrorio.kz.events.resume;

import me.welrorio.kz.type.MyResume;

public class ResumeLookEvent {
	public final MyResume myresume;

	public ResumeLookEvent(MyResume myresume) {
		super();
		this.myresume = myresume;
	}

}
