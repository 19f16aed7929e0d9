/*
 * Shows the user's company blacklist as a swipe-menu list of names, with pull refresh and pull
 * load turned off. Names are fetched once from the server in onCreate into a list that the adapter
 * is given. A swipe menu action posts a delete for one name and drops it from the list on success.
 * The add row starts another screen for a result, and the company name it returns is appended.
 * Whenever the list ends up empty, the common empty view is shown with a grey icon and a tip.
 */
package me.welrorio.kz;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;

import java.util.ArrayList;

import me.welrorio.kz.adapter.CompanyBlacklistAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.type.SearchCompanyInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class CompanyBlackListActivity extends BaseTitleActvity implements XSwipeMenuListView.OnMenuItemClickListener {

    private XSwipeMenuListView mBlackListview;

    /**
     * Used to start the add screen and matched again in onResultReceive.
     */
    private final int ADD_BLACKLIST_REQUEST_CODE = 10;

    private CompanyBlacklistAdapter mBlacklistAdapter;

    /**
     * The fetch, add and delete paths all change this one list by appending or removing, never by
     * reassigning it, and each change is followed by an adapter update.
     */
    private ArrayList<String> mCompanyNameList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_blacklist);
        setupNavigationBar(R.id.navigation_bar);
        setupEmptyLoadingView(R.id.emptyLayout);

        setTitle(R.string.company_blacklist_title);
        addBackBtn(null);

        initView();
        getBlackListData();
    }

    private void initView() {
        mBlackListview = (XSwipeMenuListView) findViewById(R.id.company_blacklist_listview);
        mBlackListview.setPullLoadEnable(false);
        mBlackListview.setPullRefreshEnable(false);

        mBlacklistAdapter = new CompanyBlacklistAdapter(this);
        mBlacklistAdapter.setDatas(mCompanyNameList);
        // The adapter also serves as the swipe menu creator, and this activity handles the menu
        // item clicks.
        mBlackListview.setMenuCreator(mBlacklistAdapter);
        mBlackListview.setOnMenuItemClickListener(this);
        //设置list 
        mBlackListview.setAdapter(mBlacklistAdapter);

        LinearLayout mBottomLayout = (LinearLayout) findViewById(R.id.company_blacklist_add_layout);
        mBottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResultByKey(IntentAction.ACTION_COMPANYBLACKLIST_ADD, ADD_BLACKLIST_REQUEST_CODE);
            }
        });

        TextView bottomAddIconTv = (TextView) findViewById(R.id.company_blacklist__add_icon_tv);
        // The icon name is wrapped in braces and set as text before addIcons runs on the view.
        bottomAddIconTv.setText("{" + IcomoonIcon.ICON_ADD_Q + "}");
        bottomAddIconTv.setTextColor(AppMaterial.NUMBER_1_INT);
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, bottomAddIconTv);
    }

    /**
     * 获取公司黑名单列表数据
     */
    private void getBlackListData() {
        // The loading view covers the list until either callback hides it.
        setLoadingView();

        getFinalHttp().get(Urls.USER_GET_BLACKLIST_URL, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                hideLoadingView();

                // An empty body or the literal "[]" is treated as no data and returns before
                // parsing, so the list and the adapter are left untouched.
                if (TextUtils.isEmpty(response) || "[]".equals(response)) {
                    Drawable drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC, Color.parseColor("#C0C0C0"), 45, 45);
                    setCommonEmptyView(drawable, getResources().getString(R.string.company_blacklist_cannot_search_tips));
                    return;
                }
                getListDatas(response);

                // This also covers a non-empty reply that yields no names, such as text that isn't
                // a JSON array, because getListDatas swallows the parse error.
                if(mCompanyNameList.isEmpty()){
                	Drawable drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC, Color.parseColor("#C0C0C0"), 45, 45);
                    setCommonEmptyView(drawable, getResources().getString(R.string.company_blacklist_cannot_search_tips));
                }
                mBlacklistAdapter.setDatas(mCompanyNameList);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideLoadingView();
                ToastUtils.showMsg(CompanyBlackListActivity.this, strMsg);
            }
        });
    }

    /**
     * Appends to the existing list without clearing it; its only caller runs once from onCreate.
     * If an element throws, the names read before it remain.
     */
    private void getListDatas(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int index = 0; index < jsonArray.length(); index++) {
                String companyName = jsonArray.getString(index);
                mCompanyNameList.add(companyName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        super.onResultReceive(requestCode, resultCode, resultData);
        // A result without extras is ignored for every request code.
        if (resultData == null) {
            return;
        }
        switch (requestCode) {
        case ADD_BLACKLIST_REQUEST_CODE:
            // The added company arrives as a SearchCompanyInfo under add_black_key, and only its
            // name is kept. An empty name leaves the list and the views unchanged.
            SearchCompanyInfo add_black_item = resultData.getParcelable("add_black_key");
            String companyName = add_black_item.getCompanyName();
            if (!TextUtils.isEmpty(companyName)) {
                mCompanyNameList.add(companyName);
                mBlacklistAdapter.notifyDataSetChanged();
                hideLoadingView();
            }
            return;
        default:
            break;
        }
    }

	@Override
	public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
		// 删除此项
		deleteBlackItem(position);
		// False is handed back to the list view as soon as the delete request is sent; the list
		// itself changes only in the success callback.
		return false;
	}

	private void deleteBlackItem(final int position) {
		// The position is captured when the menu is used and reused in the success callback. For
		// example, with [A, B, C], a delete at position 1 posts block_company=B and, on success,
		// leaves [A, C].
		String company_name = mCompanyNameList.get(position);
		// An empty name sends no request and shows no dialog.
		if(TextUtils.isEmpty(company_name)){
			return;
		}
		showLoadDialog();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("block_company", company_name);
		getFinalHttp().post(Urls.USER_DELETE_BLACKLIST_URL, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissLoadDialog();
                // 更新UI界面
                mCompanyNameList.remove(position);
                mBlacklistAdapter.notifyDataSetChanged();
                // Deleting the last name switches to the same empty view that an empty fetch
                // shows.
                if(mCompanyNameList.isEmpty()){
                	Drawable drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC, Color.parseColor("#C0C0C0"), 45, 45);
                    setCommonEmptyView(drawable, getResources().getString(R.string.company_blacklist_cannot_search_tips));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                // On failure the list stays as it was, and the server's message is shown.
                ToastUtils.showMsg(CompanyBlackListActivity.this, strMsg);
            }
        });
	}

}
