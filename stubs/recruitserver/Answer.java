// Stand-in for the app's server: one answer of the server stand-in (HTTP status, bef_* headers, body).
package recruitserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the server sends back. The outcome travels in the headers bef_status (99 = success) and
 * bef_message (UTF-8 URL-encoded) and the body is JSON text.
 */
public final class Answer {

	public static final int SUCCESS = 99;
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

	/** Refusal: bef_status (e.g. 421 session expired) and the message the app shows. */
	public static Answer fail(int befStatus, String message) {
		return new Answer(200, befStatus, message, bytes("{}"), "application/json; charset=UTF-8");
	}

	/** A web page of the server's own. */
	public static Answer html(String html) {
		return new Answer(200, null, null, bytes(html), "text/html; charset=UTF-8");
	}

	/** A kept file, as it was given. */
	public static Answer file(byte[] data) {
		return new Answer(200, null, null, data, "application/octet-stream");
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
