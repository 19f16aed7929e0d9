/*
 * One-to-one chat screen on the chat SDK. onCreate reads the extras and requires a partner id. It
 * sets the static activityInstance that HomeActivity's receiver checks, builds the views and
 * registers a high-priority receiver before loading the conversation. Text, picture and
 * resume-card sends all end in sendMessage(EMMessage, String). That method tags the message with
 * job, company and resume codes, adds it to the conversation as in progress and refreshes the
 * list, then refreshes again from the SDK callback. MessageAdapter copies the conversation's
 * messages on each refresh and picks one of four row layouts by direction and picture type.
 * isRecruiter decides the title button, the resume button and the quick replies.
 */
package me.welrorio.kz.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.welrorio.common.media.PictureChooseActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.chat.utils.ChatControlUtils;
import me.welrorio.kz.chat.utils.SmileUtils;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.util.BitmapPickUtils;
import me.welrorio.kz.util.UploadUtils;
import me.welrorio.kz.util.ResumeUtil;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.fragment.CompanyDetailFragment;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.message.QMessageUtils;
import me.welrorio.recruit.QBadgeViewManager;
import me.welrorio.recruit.message.type.QuikReplyData;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 与公司（求职端）或求职者（招聘端，extra from_type 为 true）的单聊界面：收发文字消息；求职者可发简历卡片，
 * 招聘端点卡片看简历。
 * extras: userId 对方聊天账号（必填），chatTitle 标题，companyCode、jobCode、jobName、resumeCode、
 * resumeName。
 */
