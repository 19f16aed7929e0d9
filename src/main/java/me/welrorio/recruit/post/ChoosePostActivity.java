/*
 * Lets the user pick a job category and then opens the job editor, filled from the server's
 * template for that category. On create, the work type passed in the intent (full-time by default)
 * decides which category list a background task reads from the data manager. When the task ends,
 * the grouped list fragment is added to the stub. Picking a category there, or in the search
 * fragment pushed onto the back stack from its search bar, calls requestPostTemplet. A search
 * entry with id "-1" first goes through requestAddPostName, and the created category then feeds
 * requestPostTemplet. Both fragments read the shared mDatas through getDatas.
 */
package me.welrorio.recruit.post;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.welrorio.kz.R;
import me.welrorio.kz.adapter.HopePostChooseListener;
import me.welrorio.kz.adapter.HopePostSearchAdapter;
import me.welrorio.kz.adapter.HopePostSelectAdapter;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.type.RecruitJobInfo;

/**
 * 编辑招聘类别（职位类别）
 */
public class ChoosePostActivity extends BaseTitleActvity {

    /** 兼职标识 */
    public static final String WORK_TYPE_PART_TIME = "1";
    /** 全职标识 */
    public static final String WORK_TYPE_FULL_TIME = "2";
    
    /** 工作类型参数key */
    public static final String KEY_WORK_TYPE = "work_type";

    private FinalHttp mFinalHttp;

    /**
     * Each map holds one parent category as its key, mapped to that parent's child categories;
     * getAllCfgList reads only the first key of each map. Null until the background load assigns
     * it.
     */
    private List<Map<CfgCommonType, List<CfgCommonType>>> mDatas;

    /** 职位类别加载任务 */
    private AsyncTask<Void, Void, Void> mLoadTask;

