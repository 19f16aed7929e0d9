/*
 * Shows the user's resumes in a list and lets them create, open, edit, refresh, delete and change
 * the status or help flag of each one. Every change goes through requestResumeList: it sends a
 * GET, and MyResumeCallBack parses the reply into a new Group, gives it to the adapter and stores
 * the count in settings. Otto @Subscribe methods handle the adapter's events. An action sheet
 * stores the chosen resume in myresume and sets toastString before posting an update. editCallBack
 * and DeleteCallBack then reload the list, so the screen always shows the server's state after a
 * change.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.provider.RecruitDataManager;
import com.rentalor.appformwork.type.Group;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ActionSheet;
import com.rentalor.appformwork.view.CommonDialog;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.adapter.ResumeListAdapter;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.resume.ResumeEditEvent;
import me.welrorio.kz.events.resume.ResumeItemMoreEvent;
import me.welrorio.kz.events.resume.ResumeItemRefreshEvent;
import me.welrorio.kz.events.resume.ResumeLookEvent;
import me.welrorio.kz.events.resume.ResumeRefreshEvent;
import me.welrorio.kz.parsers.MyResumeParser;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

public class MyResumeActivity extends BaseTitleActvity implements ActionSheet.ActionSheetListener {

    private ResumeListAdapter adapter;
    private ListView resumeList;
    private RecruitDataManager dataManager;

    private BitmapLoader mBitmapLoader;
    /**
     * Replaced with a new Group on each successful load and passed to the adapter through setData.
     * The create-limit check and the click handlers read the latest list through this field.
     */
    private Group<ResumeBasicInfo> myResumes;
    /**
     * Callback of the newest list request only. It is cancelled before each new request and on
     * destroy, so an older reply cannot overwrite a newer list.
     */
    private MyResumeCallBack currCallback;
    private ImageView ivCreateResume;
    private View createResume;

    /**
     * Given to the adapter at construction, so the adapter can ask this screen to refresh one
     * resume by its code.
     */
    ResumeListAdapter.EventHandler eventHandler = new ResumeListAdapter.EventHandler() {
        @Override
        public void onRefreshResume(String resumeCode) {
            // The adapter asks for a refresh by resume code. The response is passed to
            // MyRefrechItemCallBack, which only hides the loading view.
            getFinalHttp().get(getRefreshItemUrl(resumeCode), new MyRefrechItemCallBack());
        }

    };

    /**
     * Its RESUME_NUMBER entry is overwritten with the list size, as a string, after every
     * successful load.
     */
    private MicroRecruitSettings settings;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgentProxy.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = RecruitApplication.getSettings(this);
        dataManager = getDataManager();
        mBitmapLoader = RecruitApplication.getBitmapLoader(this);

        setContentView(R.layout.list_layout);
        setupNavigationBar(R.id.navigation_bar);
        setupEmptyLoadingView(R.id.emptyLayout);
        setTitle(R.string.my_resume);
        addBackBtn(null);
        getIntent().getExtras();
        resumeList = (ListView) findViewById(R.id.resumeList);
        // A 1-pixel grey footer draws a line under the last item. It also adds one list position
        // past the resumes, which is why item clicks are bounds-checked.
        View footLine = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        footLine.setBackgroundColor(getResources().getColor(R.color.gray_line));
        footLine.setLayoutParams(params);
        resumeList.addFooterView(footLine);
        myResumes = new Group<ResumeBasicInfo>();
        createResume = findViewById(R.id.bottom_contain_layout);
        createResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked against the currently loaded count. When it is refused, the
                // toast fills the maximum from CommonUtils.maxResumeNumber() into the message.
                if (CommonUtils.canCreateResume(myResumes.size())) {
                    startActivityByKey(IntentAction.ACTION_NEWRESUME);
                } else {
                    ToastUtils.showMsg(MyResumeActivity.this, getResources().getString(R.string.max_create_resume_count, CommonUtils.maxResumeNumber()));
                }
            }
        });
        ivCreateResume = (ImageView) findViewById(R.id.iv_add);
        ivCreateResume.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_EDIT, AppMaterial.NUMBER_1_INT, 20, 20));
        adapter = new ResumeListAdapter(this, getDataManager(), mBitmapLoader, myResumes, eventHandler);
        resumeList.setAdapter(adapter);
        resumeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                Bundle bd = new Bundle();
                // A click on the footer gives position == myResumes.size(), which is ignored here.
                if (postion < myResumes.size()) {
                    bd.putSerializable("myResume", myResumes.get(postion));
                    startActivityByKey(IntentAction.ACTION_CHECKRESUME, bd);
                }
            }
        });
        // First load. The empty-list branch of MyResumeCallBack may open the new-resume screen
        // straight away.
        requestResumeList();
    }

    @Override
    protected void onRestart() {
        // Reloads whenever the screen comes back from being stopped, so resumes added or edited in
        // other screens show up.
        requestResumeList();
        super.onRestart();
    }

    /**
     * The resume code is added to the refresh URL as the resume_code pair by
     * Urls.getUrlAppendPath.
     */
    private String getRefreshItemUrl(String code) {
        String url = Urls.getUrlAppendPath(Urls.RESUME_REFRESHRESUME, new BasicNameValuePair("resume_code", code));
        return url;
    }

    /**
     * Item id 0 is the delete entry added in onCreateContextMenu, and id 1 falls to default. A
     * lone resume cannot be deleted: a dialog that only confirms is shown and no request is sent.
     * Otherwise a position outside the list is skipped, and a valid one posts a delete for that
     * resume's code.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;
        switch (item.getItemId()) {
            case 0:
                if (myResumes.size() == 1) {
                    CommonDialog dialog = new CommonDialog(getActivity(), new CommonDialog.OnFinishInterface() {
                        @Override
                        public void onConfirm(String msg) {

                        }

                        @Override
                        public void onCancel(String msg) {

                        }

                    });
                    dialog.setTitleGone();
                    dialog.setConfirm(getString(R.string.i_see));
                    dialog.setMessage(getString(R.string.just_onlyone_resume));
                    dialog.show();
                } else {
                    if(position<myResumes.size()) {
                        getFinalHttp().post(Urls.DELRESUM_URL, createAjaxParms(myResumes.get(position).getResumeCode()), new DeleteCallBack());
                    }
                }
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The ids 0 and 1 given here are the ids that onContextItemSelected switches on.
        menu.add(0, 0, 0, "删除");
        menu.add(0, 1, 1, "取消");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Subscribe
    public void onResumeRefreshEvent(ResumeRefreshEvent event) {
        requestResumeList();
    }

    @Subscribe
    public void onResumeItemRefreshEvent(ResumeItemRefreshEvent event) {
        setLoadingView();
        getFinalHttp().get(getRefreshItemUrl(event.postion), new MyRefrechItemCallBack());
    }

    /**
     * Set by onResumeItemMoreEvent and read by onOtherButtonClick, so it always names the resume
     * whose action sheet was opened last. toastString is set just before each update post and
     * shown by editCallBack on success.
     */
    private ResumeBasicInfo myresume;
    private String toastString;

    @Subscribe
    public void onResumeItemMoreEvent(ResumeItemMoreEvent event) {
        myresume = event.myresume;
        if ("1".equals(myresume.getSwitchInstead()) && "0".equals(myresume.getResumeStatus())) {
            showActionSheet(getResources().getString(R.string.my_resume_apply_help_cancel_text), getResources().getString(R.string.resume_open_text), getResources().getString(R.string.delete));
        } else if ("1".equals(myresume.getSwitchInstead()) && "10".equals(myresume.getResumeStatus())) {
            showActionSheet(getResources().getString(R.string.my_resume_apply_help_cancel_text), getResources().getString(R.string.resume_close_text), getResources().getString(R.string.delete));
        } else if ("0".equals(myresume.getSwitchInstead()) && "0".equals(myresume.getResumeStatus())) {
            showActionSheet(getResources().getString(R.string.my_resume_apply_help_text), getResources().getString(R.string.resume_open_text), getResources().getString(R.string.delete));
        } else if ("0".equals(myresume.getSwitchInstead()) && "10".equals(myresume.getResumeStatus())) {
            showActionSheet(getResources().getString(R.string.my_resume_apply_help_text), getResources().getString(R.string.resume_close_text), getResources().getString(R.string.delete));
        }
    }

    @Subscribe
    public void onResumeLookEvent(ResumeLookEvent event) {
        Bundle bd = new Bundle();
        bd.putSerializable("myResume", event.myresume);
        startActivityByKey(IntentAction.ACTION_CHECKRESUME, bd);
    }

    @Subscribe
    public void onResumeEditEvent(ResumeEditEvent event) {
        startActivityByKey(IntentAction.ACTION_NEWRESUME, null, event.myresume);
    }

    /**
     * 操作条
     *
     * @param str
     */
    public void showActionSheet(String... str) {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle(getResources().getString(R.string.btn_cancel)).setCancelableOnTouchOutside(true);
        // The order of str becomes the button index passed to onOtherButtonClick.
        builder.setOtherButtonTitles(str);
        builder.setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                if ("1".equals(myresume.getSwitchInstead())) {
                    toastString = getResources().getString(R.string.my_resume_cancel_help_success_tips);
                    getFinalHttp().post(Urls.RESUME_UPDATERESUMELITE, editAjaxParms(myresume.getResumeCode(), "", "0"), editCallBack);
                } else {
                    toastString = getResources().getString(R.string.my_resume_help_set_suc_tips);
                    getFinalHttp().post(Urls.RESUME_UPDATERESUMELITE, editAjaxParms(myresume.getResumeCode(), "", "1"), editCallBack);
                }
                break;
            case 1:
                if ("0".equals(myresume.getResumeStatus())) {
                    toastString = getResources().getString(R.string.my_resume_open_result_tips);
                    getFinalHttp().post(Urls.RESUME_UPDATERESUMELITE, editAjaxParms(myresume.getResumeCode(), "10", ""), editCallBack);
                } else {
                    toastString = getResources().getString(R.string.my_resume_close_result_tips);
                    getFinalHttp().post(Urls.RESUME_UPDATERESUMELITE, editAjaxParms(myresume.getResumeCode(), "0", ""), editCallBack);
                }
                break;
            case 2:// 删除简历
                getFinalHttp().post(Urls.DELRESUM_URL, createAjaxParms(myresume.getResumeCode()), new DeleteCallBack());
                break;
        }
    }

    /**
     * Holds only resume_code and is used for both delete paths.
     */
    public AjaxParams createAjaxParms(String resumeCode) {
        AjaxParams params = new AjaxParams();
        params.put("resume_code", resumeCode);
        return params;
    }

    /**
     * Empty values are dropped, so only the field being changed is sent. For example, ("A1", "10",
     * "") gives resume_code=A1 and resume_status=10 with no switch_instead.
     */
    public AjaxParams editAjaxParms(String resumeCode, String resumeStatus, String switchInstead) {
        AjaxParams params = new AjaxParams();
        params.put("resume_code", resumeCode);
        if (!TextUtils.isEmpty(resumeStatus)) {
            params.put("resume_status", resumeStatus);
        }
        if (!TextUtils.isEmpty(switchInstead)) {
            params.put("switch_instead", switchInstead);
        }
        return params;
    }

    private void requestResumeList() {
        // The order matters: show loading, cancel the previous request, then make a fresh
        // callback. currCallback then always points at the request that is still in flight.
        setLoadingView();
        cancelResumeListTask();
        currCallback = new MyResumeCallBack();
        getFinalHttp().get(getMyResumeUrl(), currCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling after destruction stops a late reply from touching views that no longer
        // exist.
        cancelResumeListTask();
    }

    private void cancelResumeListTask() {
        if (currCallback != null) {
            currCallback.cancelTask();
        }
    }

    private String getMyResumeUrl() {
        // Always asks for page 1 with page size 10. No other page is requested anywhere in this
        // class.
        String url = Urls.getUrlAppendPath(Urls.RESUME_LISTRESUME, new BasicNameValuePair("page_no", "1"), new BasicNameValuePair("page_size", "10"));
        return url;
    }

    /**
     * position must index into the current myResumes, so it depends on the list that was loaded
     * last.
     */
    private String getRefreshItemUrl(int position) {
        String url = Urls.getUrlAppendPath(Urls.RESUME_REFRESHRESUME, new BasicNameValuePair("resume_code", myResumes.get(position).getResumeCode()));
        return url;
    }

    private class MyResumeCallBack extends AjaxCallBack<String> {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideLoadingView();
            ToastUtils.showMsg(MyResumeActivity.this, strMsg);
            // The empty view becomes a retry view, and its click starts a new list request.
            setCommonEmptyLoadingFaileView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadingView();
                    requestResumeList();
                }
            });
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            hideLoadingView();
            // Whatever parses replaces the list, and a null parse becomes an empty group so the
            // size calls below still work.
            myResumes = JSONUtils.parser(json, new GroupParser<ResumeBasicInfo>(new MyResumeParser(dataManager)));
            if (myResumes == null) {
                myResumes = new Group<ResumeBasicInfo>();
            }
            if (myResumes == null || myResumes.isEmpty()) {
                // The flag opens the new-resume screen only on the first empty result in this
                // activity's lifetime. Later empty results only show the no-resume message.
                if (!toWriteResume) {
                    toWriteResume = true;
                    startActivityByKey(IntentAction.ACTION_NEWRESUME);
                }
                setCommonEmptyView(getResources().getString(R.string.my_resume_no_resume_tips));
                adapter.setData(myResumes);
                settings.RESUME_NUMBER.setValue(myResumes.size() + "");
            } else {
                adapter.setData(myResumes);
                settings.RESUME_NUMBER.setValue(myResumes.size() + "");
            }
        }
    }

    /**
     * A single instance is shared by every update post. onStart shows a blocking dialog, and
     * success shows the toastString that was set before the post, then reloads.
     */
    protected AjaxCallBack<String> editCallBack = new AjaxCallBack<String>() {
        @Override
        public void onStart() {
            showLoadDialog();
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissLoadDialog();
            ToastUtils.showMsg(MyResumeActivity.this, toastString);
            requestResumeList();

        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            dismissLoadDialog();
            ToastUtils.showMsg(getApplicationContext(), strMsg);
        }
    };
    /**
     * Becomes true after the first empty list has opened the new-resume screen, and stays true.
     */
    boolean toWriteResume = false;

    /**
     * Uses the screen's loading view instead of a dialog. Success reloads the list, so the deleted
     * resume disappears only after the server confirms it.
     */
    private class DeleteCallBack extends AjaxCallBack<String> {
        @Override
        public void onStart() {
            super.onStart();
            setLoadingView();
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideLoadingView();
            ToastUtils.showMsg(MyResumeActivity.this, strMsg);
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            hideLoadingView();
            ToastUtils.showMsg(MyResumeActivity.this, R.string.delete_success);
            requestResumeList();

        }
    }

    /**
     * Ignores the reply body and only hides the loading view. Changes show up only through a later
     * list reload.
     */
    private class MyRefrechItemCallBack extends AjaxCallBack<String> {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideLoadingView();
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            hideLoadingView();

        }
    }
}