public class ChatActivity extends BaseTitleActvity implements View.OnClickListener,
		ResumeUtil.ResumeSeclectListener {

	/** 当前打开的聊天界面，没有时为 null */
	public static ChatActivity activityInstance = null;

	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_FROM_TYPE = "from_type";

	/**
	 * Priority 5 is above the home screen's 3, so this receiver gets the new-message broadcast
	 * first.
	 */
	private static final int RECEIVER_PRIORITY = 5;
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_LOCAL = 2;

	/**
	 * The partner's chat account. Without it the screen closes. It is also matched against
	 * incoming broadcasts and returned by getToChatUsername.
	 */
	private String toChatUsername;
	private String chatTitle;
	private String companyCode;
	private String jobCode;
	private String jobName;
	private String resumeCode;
	private String resumeName;
	/**
	 * True on the recruiter side, read from the from_type extra. False when the extra is missing.
	 */
	private boolean isRecruiter;

	private ListView mListView;
	private EditText mInputText;
	private View mSendBtn;
	private View mResumeBtn;
	private View mFaceBtn;
	private GridView mFaceGrid;
	private MessageAdapter mAdapter;
	/**
	 * Fetched again on each send and on each message from the partner.
	 */
	private EMConversation conversation;
	private NewMessageBroadcastReceiver msgReceiver;
	private ChatControlUtils mChatControlUtils;
	private View mMoreView;
	/** 拍照写入的文件 */
	private File cameraFile;
	private BitmapLoader mBitmapLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the path lets onActivityResult still send the photo if the activity was
		// recreated while the camera was open.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		setContentView(R.layout.activity_chat);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);

		readExtras(getIntent().getExtras());
		// Returning before the receiver is registered is why onDestroy checks msgReceiver for
		// null. activityInstance is not set on this path.
		if (TextUtils.isEmpty(toChatUsername)) {
			ToastUtils.showMsg(this, "没有指定聊天对象");
			finish();
			return;
		}
		// The most recently created chat screen is the one stored. onDestroy clears it only if it
		// is still this one.
		activityInstance = this;
		mChatControlUtils = new ChatControlUtils(this);
		initViews();
		registerNewMessageReceiver();
		// Not being logged in only warns here. Stored messages are still shown, and sending is
		// blocked later.
		if (!EMChat.getInstance().isLoggedIn()) {
			ToastUtils.showMsg(this, "聊天服务暂不可用，请稍后再试");
		}
		loadConversation();
	}

	private void readExtras(Bundle extras) {
		if (extras == null) {
			return;
		}
		toChatUsername = extras.getString(EXTRA_USER_ID);
		chatTitle = extras.getString("chatTitle");
		companyCode = extras.getString("companyCode");
		jobCode = extras.getString("jobCode");
		jobName = extras.getString("jobName");
		resumeCode = extras.getString("resumeCode");
		resumeName = extras.getString("resumeName");
		isRecruiter = extras.getBoolean(EXTRA_FROM_TYPE, false);
	}

	private void initViews() {
		// The title falls back to the partner's account id when no chatTitle was given.
		setTitle(TextUtils.isEmpty(chatTitle) ? toChatUsername : chatTitle);

		// 招聘端可看对方简历，求职端可看公司详情
		if (isRecruiter) {
			if (!TextUtils.isEmpty(resumeCode)) {
				addRightButtonText("简历", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mChatControlUtils.toResumeDetail(resumeCode);
					}
				});
			}
		} else if (!TextUtils.isEmpty(companyCode)) {
			addRightButtonText("公司", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					args.putString("job_code", jobCode);
					args.putString("company_code", companyCode);
					args.putString("tab_idx", CompanyDetailFragment.class.getName());
					startActivityByKey(IntentAction.ACTION_COM_JOB, args);
				}
			});
		}

		// 顶部显示沟通的职位或简历
		View headLayout = findViewById(R.id.chat_activity_head_layout);
		TextView headText = (TextView) findViewById(R.id.chat_activity_head_text);
		String head = null;
		// The job name takes priority over the resume name. With neither, the head bar is hidden.
		if (!TextUtils.isEmpty(jobName)) {
			head = "沟通职位：" + jobName;
		} else if (!TextUtils.isEmpty(resumeName)) {
			head = "沟通简历：" + resumeName;
		}
		if (headLayout != null) {
			headLayout.setVisibility(head == null ? View.GONE : View.VISIBLE);
		}
		if (headText != null && head != null) {
			headText.setText(head);
		}

		mListView = (ListView) findViewById(R.id.list);
		mInputText = (EditText) findViewById(R.id.et_sendmessage);
		mSendBtn = findViewById(R.id.btn_send);
		mSendBtn.setOnClickListener(this);
		mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's send action does the same as the send button. Other actions are
				// left to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendText(mInputText.getText().toString());
					return true;
				}
				return false;
			}
		});

		// 表情：点开面板，点一个表情插入输入框
		mFaceBtn = findViewById(R.id.btn_face);
		mFaceBtn.setOnClickListener(this);
		mFaceGrid = (GridView) findViewById(R.id.ll_face_container);
		mFaceGrid.setAdapter(new FaceAdapter());
		mFaceGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// getSelectionStart is -1 when there is no cursor. Clamping to 0 inserts the face
				// at the start instead of failing.
				int start = Math.max(mInputText.getSelectionStart(), 0);
				mInputText.getText().insert(start, SmileUtils.getSmiledText(ChatActivity.this, SmileUtils.getCode(position)));
			}
		});

		// 更多：从相册选图片或拍照发送
		mMoreView = findViewById(R.id.more);
		findViewById(R.id.btn_more).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);
		findViewById(R.id.btn_take_picture).setOnClickListener(this);
		mBitmapLoader = BaseApplication.getInstance().getBitmapLoader();

		// 求职端发简历
		mResumeBtn = findViewById(R.id.chat_resumen_item_layout);
		mResumeBtn.setVisibility(isRecruiter ? View.GONE : View.VISIBLE);
		mResumeBtn.setOnClickListener(this);

		// 招聘端的常用语
		View quickView = findViewById(R.id.quick_layout);
		if (quickView != null) {
			quickView.setVisibility(isRecruiter ? View.VISIBLE : View.GONE);
			quickView.setOnClickListener(this);
		}

		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		// 点图片看大图，招聘端点简历卡片看简历
		mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = mAdapter.getItem(position);
				// Picture rows open the big-image screen with the remote URL that was set when the
				// picture was uploaded.
				if (message.getType() == EMMessage.Type.IMAGE) {
					Intent intent = new Intent(ChatActivity.this, ShowBigImageActivity.class);
					intent.putExtra(ShowBigImageActivity.EXTRA_REMOTE_PATH,
							((ImageMessageBody) message.getBody()).getRemoteUrl());
					startActivity(intent);
					return;
				}
				// For other rows, the recruiter opens the resume named by the message's resumeCode
				// attribute. This covers both resume cards and ordinary messages tagged with a
				// resume.
				String code = mAdapter.getItem(position).getStringAttribute("resumeCode", null);
				if (isRecruiter && !TextUtils.isEmpty(code)) {
					mChatControlUtils.toResumeDetail(code);
				}
			}
		});
	}

	private void loadConversation() {
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Opening the chat marks its messages as read before the list is first filled.
		conversation.resetUnreadMsgCount();
		refreshList(true);
	}

	@Override
	public void onClick(View v) {
		if (v == mSendBtn) {
			sendText(mInputText.getText().toString());
		} else if (v.getId() == R.id.quick_layout) {
			loadQuickReplies(v);
		} else if (v == mFaceBtn) {
			mFaceGrid.setVisibility(mFaceGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v == mResumeBtn) {
			ResumeUtil.showMyResumeList(this, v, this);
		} else if (v.getId() == R.id.btn_more) {
			mMoreView.setVisibility(mMoreView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v.getId() == R.id.btn_picture) {
			Intent intent = new Intent(this, PictureChooseActivity.class);
			intent.putExtra(PictureChooseActivity.EXTRA_MAX_COUNT, 1);
			startActivityForResult(intent, REQUEST_CODE_LOCAL);
		} else if (v.getId() == R.id.btn_take_picture) {
			// The photo's target file is kept in cameraFile, so onActivityResult and
			// onSaveInstanceState can reach it.
			cameraFile = AppFilePath.getPictureFile(BitmapPickUtils.createCameraPictureName());
			BitmapPickUtils.startSystemCamera(this, REQUEST_CODE_CAMERA, cameraFile);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or photo returns early and leaves the more panel open.
		if (resultCode != RESULT_OK) {
			return;
		}
		mMoreView.setVisibility(View.GONE);
		// A camera result uses the stored file, not the data intent. A gallery result takes only
		// the first path, because at most one is requested.
		if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null) {
			sendPicture(cameraFile);
		} else if (requestCode == REQUEST_CODE_LOCAL && data != null) {
			String[] paths = data.getStringArrayExtra(PictureChooseActivity.RESULT_DATA);
			if (paths != null && paths.length > 0) {
				sendPicture(new File(paths[0]));
			}
		}
	}

	/**
	 * 图片先上传到服务器，再以图片消息发出，对方按服务器地址显示。
	 */
	private void sendPicture(final File file) {
		// The image message is sent only after the upload succeeds. Its remote URL is set to the
		// server path, which rows and the big-image screen display.
		UploadUtils.uploadBitmap(getFinalHttp(), "chat", file, new UploadUtils.UploadCallback() {
			@Override
			public void onPrepare() {
				showLoadDialog();
			}

			@Override
			public void onSuccess(String localFileUri, String serverFilePath) {
				dismissLoadDialog();
				ImageMessageBody body = new ImageMessageBody(file);
				body.setRemoteUrl(serverFilePath);
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
				message.addBody(body);
				// Picture messages carry the conversation's resumeCode, as text messages do.
				sendMessage(message, resumeCode);
			}

			@Override
			public void onFail(String errorMsg) {
				dismissLoadDialog();
				ToastUtils.showMsg(ChatActivity.this, errorMsg);
			}
		});
	}

	@Override
	public boolean selectedResume(int action, PopupWindow window, ResumeBasicInfo basic) {
		if (action == ACTION_RESUME_SELECT && basic != null) {
			// The card is a text message made of "[简历]" and the resume name, tagged with that
			// resume's code. The method returns true whatever the action.
			sendMessage("[简历] " + basic.getResumeName(), basic.getResumeCode());
		} else if (action == ACTION_RESUME_RESULT_NONE) {
			ToastUtils.showMsg(this, "您还没有简历，请先创建简历");
		}
		return true;
	}

	/**
	 * 发送文字消息，附带职位、公司、简历编号供对方显示。
	 */
	private void sendText(String content) {
		// Whitespace-only input is refused. For example, "  " shows the toast and stays in the
		// box.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
			ToastUtils.showMsg(this, "请输入消息内容");
			return;
		}
		if (!EMChat.getInstance().isLoggedIn()) {
			ToastUtils.showMsg(this, "聊天服务暂不可用，请稍后再试");
			return;
		}
		// The input is cleared only after both checks pass, so a refused send keeps the typed
		// text.
		mInputText.setText("");
		sendMessage(content, resumeCode);
	}

	/**
	 * 发送一条文字消息；resume 为简历编号（简历卡片，或招聘端沟通的简历）。
	 */
	private void sendMessage(String content, String resume) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		sendMessage(message, resume);
	}

	/**
	 * 发出一条消息（文字或图片）。
	 */
	private void sendMessage(final EMMessage message, String resume) {
		if (!EMChat.getInstance().isLoggedIn()) {
			ToastUtils.showMsg(this, "聊天服务暂不可用，请稍后再试");
			return;
		}
		// 登录账号变化后（如切换身份）重新取会话
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		message.setReceipt(toChatUsername);
		putAttribute(message, "jobCode", jobCode);
		putAttribute(message, "jobName", jobName);
		putAttribute(message, "companyCode", companyCode);
		putAttribute(message, "resumeCode", resume);
		// The INPROGRESS status makes the row show the spinner. Each later refresh reads the
		// status again to decide between the spinner and the failed icon.
		message.status = EMMessage.Status.INPROGRESS;
		conversation.addMessage(message);
		refreshList(true);

		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Callback refreshes do not scroll, so the user's scroll position is kept.
						// Only the send itself jumps to the last row.
						refreshList(false);
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshList(false);
						ToastUtils.showMsg(ChatActivity.this, "发送失败：" + error);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * An empty or null value adds no attribute, so readers such as getStringAttribute get their
	 * default instead.
	 */
	private static void putAttribute(EMMessage message, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			message.setAttribute(key, value);
		}
	}

	/**
	 * 取常用语，弹出选择；选中的填入输入框。
	 */
	private void loadQuickReplies(final View anchor) {
		showLoadDialog();
		getFinalHttp().get(QUrls.Q_QUICKREPLY_LIST, new GsonCallBackHandler<ArrayList<QuikReplyData>>() {
			@Override
			public void onResultSuccess(ArrayList<QuikReplyData> result) {
				dismissLoadDialog();
				// The dialog is dismissed first, so it never stays up. No popup is shown once the
				// screen is finishing.
				if (isFinishing()) {
					return;
				}
				// A null result is shown as an empty list rather than skipped.
				ArrayList<QuikReplyData> list = result == null ? new ArrayList<QuikReplyData>() : result;
				QMessageUtils.selectMyResume(ChatActivity.this, anchor, list,
						new QMessageUtils.QuickPopSeclectListener() {
							@Override
							public void selectedQuick(QuikReplyData quickData) {
								if (quickData != null && quickData.getMsg() != null) {
									mInputText.setText(quickData.getMsg());
									// Moves the cursor to the end of the inserted phrase.
									mInputText.setSelection(mInputText.getText().length());
								}
							}
						});
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(ChatActivity.this, strMsg);
			}
		});
	}

	private void refreshList(boolean scrollToLast) {
		// This guards calls made before initViews or loadConversation, such as after an early
		// finish.
		if (conversation == null || mAdapter == null) {
			return;
		}
		// The adapter keeps its own copy of the list, so every refresh copies the whole
		// conversation again.
		mAdapter.setMessages(conversation.getAllMessages());
		if (scrollToLast && mAdapter.getCount() > 0) {
			// Jumps to the newest message, which is the last row.
			mListView.setSelection(mAdapter.getCount() - 1);
		}
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 换了聊天对象时重新打开
		Bundle extras = intent.getExtras();
		String userId = extras == null ? null : extras.getString(EXTRA_USER_ID);
		// The same partner, or no partner id, keeps this screen. A different partner finishes it
		// and starts the new intent, so one screen never shows two conversations.
		if (!TextUtils.isEmpty(userId) && !userId.equals(toChatUsername)) {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		// conversation is null only when onCreate finished early. In that case nothing is
		// refreshed.
		if (conversation != null) {
			conversation.resetUnreadMsgCount();
			refreshList(false);
			// The unread badge that is updated depends on which side this is, because each side
			// has its own badge manager.
			if (isRecruiter) {
				QBadgeViewManager.setQMsgUnReadView(EMChatManager.getInstance().getUnreadMsgsCount());
			} else {
				BadgeViewManager.setMsgUnreadCount(EMChatManager.getInstance().getUnreadMsgsCount());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still points here, so a newer chat screen stays registered.
		if (activityInstance == this) {
			activityInstance = null;
		}
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}

	private void registerNewMessageReceiver() {
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// 比首页、会话列表的接收者先收到，当前聊天对象的消息在这里处理并中止广播
		filter.setPriority(RECEIVER_PRIORITY);
		registerReceiver(msgReceiver, filter);
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			// Messages from anyone else are left for the lower-priority receivers.
			if (from == null || !from.equals(toChatUsername)) {
				return;
			}
			// The conversation is fetched again and marked read, then the list scrolls to the new
			// message.
			if (conversation != null) {
				conversation = EMChatManager.getInstance().getConversation(toChatUsername);
				conversation.resetUnreadMsgCount();
				refreshList(true);
			}
			// Aborting keeps the home and list receivers from counting this message as unread.
			if (isOrderedBroadcast()) {
				abortBroadcast();
			}
		}
	}

	/**
	 * 消息列表：自己发的在右，对方发的在左；与上一条相隔超过一分钟时显示时间。
	 */
	private class MessageAdapter extends BaseAdapter {
		/**
		 * The four type values are indexes into the layouts array in getView, so their order must
		 * match it.
		 */
		private static final int TYPE_SEND = 0;
		private static final int TYPE_RECEIVE = 1;
		private static final int TYPE_SEND_PICTURE = 2;
		private static final int TYPE_RECEIVE_PICTURE = 3;

		private final List<EMMessage> messages = new ArrayList<EMMessage>();
		private final LayoutInflater inflater = LayoutInflater.from(ChatActivity.this);

		void setMessages(List<EMMessage> list) {
			messages.clear();
			if (list != null) {
				// The copy is taken while holding the list's own lock.
				synchronized (list) {
					messages.addAll(list);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of type constants, 0 to 3, for row recycling by type.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			EMMessage message = getItem(position);
			boolean picture = message.getType() == EMMessage.Type.IMAGE;
			if (message.direct == EMMessage.Direct.SEND) {
				return picture ? TYPE_SEND_PICTURE : TYPE_SEND;
			}
			return picture ? TYPE_RECEIVE_PICTURE : TYPE_RECEIVE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			int type = getItemViewType(position);
			// Decides whether the sending spinner and the failed icon apply, since only own
			// messages show them.
			boolean send = type == TYPE_SEND || type == TYPE_SEND_PICTURE;
			int[] layouts = { R.layout.row_sent_message, R.layout.row_received_message, R.layout.row_sent_picture,
					R.layout.row_received_picture };
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(layouts[type], parent, false);
				holder = new ViewHolder();
				holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
				holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				holder.picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
				holder.sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.status = convertView.findViewById(R.id.msg_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Layouts without a timestamp view skip this.
			if (holder.timestamp != null) {
				// The first row always shows its time. Later rows show it only when isCloseEnough
				// says the gap from the previous message is too large.
				boolean showTime = position == 0
						|| !DateUtils.isCloseEnough(message.getMsgTime(), getItem(position - 1).getMsgTime());
				holder.timestamp.setVisibility(showTime ? View.VISIBLE : View.GONE);
				if (showTime) {
					holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				}
			}
			if (holder.content != null) {
				holder.content.setText(SmileUtils.getSmiledText(ChatActivity.this, getContent(message)),
						TextView.BufferType.SPANNABLE);
			}
			// Only picture layouts contain iv_sendPicture. getItemViewType gives those layouts
			// only to IMAGE messages, so this cast holds.
			if (holder.picture != null) {
				mBitmapLoader.display(holder.picture, ((ImageMessageBody) message.getBody()).getRemoteUrl(),
						R.drawable.default_image);
			}
			if (holder.sending != null) {
				// The spinner shows only for own messages still in progress. The failed icon shows
				// only for own messages that failed.
				holder.sending.setVisibility(send && message.status == EMMessage.Status.INPROGRESS
						? View.VISIBLE : View.GONE);
			}
			if (holder.status != null) {
				holder.status.setVisibility(send && message.status == EMMessage.Status.FAIL
						? View.VISIBLE : View.GONE);
			}
			return convertView;
		}

		/**
		 * Gives the text shown for each message type. Types not listed show an empty string.
		 */
		private String getContent(EMMessage message) {
			switch (message.getType()) {
			case TXT:
				return ((TextMessageBody) message.getBody()).getMessage();
			case IMAGE:
				return "[图片]" + ((ImageMessageBody) message.getBody()).getFileName();
			case VOICE:
				return "[语音]";
			case VIDEO:
				return "[视频]";
			case CMD:
				return ((CmdMessageBody) message.getBody()).action;
			default:
				return "";
			}
		}
	}

	private class FaceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SmileUtils.getCount();
		}

		@Override
		public String getItem(int position) {
			return SmileUtils.getCode(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView directly as the ImageView, so the root of row_expression must be
			// an ImageView.
			ImageView face = (ImageView) (convertView != null ? convertView
					: LayoutInflater.from(ChatActivity.this).inflate(R.layout.row_expression, parent, false));
			face.setImageResource(SmileUtils.getResId(position));
			return face;
		}
	}

	/**
	 * A field stays null when the row layout lacks that view, and getView checks each one before
	 * use.
	 */
	private static class ViewHolder {
		TextView timestamp;
		TextView content;
		ImageView picture;
		ProgressBar sending;
		View status;
	}
}
