// Stand-in for the app's server: the in-memory data of the server stand-in.
package recruitserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records the app (or a test, through the app's calls) created: tables of JSON-able records
 * (maps) by id, sessions and uploaded files. Nothing is there at start. Handlers run under this
 * object's lock; code outside a handler synchronizes on the store.
 */
public final class Store {

	public static final String USERS = "users";
	public static final String COMPANIES = "companies";
	public static final String JOBS = "jobs";
	public static final String RESUMES = "resumes";
	public static final String APPLICATIONS = "applications";

	/** An uploaded file, served back at {@link #uploadUrl}. */
	public static final class Upload {
		public final String name;
		public final String contentType;
		public final byte[] data;

		public Upload(String name, String contentType, byte[] data) {
			this.name = name == null || name.isEmpty() ? "file" : name;
			this.contentType = contentType == null ? "application/octet-stream" : contentType;
			this.data = data == null ? new byte[0] : data;
		}
	}

	private final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<String, Map<String, Map<String, Object>>>();
	private final Map<String, String> sessions = new LinkedHashMap<String, String>();
	private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	private long lastId = 1000;

	/** The table by name (created empty on first use), id -> record, in insertion order. */
	public synchronized Map<String, Map<String, Object>> table(String name) {
		Map<String, Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new LinkedHashMap<String, Map<String, Object>>();
			tables.put(name, t);
		}
		return t;
	}

	/** A new id, unique over all tables ("1001", "1002", ...). */
	public synchronized String nextId() {
		return Long.toString(++lastId);
	}

	/** Stores the record under a new id, written into it as idField; returns the record. */
	public synchronized Map<String, Object> insert(String table, String idField, Map<String, Object> record) {
		String id = nextId();
		record.put(idField, id);
		table(table).put(id, record);
		return record;
	}

	public synchronized Map<String, Object> get(String table, String id) {
		return id == null ? null : table(table).get(id);
	}

	/** Records of the table whose field equals value (compared as text). */
	public synchronized List<Map<String, Object>> find(String table, String field, Object value) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : table(table).values()) {
			Object v = r.get(field);
			if (v != null && value != null && v.toString().equals(value.toString())) {
				list.add(r);
			}
		}
		return list;
	}

	public synchronized Map<String, Object> findFirst(String table, String field, Object value) {
		List<Map<String, Object>> list = find(table, field, value);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Opens a session for the user id and returns its token. */
	public synchronized String login(String uid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, uid);
		return token;
	}

	public synchronized void logout(String token) {
		sessions.remove(token);
	}

	/** The user record whose session matches uid and token, or null. */
	public synchronized Map<String, Object> sessionUser(String uid, String token) {
		if (uid == null || token == null || !uid.equals(sessions.get(token))) {
			return null;
		}
		return get(USERS, uid);
	}

	/** Keeps an upload and returns its id. */
	public synchronized String putUpload(Upload upload) {
		String id = nextId();
		uploads.put(id, upload);
		return id;
	}

	public synchronized Upload upload(String id) {
		return uploads.get(id);
	}

	/** The address an upload is served at. */
	public static String uploadUrl(String baseUrl, String id, Upload upload) {
		String name = upload.name.replaceAll("[^A-Za-z0-9._-]", "_");
		return baseUrl + "/uploads/" + id + "/" + name;
	}
}
