/*
 * Runs HTTP requests over HttpURLConnection on the calling thread and packages the outcome in a
 * RequestReslut. execute builds the URL, adds the AbsReqeustHeader headers and, for POST, writes
 * the AjaxParams body. It then copies the status and lower-cased headers into an HttpResponse and
 * reads the body as text or into a file. Network and URL errors are stored in the result rather
 * than thrown. getSync and postSync pass the result through checkedBody, which applies the
 * BaseCheckResponse check and the HTTP status check, and returns the body or null.
 */
package com.rentalor.appformwork.http;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 在当前线程执行请求(HttpURLConnection)。FinalHttp 的异步请求也在后台线程里用它执行。
 * 同步方法失败时返回 null, 不抛出异常。
 */
public class SyncRequestHandler {

	private static final String TAG = "SyncRequestHandler";
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	/** 一次请求的结果。响应头名称一律为小写。 */
	public static class RequestReslut {
		/** HTTP 状态码, 网络错误时为 0 */
		public int statusCode;
		/** 响应头, 网络错误时为空数组 */
		public Header[] headers = new Header[0];
		/** 响应体文本(下载时为 null) */
		public String body;
		/**
		 * Records the URL and headers that were sent, for callers that expect an HttpUriRequest;
		 * the connection does the actual sending.
		 */
		public HttpUriRequest request;
		/**
		 * Built from the connection's status line and headers, and for text reads it also holds
		 * the body bytes.
		 */
		public HttpResponse response;
		/** 网络错误 */
		public IOException error;

		public boolean isHttpOk() {
			// Any network error makes this false; for example, 204 counts as OK, while 304 and 404
			// do not.
			return error == null && statusCode >= 200 && statusCode < 300;
		}
	}

	/** 下载进度 */
	public interface ProgressListener {
		void onProgress(long count, long current);
	}

	private final AbsReqeustHeader mReqeustHeader;
	/**
	 * When null, checkedBody skips the server status check.
	 */
	private final BaseCheckResponse mCheckResponse;
	/**
	 * Both timeouts are in milliseconds and go straight to the connection.
	 */
	private final int mConnectTimeout;
	private final int mReadTimeout;

	public SyncRequestHandler(AbsReqeustHeader header, BaseCheckResponse checkResponse, int connectTimeout,
			int readTimeout) {
		mReqeustHeader = header;
		mCheckResponse = checkResponse;
		mConnectTimeout = connectTimeout;
		mReadTimeout = readTimeout;
	}

	public Object getSync(String url) {
		return checkedBody(execute(METHOD_GET, url, null));
	}

	public Object postSync(String url, AjaxParams params) {
		return checkedBody(execute(METHOD_POST, url, params));
	}

	/** 发送 POST 并返回响应头, 不检查 bef_status, 由调用者自己读取 */
	public RequestReslut postSyncAndReturnHeader(String url, AjaxParams params) {
		return execute(METHOD_POST, url, params);
	}

	/** 响应成功(HTTP 2xx 且 bef_status 成功)时返回响应体, 否则返回 null */
	private Object checkedBody(RequestReslut result) {
		// The checks run in order: network error, then the bef_status header, then the HTTP
		// status. A 500 that also carries a failing bef_status is therefore logged as a server
		// failure.
		if (result.error != null) {
			Log.w(TAG, "request failed: " + result.error);
			return null;
		}
		try {
			if (mCheckResponse != null) {
				// This first runs the checker's severRequestFailed hook, and then the exception
				// reaches the catch below.
				mCheckResponse.checkResponse(result.response);
			}
		} catch (SeverRequestException e) {
			Log.w(TAG, "server failed: " + e.getStatus() + " " + e.getMsg());
			return null;
		}
		if (!result.isHttpOk()) {
			Log.w(TAG, "http status: " + result.statusCode);
			return null;
		}
		return result.body;
	}

	/** 执行请求, 网络错误记在结果的 error 中 */
	public RequestReslut execute(String method, String url, AjaxParams params) {
		return execute(method, url, params, null, null);
	}

