/*
 * Runs FinalHttp against a JDK HttpServer on a loopback port picked by the system. The /echo
 * handler saves the method, raw query, content type, lower-cased headers and body, and /fail
 * replies with a failure status and an encoded message. Each test sends requests, calls finish to
 * wait for the worker threads and run the main-thread callbacks, then checks the saved request and
 * what a Recorder collected. The tests cover query and form encoding, multipart upload,
 * per-request headers, failure decoding and canceling.
 */
package com.rentalor.appformwork.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.BaseReqeustHeader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FinalHttp against a loopback server that records what it received. */
@RunWith(RobolectricTestRunner.class)
public class FinalHttpTest {

	private HttpServer server;
	private String base;
	private FinalHttp http;

	// the last request the server saw
	private volatile String method;
	/**
	 * These are written on the server's thread and read on the test thread, hence volatile.
	 */
	private volatile String query;
	private volatile String contentType;
	private volatile byte[] body;
	private volatile Map<String, String> headers;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; base is built from the actual port after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			method = exchange.getRequestMethod();
			query = exchange.getRequestURI().getRawQuery();
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> h = new HashMap<String, String>();
			for (String name : exchange.getRequestHeaders().keySet()) {
				// Header names are lower-cased so lookups do not depend on the case the client
				// used.
				h.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
			}
			headers = h;
			try (InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			// The tests expect bef_status "99" to be delivered as success, with the body "ok"
			// passed to onSuccess.
			respond(exchange, "99", null, "ok");
		});
		// The message is URL-encoded into the header, and the failure test expects the client to
		// decode it back into the original text.
		server.createContext("/fail", exchange -> respond(exchange, "3",
				URLEncoder.encode("手机号已注册", "UTF-8"), "{}"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		http = new FinalHttp();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void respond(com.sun.net.httpserver.HttpExchange exchange, String status, String message,
			String text) throws java.io.IOException {
		exchange.getResponseHeaders().add("bef_status", status);
		if (message != null) {
			exchange.getResponseHeaders().add("bef_message", message);
		}
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** Waits for the worker threads, then runs the callbacks they posted to the main thread. */
	private static void finish() {
		// waitForIdle must report idle within 10 seconds or the test fails; only then is the main
		// looper drained.
		assertTrue(FinalHttp.waitForIdle(10000));
		// Callbacks posted to the main looper run only when the test idles it here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Map<String, String> decodeForm(String form) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// Each side is decoded separately after splitting, so an encoded '&' or '=' inside a value
		// survives; a pair with no '=' would throw on substring.
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	/** Records every callback it receives. */
	static class Recorder extends AjaxCallBack<String> {
		final List<String> events = new ArrayList<String>();
		int errorNo;
		String strMsg;

		@Override
		public void onSuccess(String t) {
			events.add("success:" + t);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			events.add("failure");
			this.errorNo = errorNo;
			this.strMsg = strMsg;
		}
	}

	@Test
	public void getSendsParamsAsQueryAndDeliversBody() throws Exception {
		Recorder cb = new Recorder();
		AjaxParams params = new AjaxParams();
		params.put("city", "4403");
		params.put("kw", "前端 开发");
		// The URL already carries a query, so the test checks that the params are added to it, not
		// put in its place.
		http.get(base + "/echo?page=2", params, cb);
		finish();

		assertEquals("GET", method);
		Map<String, String> q = decodeForm(query);
		assertEquals("2", q.get("page"));
		assertEquals("4403", q.get("city"));
		assertEquals("前端 开发", q.get("kw"));
		assertEquals(List.of("success:ok"), cb.events);
	}

	@Test
	public void postSendsFormEncodedParams() throws Exception {
		Recorder cb = new Recorder();
		AjaxParams params = new AjaxParams();
		params.put("name", "张三");
		// The value holds '&' and '=' to prove they are percent-encoded in the form body.
		params.put("note", "a&b=c");
		http.post(base + "/echo", params, cb);
		finish();

		assertEquals("POST", method);
		assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
		Map<String, String> form = decodeForm(new String(body, StandardCharsets.UTF_8));
		assertEquals("张三", form.get("name"));
		assertEquals("a&b=c", form.get("note"));
		assertEquals(List.of("success:ok"), cb.events);
	}

	@Test
	public void postWithFileSendsMultipartWithTheFileBytes() throws Exception {
		byte[] bytes = new byte[3000];
		for (int i = 0; i < bytes.length; i++) {
			// i * 7 wraps around in a byte, covering values that are not valid UTF-8.
			bytes[i] = (byte) (i * 7);
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		AjaxParams params = new AjaxParams();
		params.put("user_code", "u1");
		params.put("photo", file);
		http.post(base + "/echo", params, new Recorder());
		finish();

		assertTrue(contentType.startsWith("multipart/form-data; boundary="));
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
		// ISO-8859-1 maps each byte to one char, so the raw file bytes can be searched for as a
		// string.
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		assertTrue(raw.contains("name=\"user_code\""));
		assertTrue(raw.contains("name=\"photo\"; filename=\"avatar.jpg\"\r\n"));
		assertTrue(raw.contains(new String(bytes, StandardCharsets.ISO_8859_1)));
		// A multipart body ends with the closing boundary followed by CRLF.
		assertTrue(raw.endsWith("--" + boundary + "--\r\n"));
	}

	/** A header object whose user values can change between requests. */
	static class TestHeader extends BaseReqeustHeader {
		/**
		 * Mutable so the second request can show the headers are read again for each request.
		 */
		String uid = "u100";

		TestHeader() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public String getUid() {
			return uid;
		}

		@Override
		public String getUserToken() {
			return "令牌";
		}
	}

	@Test
	public void requestHeadersComeFromTheHeaderObjectOnEachRequest() throws Exception {
		TestHeader header = new TestHeader();
		http.setReqeustHeader(header);
		http.get(base + "/echo", new Recorder());
		finish();

		assertEquals("u100", headers.get("bef_uid"));
		// The token travels URL-encoded because it is not ASCII.
		assertEquals("令牌", URLDecoder.decode(headers.get("bef_token"), "UTF-8"));
		assertEquals("android", headers.get("bef_os"));
		// empty values are not sent
		assertFalse(headers.containsKey("bef_cmp_id"));

		// Changing uid after setReqeustHeader shows the header object is asked again on each
		// request.
		header.uid = "u200";
		http.get(base + "/echo", new Recorder());
		finish();
		assertEquals("u200", headers.get("bef_uid"));
	}

	@Test
	public void failingStatusReachesOnFailureWithDecodedMessage() {
		Recorder cb = new Recorder();
		http.get(base + "/fail", cb);
		finish();

		assertEquals(List.of("failure"), cb.events);
		assertEquals(3, cb.errorNo);
		assertEquals("手机号已注册", cb.strMsg);
	}

	@Test
	public void cancelTaskSuppressesPendingCallbacksOnly() {
		Recorder cb = new Recorder();
		http.get(base + "/echo", cb);
		http.get(base + "/fail", cb);
		// Canceling before finish drops both pending callbacks, the success and the failure.
		cb.cancelTask();
		finish();
		assertTrue(cb.events.isEmpty());
		// strMsg is still null, so onFailure never ran.
		assertNull(cb.strMsg);

		// a request made after the cancel calls back as usual
		http.get(base + "/echo", cb);
		// A request made after cancelTask calls back normally, so canceling affects only requests
		// already pending.
		finish();
		assertEquals(List.of("success:ok"), cb.events);
	}
}
