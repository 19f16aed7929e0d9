/*
 * A stateless event: only its type carries meaning, with no data.
 */
package me.welrorio.recruit.account.event;

public class QLogoutEvent {

	public QLogoutEvent() {
	}

}
