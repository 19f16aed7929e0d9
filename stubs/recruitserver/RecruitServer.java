// Stand-in for the app's server: a small HTTP server on loopback that speaks the app's protocol.
// Started by the start command and by tests (never by the app); the app finds it through the
// "recruit.server" system property (see the app's Urls).
package recruitserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Addresses are {@code <base>/<mode>/<part>/<path>} (mode test|sit|produce, ignored); a handler is
 * registered for a part and a path, compared lower-cased ({@link #on}), or for a path under any
 * part ({@link #onAnyPart}, which also serves the path with no mode and part in front).
 * Unknown addresses answer HTTP 404.
 */
public final class RecruitServer {

	private static final List<String> MODES = Arrays.asList("test", "sit", "produce");

	private final HttpServer http;
	private final ExecutorService executor;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** what the server keeps; read and change it only while holding this server's lock */
	public final Store store = new Store();

	// what the start command or a test configured (guarded by this server's lock)
	private String startupImageUrl;
	private final Map<String, Object[]> frameworkPackages = new HashMap<String, Object[]>();
	private int clientBuild;
	private String clientVersionName;
	private String clientDownloadUrl;
	private final Map<String, List<Map<String, Object>>> commentQuestions = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, Map<String, String>> jobTemplates = new HashMap<String, Map<String, String>>();

	private RecruitServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "recruitserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::dispatch);
		StartEndpoints.register(this);
		FavoriteEndpoints.register(this);
		PeopleEndpoints.register(this);
		ChatEndpoints.register(this);
		JobEndpoints.register(this);
		UploadEndpoints.register(this);
		SettingsEndpoints.register(this);
		ApplyEndpoints.register(this);
		ReviewEndpoints.register(this);
		RecruiterEndpoints.register(this);
		CompanyEndpoints.register(this);
		InterviewEndpoints.register(this);
		PostResumeEndpoints.register(this);
		AccountEndpoints.register(this);
		SubscribeEndpoints.register(this);
		DynamicEndpoints.register(this);
		ResumeEndpoints.register(this);
		MediaEndpoints.register(this);
		SearchEndpoints.register(this);
	}

	/** Starts a server on 127.0.0.1 at the port (0 picks a free one). */
	public static RecruitServer start(int port) throws IOException {
		RecruitServer s = new RecruitServer(port);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** e.g. http://127.0.0.1:18080, the value for the app's "recruit.server" property */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	// ------------------------- registry -------------------------

	/** Serves part + path, e.g. on("person", "/config/getStartupScreen", h). */
	public void on(String part, String path, Handler handler) {
		routes.put(key(part, path), handler);
	}

	/** Serves the path under every part, and with no mode and part in front. */
	public void onAnyPart(String path, Handler handler) {
		routes.put(key("*", path), handler);
	}

	private static String key(String part, String path) {
		String p = path.startsWith("/") ? path : "/" + path;
		return (part + p).toLowerCase(Locale.ROOT);
	}

	/** Keeps a file and returns the address where the server serves it. */
	public String putFile(String name, byte[] data) {
		synchronized (this) {
			store.files.put(name, data);
		}
		return baseUrl() + "/files/" + name;
	}

	// ------------------------- configuration -------------------------

	/** The startup picture's address (null: none) for Urls.CONFIG_GETSTARTUPSCREEN. */
	public void setStartupImage(String url) {
		synchronized (this) {
			startupImageUrl = url;
		}
	}

	String startupImageUrl() {
		return startupImageUrl;
	}

	/**
	 * The promotion the seekers' login answers carry: the 我 tab's entry (title, icon address) opens
	 * the page at url; a credit other than "0" makes the login screen offer it once.
	 */
	public void setPromotion(String url, String menuTitle, String menuIcon, String credit) {
		synchronized (this) {
			store.promotion.putAll(Json.obj("promotion_url", url, "promotion_menu_title", menuTitle,
					"promotion_menu_icon", menuIcon, "promotion_credit", credit));
		}
	}

	/**
	 * The tab package (framework JSON) for an app id ("30" seeker, "31" recruiter; null: every app),
	 * sent with header bef_version_build.
	 */
	public void setFrameworkPackage(String appId, String json, int versionBuild) {
		synchronized (this) {
			frameworkPackages.put(appId == null ? "" : appId, new Object[] { json, versionBuild });
		}
	}

	/** {json, versionBuild} for the app id, or null. */
	Object[] frameworkPackage(String appId) {
		Object[] p = frameworkPackages.get(appId == null ? "" : appId);
		return p != null ? p : frameworkPackages.get("");
	}

	/** The newest client version the version check reports (build <= 0: none configured). */
	public void setClientVersion(int build, String versionName, String downloadUrl) {
		synchronized (this) {
			clientBuild = build;
			clientVersionName = versionName;
			clientDownloadUrl = downloadUrl;
		}
	}

	int clientBuild() {
		return clientBuild;
	}

	String clientVersionName() {
		return clientVersionName;
	}

	String clientDownloadUrl() {
		return clientDownloadUrl;
	}

	/**
	 * The questions of a review form (paper code, e.g. "company_comment"), in order; the company
	 * review form reads the first as its text and the second's title as its score label.
	 */
	public void setCommentQuestions(String paperCode, String... titles) {
		List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			questions.add(Json.obj("question_id", paperCode + "_" + (i + 1), "paper_code", paperCode,
					"question_title", titles[i], "question_orde", Integer.toString(i + 1)));
		}
		synchronized (this) {
			commentQuestions.put(paperCode, questions);
		}
	}

	List<Map<String, Object>> commentQuestions(String paperCode) {
		return commentQuestions.get(paperCode);
	}

	/** The server's own tags of a class (tag_class "1": company welfare), offered to every company. */
	public void addTags(String tagClass, String... values) {
		synchronized (this) {
			for (String v : values) {
				Rec tag = new Rec(Json.obj("tag_code", store.newCode(), "tag_value", v));
				tag.put("tag_class", tagClass);
				tag.put("owner", "");
				store.tags.add(tag);
			}
		}
	}

	/** The staff's review of a company's pending licence; false when none is pending. */
	public boolean reviewLicence(String companyCode, boolean passed, String memo) {
		synchronized (this) {
			return CompanyEndpoints.review(store, companyCode, passed, memo);
		}
	}

	/**
	 * The post template of a job type (its item_id): fields the editor starts from, under the
	 * names a post keeps them (requirements_desc, other_desc, welfares_tag ...).
	 */
	public void setJobTemplate(String jobClass, Map<String, String> fields) {
		synchronized (this) {
			jobTemplates.put(jobClass, fields);
		}
	}

	/** The template of the job type, or null. */
	Map<String, String> jobTemplate(String jobClass) {
		return jobTemplates.get(jobClass);
	}

	// ------------------------- dispatch -------------------------

	private void dispatch(HttpExchange ex) throws IOException {
		try {
			String raw = ex.getRequestURI().getPath();
			String[] segs = Arrays.stream((raw == null ? "" : raw).split("/")).filter(s -> !s.isEmpty())
					.toArray(String[]::new);
			Answer answer;
			String part = "";
			int from = 0;
			if (segs.length >= 3 && MODES.contains(segs[0].toLowerCase(Locale.ROOT))) {
				part = segs[1].toLowerCase(Locale.ROOT);
				from = 2;
			}
			String path = "/" + String.join("/", Arrays.copyOfRange(segs, from, segs.length)).toLowerCase(Locale.ROOT);
			Handler h = part.isEmpty() ? null : routes.get(part + path);
			if (h == null) {
				h = routes.get("*" + path);
			}
			byte[] file = null;
			if (segs.length == 2 && segs[0].equals("files")) {
				synchronized (this) {
					file = store.files.get(segs[1]);
				}
			}
			if (file != null) {
				answer = Answer.file(file);
			} else if (h == null) {
				answer = Answer.http(404, "no such address: " + raw);
			} else {
				Req req = new Req(ex, part, path);
				synchronized (this) {
					answer = h.handle(req);
				}
				if (answer == null) {
					answer = Answer.ok();
				}
			}
			send(ex, answer);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, Answer.http(500, String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, Answer a) throws IOException {
		if (a.befStatus != null) {
			ex.getResponseHeaders().set("bef_status", a.befStatus.toString());
			ex.getResponseHeaders().set("bef_message", a.encodedMessage());
		}
		for (Map.Entry<String, String> h : a.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		ex.getResponseHeaders().set("Content-Type", a.contentType);
		boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
		int len = head || a.body.length == 0 ? -1 : a.body.length;
		ex.sendResponseHeaders(a.httpStatus, len);
		if (len > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(a.body);
			out.close();
		}
	}
}
