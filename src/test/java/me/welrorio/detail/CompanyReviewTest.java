/*
 * Drives the seeker app under Robolectric against a RecruitServer started for each test, seeding
 * recruiters, jobs and comment questions through AppDriver and the JobDetailTest helpers, then
 * working the screens by view id or shown text. The first test posts a company review from a job's
 * company tab, including the refusal without stars. The recruiter then replies through the
 * recruiter endpoints, and the seeker sees the reply in the message list and on the company
 * detail, which also counts a second seeker's review. The second test has the server send a tab
 * package with a company-search tab, relaunches the app and searches companies by name.
 */
package me.welrorio.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentalor.appformwork.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import me.welrorio.AppDriver;
import me.welrorio.common.LaunchActivity;
import me.welrorio.kz.CommentReplayListActvity;
import me.welrorio.kz.CompanyCommentActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QUrls;
import recruitserver.RecruitServer;

/** Reviewing a company from its detail, and reading the company's reply, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyReviewTest {

	/**
	 * Each test gets its own server, so records from one test never show up in another.
	 */
	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		// Runs before every test, so the server is up before any AppDriver call that talks to it.
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		// Stops the server after every test, whether it passed or failed.
		server.stop();
	}

	@Test
	public void reviewACompanyAndReadItsReply() throws Exception {
		// The review form is built from these questions, which is why the screen later shows the
		// score label "公司评分".
		server.setCommentQuestions("company_comment", "评价内容", "公司评分");
		Map<String, String> acme = AppDriver.recruiter(server, "13800000021", "蓝海科技");
		String job = JobDetailTest.publish(acme, "Java开发工程师", "8000", "12000");
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13700000021", "secret1");

		Activity detail = JobDetailTest.findJob(home, "Java开发工程师");
		// View id 2 is the company tab, as in JobDetailTest; the send-comment button is only
		// reached from that tab.
		detail.findViewById(2).performClick();
		AppDriver.settle();
		detail.findViewById(R.id.tvSendComment).performClick();
		Activity review = AppDriver.follow(detail);
		AppDriver.settle();
		assertEquals(CompanyCommentActivity.class, review.getClass());
		assertTrue(AppDriver.texts(review).contains("公司评分"));

		// without stars the screen asks for them and sends nothing
		((EditText) review.findViewById(R.id.commentEtContent)).setText("团队氛围很好，加班不多");
		// Submits with text but a zero rating, so the screen must refuse with the toast checked
		// next and close nothing.
		review.findViewById(R.id.commetBtnSubmit).performClick();
		AppDriver.settle();
		assertEquals(review.getString(R.string.please_inputComentsAndScore), ShadowToast.getTextOfLatestToast());
		((RatingBar) review.findViewById(R.id.commentRbScore)).setRating(4);
		AppDriver.screenshot(review, "review_1_form");
		review.findViewById(R.id.commetBtnSubmit).performClick();
		AppDriver.settle();
		// With a 4-star rating the submission goes through and the screen finishes.
		assertTrue(review.isFinishing());

		// the company replies through the recruiter's reply endpoint
		JsonObject listed = JsonParser.parseString(AppDriver.call(QUrls.Q_COMMENT_LIST, acme, "type", "0")[2])
				.getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
		// The review is read back from the recruiter's comment list (type "0"), parsing the third
		// element AppDriver.call returns as the JSON answer.
		assertEquals("团队氛围很好，加班不多", listed.get("content").getAsString());
		// The 4 stars set on the RatingBar come back as total_score "4".
		assertEquals("4", listed.get("total_score").getAsString());
		// The reply points at the review through reply_post_id, so the seeker's screens can pair
		// the two texts.
		AppDriver.call(QUrls.Q_COMMENT_REPLY, acme, "comment", "{\"reply_post_id\":\"" + listed.get("post_id").getAsString()
				+ "\",\"paper_code\":\"company_comment\",\"details\":[{\"answer_org\":\"感谢您的评价\"}]}");

		// the seeker reads it from the dynamic tab
		List<View> tabs = ((MainActivity) home).getReader().getTabViews();
		// Tab index 1 is the dynamic tab, where the comment-reply entry lives.
		tabs.get(1).performClick();
		// Runs the main looper so the tab's views are laid out before the reply entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.message_uiitem_comment_reply).performClick();
		Activity replies = AppDriver.follow(home);
		AppDriver.settle();
		assertEquals(CommentReplayListActvity.class, replies.getClass());
		// The shown texts are the failure message, so a miss shows what the screen had instead.
		assertTrue(AppDriver.texts(replies).toString(),
				AppDriver.texts(replies).containsAll(List.of("蓝海科技", "感谢您的评价", "团队氛围很好，加班不多")));
		AppDriver.screenshot(replies, "review_2_replies");

		// the company's detail lists the review with its reply
		Activity again = JobDetailTest.findJob(home, "Java开发工程师");
		// Opens the company tab again on a fresh detail screen, which loads the review together
		// with its reply.
		again.findViewById(2).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.texts(again).containsAll(List.of("团队氛围很好，加班不多", "感谢您的评价")));

		// another seeker gives two stars; the job's detail counts both reviews
		AppDriver.call(Urls.URL_COMPANY_ADD_COMMENT, AppDriver.seeker(server, "13700000022"), "comment",
				"{\"link_obj_code\":\"" + acme.get("bef_cmp_id") + "\",\"total_score\":\"2.0\",\"details\":"
						+ "[{\"question_id\":\"company_comment_1\",\"answer_org\":\"面试等了很久\"}]}");
		// A fresh search reloads the detail, so the second review, added straight through the
		// endpoint, is counted.
		Activity counted = JobDetailTest.findJob(home, "Java开发工程师");
		// The 4-star review counts as good and the 2.0 one as bad, giving good 1, medium 0, bad 1.
		assertTrue(AppDriver.texts(counted).toString(), AppDriver.texts(counted).contains("好评1 中评0 差评1"));
	}

	@Test
	public void aCompanyIsFoundByNameFromTheCompanySearchTab() throws Exception {
		AppDriver.recruiter(server, "13800000022", "蓝海科技");
		// A second company that the keyword "蓝海" must not match, checked in the result.
		AppDriver.recruiter(server, "13800000023", "红杉贸易");
		// The package replaces the seeker's tabs with a company-search tab and a 我 tab.
		server.setFrameworkPackage("30", "{'tabbar':{'items':[{'index':1,'uri':'mod://mr_main_searchCompany','text':'找公司',"
				+ "'type':1},{'index':2,'uri':'mod://mr_main_my','text':'我','type':1}]}}", 2);
		// One start of the home before the relaunch below.
		AppDriver.seekerHome();
		// the next start shows the tab package the server sent
		Activity splash = AppDriver.follow(AppDriver.launch(LaunchActivity.class));
		AppDriver.settle();
		// Advances the main looper 1.5 s so the splash's delayed step runs and starts the home,
		// which the next follow picks up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity home = AppDriver.follow(splash);
		AppDriver.settle();
		// With an empty keyword the search is refused with a toast and no screen opens.
		home.findViewById(R.id.all_post_btn).performClick();
		assertEquals(home.getString(R.string.please_inputSerchKeyword), ShadowToast.getTextOfLatestToast());
		((EditText) home.findViewById(R.id.search_btn)).setText("蓝海");
		home.findViewById(R.id.all_post_btn).performClick();
		Activity result = AppDriver.follow(home);
		AppDriver.settle();
		List<String> texts = AppDriver.texts(result);
		// Only the company whose name contains the keyword is listed.
		assertTrue(texts.toString(), texts.contains("蓝海科技") && !texts.contains("红杉贸易"));
		AppDriver.screenshot(result, "review_company_search");
	}
}
