/*
 * Shows the chat conversation list from the Easemob SDK, newest first, and adds user details
 * fetched from the server. Each onResume updates the unread badge, then initChatService either
 * loads conversations directly or first logs in with the stored credentials and loads on success.
 * loadChatData rebuilds conversationList in place, since the adapter holds that same list, resets
 * chatUserInfos and requests user info for every listed user name. The reply replaces
 * chatUserInfos, which is read by index alongside conversationList. A broadcast receiver reloads
 * on new messages, a connection listener toggles the error bar, and login and logout bus events
 * start or end the SDK session.
 */
package me.welrorio.recruit.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.chat.ChatActivity;
import me.welrorio.kz.chat.adapter.OnlineChatHistoryAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.QBadgeViewManager;
import me.welrorio.recruit.account.event.QLoginEvent;
import me.welrorio.recruit.account.event.QLogoutEvent;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.ChatUserData;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

public class QMessageFragment extends BaseTitleSelfFragment implements XSwipeMenuListView.OnMenuItemClickListener {
	private View view;
	private XSwipeMenuListView chatHistoryListview;
	private OnlineChatHistoryAdapter adapter;
	
	// 显示错误相关
	private RelativeLayout errorItem;
	private TextView errorText;
	private MicroRecruitSettings mSettings;
	private BitmapLoader mBitLoader;
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
	 */
	private List<EMConversation> conversationList = new ArrayList();
	/**
	 * User details matched to conversationList by position; a shorter or empty list only means
	 * some rows have no details.
	 */
	private List<ChatUserData> chatUserInfos;
	private NewMessageBroadcastReceiver msgReceiver;
	private GsonCallBackHandler<List<ChatUserData>> mGetUserCallback = new GsonCallBackHandler<List<ChatUserData>>() {
		@Override
		public void onResultSuccess(List<ChatUserData> result) {
			// A null or empty reply keeps the current user list and only shows a toast.
			if(result == null || result.isEmpty()){
				ToastUtils.showMsg(QMessageFragment.this.getActivity(), getResources()
						.getString(R.string.chat_history_get_user_failed_tips));
				return;
			}
			
			chatUserInfos = result;
			adapter.setUserInfos(chatUserInfos);
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			ToastUtils.showMsg(getActivity(), strMsg);
		}
	};
	// 网络状态
	private MyConnectionListener mConnctionListener = new MyConnectionListener();
	/**
	 * Holds the instance set in onCreateView until onDestroy clears it.
	 */
	public static QMessageFragment qChatListInstance = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		qChatListInstance = this;
		view = inflater.inflate(R.layout.conversation_list_layout, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		
		// Empty-state view: a grey comment icon, 45 by 45, with a no-messages text.
		Drawable drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_COMMENT_Q, Color.parseColor("#C0C0C0"),
				45, 45);
		setCommonEmptyView(drawable, getResources().getString(R.string.q_meesage_no_data_text), null);
		
		setTitle(R.string.q_meesage_title);

		// This listener and the receiver registered below are both removed in onDestroy.
		EMChatManager.getInstance().addConnectionListener(mConnctionListener);
		mBitLoader = BaseApplication.getInstance().getBitmapLoader();
		
