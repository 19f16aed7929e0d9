/*
 * Shows the user's quick replies passed in through the intent, removes a row when its swipe menu
 * is tapped, and opens the reply edit screen either for a new entry (bottom bar) or for a tapped
 * row. The activity owns the quickDatas list and hands that same reference to
 * ManagerQuickListAdapter, so every add, edit or removal changes that list and then calls
 * notifyDataSetChanged. Results from the edit screen come back in onResultReceive, told apart by
 * the request code used at launch, and carry the reply under "quick_edit_data". Deletion goes to
 * the server first, and the row leaves the local list only in the success callback.
 */
package me.welrorio.recruit.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

import me.welrorio.kz.R;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.message.adapter.ManagerQuickListAdapter;
import me.welrorio.recruit.message.type.QuikReplyData;

/**
 * @description 快捷回复管理界面，滑动删除，点击修改、添加
 */
public class QuickReplyListManagerActivity   extends BaseTitleActvity implements XSwipeMenuListView.OnMenuItemClickListener{

    /**
     * Intent extra key under which callers pass the ArrayList of QuikReplyData parcelables to
     * show.
     */
    public static final String QUICK_MANAGER_LIST_KEY="quick_manager_list_key";

    /**
     * The two request codes let onResultReceive tell an edited row (10) from a newly created one
     * (11); both launch the same edit screen.
     */
    private final  int REQUESET_CODE_EDIT=10;//编辑
    private final  int REQUESET_CODE_ADD=11;//新增

    private XSwipeMenuListView listView;
    /**
     * Single list shared with the adapter; it has to stay the same object, because the adapter
     * keeps the reference it was built with.
     */
    private ArrayList<QuikReplyData> quickDatas;
    private ManagerQuickListAdapter quickListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_manager_quicklist_layout);
        setupNavigationBar(R.id.navigation_bar);
        this.setTitle(R.string.quick_reply_manager_title);
        addBackBtn(null);
        // An empty list is used when the extra is missing; the click and menu handlers still check
        // for null, and the adapter then reports zero rows.
        quickDatas=this.getIntent().getParcelableArrayListExtra(QUICK_MANAGER_LIST_KEY);
        if(quickDatas==null){
            quickDatas=new ArrayList<QuikReplyData>();
        }
        // initView builds the adapter on quickDatas, so the list must already be non-null here.
        initView();
    }

    private void initView(){
        LinearLayout bottomLayout=(LinearLayout) findViewById(R.id.q_quick_bottom_layout);
        //添加图标
        TextView iconTv=(TextView) findViewById(R.id.q_quick_add_icon_tv);
        iconTv.setText("{"+IcomoonIcon.ICON_EDITOR_Q.name()+"}");
        iconTv.setTextColor(AppMaterial.NUMBER_1_INT);
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, iconTv);
        // Tapping the bottom bar opens the edit screen with only a create title and no reply, so
        // its result comes back under REQUESET_CODE_ADD.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle quickBundle=new Bundle();
                quickBundle.putString("quick_titile",getResources().getString(R.string.quick_reply_create_title));
                startActivityForResultByKey(QInentAction.Q_ACTION_QUICK_REPLY_EDIT,quickBundle,REQUESET_CODE_ADD);
            }
        });

        //初始化列表view
         listView = (XSwipeMenuListView) findViewById(R.id.q_manager_quick_listview);
         // The adapter wraps quickDatas directly and also serves as the swipe-menu creator set
         // below.
         quickListAdapter = new ManagerQuickListAdapter(this,
                quickDatas);

        //不支持上下拽
        listView.setPullRefreshEnable(false);
        // Pull-to-refresh and load-more are both off; the list is never refetched here and changes
        // only through the intent and local results.
        listView.setPullLoadEnable(false);


        // The adapter's create() builds the delete item shown when a row is swiped, and taps on it
        // reach onMenuItemClick on this activity.
        listView. setMenuCreator(quickListAdapter);
        listView.setOnMenuItemClickListener(this);

        listView.setAdapter(quickListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is one ahead of the data index: position 1 reads
                // quickDatas.get(0). The empty check keeps get() from running on an empty list.
                if(quickDatas!=null&&!quickDatas.isEmpty()){
                    QuikReplyData quikReplyData=quickDatas.get(position-1);
                    Bundle quickBundle=new Bundle();
                    quickBundle.putString("quick_titile",getResources().getString(R.string.quick_reply_modify_title));
                    // The tapped object itself is sent as "quick_edit_data"; the reply returned
                    // for it is matched back by pkId in refreshUI.
                    quickBundle.putParcelable("quick_edit_data",quikReplyData);
                    startActivityForResultByKey(QInentAction.Q_ACTION_QUICK_REPLY_EDIT,quickBundle,REQUESET_CODE_EDIT);
                }
            }
        });
    }


    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        super.onResultReceive(requestCode,resultCode,resultData);
       // A null result bundle leaves the list unchanged for either request code.
       if(resultData!=null){
           switch (requestCode){
               case REQUESET_CODE_ADD:{//添加内容返回
                   QuikReplyData addData=resultData.getParcelable("quick_edit_data");
                   if(addData!=null){
                       QuikReplyData replyData=resultData.getParcelable("quick_edit_data");
                       if(replyData!=null){
                           // The new reply is appended, so it shows as the last row.
                           quickDatas.add(replyData);
                           quickListAdapter.notifyDataSetChanged();
                       }
                   }
                   break;
               }
               case REQUESET_CODE_EDIT:{//编辑更新
                   QuikReplyData bundleData=resultData.getParcelable("quick_edit_data");
                   if(bundleData!=null){
                       refreshUI(bundleData);
                   }
                   break;
               }

               default:
                   break;
           }
        }
    }

    /**
     * Finds the first entry whose pkId equals the returned one and copies only its msg; other
     * fields keep their values. The toast and refresh run whether or not a match was found.
     */
    private void refreshUI(QuikReplyData bundleData){
        for(QuikReplyData data:quickDatas){
            if(data.getPkId().equals(bundleData.getPkId())){
                data.setMsg(bundleData.getMsg());
                break;
            }
        }
        ToastUtils.showMsg(this,getResources().getString(R.string.common_setting_modify_success));
        quickListAdapter.notifyDataSetChanged();
    }

    /**
     * 根据菜单项删除
     */
    @Override
    public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
        // index is not checked: the adapter builds a single menu item, so any menu tap means
        // delete. Unlike onItemClick, position is used directly as the data index.
        if(quickDatas!=null&&!quickDatas.isEmpty()){
            QuikReplyData quikReplyData=quickDatas.get(position);
            final String pkId=quikReplyData.getPkId();
            deleteQuickContent(pkId,position);
        }
        return false;
    }

    /**
     * Posts pk_id to the delete endpoint behind a loading dialog; position is captured final so
     * the callback can remove that index, and only on success. On failure the list is untouched
     * and the server's message is shown in a toast.
     */
    private void deleteQuickContent(String pkId,final int position){
        showLoadDialog();
        AjaxParams params=new AjaxParams();
        params.put("pk_id",pkId);
        getFinalHttp().post(QUrls.Q_QUICKREPLY_DELETE, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissLoadDialog();
                quickDatas.remove(position);
                quickListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                ToastUtils.showMsg(QuickReplyListManagerActivity.this,strMsg);
            }
        });
    }
}