    /** 兼职（WORK_TYPE_PART_TIME） 或 全职（WORK_TYPE_FULL_TIME） */
    private String workType = WORK_TYPE_FULL_TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored, because the data they read is loaded again below.
        super.onCreate(null);
        // HTTP client used by both request methods; it must be set before either can run.
        mFinalHttp = getFinalHttp();
        // 读取intent中传入的工作类型
        if (getIntent().hasExtra(KEY_WORK_TYPE)) {
            // A present but null extra leaves workType null, which loadDatas treats as full-time
            // because only the exact string "1" selects part-time.
            workType = getIntent().getStringExtra(KEY_WORK_TYPE);
        }
        setContentView(R.layout.hope_post_choose_layout);
        setupNavigationBar(R.id.navigation_bar);
        setupEmptyLoadingView(R.id.emptyLayout);
        showNavigationBar();
        setTitle(R.string.choose_post_type);
        // Runs after setupEmptyLoadingView because the task's onPreExecute shows that loading
        // view.
        loadDatas();
    }

    public List<Map<CfgCommonType, List<CfgCommonType>>> getDatas() {
        return mDatas;
    }

    /**
     * 加载职位类别列表
     */
    private void loadDatas() {
        // Kept in a field so onDestroy can cancel it; a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so no fragment is added to a destroyed activity.
        mLoadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread; the chosen list is assigned to mDatas before
                // onPostExecute reads it on the UI thread.
                if (WORK_TYPE_PART_TIME.equals(workType)) {
                    /** 兼职的招聘职位类别 */
                    mDatas = getDataManager().getPartJobTypes("");
                } else {
                    /** 全职招聘职位类别 */
                    mDatas = getDataManager().getExpandableJobTypes("");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                hideLoadingView();
                // The list fragment is only created here, after mDatas is filled, so its getDatas
                // call in onViewCreated sees loaded data.
                addAllPostFragment();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setLoadingView();
            }
        }.execute();
    }

    /**
     * 加载列表视图页
     */
    private void addAllPostFragment() {
        Fragment newFragment = AllPostFragment.newInstance();
        // The task can finish after the activity has saved its state; a plain commit would then
        // throw IllegalStateException, while this one accepts that the add may not be restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_stub, newFragment).commitAllowingStateLoss();
    }

    /**
     * 转换视图
     * 
     * @param fragment 要显示的新视图
     * @param fragmentManager
     */
    private static void replaceFragment(Fragment fragment, FragmentManager fragmentManager) {
        // Static, so the calling fragment passes its own manager; adding to the back stack lets
        // Back, or popBackStack in the search fragment, bring the list fragment back.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_stub, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Held so a newer request or onDestroy can cancel the pending one.
     */
    public GsonCallBackHandler<List<CfgCommonType>> requestAddPostCallback;

    /**
     * 请求创建自定义的职位类别
     * 
     * @param name 职位类别名称
     */
    public void requestAddPostName(String name) {
        // Cancels an earlier add request still in flight, so only the latest callback shows toasts
        // or starts the template request.
        if (requestAddPostCallback != null) {
            requestAddPostCallback.cancelTask();
        }
        showLoadDialog();
        // The typed name and the current work type go to the server as query parameters.
        String url = QUrls.getUrlAppendPath(QUrls.Q_JOB_ADDCUSTOMJOBTYPE, new NameValue("name", name),
                new NameValue(KEY_WORK_TYPE, workType));
        mFinalHttp.get(url, requestAddPostCallback = new GsonCallBackHandler<List<CfgCommonType>>() {
            @Override
            public void onResultSuccess(List<CfgCommonType> result) {
                super.onResultSuccess(result);
                dismissLoadDialog();
                // Only the first returned category is used: a result [A, B] leads to
                // requestPostTemplet(A.getId()). A null or empty list shows the failure toast and
                // keeps the user here.
                if (result != null && result.size() > 0) {
                    CfgCommonType data = result.get(0);
                    // The dialog dismissed above is shown again by requestPostTemplet, so the two
                    // requests run one after the other.
                    requestPostTemplet(data.getId());
                } else {
                    ToastUtils.showMsg(getApplicationContext(),
                            getResources().getString(R.string.choose_post_name_failed));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                ToastUtils.showMsg(getApplicationContext(), strMsg);
            }
        });
    }

    public GsonCallBackHandler<RecruitJobInfo> requestPostTempletCallback;

    /**
     * 请求某一职位下的职位模版内容
     * 
     * @param jobClass 职位类别id
     */
    public void requestPostTemplet(String jobClass) {
        // Same rule as in requestAddPostName: only the newest template request may act on its
        // result.
        if (requestPostTempletCallback != null) {
            requestPostTempletCallback.cancelTask();
        }
        showLoadDialog();
        String url = QUrls.getUrlAppendPath(QUrls.Q_JOB_GETJOBTEMPLATE, new NameValue("job_class", jobClass),
                new NameValue(KEY_WORK_TYPE, workType));
         
        mFinalHttp.get(url, requestPostTempletCallback = new GsonCallBackHandler<RecruitJobInfo>() {
            @Override
            public void onResultSuccess(RecruitJobInfo result) {
                super.onResultSuccess(result);
                dismissLoadDialog();
                if (result != null) {
                    // Stamps the current work type on the template before it is handed to the
                    // editor.
                    result.setWorkType(workType);
                    toCreatePostByTemplet(result);
                    // Finishing after starting the editor removes this chooser from the task, so
                    // Back from the editor does not return here.
                    finish();
                } else {
                    ToastUtils.showMsg(getApplicationContext(),
                            getResources().getString(R.string.choose_post_model_failed));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                ToastUtils.showMsg(getApplicationContext(), strMsg);
            }
        });
    }

    /**
     * 转到编辑或新增职位页（通过职位模版）
     * 
     * @param result 职位模版
     */
    private void toCreatePostByTemplet(RecruitJobInfo result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("post_obj", result);
        startActivityByKey(QInentAction.Q_ACTION_NEW_AND_EDIT_RECRUIT, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three pending operations are cancelled so none of their callbacks touches the
        // destroyed activity; cancel(true) also interrupts the loading thread.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        if (requestPostTempletCallback != null) {
            requestPostTempletCallback.cancelTask();
        }
        if (requestAddPostCallback != null) {
            requestAddPostCallback.cancelTask();
        }
    }

    /**
     * 搜索职位视图
     */
    private static class SearchPostFragment extends BaseTitleFragment {

        /**
         * Set in onAttach; the cast there throws ClassCastException if the fragment is attached to
         * any other activity.
         */
        private ChoosePostActivity mHostActivity;

        private ImageView backBtn;

        private TextView completeBtn;

        private ListView mResultListView;

        private ClearEditText inputTextView;

        private KeyboardService keyboardService;

        public static SearchPostFragment newInstance() {
            SearchPostFragment fragment = new SearchPostFragment();
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mHostActivity = (ChoosePostActivity) activity;
            keyboardService = new KeyboardService(mHostActivity);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.hope_post_choose_search_post_layout, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The search layout has its own back and complete buttons. The list fragment shows the
            // bar again when its view is recreated after popBackStack.
            hideNavigationBar();
            backBtn = (ImageView) view.findViewById(R.id.back_btn);
            inputTextView = (ClearEditText) view.findViewById(R.id.search_input);
            completeBtn = (TextView) view.findViewById(R.id.complete_btn);
            mResultListView = (ListView) view.findViewById(R.id.auto_complete_result_list);
            Drawable stateDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_LEFT, Color.parseColor("#999999"),
                    21, 21);
            backBtn.setImageDrawable(stateDrawable);
            initEvents();
            // Flattens the grouped data into child categories only; parent categories are not
            // searchable.
            List<CfgCommonType> allCfgType = getAllCfgList(mHostActivity.getDatas());
            adapter = new HopePostSearchAdapter(mHostActivity, allCfgType, new HopePostChooseListener() {

                @Override
                public void chooseChanged(CfgCommonType chooseItem) {
                    // An item whose id is "-1" is treated as a new custom category: its name is
                    // sent to be created instead of asking for a template.
                    if("-1".equals(chooseItem.getId())){
                        /** 增加自定义职位 */
                        mHostActivity.requestAddPostName(chooseItem.getName());
                    }else{
                        /** 选择职位模版 */
                        mHostActivity.requestPostTemplet(chooseItem.getId());
                    }
                }

                // No selection state is tracked here, so every parent reports zero chosen children
                // and no child is marked.
                @Override
                public int getParentChooseCount(List<CfgCommonType> childItems) {
                    return 0;
                }

                @Override
                public boolean isChildChoosed(CfgCommonType childItems) {
                    return false;
                }
            }, false);
            mResultListView.setAdapter(adapter);
            // The keyboard is opened after a delay for the search box and closed again in
            // onDestroyView.
            keyboardService.showKeyboardDelayed(inputTextView);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            keyboardService.hideKeyboard(inputTextView);
        }

        private HopePostSearchAdapter adapter;

        private void initEvents() {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Both buttons only pop the back stack, returning to the list without choosing
                    // anything.
                    getFragmentManager().popBackStack();
                }
            });
            completeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    getFragmentManager().popBackStack();
                }
            });
            inputTextView.addTextChangedListener(new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit re-filters the adapter with the whole current text, not just the
                    // changed characters.
                    adapter.getFilter().filter(s);
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        /**
         * 所有的职位类别
         * @param allType 按父类别分组的职位类别
         * @return 所有子类别组成的列表
         */
        public List<CfgCommonType> getAllCfgList(List<Map<CfgCommonType, List<CfgCommonType>>> allType) {
            // Example: [{IT: [Java, Android]}, {Sales: [Rep]}] yields [Java, Android, Rep]. Any
            // further keys in a map are ignored.
            List<CfgCommonType> allTypeList = new ArrayList<CfgCommonType>();
            for (Map<CfgCommonType, List<CfgCommonType>> item : allType) {
                CfgCommonType key = item.keySet().iterator().next();
                List<CfgCommonType> value = item.get(key);
                allTypeList.addAll(value);
            }
            return allTypeList;
        }
    };
    
    /**
     * 职位列表视图（默认视图）
     */
    private static class AllPostFragment extends BaseTitleFragment {

        private ListView mAllPostListView;
        RelativeLayout mSearchLayout;

        private ChoosePostActivity mHostActivity;
        private HopePostSelectAdapter mAllJobAdapter;
        private TextView mSearchView;
        private LinearLayout mChoosedDataLayout;

        public static AllPostFragment newInstance() {
            AllPostFragment fragment = new AllPostFragment();
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mHostActivity = (ChoosePostActivity) activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.hope_post_choose_all_post_layout, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mAllPostListView = (ListView) view.findViewById(R.id.list_view);
            mSearchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
            // Draws the search bar as a box with a 1-pixel light-grey stroke.
            mSearchLayout.setBackgroundDrawable(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
            mSearchView = (TextView) view.findViewById(R.id.search_tv);
            mChoosedDataLayout = (LinearLayout) view.findViewById(R.id.choosed_data_layout);
            mSearchView.setText(getResources().getString(R.string.search_post));
            mSearchView.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH,Color.parseColor("#dddddd")), null, null, null);
            mSearchLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Fragment fragment = SearchPostFragment.newInstance();
                    // Pushes the search fragment with a back-stack entry, so this list's view is
                    // destroyed and rebuilt on return.
                    replaceFragment(fragment, getFragmentManager());
                }
            });
            // The chosen-items strip stays hidden because picking a category is a single action,
            // not a multi-select.
            mChoosedDataLayout.setVisibility(View.GONE);
            mAllJobAdapter = new HopePostSelectAdapter(mHostActivity, new HopePostChooseListener() {

                @Override
                public void chooseChanged(CfgCommonType chooseItem) {
                    // Picking a child category goes straight to the template request; no custom
                    // category can be created from this list.
                    mHostActivity.requestPostTemplet(chooseItem.getId());
                }

                @Override
                public int getParentChooseCount(List<CfgCommonType> childItems) {
                    return 0;
                }

                @Override
                public boolean isChildChoosed(CfgCommonType childItems) {
                    return false;
                }
            });
            // Safe to read here because this fragment is only added after the load task has filled
            // mDatas.
            mAllJobAdapter.addAll(mHostActivity.getDatas());
            mAllPostListView.setAdapter(mAllJobAdapter);

            // Shows the bar again and resets its title, since the search fragment hides the bar
            // when it is on top.
            showNavigationBar();
            setTitle(R.string.choose_post_choose_text);
            addBackBtn(null);
        }
    }
}
