/*
 * Holds the LoginResult in a public final field fixed at construction.
 */
package me.welrorio.kz.events.login;

import me.welrorio.kz.type.LoginResult;

public class LoginEvent {
	public final LoginResult login;

	public LoginEvent(LoginResult login) {
		this.login = login;
	}
}
