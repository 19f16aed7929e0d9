/*
 * Shows job names that suit the company's industry and returns the one the user picks to the
 * screen that started it. onCreate builds the list and requests names from a URL that includes the
 * saved industry id when one is set. Success fills the adapter, an empty result shows a message
 * suggesting search, and a failure shows a retry view that repeats the request. Tapping a row, or
 * getting a name back from the search screen opened with request code 1, ends through
 * finishAndReturnData with the item stored under RESULT_DATA.
 */
package me.welrorio.recruit.post;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.MaterialUtils;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.adapter.ChoosePostListAdapter;
import me.welrorio.recruit.post.type.PostNameItem;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * Suppresses lint's API-level check for calls such as View.setBackground, which needs API 16.
 */
@SuppressLint("NewApi")
public class ChoosePostNameActivity extends BaseTitleActvity implements View.OnClickListener {

    /**
     * The same key is used to return the chosen item and to read the search screen's result, so
     * the search screen has to return its item under it too.
     */
    public static final String RESULT_DATA = "data";
    private ListView mListView;
    private ChoosePostListAdapter mAdapter;
    private MicroRecruitSettings mSettings;

    private RelativeLayout mSearchLayout;
    private TextView mSearchTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_choose_industry_layout);
        setupNavigationBar(R.id.navigation_bar);
        setupEmptyLoadingView(R.id.emptyLayout);
        setTitle(R.string.choose_post_choose_text);
        addBackBtn(null);
        mSettings = RecruitApplication.getSettings(this);
        initView();
        requestPostNameList();
    }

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

    private void initView() {
        mSearchLayout = (RelativeLayout) findViewById(R.id.q_choose_search_layout);
        mSearchLayout.setBackground(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
        mSearchTv = (TextView) findViewById(R.id.q_choose_search_tv);
        mSearchTv.setText(getResources().getString(R.string.search_post));
        mSearchTv.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH,Color.parseColor("#dddddd")), null, null, null);
        mListView = (ListView) findViewById(R.id.q_choose_auto_complete_result_list);
        mAdapter = new ChoosePostListAdapter(this);
        mListView.setAdapter(mAdapter);

        mSearchLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostNameItem info = mAdapter.getItem(position);
                finishAndReturnData(info);
            }
        });
    }

    private void finishAndReturnData(PostNameItem info) {
        Bundle data = new Bundle();
        data.putSerializable(RESULT_DATA, info);
        // Returns the chosen item to the caller before finish closes this screen.
        setResultForKey(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.q_choose_search_layout:
                // 请求码 1：从搜索页选择职位名称
                startActivityForResultByKey(QInentAction.Q_ACTION_CHOOSE_POST_SEARCH, 1);
                break;

            default:
                break;
        }

    }

    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        super.onResultReceive(requestCode, resultCode, resultData);
        // A cancelled search, or one that returns no bundle, leaves this screen open so the user
        // can still pick from the list.
        if (requestCode == 1 && resultCode == RESULT_OK && resultData != null) {
            PostNameItem data = (PostNameItem) resultData.getSerializable(RESULT_DATA);
            finishAndReturnData(data);
        }
    }

    private void requestPostNameList() {
        setLoadingView();
        getFinalHttp().get(getPostNameUrl(), mChoosePostCallback);
    }

    public String getPostNameUrl() {
        // Example: with no saved industry id the base URL is used unchanged; with an id, it is
        // appended as the company_type parameter.
        String companyType = mSettings.Q_INDUSTRY_ITEM_ID.getValue();
        String url = QUrls.Q_COMPANY_GETCOMPANYTYPEJOBTYPE;
        if (!TextUtils.isEmpty(companyType)) {
            url = QUrls.getUrlAppendPath(QUrls.Q_COMPANY_GETCOMPANYTYPEJOBTYPE, new NameValue("company_type", companyType));
        }
        return url;
    }

    /**
     * Built when the activity is constructed and reused by every retry, so each request reports to
     * the same handler.
     */
    private GsonCallBackHandler<List<PostNameItem>> mChoosePostCallback = new GsonCallBackHandler<List<PostNameItem>>() {

        @Override
        public void onResultSuccess(List<PostNameItem> result) {
            // A null or empty list counts as no data and shows the empty view rather than an empty
            // list.
            if (result == null || result.isEmpty()) {
                setCommonEmptyView(getResources().getString(R.string.choose_post_nodata_tosearch_text));
            } else {
                mAdapter.setData(result);
                hideLoadingView();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            setCommonEmptyLoadingFaileView(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retrying runs the whole request again, which shows the loading view first.
                    requestPostNameList();
                }
            });
        }
    };
}
