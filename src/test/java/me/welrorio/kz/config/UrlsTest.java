/*
 * Checks that switching the static developer mode in Urls moves the URL constants of both Urls and
 * QUrls onto that mode's hosts, and how getUrlAppendPath adds query pairs.
 */
package me.welrorio.kz.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;

import me.welrorio.recruit.config.QUrls;

public class UrlsTest {

	/**
	 * The mode is static and outlives a test, so PRODUCE is put back for the next one.
	 */
	@After
	public void backToProduce() {
		Urls.setDeveloperMode(Urls.DeveloperMode.PRODUCE);
	}

	@Test
	public void developerModePointsBothSidesAtItsServers() {
		Urls.setDeveloperMode(Urls.DeveloperMode.SIT);
		assertTrue(Urls.USER_LOGIN, Urls.USER_LOGIN.startsWith(Urls.DeveloperMode.SIT.getPerson()));
		assertEquals(Urls.DeveloperMode.SIT.getAppcompany() + "/recruiter/recruitLogin", QUrls.Q_RECRUITER_RECRUITLOGIN);
		assertEquals(Urls.DeveloperMode.SIT.getLearn() + "/Learn/listTags", QUrls.Q_COMPANYTAG_GETLIST);
	}

	@Test
	public void appendPathEncodesValuesAndJoinsAnExistingQuery() {
		// The value becomes UTF-8 percent escapes with its space as '+', the pair joins the
		// existing query with '&', and a null value leaves an empty 'b='.
		assertEquals("http://h/a?x=1&city=%E6%B7%B1+%E5%9C%B3&b=",
				Urls.getUrlAppendPath("http://h/a?x=1", new BasicNameValuePair("city", "深 圳"),
						new BasicNameValuePair("b", null)));
	}
}
