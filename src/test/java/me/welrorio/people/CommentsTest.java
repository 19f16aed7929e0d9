/*
 * Seeds two seeker reviews of a verified recruiter's company through the API, then drives the
 * comments screen under Robolectric. It replies to the older review through TextInputActivity, and
 * checks both the server store and the row texts. It then reports the newer review's author and
 * checks what each tab of a fresh visit lists. Every read of server.store holds the server's lock.
 */
package me.welrorio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentalor.appformwork.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.common.ReportUniversalActivity;
import me.welrorio.common.TextInputActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** The recruiter's reviews: reply to one (the reply lands on that review), report another. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest {

	/**
	 * A fresh server for each test, so reviews and reports never carry over between tests.
	 */
	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Gets a seeker for the phone and posts one review of the company with a score of 4 and one
	 * answer. It returns the seeker's bef_uid, which a report on that review must carry as its
	 * topicId.
	 */
	private static String review(RecruitServer server, String phone, String companyCode, String text) throws Exception {
		Map<String, String> seeker = AppDriver.seeker(server, phone);
		// The JSON uses single quotes and the text is pasted in raw, so a text must not hold a
		// quote.
		String comment = "{'link_obj_code':'" + companyCode + "','total_score':'4','details':[{'question_id':'1','answer_org':'"
				+ text + "'}]}";
		// Any first result other than "99" fails the test here, before the UI is touched.
		assertEquals("99", AppDriver.call(Urls.URL_COMPANY_ADD_COMMENT, seeker, "comment", comment)[0]);
		return seeker.get("bef_uid");
	}

	/** The rows the list shows, each as its texts. */
	private static View row(ListView list, String text) {
		// Only rows laid out as children are searched, not the whole adapter, and the first row
		// whose texts hold the text wins. No match throws an AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppDriver.textsOf(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	@Test
	public void aReplyLandsOnTheReviewItAnswersAndAReviewerIsReported() throws Exception {
		Activity home = PeopleSearchTest.verifiedRecruiterHome(server, "13900000201", "星辰软件有限公司");
		// The company code the app stored at login is the link_obj_code the reviews must name to
		// show on this recruiter's screen.
		String company = RecruitApplication.getSettings(home).Q_COMPANY_CODE.getValue();
		review(server, "13700000201", company, "面试官很专业");
		// The second reviewer's uid is kept to check the report's topicId later.
		String second = review(server, "13700000202", company, "环境不错，流程有点慢");

		((MainActivity) home).getReader().getTabViews().get(3).performClick();
		AppDriver.settle();
		// The comment entry sits on the fourth tab, which was just opened.
		home.findViewById(R.id.q_comment_layout).performClick();
		Activity comments = AppDriver.follow(home);
		AppDriver.settle();
		// Runs queued main-thread work so the list has laid out its rows before row() reads them.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) comments.findViewById(R.id.q_comment_listview);
		AppDriver.screenshot(comments, "comments_all");

		// the older review, shown second
		row(list, "面试官很专业").findViewById(R.id.q_comment_reply_tv).performClick();
		// Robolectric records the started activity instead of launching it, so the intent is taken
		// and the input screen opened by hand.
		Intent input = shadowOf(comments).getNextStartedActivityForResult().intent;
		TextInputActivity text = (TextInputActivity) AppDriver.open(input);
		((EditText) text.findViewById(R.id.etContent)).setText("感谢反馈，我们会加快流程");
		AppDriver.click(text, "完成");
		// The result is fed back by hand as well. Without this step the comments screen never
		// receives the reply text.
		shadowOf(comments).receiveResult(input, Activity.RESULT_OK, shadowOf(text).getResultIntent());
		AppDriver.settle();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the review starting with 面试官 may carry the reply, and the other must have an empty
		// reply_content, so a reply sent to the wrong review fails here.
		synchronized (server) {
			for (Rec r : server.store.reviews) {
				assertEquals(r.str("content"), r.str("content").startsWith("面试官") ? "感谢反馈，我们会加快流程" : "",
						r.str("reply_content"));
			}
		}
		// The answered row shows the reply and its time label in place of the button.
		List<String> replied = AppDriver.textsOf(row(list, "面试官很专业"));
		assertTrue(replied.toString(), replied.containsAll(List.of("感谢反馈，我们会加快流程", "回复于刚刚")));
		// The unanswered row still offers its reply button.
		assertTrue(AppDriver.textsOf(row(list, "环境不错，流程有点慢")).contains("回复"));
		AppDriver.screenshot(comments, "comments_replied");

		row(list, "环境不错，流程有点慢").findViewById(R.id.q_comment_report_tv).performClick();
		ReportUniversalActivity report = (ReportUniversalActivity) AppDriver.follow(comments);
		AppDriver.settle();
		LinearLayout reasons = (LinearLayout) report.findViewById(R.id.llReport);
		((CheckBox) reasons.getChildAt(0).findViewById(R.id.check_box)).performClick();
		((EditText) report.findViewById(R.id.you_phone_input)).setText("12345");
		// The five-digit phone is refused with the report_phone_tips toast, and the screen stays
		// open.
		report.findViewById(R.id.confirm_btn).performClick();
		assertEquals(report.getString(R.string.report_phone_tips), AppDriver.lastToast());
		((EditText) report.findViewById(R.id.you_phone_input)).setText("13900000201");
		AppDriver.screenshot(report, "comments_report");
		// With a valid phone the report goes through and the screen finishes itself.
		report.findViewById(R.id.confirm_btn).performClick();
		AppDriver.settle();
		assertTrue(report.isFinishing());
		synchronized (server) {
			// Exactly one report, of topic type "7", naming the second reviewer.
			assertEquals(1, server.store.reports.size());
			assertEquals("7", server.store.reports.get(0).str("topicType"));
			assertEquals(second, server.store.reports.get(0).str("topicId"));
		}

		// a new visit: each tab lists its own reviews
		home.findViewById(R.id.q_comment_layout).performClick();
		Activity again = AppDriver.follow(home);
		// Each entry is a tab label followed by the review texts it must show, in screen order,
		// and the newer review comes first under 全部.
		for (List<String> tab : List.of(List.of("全部", "环境不错，流程有点慢", "面试官很专业"),
				List.of("待回复", "环境不错，流程有点慢"), List.of("已回复", "面试官很专业"))) {
			AppDriver.click(again, tab.get(0));
			AppDriver.settle();
			shadowOf(Looper.getMainLooper()).idle();
			List<String> shown = new ArrayList<String>(AppDriver.texts(again));
			// retainAll keeps only the review texts, in screen order, dropping labels and any
			// other text.
			shown.retainAll(List.of("面试官很专业", "环境不错，流程有点慢"));
			assertEquals(tab.subList(1, tab.size()), shown);
		}
	}
}
