// Stand-in for the app's server: the in-memory data of the server stand-in.
package recruitserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What was given to the server: for now the files it serves. Nothing is there at start. Handlers
 * run under this object's lock; code outside a handler synchronizes on the store.
 */
public final class Store {

	/** A kept file, served back at {@link #uploadUrl}. */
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

	private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	private long lastId = 1000;

	/** Keeps an upload and returns its id. */
	public synchronized String putUpload(Upload upload) {
		String id = Long.toString(++lastId);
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
