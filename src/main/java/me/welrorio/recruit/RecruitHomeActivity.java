package me.welrorio.recruit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.provider.ConfigUpdate;
import com.rentalor.appformwork.type.TabItemMaterial;
import com.rentalor.appformwork.utils.CheckUpdateVersionUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.PermitErrorActivity;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.chat.ChatActivity;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.account.event.QLoginEvent;
import me.welrorio.recruit.account.event.QLogoutEvent;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.CompanyPermitInfo;
import me.welrorio.recruit.message.QMessageFragment;
import me.welrorio.recruit.post.event.SwitchPostListTabEvent;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

public class RecruitHomeActivity extends MainActivity {

    private NewMessageBroadcastReceiver msgReceiver;
    private MicroRecruitSettings mSettings;
    private Intent mBadgeService;
    private static final String APP_PACKAGE = Urls.UPDATE_VERSION_URL;
    private static final String FRAMEWORK_PACKAGE_URL = Urls.getPerson("/System/getUpdatePackage");
    private Handler uiHandler = new Handler();
    /**
     * 标记是否需要同步职位信息
     */
    public static final String EXTRA_SYNC_JOBS = "extra_sync_jobs";
    private long exitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because getFrameworkPackageUrl, getCacheFrameworkPackeage
        // and getCacheFrameworkVer read mSettings, and they would hit null if the superclass calls
        // them during its own onCreate.
        mSettings = RecruitApplication.getSettings(this);
        super.onCreate(savedInstanceState);
        String industryName = mSettings.Q_INDUSTRY_ITEM_NAME
                .getValue();
        // With no industry saved, the industry chooser opens with choose_type 1. The home screen
        // still finishes its own setup underneath it.
        if(TextUtils.isEmpty(industryName)){
            Bundle args = new Bundle();
            args.putInt("choose_type", 1);
            startActivityByKey(QInentAction.Q_ACTION_CHOOSEINDUSTRY, args);
        }
        // 如果资质审核失败，显示审核信息
        CompanyPermitInfo info= mSettings.getQPermitInfo();
        // Only check result "20" opens the permit error screen. A null info or any other result
        // skips it.
        if(info != null && "20".equals(info.getCheckResult())){
            Bundle bd = new Bundle();
            bd.putString("permit_msg", info.getCheckMemo());
            bd.putString("permit_number", "0");
            bd.putString("permit_status",info.getCheckResult());
            Intent intent = new Intent(this,PermitErrorActivity.class);
            intent.putExtras(bd);
            // The permit screen is started with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        new ConfigUpdate(getDataManager(), getFinalHttp(), mSettings, Urls.URL_UPDATE_CFG);
        CheckUpdateVersionUtils.checkUpdateVersion(this, getFinalHttp(), APP_PACKAGE, null, false);
        mBadgeService = new Intent(this, QBadgeViewManager.class);
        startService(mBadgeService);

        //QBadgeViewManager管理badge
        View enterpriseView = findMessageView("mod://mr_main_QEnterprise");
        // Tabs are matched by their TabItemMaterial uri. If the tab is absent, its badge view is
        // not registered.
        if(null != enterpriseView){
            QBadgeViewManager.setEnterprisePushView(enterpriseView, getReader().getTabViews().size());
        }
        View msgView = findMessageView("mod://mr_main_QMessage");
        if(null != msgView){
            QBadgeViewManager.setMessageView(msgView, getReader().getTabViews().size());
        }

        //初始化聊天界面
        registerChatBroadCastReceiver();
        initChatService();

    }

    private void initChatService() {
        String emLoginName =  mSettings.Q_EASEMOB_LOGIN_NAME.getValue();
        String emLoginPassword = mSettings.Q_CFGEAESMOB.getValue();
        // Chat login needs both the login name and the password to be non-empty. Otherwise only a
        // toast is shown.
        if(TextUtils.isEmpty(emLoginName)|TextUtils.isEmpty(emLoginPassword)){
            ToastUtils.showMsg(getActivity(),getResources().getString(R.string.q_home_chat_exception));
        }else {
            // An existing Easemob session is reused, so only its conversations are reloaded.
            if (EMChat.getInstance().isLoggedIn()){
                EMChatManager.getInstance().loadAllConversations();
            }
            else {
                EMChatLogin(emLoginName,emLoginPassword);
            }
        }

    }

    private void EMChatLogin(String emName,String emPassword){
        EMChatManager.getInstance().login(emName,emPassword,new EMCallBack() {
            @Override
            public void onSuccess() {
                // Work is posted to the UI thread so it runs on the main thread, whatever thread
                // the callback arrives on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMChatManager.getInstance().loadAllConversations();
                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, final String message) {
                // Shows the Easemob error message as a toast on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMsg(getActivity(),message);
                    }
                });

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgentProxy.onResume(this);
        // Runs on every resume, so a pending job sync is retried each time the screen returns.
        syncJobs();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }

