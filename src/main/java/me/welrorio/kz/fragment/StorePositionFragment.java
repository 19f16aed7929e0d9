/*
 * Shows a list of saved jobs fetched from the URL built from Urls.FAVORITE_JOBLIST, and lets a
 * long press remove one entry. MyListFragment drives loading: getRequestUrl supplies the address,
 * parseResponse turns the reply into items, and onCreateAdapter supplies the adapter that displays
 * them. Every count change is pushed to the hosting activity through TitleCountListener. A long
 * press opens a confirm dialog, and confirming calls requestCollect, which sends the delete
 * request and on success updates the adapter in place without a reload.
 */
package me.welrorio.kz.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.type.Group;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.adapter.SearchJobItemAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.searchresult.SearchResultItemClickEvent;
import me.welrorio.kz.parsers.SearchJobItemParser;
import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.kz.view.CommonDialogFactory;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorePositionFragment extends MyListFragment<SearchJobItem>
        implements SearchJobItemAdapter.OnClickListenerHolder {

    /**
     * Set in onAttach and called from parseResponse and from the delete callback, so the host
     * activity must implement the interface.
     */
    private TitleCountListener mListener;
    private SearchJobItemAdapter mAdapter;
    private Dialog dialog = null;

    public interface TitleCountListener {
        public void titleCountCallback(String count);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a TitleCountListener fails here with a message naming the
            // activity, rather than later on the first count update.
            mListener = (TitleCountListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "**** must implement TitleCountListener");
        }
    }

    @Override
    protected List<SearchJobItem> parseResponse(String result) {
        // Stays null when the JSON cannot be parsed, so the caller gets null instead of an empty
        // list.
        List<SearchJobItem> data = null;
        try {
            JSONObject json = new JSONObject(result);
            // The total is reported before the data array is parsed; for
            // {"total":"3","data":[...]} the host gets "3".
            String count = json.getString("total");
            mListener.titleCountCallback(count);
            JSONArray dataJson = json.getJSONArray("data");
            Group<SearchJobItem> group = new GroupParser<SearchJobItem>(new SearchJobItemParser())
                    .parse(dataJson);
            data = group;
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure reports "0", including a missing "data" array after "total" was
            // already sent, so the host may get two calls in a row.
            mListener.titleCountCallback("0");
        }
        return data;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again each time the fragment resumes, not only on first creation.
        reloadingDatas();
    }

    @Override
    protected BaseListAdapter<SearchJobItem> onCreateAdapter() {
        // Kept in mAdapter because requestCollect removes items from it directly.
        mAdapter = new SearchJobItemAdapter(getActivity(), RecruitApplication.getBitmapLoader(getActivity()), false);
        // Registers this fragment so the adapter can route long presses to onItemLongClick.
        mAdapter.setClickListener(this);
        return mAdapter;
    }

    @Override
    protected String getRequestUrl() {
        return Urls.getUrlAppendPath(Urls.FAVORITE_JOBLIST);
    }

    @Override
    protected void onDataIsEmpty() {
        setCommonEmptyView(getString(R.string.store_position_nodata_tips));
    }

    /**
     * Called by the Otto bus for each SearchResultItemClickEvent; it builds the arguments for the
     * detail screen and starts it.
     */
    @Subscribe
    public void onSearchResultItemClickEvent(SearchResultItemClickEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("job_code", event.item.getJobCode());
        // Whether company_code is passed depends on the company name being non-empty, not on the
        // code itself.
        if (!TextUtils.isEmpty(event.item.getCompanyName())) {
            bundle.putString("company_code", event.item.getCompanyCode());
        }
        // tab_idx holds the class name of the fragment to open: company details or job details.
        if (event.isToCompany) {
            bundle.putString("tab_idx", CompanyDetailFragment.class.getName());
        } else {
            bundle.putString("tab_idx", JobDetailFragment.class.getName());
        }
        startActivityByKey(IntentAction.ACTION_COM_JOB, bundle, event.item);
    }

    @Override
    public void onItemLongClick(final SearchJobItem data) {

        // Confirming runs requestCollect for the pressed item; cancelling does nothing.
        Dialog dialog = CommonDialogFactory.getOkCancelDialog(getActivity(),
                new CommonDialog.OnFinishInterface() {
                    @Override
                    public void onConfirm(String msg) {
                        requestCollect(data);
                    }

                    @Override
                    public void onCancel(String msg) {
                    }
                }, getString(R.string.invite_delete_dialog_title),
                getString(R.string.btn_cancel), getString(R.string.ok),
                getString(R.string.invite_delete_weak_tips));
        dialog.show();
    }

    /**
     * Sends a GET to the URL from getAddFavoriteUrl, which is built from Urls.FAVORITE_DELJOB. The
     * loading dialog is dismissed on both success and failure.
     */
    private void requestCollect(final SearchJobItem item) {
        showLoadingDialog();
        getFinalHttp().get(getAddFavoriteUrl(item.getJobCode()), new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Removes the item locally instead of reloading, so the count sent next is the
                // adapter's size, not the server total: with 5 rows shown, the host gets "4".
                mAdapter.remove(item);
                mListener.titleCountCallback("" + mAdapter.getCount());
                mAdapter.notifyDataSetChanged();
                // Removing the last row shows the same empty view as an empty load.
                if (mAdapter.isEmpty()) {
                    setCommonEmptyView(getString(R.string.store_position_nodata_tips));
                }
                ToastUtils.showMsg(getActivity(),
                        getString(R.string.delete_success));
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Shows the failure message from the HTTP layer as it is.
                ToastUtils.showMsg(getActivity(), strMsg);
                dismissLoadingDialog();
            }
        });
    }

    private String getAddFavoriteUrl(final String jobCode) {
        // The job code is sent as the jobCode query parameter.
        return Urls.getUrlAppendPath(Urls.FAVORITE_DELJOB, new BasicNameValuePair("jobCode", jobCode));
    }


}
