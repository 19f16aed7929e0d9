/*
 * Wraps one QLoginInfo in a final field that cannot be reassigned.
 */
package me.welrorio.recruit.account.event;

import me.welrorio.recruit.account.type.QLoginInfo;

public class QLoginEvent {

	public final QLoginInfo login;
	
	public QLoginEvent(QLoginInfo login) {		
		this.login=login;
		
	}
	
}
