/*
 * Builds Weibo status requests and sends them over HttpURLConnection. Every public call starts
 * from baseParams, which puts the app key, token and text in a fixed order. Text-only and
 * URL-picture posts go out as a URL-encoded form through postForm, while a bitmap post is wrapped
 * by postMultipart with the JPEG as an extra part. Both end in post, which writes the body, reads
 * the reply and turns any status other than 200 into a WeiboException carrying the reply text.
 */
package com.rentalor.sharesdk.sina;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts statuses to Weibo's open API with the signed-in user's token. The *Sync calls block, so
 * run them off the main thread; each returns the server's JSON answer and throws WeiboException
 * on a network failure or an HTTP error.
 */
public class StatusesAPI {
	/**
	 * Base of every endpoint; each method appends its own path, such as /update.json.
	 */
	private static final String API_SERVER = "https://api.weibo.com/2/statuses";
	/**
	 * Connect and read timeout in milliseconds, 20 seconds each.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * Sent as the source field of every request.
	 */
	private String mAppKey;
	/**
	 * Its token goes into access_token; a null token sends an empty string instead.
	 */
	private Oauth2AccessToken mAccessToken;

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	/**
	 * 发布一条文字微博
	 */
	public String updateSync(String content) throws WeiboException {
		Map<String, String> params = baseParams(content);
		return postForm(API_SERVER + "/update.json", params);
	}

	/**
	 * 发布一条带图片的微博；没有图片时只发文字
	 */
	public String uploadSync(String content, Bitmap bitmap) throws WeiboException {
		// A null bitmap falls back to a plain text post on update.json rather than sending an
		// empty picture part.
		if (bitmap == null) {
			return updateSync(content);
		}
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		// Quality 90 out of 100; the JPEG bytes become the pic part of the multipart body.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, picture);
		return postMultipart(API_SERVER + "/upload.json", baseParams(content), picture.toByteArray());
	}

	/**
	 * 发布一条带网络图片的微博
	 * 
	 * @param picId id of a picture already uploaded to Weibo, or null
	 */
	public String uploadUrlTextSync(String content, String imageUrl, String picId)
			throws WeiboException {
		Map<String, String> params = baseParams(content);
		// Each optional field is added only when non-empty, so a null or empty url or picture id
		// leaves the form as baseParams built it.
		if (!TextUtils.isEmpty(imageUrl)) {
			params.put("url", imageUrl);
		}
		if (!TextUtils.isEmpty(picId)) {
			params.put("pic_id", picId);
		}
		return postForm(API_SERVER + "/upload_url_text.json", params);
	}

	private Map<String, String> baseParams(String content) {
		// A LinkedHashMap keeps insertion order, so form and multipart bodies always list source,
		// access_token, then status; null content becomes an empty status.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("source", mAppKey);
		params.put("access_token", mAccessToken == null ? "" : mAccessToken.getToken());
		params.put("status", content == null ? "" : content);
		return params;
	}

	private String postForm(String url, Map<String, String> params) throws WeiboException {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Separator before every pair but the first. For example, source k and status "a
				// b" encode to source=k&access_token=...&status=a+b, because URLEncoder turns a
				// space into a plus.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			return post(url, "application/x-www-form-urlencoded; charset=UTF-8",
					body.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new WeiboException(e);
		}
	}

	private String postMultipart(String url, Map<String, String> params, byte[] picture)
			throws WeiboException {
		// The boundary is a fixed prefix plus the current time in milliseconds, and the same
		// string is repeated in the Content-Type header passed to post.
		String boundary = "----share" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each text field becomes its own part: boundary line, disposition header, blank
				// line, raw UTF-8 value, then CRLF.
				body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
				body.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n")
						.getBytes("UTF-8"));
				body.write(entry.getValue().getBytes("UTF-8"));
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			body.write("Content-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\n"
					.getBytes("UTF-8"));
			body.write("Content-Type: image/jpeg\r\n\r\n".getBytes("UTF-8"));
			body.write(picture);
			// The closing boundary ends with two dashes, marking the last part.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new WeiboException(e);
		}
		return post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	private String post(String url, String contentType, byte[] body) throws WeiboException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			// Codes 400 and above carry their body on the error stream; a null stream reads as an
			// empty answer.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String answer = in == null ? "" : readAll(in);
			// Anything but 200, other 2xx codes included, is raised with the code and body, giving
			// a message such as "HTTP 400: {...}".
			if (code != HttpURLConnection.HTTP_OK) {
				throw new WeiboException("HTTP " + code + ": " + answer);
			}
			return answer;
		} catch (IOException e) {
			throw new WeiboException(e);
		} finally {
			// Disconnects on success, on an HTTP error and on an IOException alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies 4 KB at a time until read returns -1, closes the stream and decodes the whole
		// reply as UTF-8.
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
