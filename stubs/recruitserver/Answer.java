// Stand-in for the app's server: one answer of the server stand-in (HTTP status, bef_* headers, body).
package recruitserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the server sends back. The outcome travels in the headers bef_status (99 = success) and
 * bef_message (UTF-8 URL-encoded); the body is JSON text, or raw bytes for a file.
 */
public final class Answer {

	public static final int SUCCESS = 99;
	/** a failure the app shows as its message */
	public static final int FAILED = 1;
	/** the session is gone; the app asks the user to log in again (also 421, 431) */
	public static final int UNAUTHORIZED = 401;

	final int httpStatus;
	final Integer befStatus;
	final String message;
	final byte[] body;
	final String contentType;
	final Map<String, String> headers = new LinkedHashMap<String, String>();

	private Answer(int httpStatus, Integer befStatus, String message, byte[] body, String contentType) {
		this.httpStatus = httpStatus;
		this.befStatus = befStatus;
		this.message = message;
		this.body = body;
		this.contentType = contentType;
	}

	/** Success with a JSON body made from maps, lists and plain values. */
	public static Answer ok(Object json) {
		return okText(Json.write(json));
	}

	/** Success with an empty JSON object. */
	public static Answer ok() {
		return okText("{}");
	}

	/** Success with a body as given (JSON text or ""). */
	public static Answer okText(String text) {
		return new Answer(200, SUCCESS, "", bytes(text), "application/json; charset=UTF-8");
	}

	/** Success with a message for the app to show. */
	public static Answer okMessage(Object json, String message) {
		String text = Json.write(json);
		return new Answer(200, SUCCESS, message, bytes(text), "application/json; charset=UTF-8");
	}

	/** Failure: bef_status (not 99) and the message the app shows; HTTP stays 200. */
	public static Answer fail(int befStatus, String message) {
		return new Answer(200, befStatus, message, bytes("{}"), "application/json; charset=UTF-8");
	}

	public static Answer fail(String message) {
		return fail(FAILED, message);
	}

	/** The session is unknown or expired. */
	public static Answer expired() {
		return fail(UNAUTHORIZED, "登录已过期，请重新登录");
	}

	/** File contents, without bef_* headers (the app treats them as success). */
	public static Answer file(byte[] data, String contentType) {
		return new Answer(200, null, null, data, contentType == null ? "application/octet-stream" : contentType);
	}

	/** Plain HTTP failure, e.g. 404 for an unknown address. */
	public static Answer http(int httpStatus, String text) {
		return new Answer(httpStatus, null, null, bytes(text), "text/plain; charset=UTF-8");
	}

	/** Adds a response header. */
	public Answer header(String name, String value) {
		headers.put(name, value);
		return this;
	}

	String encodedMessage() {
		try {
			return URLEncoder.encode(message == null ? "" : message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private static byte[] bytes(String text) {
		return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
	}
}
