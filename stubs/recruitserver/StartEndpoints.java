// Stand-in for the app's server: the endpoints the app calls while it starts.
package recruitserver;

import java.util.ArrayList;
import java.util.List;

/** Startup picture, tab package, dictionary update, version check and the recruiter's job sync. */
final class StartEndpoints {

	private StartEndpoints() {
	}

	static void register(RecruitServer s) {
		// Urls.CONFIG_GETSTARTUPSCREEN (SplashScreenActivity): the first of img_list.big is shown
		s.on("person", "/config/getStartupScreen", req -> {
			List<Object> big = new ArrayList<Object>();
			String url = s.startupImageUrl();
			if (url != null && !url.isEmpty()) {
				big.add(url);
			}
			return Answer.ok(Json.obj("img_list", Json.obj("big", big)));
		});

		// Urls.URL_UPDATE_CFG (ConfigUpdate): the dictionaries ship with the app, so never any change
		s.on("person", "/config/updateCfg", req -> Answer.ok(
				Json.obj("cfg_version", req.param("cfg_version", "0"), "items", new ArrayList<Object>())));

		// Urls.UPDATE_VERSION_URL (CheckUpdateVersionUtils, GetClientVersionParser): a newer build
		// than the app's own only when one was configured
		s.on("person", "/config/checkVersion", req -> {
			if (s.clientBuild() > 0) {
				return Answer.ok(Json.obj("edition_id", s.clientVersionName() == null ? "" : s.clientVersionName(),
						"bef_client_build", Integer.toString(s.clientBuild()),
						"download_url", s.clientDownloadUrl() == null ? "" : s.clientDownloadUrl(),
						"os", "android", "update", "1"));
			}
			String own = req.header("bef_client_build");
			if (own == null || !own.matches("\\d{1,9}")) {
				own = "0";
			}
			return Answer.ok(Json.obj("bef_client_build", own, "os", "android", "update", "0"));
		});

		// MainActivity.getFrameworkPackageUrl (HomeActivity AppId 30, RecruitHomeActivity AppId 31):
		// the stored tab package with its version in header bef_version_build, else an empty answer
		s.onAnyPart("/System/getUpdatePackage", req -> {
			Object[] p = s.frameworkPackage(req.param("AppId"));
			if (p == null) {
				return Answer.okText("");
			}
			return Answer.okText((String) p[0]).header("bef_version_build", p[1].toString());
		});

		// QUrls.Q_SYNC_JOB (RecruitHomeActivity.syncJobs): nothing to sync
		s.on("appcompany", "/job/syncJob", req -> Answer.ok());
	}
}
