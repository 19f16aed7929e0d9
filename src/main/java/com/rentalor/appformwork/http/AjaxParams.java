/*
 * Collects text fields and file or stream parts for a request body and serializes them. With text
 * fields only, writeTo emits a URL-encoded string. Once a file or stream is added, it writes a
 * multipart body with a boundary fixed once per instance. getContentType and writeTo both consult
 * hasFiles and getBoundary, so the declared type and the body always match. FileWrapper holds each
 * part's source and works out its file name and content type.
 */
package com.rentalor.appformwork.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 请求参数。只有文本参数时按 application/x-www-form-urlencoded 发送,
 * 含文件或流时按 multipart/form-data 发送。
 */
public class AjaxParams {

	private static final String ENCODING = "UTF-8";
	private static final String LINE_END = "\r\n";

	/**
	 * Fields are written in insertion order, and putting an existing key again replaces its value
	 * in its original position.
	 */
	protected final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	protected final LinkedHashMap<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

	private String boundary;

	public void put(String key, String value) {
		if (key != null) {
			// A null value becomes an empty string, and a null key is ignored.
			urlParams.put(key, value == null ? "" : value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		// The file is checked when it is added, so a missing path fails here rather than while the
		// body is being written.
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(file == null ? "null" : file.getAbsolutePath());
		}
		// With a valid file but a null key, nothing is stored and no error is raised.
		if (key != null) {
			fileParams.put(key, new FileWrapper(file, null, file.getName(), null));
		}
	}

	public void put(String key, InputStream stream, String fileName) {
		put(key, stream, fileName, null);
	}

	public void put(String key, InputStream stream, String fileName, String contentType) {
		// A null key or stream is ignored, and the stream is only read later, when the body is
		// written.
		if (key != null && stream != null) {
			fileParams.put(key, new FileWrapper(null, stream, fileName, contentType));
		}
	}

	public boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	/** 文本参数的 URL 编码形式, 如 a=1&b=%E4%B8%AD */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			// A separator goes before every entry except the first; for example, {a=1, b="x y"}
			// gives a=1&b=x+y.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	/** 请求体的 Content-Type */
	public String getContentType() {
		if (hasFiles()) {
			return "multipart/form-data; boundary=" + getBoundary();
		}
		return "application/x-www-form-urlencoded; charset=" + ENCODING;
	}

	/** 写出请求体 */
	public void writeTo(OutputStream out) throws IOException {
		// A text-only body is exactly the getParamString text, sent as UTF-8 bytes.
		if (!hasFiles()) {
			out.write(getParamString().getBytes(ENCODING));
			return;
		}
		String b = getBoundary();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			StringBuilder sb = new StringBuilder();
			// Each text part is a boundary line, two header lines, a blank line and then the
			// value; names and values are not URL-encoded here.
			sb.append("--").append(b).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"').append(LINE_END);
			sb.append("Content-Type: text/plain; charset=").append(ENCODING).append(LINE_END);
			sb.append(LINE_END);
			sb.append(entry.getValue()).append(LINE_END);
			out.write(sb.toString().getBytes(ENCODING));
		}
		for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
			FileWrapper fw = entry.getValue();
			StringBuilder sb = new StringBuilder();
			sb.append("--").append(b).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
					.append("\"; filename=\"").append(fw.getFileName()).append('"').append(LINE_END);
			sb.append("Content-Type: ").append(fw.getContentType()).append(LINE_END);
			sb.append(LINE_END);
			out.write(sb.toString().getBytes(ENCODING));
			// File bytes follow the part headers directly, and a CRLF ends the part before the
			// next boundary.
			fw.writeTo(out);
			out.write(LINE_END.getBytes(ENCODING));
		}
		// The closing delimiter ends with two extra dashes, which marks the end of the multipart
		// body.
		out.write(("--" + b + "--" + LINE_END).getBytes(ENCODING));
	}

	/** 整个请求体, 供需要预先知道长度的场合使用 */
	public byte[] toBodyBytes() throws IOException {
		// Buffers the whole body in memory; a stream part is read to its end here, just as in
		// writeTo.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return out.toByteArray();
	}

	/**
	 * Lazy and synchronized so the Content-Type header and the body share one boundary:
	 * "----AjaxParams" followed by 32 hex digits.
	 */
	private synchronized String getBoundary() {
		if (boundary == null) {
			boundary = "----AjaxParams" + UUID.randomUUID().toString().replace("-", "");
		}
		return boundary;
	}

	private static String encode(String s) {
		try {
			// Null becomes an empty string, and the catch only runs if UTF-8 were unavailable.
			return URLEncoder.encode(s == null ? "" : s, ENCODING);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	@Override
	public String toString() {
		// File parts show as key=FILE, for example a=1&photo=FILE, so their contents are never
		// printed.
		StringBuilder sb = new StringBuilder(getParamString());
		for (String key : fileParams.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append("=FILE");
		}
		return sb.toString();
	}

	/**
	 * Holds either a file or a stream, never both, because each put overload passes null for the
	 * other.
	 */
	private static class FileWrapper {
		private final File file;
		private final InputStream inputStream;
		private final String fileName;
		private final String contentType;

		FileWrapper(File file, InputStream inputStream, String fileName, String contentType) {
			this.file = file;
			this.inputStream = inputStream;
			this.fileName = fileName;
			this.contentType = contentType;
		}

		String getFileName() {
			// A stream added without a name is sent under this fixed file name.
			return fileName != null ? fileName : "nofilename";
		}

		String getContentType() {
			if (contentType != null) {
				return contentType;
			}
			// Lower-casing lets "PHOTO.JPG" match ".jpg"; any unlisted extension falls back to
			// application/octet-stream.
			String name = getFileName().toLowerCase();
			if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
				return "image/jpeg";
			} else if (name.endsWith(".png")) {
				return "image/png";
			} else if (name.endsWith(".gif")) {
				return "image/gif";
			} else if (name.endsWith(".mp3")) {
				return "audio/mpeg";
			} else if (name.endsWith(".amr")) {
				return "audio/amr";
			} else if (name.endsWith(".mp4")) {
				return "video/mp4";
			}
			return "application/octet-stream";
		}

		void writeTo(OutputStream out) throws IOException {
			// A file part opens a new stream on each write, so the same params can be written more
			// than once.
			if (file != null) {
				InputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
			} else {
				// 流只能读取一次
				synchronized (inputStream) {
					// Locking on the stream keeps two concurrent writes from reading it at the
					// same time.
					copy(inputStream, out);
				}
			}
		}

		private static void copy(InputStream in, OutputStream out) throws IOException {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
	}
}