    public View findMessageView(String key){
        List<View> tabViews = getReader().getTabViews();
        if(tabViews != null){
            for(View view : tabViews){
                TabItemMaterial itemMaterial = (TabItemMaterial) view.getTag();
                if(itemMaterial != null){
                    String uri = itemMaterial.getUri();
                    if(key.equals(uri))
                        return view;
                }
            }
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The badge loop starts only once a company code is saved. onStop stops it again.
        if (!TextUtils.isEmpty(mSettings.Q_COMPANY_CODE.getValue())) {
            startBadgeLoop(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        QBadgeViewManager.stopLoop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerChatBroadCastReceiver and startService in onCreate. Both are released
        // only here.
        unregisterReceiver(msgReceiver);
        stopService(mBadgeService);
    }

    /**
     * Retries every 200 ms on the UI handler until QBadgeViewManager.startLoop returns true. There
     * is no retry limit.
     */
    private void startBadgeLoop(int delayTime){
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isStart = QBadgeViewManager.startLoop();
                if(!isStart){
                    startBadgeLoop(200);
                }
            }
        }, delayTime);
    }

    @Override
    public String getFrameworkPackageUrl() {
        // The update URL carries Os, AppId and the cached framework version. For example, version
        // 5 gives VersionBuild=5.
        return Urls.getUrlAppendPath(FRAMEWORK_PACKAGE_URL,
                new BasicNameValuePair("Os", "android"),
                new BasicNameValuePair("AppId", "31"),
                new BasicNameValuePair("VersionBuild",
                        Integer.toString(mSettings.Q_FRAMEWORK_VERSION.getValue()
                        )));
    }

    @Override
    public void onBackPressed() {
        if (getReader().onBackPressed()) {
            return;
        }
        exitApp();
    }

    private void exitApp(){
        // exitTime starts at 0, so the first back press always shows the tip. A second press
        // within 2000 ms finishes the activity.
        if((System.currentTimeMillis() - exitTime) > 2000){
            ToastUtils.showMsg(this,getResources().getString(R.string.home_press_agin_tips));
            exitTime = System.currentTimeMillis();
        }else{
            finish();
        }
    }

    @Override
    public AppSettings.StringPreference getCacheFrameworkPackeage() {
        return mSettings.Q_FRAMEWORK_PACKAGE_DATA;
    }

    @Override
    public AppSettings.IntPreference getCacheFrameworkVer() {
        return mSettings.Q_FRAMEWORK_VERSION;
    }

    @Subscribe
    public void onQLoginEvent(QLoginEvent event) {
    }

    /**
     * Logout from chat is started without waiting for its result. The activity finishes right
     * away.
     */
    @Subscribe
    public void onQLogoutEvent(QLogoutEvent event){
        //退出EM聊天系统
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("RecruitHome", "注销成功......");
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                Log.e("RecruitHome","注销失败......");
            }
        });

        finish();
    }

    private void registerChatBroadCastReceiver() {
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        // Priority 3 lets this receiver see the ordered new-message broadcast before
        // lower-priority receivers, so it can abort it.
        intentFilter.setPriority(3);

        registerReceiver(msgReceiver, intentFilter);
    }

    //设置未读数
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String msgId = intent.getStringExtra("msgid");
            String username = intent.getStringExtra("from");
            // 消息id
            EMChatManager.getInstance().getMessage(msgId);
            EMChatManager.getInstance().getConversation(username);
            // 当前不在与该用户的聊天页面时更新未读数
            if (ChatActivity.activityInstance == null
                    || !username.equals(ChatActivity.activityInstance
                        .getToChatUsername())) {

                //未读数设置
                int needPushNum = EMChatManager.getInstance().getUnreadMsgsCount();
                QBadgeViewManager.setQMsgUnReadView(needPushNum);


                // 刷新chatList页面、刷新chatlist fragment
                if (QMessageFragment.qChatListInstance != null) {
                    QMessageFragment.qChatListInstance.loadChatData();

                }
                // 丢弃此消息
                abortBroadcast();

            }

        }
    }

    private void syncJobs(){
        // The sync flag is cleared only on success. A failed request leaves it set, so the next
        // onResume tries again.
        boolean syncJob = mSettings.Q_COMPANY_JOB_SYNC.getValue();
        if(syncJob){
            showLoadDialogHasRightText(getResources().getString(R.string.q_home_asyn_ing));
                getFinalHttp().get(QUrls.Q_SYNC_JOB,new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        dissMissLoadDialogHasRightText();
                        ToastUtils.showMsg(RecruitHomeActivity.this, getResources().getString(R.string.q_home_asyn_suc));
                        mSettings.Q_COMPANY_JOB_SYNC.setValue(false);
                        showSyncJobSuccussDailog();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dissMissLoadDialogHasRightText();
                        ToastUtils.showMsg(RecruitHomeActivity.this, getResources().getString(R.string.q_home_asyn_fal));
                    }
                });


        }
    }

    private void showSyncJobSuccussDailog(){
        CommonDialog dailog = new CommonDialog(getActivity(),new CommonDialog.OnFinishInterface() {
            @Override
            public void onConfirm(String msg) {
                // Confirming asks the post list, through the bus, to switch to its "tab_stop" tab.
                BusProvider.getInstance().post(new SwitchPostListTabEvent("tab_stop"));
            }

            @Override
            public void onCancel(String msg) {

            }
        });
        dailog.setTitleGone();
        dailog.setMessage("3条职位信息已放入\n【职位】-【暂停】");
        dailog.setConfirm("去看看");
        dailog.show();
    }
}
