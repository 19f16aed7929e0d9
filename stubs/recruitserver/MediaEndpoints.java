// Stand-in for the app's server: the media library (photos, voice clips, videos) of a member.
package recruitserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * An item keeps what MediaStoreController sends (media_type image/audio/video, path: the uploaded
 * file's name, screenshot for a video) plus media_code, owner and create_time; answers give path
 * and screenshot as the addresses the files are served at.
 */
final class MediaEndpoints {

	private MediaEndpoints() {
	}

	static void register(RecruitServer s) {
		// Urls.MEDIA_*: the signed-in member's library
		serve(s, "person", req -> s.store.member(req) == null ? null : req.header("bef_uid"));
	}

	/** getMediaList, addMedia and deleteMedia under the part, for the owner (null: signed out). */
	static void serve(RecruitServer s, String part, Function<Req, String> owner) {
		s.on(part, "/media/getMediaList", req -> {
			String who = owner.apply(req);
			if (who == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			List<Object> list = new ArrayList<Object>();
			for (Rec m : s.store.media.values()) {
				if (m.str("owner").equals(who)) {
					list.add(answer(s, m));
				}
			}
			return Answer.ok(list);
		});

		// a new item, or (media_code given: the video whose screenshot follows) a change to one
		s.on(part, "/media/addMedia", req -> {
			String who = owner.apply(req);
			if (who == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			Rec m = s.store.media.get(req.param("media_code", ""));
			if (m == null || !m.str("owner").equals(who)) {
				m = new Rec();
				m.put("media_code", s.store.newCode());
				m.put("owner", who);
				m.put("status", "1");
				m.put("create_time", ResumeEndpoints.now());
				s.store.media.put(m.str("media_code"), m);
			}
			for (Map.Entry<String, String> p : req.params.entrySet()) {
				if (!p.getKey().equals("media_code")) {
					m.put(p.getKey(), p.getValue());
				}
			}
			Object data = s.store.files.get(m.str("path"));
			m.put("size", data == null ? "0" : Integer.toString(((byte[]) data).length));
			return Answer.ok(Json.obj("media_code", m.str("media_code")));
		});

		// media_code: the codes to delete, joined with commas
		s.on(part, "/media/deleteMedia", req -> {
			String who = owner.apply(req);
			if (who == null) {
				return Answer.fail(421, "登录已过期，请重新登录");
			}
			for (String code : req.param("media_code", "").split(",")) {
				Rec m = s.store.media.get(code);
				if (m != null && m.str("owner").equals(who)) {
					s.store.media.remove(code);
				}
			}
			return Answer.ok();
		});
	}

	/** The item as MediaStoreItemParser reads it, with its files' addresses. */
	static Map<String, Object> answer(RecruitServer s, Rec m) {
		Rec a = new Rec(m);
		a.remove("owner");
		a.put("path", UploadEndpoints.uri(s, m.str("path")));
		// a photo is its own screenshot (the resume's media grid shows screenshots)
		String shot = m.str("screenshot").isEmpty() && m.str("media_type").equals("image") ? m.str("path")
				: m.str("screenshot");
		if (!shot.isEmpty()) {
			a.put("screenshot", UploadEndpoints.uri(s, shot));
		}
		return a;
	}
}