		initView();
		registerChatBroadCastReceiver();
	}
	
	private void initView(){
		errorItem = (RelativeLayout) view.findViewById(R.id.chat_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		
		chatHistoryListview = (XSwipeMenuListView) view.findViewById(R.id.conversation_listview);
		adapter = new OnlineChatHistoryAdapter(getActivity(), conversationList, mBitLoader);
		chatHistoryListview.setPullRefreshEnable(false);
		chatHistoryListview.setPullLoadEnable(false);
		chatHistoryListview.setMenuCreator(adapter);
		chatHistoryListview.setOnMenuItemClickListener(this);
		chatHistoryListview.setAdapter(adapter);
		chatHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is shifted down by one before indexing; tapping list
				// position 1 opens conversation 0 and uses user info 0 when it exists.
				int realPostion = position - 1;
				EMConversation conversation = adapter.getItem(realPostion);

				if (conversation != null) {
					String username = conversation.getUserName();
					Bundle chatBundle = new Bundle();
					chatBundle.putBoolean("from_type", true);
					chatBundle.putString("userId", username);
					// Extra chat fields are added only when user info exists for this row;
					// otherwise the chat opens with the user name alone.
					if(isHaveUserInfo(realPostion)){
						ChatUserData info = chatUserInfos.get(realPostion);
						chatBundle.putString("q_chat_user_code", info.getmUserCode());
						chatBundle.putString("chatTitle", info.getmUserName());
						chatBundle.putString("jobCode", info.getmJobCode());
						chatBundle.putString("jobName", info.getmJobName());
						chatBundle.putString("resumeCode", info.getmResumeCode());
					}
			        startActivityByKey(IntentAction.ACTION_CHAT, chatBundle);
				}
			}
		});
	}
	
	private void initChatService(){
		mSettings = RecruitApplication.getSettings(getActivity());
		String emLoginName = mSettings.Q_EASEMOB_LOGIN_NAME.getValue();
		String emLoginPassword = mSettings.Q_CFGEAESMOB.getValue();

		// If either stored credential is empty, a toast shows and nothing loads. The single |
		// evaluates both checks.
		if (TextUtils.isEmpty(emLoginName) | TextUtils.isEmpty(emLoginPassword)) {
			ToastUtils.showMsg(getActivity(), getResources().getString(R.string.q_home_chat_exception));
			return;
		}
		
		// An existing SDK session skips the login round trip.
		if (EMChat.getInstance().isLoggedIn()) {
			loadChatData();
		} else {
			EMChatLogin(emLoginName, emLoginPassword);
		}
	}
	
	public void loadChatData(){
		conversationList.clear();
		conversationList.addAll(loadConversationsWithRecentChat());
		// Details from the previous ordering are dropped until the new reply arrives, so rows are
		// not matched to stale entries.
		chatUserInfos = new ArrayList<ChatUserData>();
		adapter.setUserInfos(chatUserInfos);
		adapter.notifyDataSetChanged();
		
		// getUserInfoData trims a trailing comma and so needs at least one conversation; an empty
		// list skips the request and leaves the loading view as it was.
		if(!conversationList.isEmpty()){
			hideLoadingView();
			getUserInfoData();
		}
	}

	@SuppressWarnings("unchecked")
	private List<EMConversation> loadConversationsWithRecentChat() {
		// Loads stored conversations into the SDK before reading them; conversations without
		// messages are left out.
		EMChatManager.getInstance().loadAllConversations();
		
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		List<EMConversation> list = new ArrayList();
		for (EMConversation conversation : conversations.values()) {
			if (conversation.getAllMessages().size() != 0)
				list.add(conversation);
		}
		sortConversationByLastChatTime(list);
		return list;
	}
	
	private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1, final EMConversation con2) {
				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				
				// Orders by last message time, descending: times 200 and 100 sort as 200, 100, and
				// equal times compare as 0.
				return con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime() ? 0
						: (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime() ? 1 : -1);
			}
		});
	}
	
	private boolean isHaveUserInfo(int position){
		// True only when chatUserInfos holds an entry at this index; for example, 3 entries allow
		// positions 0 to 2.
		return chatUserInfos != null && chatUserInfos.size() >= 1 && position < chatUserInfos.size();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Badge and list are refreshed on every resume, and login runs again if the SDK is not
		// logged in.
		int unreadMsgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
		QBadgeViewManager.setQMsgUnReadView(unreadMsgsCount);
		
		MobclickAgentProxy.onPageStart("QMessageFragment");
		initChatService();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPageEnd("QMessageFragment");
	}

	private void EMChatLogin(String emName, String emPassword) {
		EMChatManager.getInstance().login(emName, emPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
				// SDK callbacks may arrive off the UI thread. If the fragment is detached the
				// result is dropped; otherwise the work is posted to the activity's UI thread.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						loadChatData();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						ToastUtils.showMsg(activity, message);
					}
				});
			}
		});
	}
	
	private void getUserInfoData(){
		// Joins the conversation user names with commas, for example a,b,c, by appending "name,"
		// for each and deleting the last character.
		StringBuffer mCompanyBuff = new StringBuffer();
		
		for(EMConversation conversation : conversationList){
			String userCode = conversation.getUserName();
			mCompanyBuff.append(userCode+",");
		}
		mCompanyBuff.deleteCharAt(mCompanyBuff.length()-1);
		
		// The joined names go out as the msg_user_code query value, and the reply is handled by
		// mGetUserCallback.
		String requestUrl = QUrls.getUrlAppendPath(QUrls.Q_MESSAGE_LIST_GET, new BasicNameValuePair("msg_user_code", mCompanyBuff.toString()));
		getFinalHttp().get(requestUrl, mGetUserCallback);
	}
	
	@Override
	public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
		// Removes the entry from the SDK and from both index-matched lists at the same position,
		// so the lists stay aligned.
		EMConversation tobeDeleteUser = adapter.getItem(position);
		EMChatManager.getInstance().deleteConversation(tobeDeleteUser.getUserName(), false);
		conversationList.remove(position);
		if (isHaveUserInfo(position)) {
			chatUserInfos.remove(position);
		}
		adapter.notifyDataSetChanged();
		return false;
	}
	
	@Subscribe
	public void onQLoginEvent(QLoginEvent event) {
		// Reads mSettings, which initChatService sets during onResume.
		String emLoginName = mSettings.Q_EASEMOB_LOGIN_NAME.getValue();
		String emLoginPassword = mSettings.Q_CFGEAESMOB.getValue();

		if (TextUtils.isEmpty(emLoginName) | TextUtils.isEmpty(emLoginPassword)) {
			ToastUtils.showMsg(getActivity(), getResources().getString(R.string.q_meesage_get_huanxin_failed));
		} else {
			EMChatLogin(emLoginName, emLoginPassword);
		}
	}

	@Subscribe
	public void onLogoutEvent(QLogoutEvent event) {
		EMChatManager.getInstance().logout();
	}
	
	private void registerChatBroadCastReceiver() {
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 places this receiver ahead of lower-priority receivers of the same action,
		// which matters for abortBroadcast below.
		intentFilter.setPriority(3);
		getActivity().registerReceiver(msgReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		EMChatManager.getInstance().removeConnectionListener(mConnctionListener);
		getActivity().unregisterReceiver(msgReceiver);
		qChatListInstance = null;
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgId = intent.getStringExtra("msgid");
			String username = intent.getStringExtra("from");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			EMConversation conversation = EMChatManager.getInstance().getConversation(username);
			// 不是当前聊天对象的消息时，刷新列表并中止广播
			if (ChatActivity.activityInstance == null || 
					!username.equals(ChatActivity.activityInstance.getToChatUsername())) {
				// When the open chat is with the sender, this list is not reloaded and the
				// broadcast continues to other receivers.
				loadChatData();
				abortBroadcast();
			}
		}
	}
	
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			// Connection callbacks post to the UI thread before touching the error bar.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Log.e("lzm", "已连接到服务器");
					errorItem.setVisibility(View.GONE);
				}
			});
		}

		@Override
		public void onDisconnected(final int error) {
			final String st1 = getResources().getString(
					R.string.cannot_connect_chat_server);
			final String st2 = getResources().getString(
					R.string.the_current_network_error);
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Two specific error codes only log and leave the error bar unchanged. Any
					// other code shows the bar, with the server message if a network is present
					// and the network message if not.
					if (error == -1023) {
						Log.e("lzm", "显示帐号已经被移除");
					} else if (error == -1014) {
						Log.e("lzm", "显示帐号在其他设备登陆");
					} else {
						errorItem.setVisibility(View.VISIBLE);
						if (NetUtils.hasNetwork(getActivity())){
							Log.e("lzm", "连接不到聊天服务器");
							errorText.setText(st1);
						}
						else{
							Log.e("lzm", "当前网络不可用，请检查网络设置");
							errorText.setText(st2);
						}
					}

				}
			});
		}
	}
}
