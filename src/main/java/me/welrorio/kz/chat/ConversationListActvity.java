/*
 * Lists the chat conversations that hold at least one message, newest first, and lets the user
 * open or swipe-delete them. Conversations are loaded from the chat manager's store. Their user
 * names are then sent in one request, and the returned list of company and resume details is
 * matched to rows by index. Opening a row passes those details, when they exist, to the chat
 * screen. A connection listener added in onCreate and removed in onDestroy shows or hides an error
 * banner, and refreshDatas reloads from the store and repeats the request.
 */
package me.welrorio.kz.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.chat.adapter.OnlineChatHistoryAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.type.ChatResumeInfo;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

/**
 * 会话列表Actvity
 * 
 */
public class ConversationListActvity extends BaseTitleActvity  implements  XSwipeMenuListView.OnMenuItemClickListener{

    private OnlineChatHistoryAdapter adapter;
    private XSwipeMenuListView chatHistoryListview;
    /**
     * Same list object handed to the adapter; refreshDatas clears and refills it in place instead
     * of assigning a new list.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Reused buffer for the comma-joined user names, emptied at the start of each
     * requestResumeData.
     */
    private StringBuffer mCompanyBuff = new StringBuffer(); 
    /**
     * Entry i is read as the details for conversation i; null until the first reply with data.
     */
    private List<ChatResumeInfo> chatResumeInfos;
    /**
     * Refers to the live activity between onCreate and onDestroy, so it can be reached statically,
     * for example to call refreshDatas.
     */
    public static ConversationListActvity chatListInstance = null;
    
