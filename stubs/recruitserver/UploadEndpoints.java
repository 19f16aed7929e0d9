// Stand-in for the app's server: uploaded files (Urls.UPLOAD_UPLOAD), kept and served back.
package recruitserver;

import java.util.Locale;

/**
 * An upload keeps the file part under a new name (code.ext) and serves it back at
 * {@code <base>/files/<name>}. The answer names the file under file._src (read by
 * MediaStoreController and the company logo) and file.small (read by UploadUtils).
 */
final class UploadEndpoints {

	private UploadEndpoints() {
	}

	static void register(RecruitServer s) {
		s.on("file", "/upload/upload", req -> {
			Object[] part = req.files.get("file");
			if (part == null) {
				return Answer.fail(400, "没有上传的文件");
			}
			String given = (String) part[0];
			int dot = given.lastIndexOf('.');
			String ext = dot < 0 ? "" : given.substring(dot + 1).toLowerCase(Locale.ROOT);
			String name = s.store.newCode() + (ext.isEmpty() ? "" : "." + ext);
			String uri = s.putFile(name, (byte[]) part[1]);
			Object names = Json.obj("filename", name, "ext", ext, "uri", uri);
			return Answer.ok(Json.obj("file", Json.obj("_src", names, "small", names)));
		});
	}

	/** The address a kept file is served at, from its name (as MEDIA_ADDMEDIA is given it). */
	static String uri(RecruitServer s, String name) {
		return s.store.files.containsKey(name) ? s.baseUrl() + "/files/" + name : name;
	}
}
