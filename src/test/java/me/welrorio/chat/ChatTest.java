/*
 * Drives the chat screens end to end under Robolectric against a RecruitServer started fresh for
 * each test. A seeker and a recruiter exchange texts, a smiley, a resume card and photos, and each
 * side's view is checked by logging the one shared EMChatManager in as that user. The helpers
 * sendAs and conversationAs play a second device, chatAboutJob opens a ChatActivity from a job's
 * detail, and shownMessages reads the rows the chat list renders. Because every side uses the same
 * chat manager, each check depends on the order of login and logout calls, and every login here is
 * followed by AppDriver.settle before state is read. Server data is read only inside synchronized
 * (server) blocks.
 */
package me.welrorio.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonParser;
import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.base.BaseTitleActvity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import me.welrorio.AppDriver;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.chat.ChatActivity;
import me.welrorio.kz.chat.widget.photoview.PhotoView;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.message.MessageQuickReplyEditActvitiy;
import me.welrorio.recruit.message.QuickReplyListManagerActivity;
import recruitserver.RecruitServer;

/** Chat between a seeker and the recruiter of a job, from both sides. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

	/**
	 * Created in startServer and stopped in stopServer. Tests read its store only while holding
	 * its lock.
	 */
	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		// each test is a new process: its chat service holds no one's messages yet
		org.robolectric.util.ReflectionHelpers.setStaticField(EMChatManager.class, "instance", null);
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		// Runs after every test, whether it passes or fails, so the next test's startServer begins
		// with its own server.
		server.stop();
	}

	/**
	 * Publishes a job with a fixed salary of 8000-12000, two openings and a contact, varying only
	 * the name. The description embeds the name, so Java工程师 gives 负责Java工程师的工作. The tests use the
	 * returned value as the job code.
	 */
	private static String publish(Map<String, String> recruiter, String jobName) throws Exception {
		return AppDriver.publishJob(recruiter, "job_name", jobName, "work_type", "2", "salary_min", "8000",
				"salary_max", "12000", "people_num", "2", "link_user", "王经理", "link_mobile", "13900000000",
				"other_desc", "负责" + jobName + "的工作");
	}

	/** Another device: logs in to chat as the user, sends the texts to the other, logs out. */
	private static void sendAs(String user, String password, String to, String... texts) throws Exception {
		EMChatManager chat = EMChatManager.getInstance();
		// The Callback turns a login or send error into an AssertionError instead of letting it
		// pass silently.
		chat.login(user, password, new Callback());
		// Settles before sending, so the messages go out as this logged-in user.
		AppDriver.settle();
		for (String text : texts) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(text));
			// setReceipt names the receiving user. One message is sent per text, in argument
			// order.
			message.setReceipt(to);
			chat.sendMessage(message, new Callback());
		}
		// Logging out frees the shared manager for whoever logs in next. The settle lets the sends
		// and the logout finish before the caller continues.
		chat.logout();
		AppDriver.settle();
	}

	/** The texts of the conversation with other, as the user's device shows them. */
	private static List<String> conversationAs(String user, String password, String other) throws Exception {
		// Leaves this user logged in. A caller that reads getConversation afterwards, as the first
		// test does, therefore still sees this user's data.
		EMChatManager.getInstance().login(user, password, new Callback());
		AppDriver.settle();
		EMConversation conversation = EMChatManager.getInstance().getConversation(other);
		List<String> texts = new ArrayList<String>();
		for (EMMessage m : conversation.getAllMessages()) {
			// Every message is cast to TextMessageBody, so the conversation must hold only text
			// messages. The resume card is read this way as well, as text beginning with [简历].
			texts.add(((TextMessageBody) m.getBody()).getMessage());
		}
		// The unread count is appended as a last entry, so three unread messages add "unread 3".
		// One list equality then checks the texts and the count together.
		texts.add("unread " + conversation.getUnreadMsgCount());
		return texts;
	}

	/**
	 * onError throws, so a failed login or send surfaces as an AssertionError. Success and
	 * progress are ignored.
	 */
	private static class Callback implements EMCallBack {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int code, String message) {
			throw new AssertionError(message);
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	}

	/** From the seeker's home: the job's detail, then its chat button. */
	private static ChatActivity chatAboutJob(Activity home, Map<String, String> recruiter, String job) throws Exception {
		// Opens the job detail by key with the job code and the recruiter's company code, then
		// follows the detail's chat button into a ChatActivity. home must be a BaseTitleActvity.
		Bundle args = new Bundle();
		args.putString("job_code", job);
		args.putString("company_code", recruiter.get("bef_cmp_id"));
		((BaseTitleActvity) home).startActivityByKey(IntentAction.ACTION_COM_JOB, args);
		Activity detail = AppDriver.follow(home);
		// Settles so the detail has loaded before its chat button is clicked.
		AppDriver.settle();
		detail.findViewById(R.id.online_chat_v).performClick();
		return (ChatActivity) AppDriver.follow(detail);
	}

	/**
	 * Types into the input, presses send, then settles so the message is handled before the caller
	 * reads the list.
	 */
	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		AppDriver.settle();
	}

	/**
	 * Builds each row afresh from the adapter instead of reading on-screen children, so rows are
	 * included even if they are not laid out. Each row read must contain a tv_chatcontent
	 * TextView.
	 */
	private static List<String> shownMessages(ChatActivity chat) {
		ListAdapter adapter = ((ListView) chat.findViewById(R.id.list)).getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			texts.add(((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		}
		return texts;
	}

	/**
	 * The most recent popup shown in the application. The resume picker and the quick-reply picker
	 * both appear as popups.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aSeekerChatsWithAJobsRecruiterAndSendsAResumeCard() throws Exception {
		// The recruiter is created on the server. Its chat login name is read from the stored
		// record under the server's lock.
		Map<String, String> recruiter = AppDriver.recruiter(server, "13900005555", "星辰软件有限公司");
		String job = publish(recruiter, "Java工程师");
		String recruiterChat;
		synchronized (server) {
			recruiterChat = server.store.recruiters.get(recruiter.get("bef_uid")).str("easemob_login_name");
		}
		// The seeker registers through the app. Its code and token from settings form the auth map
		// for the direct resume call.
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13800005555", "abc123");
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		Map<String, String> seeker = new HashMap<String, String>();
		seeker.put("bef_uid", settings.LOGIN_USER_CODE.getValue());
		seeker.put("bef_token", settings.LOGIN_USER_TOKEN.getValue());
		// A resume must exist before a card can be sent. Its name appears in the card text.
		AppDriver.call(Urls.CREATERESUM_URL, seeker, "person_name", "张三", "resume_name", "张三的简历");

		ChatActivity chat = chatAboutJob(home, recruiter, job);
		// The chat opened from the job talks to the recruiter's chat login name, not to a company
		// or job code.
		assertEquals(recruiterChat, chat.getToChatUsername());
		assertTrue(AppDriver.texts(chat).contains("星辰软件有限公司"));
		send(chat, "您好，这个职位还招人吗？");
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("我有三年Java经验");
		// Moves the cursor to the end so the face picked next is inserted after the text. The
		// first face adds [ee_1], as the later assertion shows.
		input.setSelection(input.length());
		chat.findViewById(R.id.btn_face).performClick();
		GridView faces = (GridView) chat.findViewById(R.id.ll_face_container);
		faces.performItemClick(null, 0, 0);
		send(chat, input.getText().toString());
		// The resume card button opens a popup of resumes. Picking the first one sends it as a
		// card.
		chat.findViewById(R.id.chat_resumen_item_layout).performClick();
		AppDriver.settle();
		ListView resumes = (ListView) latestPopup().getContentView().findViewById(R.id.lvResume);
		resumes.performItemClick(null, 0, 0);
		AppDriver.settle();
		// Only the first three rows are compared, so any rows after them are not checked.
		assertEquals(List.of("您好，这个职位还招人吗？", "我有三年Java经验[ee_1]", "[简历] 张三的简历"), shownMessages(chat).subList(0, 3));
		AppDriver.screenshot(chat, "chat_seeker");
		// Row 1 is the smiley message. Its text keeps [ee_1] but renders with exactly one
		// ImageSpan.
		View smiley = ((ListView) chat.findViewById(R.id.list)).getAdapter().getView(1, null, null);
		Spanned shown = (Spanned) ((TextView) smiley.findViewById(R.id.tv_chatcontent)).getText();
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

		// the recruiter's phone gets the three, unread, the card naming the resume
		String seekerCode = settings.LOGIN_USER_CODE.getValue();
		// The seeker's own chat password, needed later to log back in as the seeker. Recruiter
		// logins in these tests pass the password "any".
		String seekerPassword = settings.LOGIN_CFGEAESMOB.getValue();
		List<String> received = conversationAs(recruiterChat, "any", seekerCode);
		assertEquals(List.of("您好，这个职位还招人吗？", "我有三年Java经验[ee_1]", "[简历] 张三的简历", "unread 3"), received);
		// Still logged in as the recruiter from conversationAs. Message 2 is the card, which
		// carries the resume code as an attribute.
		EMMessage card = EMChatManager.getInstance().getConversation(seekerCode).getAllMessages().get(2);
		String resumeCode;
		synchronized (server) {
			// The server is fresh and only this seeker made a resume, so the first key is that
			// resume's code.
			resumeCode = server.store.resumes.keySet().iterator().next();
		}
		assertEquals(resumeCode, card.getStringAttribute("resumeCode", null));
		// Frees the manager for the two other senders below.
		EMChatManager.getInstance().logout();
		// two more companies wrote to the seeker before the answer
		List<String> others = new ArrayList<String>();
		for (String company : List.of("蓝海科技有限公司", "白云数据有限公司")) {
			// Phones differ by the count of senders so far: 13900005550, then 13900005551.
			String phone = "1390000555" + others.size();
			Map<String, String> other = AppDriver.recruiter(server, phone, company);
			synchronized (server) {
				others.add(server.store.recruiters.get(other.get("bef_uid")).str("easemob_login_name"));
			}
			// The newest login name is the last one added to others.
			sendAs(others.get(others.size() - 1), "any", seekerCode, company + "您好");
		}
		// The job's recruiter answers last, after the two other companies.
		sendAs(recruiterChat, "any", seekerCode, "还招的，欢迎投递");

		// back on the seeker's phone: the 动态 tab's chat entry lists the conversation, one unread
		EMChatManager.getInstance().login(seekerCode, seekerPassword, new Callback());
		AppDriver.settle();
		// Tab 1 carries the chat badge. Clicking it and idling the main looper lets the chat entry
		// inside draw its own badge.
		List<View> tabs = ((MainActivity) home).getReader().getTabViews();
		assertTrue(AppDriver.badged(tabs.get(1)));
		tabs.get(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppDriver.badged(home.findViewById(R.id.message_uiitem_chat)));
		AppDriver.screenshot(home, "chat_seeker_badges");
		home.findViewById(R.id.message_uiitem_chat).performClick();
		Activity list = AppDriver.follow(home);
		AppDriver.settle();
		ListView conversations = (ListView) list.findViewById(R.id.conversation_listview);
		// Row 1 holds the job's recruiter, showing its last message (the answer) and one unread
		// message.
		View row = conversations.getAdapter().getView(1, null, conversations);
		assertEquals("星辰软件有限公司", ((TextView) row.findViewById(R.id.chat_history_name)).getText().toString());
		assertEquals("还招的，欢迎投递", ((TextView) row.findViewById(R.id.chat_history_content)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.chat_history_unread_number)).getText().toString());
		AppDriver.screenshot(list, "chat_seeker_conversations");

		// deleting the first conversation leaves the others their own companies
		AppDriver.click(AppDriver.swipeLeft(list, "星辰软件有限公司"), "删除");
		AppDriver.settle();
		// Rows 1 and 2 now belong to the two other companies in either order. Each shows its own
		// greeting, its name followed by 您好.
		for (int i = 1; i <= 2; i++) {
			row = conversations.getAdapter().getView(i, null, conversations);
			String name = ((TextView) row.findViewById(R.id.chat_history_name)).getText().toString();
			assertEquals(name + "您好", ((TextView) row.findViewById(R.id.chat_history_content)).getText().toString());
		}
		// Opening row 1 must start a chat with the second sender, 白云数据有限公司.
		conversations.performItemClick(conversations.getAdapter().getView(1, null, conversations), 1, 0);
		chat = (ChatActivity) AppDriver.follow(list);
		assertEquals(others.get(1), chat.getToChatUsername());
		assertTrue(AppDriver.texts(chat).contains("白云数据有限公司"));
	}

	@Test
	public void aRecruiterReadsTheSeekersMessagesAndAnswersWithAQuickReplyAndText() throws Exception {
		// Registers through the app. The recruiter's codes, token and chat login name come from
		// settings, not from the server store.
		Activity first = AppDriver.registerRecruiter(server, "13900006666", "abc123");
		MicroRecruitSettings settings = RecruitApplication.getSettings(first);
		Map<String, String> recruiter = new HashMap<String, String>();
		recruiter.put("bef_uid", settings.Q_USER_CODE.getValue());
		recruiter.put("bef_token", settings.Q_USER_TOKEN.getValue());
		recruiter.put("bef_cmp_id", settings.Q_COMPANY_CODE.getValue());
		String recruiterChat = settings.Q_EASEMOB_LOGIN_NAME.getValue();
		String job = publish(recruiter, "Java工程师");

		// the seeker's phone: registers, makes a resume, applies, writes twice
		Map<String, String> seeker = AppDriver.seeker(server, "13800006666");
		String seekerCode = seeker.get("bef_uid");
		// cfgeaesmob holds the seeker's chat password.
		String seekerPassword = seeker.get("cfgeaesmob");
		// Element 2 of the call's result is the JSON body, from which resume_code is read.
		String resume = JsonParser.parseString(AppDriver.call(Urls.CREATERESUM_URL, seeker, "person_name", "李四",
				"resume_name", "李四的简历")[2]).getAsJsonObject().get("resume_code").getAsString();
		AppDriver.call(Urls.RECRUITMNG_BATCHAPPLYJOB, seeker, "job_code", job, "resume_code", resume);
		// Two texts are sent before the recruiter's app starts, so they should arrive unread.
		sendAs(seekerCode, seekerPassword, recruiterChat, "您好，我应聘Java工程师", "什么时候可以面试？");

		// the recruiter opens the app: the 消息 tab is badged and lists the seeker
		Activity home = AppDriver.follow(AppDriver.launch(me.welrorio.common.LaunchActivity.class));
		AppDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
		home = AppDriver.follow(home);
		AppDriver.settle();
		// Tab 2 is the message tab on the recruiter's home.
		View messageTab = ((MainActivity) home).getReader().getTabViews().get(2);
		assertTrue(AppDriver.badged(messageTab));
		messageTab.performClick();
		AppDriver.settle();
		ListView conversations = (ListView) home.findViewById(R.id.conversation_listview);
		// Row 1 shows the seeker's name, the later of the two texts and two unread messages.
		View row = conversations.getAdapter().getView(1, null, conversations);
		assertEquals("李四", ((TextView) row.findViewById(R.id.chat_history_name)).getText().toString());
		assertEquals("什么时候可以面试？", ((TextView) row.findViewById(R.id.chat_history_content)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.chat_history_unread_number)).getText().toString());
		AppDriver.screenshot(home, "chat_recruiter_messages");
		conversations.performItemClick(row, 1, 0);
		ChatActivity chat = (ChatActivity) AppDriver.follow(home);
		AppDriver.settle();
		// Only the two received messages appear, with no other rows.
		assertEquals(List.of("您好，我应聘Java工程师", "什么时候可以面试？"), shownMessages(chat));
		assertTrue(AppDriver.texts(chat).contains("沟通职位：Java工程师"));

		// a quick reply added in the manager, then picked in the chat
		chat.findViewById(R.id.quick_layout).performClick();
		AppDriver.settle();
		latestPopup().getContentView().findViewById(R.id.q_quick_pop_manager_tv).performClick();
		QuickReplyListManagerActivity manager = (QuickReplyListManagerActivity) AppDriver.follow(chat);
		manager.findViewById(R.id.q_quick_bottom_layout).performClick();
		// The manager starts the editor for a result. Robolectric does not launch started
		// activities, so the intent is taken from the shadow and opened here.
		android.content.Intent editIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
		MessageQuickReplyEditActvitiy edit = (MessageQuickReplyEditActvitiy) AppDriver.open(editIntent);
		((EditText) edit.findViewById(R.id.q_quick_edit)).setText("明天下午三点来面试吧");
		AppDriver.click(edit, "完成");
		AppDriver.settle();
		// The editor's result is handed back to the manager here. The looper is then idled so the
		// manager shows the new reply.
		shadowOf(manager).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppDriver.texts(manager).contains("明天下午三点来面试吧"));
		AppDriver.screenshot(manager, "chat_quick_replies");
		// Finishing returns to the chat, whose quick-reply popup now lists the new phrase at
		// position 0.
		manager.finish();

		chat.findViewById(R.id.quick_layout).performClick();
		AppDriver.settle();
		ListView phrases = (ListView) latestPopup().getContentView().findViewById(R.id.q_quick_pop_listview);
		// A phrase is picked and send is pressed directly. The send helper is not used because it
		// would set its own text first.
		phrases.performItemClick(null, 0, 0);
		chat.findViewById(R.id.btn_send).performClick();
		AppDriver.settle();
		send(chat, "地址是科技园1号楼");
		AppDriver.screenshot(chat, "chat_recruiter");

		// the seeker's phone: two unread answers
		assertEquals(List.of("您好，我应聘Java工程师", "什么时候可以面试？", "明天下午三点来面试吧", "地址是科技园1号楼", "unread 2"),
				conversationAs(seekerCode, seekerPassword, recruiterChat));
	}

	@Test
	public void aRecruiterChatsFromAReceivedResumeAndDeletesTheConversation() throws Exception {
		// Consumes the activity that registration started, leaving home as the screen the test
		// drives.
		Activity home = AppDriver.registerRecruiter(server, "13900007777", "abc123");
		shadowOf(home).getNextStartedActivity();
		MicroRecruitSettings settings = RecruitApplication.getSettings(home);
		Map<String, String> recruiter = new HashMap<String, String>();
		recruiter.put("bef_uid", settings.Q_USER_CODE.getValue());
		recruiter.put("bef_token", settings.Q_USER_TOKEN.getValue());
		recruiter.put("bef_cmp_id", settings.Q_COMPANY_CODE.getValue());
		String job = publish(recruiter, "Java工程师");
		// The app's stored job count is set to 1, matching the one job just published.
		settings.Q_JOB_NUM.setValue(1);
		Map<String, String> seeker = AppDriver.seeker(server, "13800007777");
		seeker.remove("cfgeaesmob");
		String resume = JsonParser.parseString(AppDriver.call(Urls.CREATERESUM_URL, seeker, "person_name", "王五",
				"resume_name", "王五的简历")[2]).getAsJsonObject().get("resume_code").getAsString();
		AppDriver.call(Urls.RECRUITMNG_BATCHAPPLYJOB, seeker, "job_code", job, "resume_code", resume);
		// another seeker wrote before; the recruiter's phone connects again afterwards
		Map<String, String> other = AppDriver.seeker(server, "13800007778");
		// remove returns the removed value. The other seeker's chat password is kept for sendAs,
		// and the map goes on to the calls without it.
		String otherPassword = other.remove("cfgeaesmob");
		String otherResume = JsonParser.parseString(AppDriver.call(Urls.CREATERESUM_URL, other, "person_name", "赵六",
				"resume_name", "赵六的简历")[2]).getAsJsonObject().get("resume_code").getAsString();
		AppDriver.call(Urls.RECRUITMNG_BATCHAPPLYJOB, other, "job_code", job, "resume_code", otherResume);
		// The other seeker writes first. The recipient is the recruiter's chat login name from
		// settings.
		sendAs(other.get("bef_uid"), otherPassword, settings.Q_EASEMOB_LOGIN_NAME.getValue(), "您好");
		// Logs in as the recruiter with the password saved in settings, so the earlier message is
		// among its conversations.
		EMChatManager.getInstance().login(settings.Q_EASEMOB_LOGIN_NAME.getValue(), settings.Q_CFGEAESMOB.getValue(),
				new Callback());
		AppDriver.settle();

		// the post's received resumes, the resume's detail, 在线沟通
		AppDriver.resume(home);
		AppDriver.click(home, "Java工程师");
		Activity list = AppDriver.follow(home);
		AppDriver.resume(list);
		// The received-resumes list names the applicants. 王五 opens that resume's detail.
		AppDriver.click(list, "王五");
		AppDriver.settle();
		Activity detail = AppDriver.follow(list);
		detail.findViewById(R.id.q_resume_online_chat_v).performClick();
		ChatActivity chat = (ChatActivity) AppDriver.follow(detail);
		// From a resume, the chat name is the seeker's user code. On the seeker side it is the
		// recruiter's login name.
		assertEquals(seeker.get("bef_uid"), chat.getToChatUsername());
		assertTrue(AppDriver.texts(chat).contains("沟通职位：Java工程师"));
		send(chat, "王五您好，方便聊聊吗？");
		// Only the sent message appears, because the recruiter has no earlier conversation with
		// 王五.
		assertEquals(List.of("王五您好，方便聊聊吗？"), shownMessages(chat));

		// 消息 lists the seeker; the row's menu deletes the conversation
		View messageTab = ((MainActivity) home).getReader().getTabViews().get(2);
		messageTab.performClick();
		AppDriver.settle();
		// The texts on screen are passed as the failure message, so a miss prints what the tab
		// shows.
		assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).containsAll(List.of("王五", "赵六")));
		AppDriver.click(AppDriver.swipeLeft(home, "王五"), "删除");
		AppDriver.settle();
		AppDriver.screenshot(home, "chat_recruiter_deleted");
		List<String> texts = AppDriver.texts(home);
		assertTrue(texts.toString(), texts.contains("赵六") && !texts.contains("王五"));
		// Deleting also removes the conversation from the chat manager, leaving only the other
		// seeker's.
		assertEquals(Set.of(other.get("bef_uid")), EMChatManager.getInstance().getAllConversations().keySet());
	}

	@Test
	public void aSeekerSendsAPhotoThatBothSidesSeeAndOpenBig() throws Exception {
		Map<String, String> recruiter = AppDriver.recruiter(server, "13900008888", "星辰软件有限公司");
		String job = publish(recruiter, "UI设计师");
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13800008888", "abc123");
		ChatActivity chat = chatAboutJob(home, recruiter, job);

		// 更多 → 图片: one from the gallery; 更多 → 拍照: a photo; each uploaded and sent as a picture
		File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		Bitmap green = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(shot)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AppDriver.gallery(shot);
		chat.findViewById(R.id.btn_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver.screenshot(chat, "chat_more");
		chat.findViewById(R.id.btn_picture).performClick();
		Activity choose = AppDriver.follow(chat);
		((GridView) choose.findViewById(R.id.id_gridView)).performItemClick(null, 0, 0);
		choose.findViewById(R.id.id_total_confirm).performClick();
		AppDriver.back(choose, chat);
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.btn_take_picture).performClick();
		// The camera's photo is 320x240.
		AppDriver.takePhoto(chat, 320, 240);
		ListView list = (ListView) chat.findViewById(R.id.list);
		// Two rows: the gallery picture, then the photo.
		assertEquals(2, list.getAdapter().getCount());
		// Waits until row 1's picture loads as a bitmap 320 wide. That width tells the photo apart
		// from the 200-wide gallery picture.
		AppDriver.waitFor(() -> ((android.widget.ImageView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.iv_sendPicture)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) list.getAdapter()
						.getView(1, null, list).findViewById(R.id.iv_sendPicture)).getDrawable()).getBitmap().getWidth() == 320);
		AppDriver.screenshot(chat, "chat_picture");
		// The sent photo's body carries the remote URL it was uploaded to.
		String remote = ((ImageMessageBody) EMChatManager.getInstance().getConversation(chat.getToChatUsername())
				.getAllMessages().get(1).getBody()).getRemoteUrl();
		assertTrue(remote, remote.startsWith("http://"));

		// tapped, it opens big
		list.performItemClick(null, 1, 1);
		Activity big = AppDriver.follow(chat);
		PhotoView photo = (PhotoView) big.findViewById(R.id.image);
		AppDriver.waitFor(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 320);
		AppDriver.screenshot(big, "chat_big_picture");

		// the recruiter's phone gets the picture at the server's address
		String seekerCode = RecruitApplication.getSettings(home).LOGIN_USER_CODE.getValue();
		// The recruiter logs in to the shared manager and must find the same message 1 with the
		// same remote URL.
		EMChatManager.getInstance().login(chat.getToChatUsername(), "any", new Callback());
		AppDriver.settle();
		EMMessage received = EMChatManager.getInstance().getConversation(seekerCode).getAllMessages().get(1);
		assertEquals(remote, ((ImageMessageBody) received.getBody()).getRemoteUrl());
		// Opens the recruiter's chat directly by intent, using the seeker's code and
		// EXTRA_FROM_TYPE set to true, instead of through screens.
		android.content.Intent open = new android.content.Intent(home, ChatActivity.class);
		open.putExtra(ChatActivity.EXTRA_USER_ID, seekerCode);
		open.putExtra(ChatActivity.EXTRA_FROM_TYPE, true);
		ChatActivity recruiterChat = (ChatActivity) AppDriver.open(open);
		ListView rows = (ListView) recruiterChat.findViewById(R.id.list);
		// Only row 0 of the recruiter's chat is checked, and only for any loaded bitmap.
		AppDriver.waitFor(() -> ((android.widget.ImageView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.iv_sendPicture)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		AppDriver.screenshot(recruiterChat, "chat_picture_received");
	}
}