    private GsonCallBackHandler<List<ChatResumeInfo>> mResumenInfoCallback = new GsonCallBackHandler<List<ChatResumeInfo>>() {

        @Override
        public void onResultSuccess(List<ChatResumeInfo> result) {
            hideLoadingView();
            // A null or empty reply keeps the previous chatResumeInfos and only shows a toast.
            if (result == null || result.isEmpty()) {
               ToastUtils.showMsg(getActivity(), getResources().getString(R.string.chat_history_get_user_failed_tips));
               return;
           }
            chatResumeInfos = result;
            adapter.setResumeInfos(chatResumeInfos);
        }
        
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideLoadingView();
            ToastUtils.showMsg(getActivity(), strMsg);
        }
    };
    private RelativeLayout errorItem;
    private TextView errorText;
    private MyConnectionListener mConnctionListener = new MyConnectionListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list_layout);
        chatListInstance = this;
        setupNavigationBar(R.id.navigation_bar);
        setupEmptyLoadingView(R.id.emptyLayout);
        setTitle(R.string.chat_history_list_title);
        addBackBtn(null);
        // Paired with removeConnectionListener in onDestroy.
        EMChatManager.getInstance().addConnectionListener(mConnctionListener);
        BitmapLoader bitLoader = BaseApplication.getInstance().getBitmapLoader();
        // Passing true shows the loading view; it is hidden right after and shown again by
        // requestResumeData while the request runs.
        conversationList.addAll(loadConversationsWithRecentChat(true));
        if (conversationList.size() > 0) {
            hideLoadingView();
            requestResumeData();
        } else {
        	hideLoadingView();
        	Drawable empty = AppMaterial.getDrawable(
        			IcomoonIcon.ICON_COMMENT_Q, Color.parseColor("#C0C0C0"), 45, 45);
			setCommonEmptyView(empty,
					getResources().getString(R.string.chat_history_no_msg_tips));
        }
        errorItem = (RelativeLayout) findViewById(R.id.chat_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
        chatHistoryListview = (XSwipeMenuListView) findViewById(R.id.conversation_listview);
		adapter = new OnlineChatHistoryAdapter(this, conversationList, bitLoader);
		// disable pull-to-refresh & load more
		chatHistoryListview.setPullRefreshEnable(false);
        chatHistoryListview.setPullLoadEnable(false);
        chatHistoryListview.setMenuCreator(adapter);
        chatHistoryListview.setOnMenuItemClickListener(this);
		chatHistoryListview.setAdapter(adapter);
		chatHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index, so position 1 opens
                // conversation 0.
                final int realPosition = position-1;
                EMConversation conversation = adapter.getItem(realPosition);
                if (conversation != null) {
                    String username = conversation.getUserName();
                    Bundle chatBundle = new Bundle();
                    chatBundle.putString("userId", username);
                    
                    // Details are added only when an entry exists at that index; otherwise the
                    // chat opens with userId alone.
                    if (isHaveResumeInfo(realPosition)) {
                        ChatResumeInfo info = chatResumeInfos.get(realPosition);
                        chatBundle.putString("chatTitle", info.getCompanyName());
                        chatBundle.putString("companyCode", info.getCompanyCode());
                        chatBundle.putString("jobCode", info.getJobCode());
                        chatBundle.putString("jobName", info.getJobName());
                        chatBundle.putString("resumeCode", info.getResumeCode());
                        chatBundle.putString("resumeName", info.getResumeName());
                    }
                    startActivityByKey(IntentAction.ACTION_CHAT, chatBundle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgentProxy.onResume(this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }
    
    private List<EMConversation> loadConversationsWithRecentChat(boolean isCreate) {
        if (isCreate) {
            setLoadingView();
        }
        // Loads the stored conversations before they are read.
        EMChatManager.getInstance().loadAllConversations();
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversations.values()) {
            // Skipping empty conversations means each one sorted below has messages to take a last
            // message from.
            if (conversation.getAllMessages().size() != 0)
                list.add(conversation);
        }
        // -----------sort conversation by last chat time------------------
        sortConversationByLastChatTime(list);
        return list;
    }

    /**
     * 以缓存方式进行刷新
     */
    public void refreshDatas() {
        // Emptied before reloading so the adapter's list never mixes old and new rows.
        conversationList.clear();
        conversationList.addAll(loadConversationsWithRecentChat(false));
        // Old details are dropped at once, because they are matched by index and would label the
        // reloaded rows wrongly until the new reply arrives.
        chatResumeInfos = new ArrayList<ChatResumeInfo>();
        adapter.setResumeInfos(chatResumeInfos);
        adapter.notifyDataSetChanged();
        if (!conversationList.isEmpty()) {
            hideLoadingView();
            requestResumeData();
        } else {
            hideLoadingView();
            Drawable empty = AppMaterial.getDrawable(
                    IcomoonIcon.ICON_COMMENT_Q, Color.parseColor("#C0C0C0"), 45, 45);
            setCommonEmptyView(empty,
                    getResources().getString(R.string.chat_history_no_msg_tips));
        }
    }
    
    /**
     * 根据最后一条消息的时间排序
     * 
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        // Sorts by last message time in descending order. For times 100 and 200, compare(100, 200)
        // returns 1, so 200 goes first. Equal times keep their order, because Collections.sort is
        // stable.
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }
    
    private void requestResumeData(){
        setLoadingView();
        // Appends each user name plus a comma and then deletes the last comma, so users u1 and u2
        // give "u1,u2". The list must not be empty, or deleteCharAt(-1) throws; both callers check
        // this first.
        mCompanyBuff.setLength(0);
        for (EMConversation conver : conversationList) {
            String companyCode = conver.getUserName();
            mCompanyBuff.append(companyCode + ",");
        }
        mCompanyBuff.deleteCharAt(mCompanyBuff.length()-1);
        String requestUrl = Urls.getUrlAppendPath(Urls.ONLINE_CONSULT, new BasicNameValuePair("company_code", mCompanyBuff.toString()));
        // The reply goes to mResumenInfoCallback, which hides the loading view set above on both
        // success and failure.
        getFinalHttp().get(requestUrl,mResumenInfoCallback);
    }
    
    /**
     * Views change only inside runOnUiThread, and the resource strings are read before posting.
     */
    private class MyConnectionListener implements
            EMConnectionListener {

        @Override
        public void onConnected() {
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.e("ConversationList", "已连接到服务器");
                    errorItem.setVisibility(View.GONE);
                }

            });
        }

        @Override
        public void onDisconnected(final int error) {
            final String st1 = getResources().getString(R.string.cannot_connect_chat_server);
            final String st2 = getResources().getString(R.string.the_current_network_error);
            runOnUiThread(new Runnable() {
                public void run() {
                    // These two codes are only logged and leave the banner as it is. Any other
                    // code shows the banner, with text chosen by whether the device has a network.
                    if (error == -1023) {
                        // 显示帐号已经被移除
                        Log.e("ConversationList", "显示帐号已经被移除");
                    } else if (error == -1014) {
                        // 显示帐号在其他设备登陆
                        Log.e("ConversationList", "显示帐号在其他设备登陆");
                    } else {
                        errorItem.setVisibility(View.VISIBLE);
                        if (NetUtils.hasNetwork(ConversationListActvity.this)) {
                            Log.e("ConversationList", "连接不到聊天服务器");
                            errorText.setText(st1);
                        }
                        else {
                            Log.e("ConversationList", "当前网络不可用，请检查网络设置");
                            errorText.setText(st2);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later callbacks from reaching this activity's views.
        EMChatManager.getInstance().removeConnectionListener(mConnctionListener);
        chatListInstance = null;
    }
    
    /**
     * 是否已经拿到了 chat流信息
     * @param position
     * @return
     */
    private boolean isHaveResumeInfo(int position){
        // True only when details exist at that index. With 3 entries, position 2 gives true and
        // position 3 gives false. It also gives false while chatResumeInfos is null.
        return chatResumeInfos != null && chatResumeInfos.size()>=1 && position<chatResumeInfos.size();
    }

    /**
     * Here position indexes the adapter, conversationList and chatResumeInfos directly, with no
     * offset of one as in the row click handler.
     */
    @Override
    public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
        // Deletes the conversation from the chat store, from the backing list and its resume info,
        // then redraws the list.
        EMConversation tobeDeleteUser = adapter.getItem(position);
        // 删除此会话
        EMChatManager.getInstance().deleteConversation(tobeDeleteUser.getUserName(), false);
        conversationList.remove(position);
        // Removing the matching details keeps chatResumeInfos aligned by index with
        // conversationList.
        if (isHaveResumeInfo(position)) {
            chatResumeInfos.remove(position);
        }
        adapter.notifyDataSetChanged();
        return false;
    }

}
