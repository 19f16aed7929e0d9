/*
 * Robolectric test that opens the register screen from a seeker home's 我 tab and taps its clause
 * text. It checks that HtmlFeatureActivity shows the service title and loads Urls.CLAUSE_URL. It
 * then fetches the same URL over HTTP from the running server, which must answer 200 with a page
 * containing 用户协议. Finally, pressing back must finish the web screen.
 */
package me.welrorio.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.kz.HtmlFeatureActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import recruitserver.RecruitServer;

/** The web screen: the register screen's clause opens the server's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest {

	/**
	 * This server is created before each test and stopped after it, and it serves CLAUSE_URL.
	 */
	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void clauseOpensTheServersPageWithItsTitle() throws Exception {
		// meTab opens the 我 tab of the given home and clicks the item with this id, returning the
		// screen that opens.
		Activity register = AppDriver.meTab(AppDriver.seekerHome(), R.id.register_ui_item);
		register.findViewById(R.id.clause_text).performClick();
		HtmlFeatureActivity web = (HtmlFeatureActivity) AppDriver.follow(register);
		AppDriver.settle();
		assertTrue(AppDriver.texts(web).contains(web.getString(R.string.register_service_tips)));
		WebView view = (WebView) web.findViewById(R.id.htmlWebView);
		// The WebView's shadow records the URL it was asked to load; no page is actually rendered.
		assertEquals(Urls.CLAUSE_URL, shadowOf(view).getLastLoadedUrl());
		AppDriver.screenshot(web, "web_clause");

		// Fetching the same URL directly shows that the address loaded by the screen is really
		// served.
		HttpURLConnection page = (HttpURLConnection) new URL(Urls.CLAUSE_URL).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
		}

		// Back on the web screen closes it instead of navigating within the page.
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}
}
