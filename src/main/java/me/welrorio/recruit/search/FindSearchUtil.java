/*
 * Fetches the job posts that have recruit status 1 and shows them as a list in a dimmed,
 * full-screen popup anchored at the bottom of the screen. showFavorteClassifyWindow runs the
 * request with a loading dialog and hands the returned list to popFavoriteWindow, which builds the
 * popup. Tapping a row reports that JobPostItem through ISeletctJobListener and closes the popup.
 */
package me.welrorio.recruit.search;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.type.JobPostItem;
import me.welrorio.recruit.post.type.MyPostList;
import me.welrorio.recruit.search.adapter.InviteAlreadPostItemAdapter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class FindSearchUtil {
    /**
     * Passes the pair recruit_status=1 to QUrls.getUrlAppendPath together with the job-list base
     * URL.
     */
    private static String getJobListUrl() {
        return QUrls.getUrlAppendPath(QUrls.Q_JOB_JOBLIST, (NameValuePair) new BasicNameValuePair("recruit_status", "1"));
    }

    /**
     * The loading dialog is dismissed on both success and failure. A non-null result whose list is
     * empty gets no toast, because popFavoriteWindow returns silently for it.
     */
    public static void showFavorteClassifyWindow(final BaseTitleActvity context,
                                                 final View locationView, final ISeletctJobListener listener) {
        context.showLoadDialog();

        context.getFinalHttp().get(getJobListUrl(), new GsonCallBackHandler<MyPostList>() {
            @Override
            public void onResultSuccess(MyPostList result) {
                // The dialog is dismissed before the branch so it closes whether or not there is
                // data to show.
                context.dismissLoadDialog();
                if (result != null) {
                    popFavoriteWindow(context, locationView, result.getList(), listener);
                } else {
                    ToastUtils.showMsg(context, context.getString(R.string.no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The base handler's failure handling runs first, then the server message is shown
                // as a toast.
                super.onFailure(t, errorNo, strMsg);
                context.dismissLoadDialog();
                ToastUtils.showMsg(context, strMsg);
            }
        });

    }

    public static void popFavoriteWindow(final BaseTitleActvity context,
                                         final View locationView, final List<JobPostItem> listResuts, final ISeletctJobListener listener) {
        // A null or empty list shows nothing, so no popup or adapter is ever built around an empty
        // list.
        if (listResuts == null || listResuts.isEmpty()) {
            return;
        }
        View outerView = LayoutInflater.from(context).inflate(R.layout.q_resumedetail_collect_whell_view, null);
        View contentView = outerView.findViewById(R.id.contentLayout);
        ListView ccwv = (ListView) outerView.findViewById(R.id.lvFavorite);
        TextView tvTitle = (TextView) outerView.findViewById(R.id.tvTitle);
        tvTitle.setText(context.getString(R.string.find_search_already_post_text));

        TextView tvCancel = (TextView) outerView.findViewById(R.id.tvCancel);
        // The list area is 40% of DeviceConfiger.sHeight, truncated by the cast. For example, 1920
        // gives 768.
        int height = (int) (DeviceConfiger.sHeight * 0.4);
        ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
        contentViewLayoutParams.height = height;
        contentView.setLayoutParams(contentViewLayoutParams);

        // The window covers the whole screen so the dim background fills it. Passing true makes it
        // focusable so it receives touch and key input.
        final PopupWindow distancePopupWindow = new PopupWindow(outerView,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

        outerView.setFocusableInTouchMode(true);
        // Alpha 0x88 is about 53% opaque black, which dims whatever lies behind the panel.
        ColorDrawable cd = new ColorDrawable(Color.argb(0x88, 0x00, 0x00, 0x00));
        distancePopupWindow.setBackgroundDrawable(cd);
        distancePopupWindow.setOutsideTouchable(true);
        distancePopupWindow.setAnimationStyle(R.anim.popuwindow);
        distancePopupWindow.showAtLocation(locationView, Gravity.BOTTOM, 0, 0);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distancePopupWindow.dismiss();
            }
        });

        InviteAlreadPostItemAdapter inviteAlreadyPostItemAdapter = new InviteAlreadPostItemAdapter(context, listResuts);
        ccwv.setAdapter(inviteAlreadyPostItemAdapter);
        ccwv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes listResuts directly, which works because the adapter is
                // built from this same list.
                JobPostItem itemData = listResuts.get(position);
                if (listener != null) {
                    listener.selectedJobClick(itemData);
                }
                // The listener runs before the dismiss, and the popup closes even when no listener
                // was given.
                distancePopupWindow.dismiss();
            }
        });
        // Clicks that reach the outer root view, such as on the dimmed area, close the popup.
        outerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distancePopupWindow.dismiss();
            }
        });
    }

    /**
     * Callback that receives the JobPostItem the user tapped in the popup.
     */
    public interface ISeletctJobListener {
        void selectedJobClick(JobPostItem item);
    }
}