	/**
	 * 执行请求。target 不为 null 时响应体写入该文件(先写临时文件, 成功后改名), 否则读为文本。
	 */
	public RequestReslut execute(String method, String url, AjaxParams params, File target,
			ProgressListener listener) {
		RequestReslut result = new RequestReslut();
		// 非 ASCII 字符、空格等地址中不合法的字符按 UTF-8 百分号编码, 其余原样保留
		String fullUrl = url == null ? "" : Uri.encode(url, ":/?#[]@$&+,;=%");
		if (METHOD_GET.equals(method) && params != null) {
			String query = params.getParamString();
			if (query.length() > 0) {
				fullUrl = fullUrl + (fullUrl.indexOf('?') >= 0 ? "&" : "?") + query;
			}
		}
		HttpURLConnection conn = null;
		try {
			// Any method other than POST is recorded as a GET.
			HttpUriRequest request = METHOD_POST.equals(method) ? new HttpPost(fullUrl) : new HttpGet(fullUrl);
			result.request = request;
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(mConnectTimeout);
			conn.setReadTimeout(mReadTimeout);
			conn.setRequestMethod(method);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			if (mReqeustHeader != null) {
				// Headers are fetched again for every request, so a changed token applies at once;
				// each is set on both the connection and the recorded request.
				for (Map.Entry<String, String> h : mReqeustHeader.getHeaders().entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
					request.addHeader(h.getKey(), h.getValue());
				}
			}
			if (METHOD_POST.equals(method)) {
				// A POST without params still sends an empty form body with its content type.
				AjaxParams body = params != null ? params : new AjaxParams();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", body.getContentType());
				request.addHeader("Content-Type", body.getContentType());
				if (body.hasFiles()) {
					// Multipart bodies are streamed in 16 KB chunks because their length is not
					// computed in advance.
					conn.setChunkedStreamingMode(16 * 1024);
					OutputStream out = conn.getOutputStream();
					try {
						body.writeTo(out);
					} finally {
						out.close();
					}
				} else {
					// Text bodies are built in memory first so the exact length can be declared up
					// front.
					byte[] bytes = body.toBodyBytes();
					conn.setFixedLengthStreamingMode(bytes.length);
					OutputStream out = conn.getOutputStream();
					try {
						out.write(bytes);
					} finally {
						out.close();
					}
				}
			}

			// This sends the request if it has not been sent yet and waits for the status line.
			int code = conn.getResponseCode();
			result.statusCode = code;
			String reason = conn.getResponseMessage();
			BasicHttpResponse response = new BasicHttpResponse(
					new BasicStatusLine(HttpVersion.HTTP_1_1, code, reason == null ? "" : reason));
			List<Header> headers = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
				// HttpURLConnection lists the status line under a null key, so it is skipped;
				// header names are lower-cased here.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				String name = entry.getKey().toLowerCase(Locale.ROOT);
				for (String value : entry.getValue()) {
					Header header = new BasicHeader(name, value);
					headers.add(header);
					response.addHeader(header);
				}
			}
			result.headers = headers.toArray(new Header[headers.size()]);
			result.response = response;

			InputStream in;
			// Error statuses make getInputStream throw, so the error stream is read instead, and
			// it may be null.
			try {
				in = conn.getInputStream();
			} catch (IOException e) {
				in = conn.getErrorStream();
			}
			// The body is decompressed when the server declares gzip encoding.
			if (in != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			// Only 2xx responses are written to the file; any other status is read as text, so the
			// error body stays available.
			if (target != null && code >= 200 && code < 300) {
				readToFile(in, target, conn.getContentLength(), listener);
			} else {
				// A null stream yields an empty body.
				byte[] data = in == null ? new byte[0] : readAll(in);
				response.setEntity(new ByteArrayEntity(data));
				result.body = toString(data, conn.getContentType());
			}
		} catch (IOException e) {
			result.error = e;
		} catch (IllegalArgumentException e) {
			// A malformed URL raised as IllegalArgumentException is stored as an IOException that
			// names the url as given.
			result.error = new IOException("bad url: " + url, e);
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including errors.
				conn.disconnect();
			}
		}
		return result;
	}

	private static void readToFile(InputStream in, File target, long count, ProgressListener listener)
			throws IOException {
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Writing to a ".tmp" sibling means target's path is only replaced after the whole body
		// has been read.
		File tmp = new File(target.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		long current = 0;
		try {
			byte[] buffer = new byte[8192];
			int len;
			while (in != null && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				current += len;
				if (listener != null) {
					// count comes from Content-Length and is -1 when unknown; with full reads, a
					// 20000-byte body reports 8192, 16384 and then 20000.
					listener.onProgress(count, current);
				}
			}
		} finally {
			out.close();
			if (in != null) {
				in.close();
			}
		}
		// An existing target is deleted first so the rename can put the new file in its place.
		if (target.exists()) {
			target.delete();
		}
		// If the rename fails, the temporary file is removed and the IOException becomes execute's
		// error.
		if (!tmp.renameTo(target)) {
			tmp.delete();
			throw new IOException("cannot write " + target);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/** 按 Content-Type 中的 charset 解码, 没有或无法识别时用 UTF-8 */
	private static String toString(byte[] data, String contentType) {
		Charset charset = null;
		if (contentType != null) {
			try {
				// For example, "text/html; charset=GBK" gives GBK; a missing charset yields null,
				// so UTF-8 is used.
				charset = ContentType.parse(contentType).getCharset();
			} catch (RuntimeException e) {
				// 无法识别的 charset
			}
		}
		return new String(data, charset != null ? charset : StandardCharsets.UTF_8);
	}
}
