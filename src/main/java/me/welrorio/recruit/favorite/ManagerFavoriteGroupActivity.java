/*
 * Shows the user's favorite groups in one of two modes, chosen from the intent extras. When a
 * favorite code is passed, tapping a group moves that favorite into it through a POST. Creating a
 * group in that mode also moves the favorite into the group once the server returns it. Without a
 * code, tapping a group renames it and the swipe menu deletes it. The list is taken from
 * getSyncData or from the parcelable extra, and the same list object is given to the adapter, so
 * every server callback that adds, renames or removes an entry edits it in place and then calls
 * notifyDataSetChanged. The activity passes itself to FavoriteUtil as ICreateGroupListener, and
 * createGroup receives the result with a code that tells add from rename.
 */
package me.welrorio.recruit.favorite;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.favorite.adapter.FavoriteGroupManagerAdapter;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;

public class ManagerFavoriteGroupActivity extends BaseTitleActvity implements FavoriteUtil.ICreateGroupListener, XSwipeMenuListView.OnMenuItemClickListener {

    private List<FavoriteClassifyData> mClassifyDatas;
    private XSwipeMenuListView mListview;
    private FavoriteGroupManagerAdapter mAdapter;
    
    /**
     * 从收藏进入的时候需要
     */
    public static final String  FAVORITE_CLASSIFY_DATAS_KEY = "favorite_classify_datas_key";
    /**
     * 收藏唯一码
     */
    public static final String FAVORITE_CODE_KEY = "favorite_code_key";
    
    /**
     * Favorite code from FAVORITE_CODE_KEY; a non-empty value turns on move mode and is sent as
     * favorit_code in the move request.
     */
    private String moveCode;
    /**
     * 是否是移动文件夹，如果是，则不可以修改和删除
     */
    private boolean isMoveFolder;
    
    /**
     * 修改位置
     */
    private int modifyPosition;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDatas must run before initTileView and initView, because both read isMoveFolder and
        // initView hands mClassifyDatas to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_favorite_manager_group_layout);
        setupNavigationBar(R.id.navigation_bar);
        initDatas();
        initTileView();
        initView();
    }
    
    /**
     * In move mode only a cancel button is added; otherwise cancel and finish both just close the
     * screen, since each rename or delete has already been posted when it was made.
     */
    private void initTileView(){
    	if(isMoveFolder){
    		setTitle(R.string.manager_favorite_moveto_text);
    		addLeftButtonText(R.string.btn_cancel, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
    	}else{
    		setTitle(R.string.manager_favorite_titile);
    		addLeftButtonText(R.string.btn_cancel, new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				finish();
    			}
    		});
    		addRightButtonText(R.string.finish, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					finish();
				}
			});
    	}
    	
    }
    
    private void initDatas(){
    	mClassifyDatas = (List<FavoriteClassifyData>)getSyncData();
    	Bundle bundle = getIntent().getExtras();
    	moveCode = bundle.getString(FAVORITE_CODE_KEY);
    	// TextUtils.isEmpty treats null as empty, so move mode is on only for a non-null,
    	// non-empty code.
    	if(!TextUtils.isEmpty(moveCode)){
    		isMoveFolder = true;
    	}else{
    		isMoveFolder = false;
    	}
    	// The extra list replaces the synced list only when it holds at least one entry; a missing
    	// or empty extra keeps the getSyncData list.
    	ArrayList<FavoriteClassifyData> temps =bundle.getParcelableArrayList(FAVORITE_CLASSIFY_DATAS_KEY);
    	if(temps != null && !temps.isEmpty()){
    		updateDatas(temps);
    	}
    }
    
    /**
     * If the current list has entries, it is cleared and refilled so the same list object is kept;
     * otherwise the field simply points to the new list.
     */
    private void updateDatas(ArrayList<FavoriteClassifyData> listDatas){
    	if(mClassifyDatas != null && !mClassifyDatas.isEmpty()){
    		mClassifyDatas.clear();
    		mClassifyDatas.addAll(listDatas);
    	}else{
    		mClassifyDatas =listDatas;
    	}
    }

    private void initView(){
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.q_favorite_manager_bottome_layout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                FavoriteUtil.addFavoriteGroup(ManagerFavoriteGroupActivity.this, ManagerFavoriteGroupActivity.this, isMoveFolder);
            }
        });
        TextView addIconTv = (TextView) findViewById(R.id.q_favorite_add_icon);
        addIconTv.setText("{"+IcomoonIcon.ICON_FOLDERADD_Q.name()+"}");
        addIconTv.setTextColor(AppMaterial.NUMBER_1_INT);
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, addIconTv);
        
        mListview = (XSwipeMenuListView) findViewById(R.id.q_favorite_manager_listview);
        mListview.setPullRefreshEnable(false);
        mListview.setPullLoadEnable(false);
        mAdapter = new FavoriteGroupManagerAdapter(this, mClassifyDatas, isMoveFolder);
        mListview.setAdapter(mAdapter);
        // The swipe menu and its click handler are set up only outside move mode, so groups cannot
        // be deleted while a favorite is being moved.
        if(!isMoveFolder){
        	// set creator
             mListview.setMenuCreator(mAdapter);

             // listener item click event
             mListview.setOnMenuItemClickListener(this);
        }
        
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
                // The click position is one higher than the data index: position 1 maps to
                // mClassifyDatas.get(0).
                final FavoriteClassifyData favoriteClassifyData = mClassifyDatas.get(position-1);
				if(isMoveFolder){
					moveFodlerToGroup(favoriteClassifyData.getFavoritId(),true);
				}else{
					// Stored so that createGroup, called back later from the rename dialog, knows
					// which entry to change.
					modifyPosition = position -1;
					FavoriteUtil.modifyFavoriteGroup(ManagerFavoriteGroupActivity.this, ManagerFavoriteGroupActivity.this, favoriteClassifyData.getFavoritName());
				}
				
			}
        	
		});
    }
    /**
     * 移动文件到文件夹
     * @param favoritId
     */
    private void moveFodlerToGroup(String favoritId,boolean showLoading){
    	// showLoading is false when this is called right after a group is created, because in move
    	// mode the add request's dialog is still open.
    	if(showLoading)
    		showLoadDialog();
    	AjaxParams params = new AjaxParams();
    	params.put("favorit_code", moveCode);
    	params.put("favorit_id", favoritId);
    	getFinalHttp().post(QUrls.Q_FAVORITE_RESUME_MOVE, params, mMoveFavoriteGroupCallback);
    }
    
    /**
     * On success, shows a toast, waits 2000 ms, then sets RESULT_OK and finishes; on failure, it
     * closes the dialog and shows the server message.
     */
    private AjaxCallBack<String> mMoveFavoriteGroupCallback = new AjaxCallBack<String>(){

		@Override
		public void onSuccess(String t) {
			dismissLoadDialog();
			ToastUtils.showMsg(ManagerFavoriteGroupActivity.this, ManagerFavoriteGroupActivity.this.getResources().getString(R.string.manager_favorite_move_suc));
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					setResultForKey(RESULT_OK, null);
					finish();
				}
			}, 2000);
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
		    super.onFailure(t, errorNo, strMsg);
		    dismissLoadDialog();
		    ToastUtils.showMsg(ManagerFavoriteGroupActivity.this, strMsg);
		}
    	
    };
    @Override
    public void createGroup(int whatDone, final String groupName, boolean isCreateAndCollect) {
        showLoadDialog();
        AjaxParams params = new AjaxParams();
        // 12: add a group, 13: rename a group
        if(12==whatDone){
            params.put("favorit_name", groupName);
            getFinalHttp().post(QUrls.Q_FAVORITE_GROUP_ADD, params, mAddFavoriteGroupCallback);
        }else if(13==whatDone){
            // The entry is captured before the request, so the success callback renames that same
            // object in place.
            final FavoriteClassifyData favoriteClassifyData = mClassifyDatas.get(modifyPosition);

            params.put("favorit_id", favoriteClassifyData.getFavoritId());
            params.put("favorit_name", groupName);
            getFinalHttp().post(QUrls.Q_FAVORITE_GROUP_CHANGE, params, new AjaxCallBack<String>(){

                @Override
                public void onSuccess(String t) {
                    dismissLoadDialog();
                    favoriteClassifyData.setFavoritName(groupName);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    dismissLoadDialog();
                    ToastUtils.showMsg(ManagerFavoriteGroupActivity.this, strMsg);
                }
                
            });
            
        }
    }

    /**
     * Handles the reply to an add request; a non-null result is appended to the end of the list.
     */
    private GsonCallBackHandler<FavoriteClassifyData> mAddFavoriteGroupCallback = new GsonCallBackHandler<FavoriteClassifyData>(){

        @Override
        public void onResultSuccess(FavoriteClassifyData result) {
        	// In move mode the dialog stays open on success, because moveFodlerToGroup follows and
        	// its callback closes the dialog.
        	if(!isMoveFolder)
        		dismissLoadDialog();
        	// A null result counts as a failed add: the dialog is closed and the add-failed text
        	// is shown.
        	if(result == null){
        		dismissLoadDialog();
        		ToastUtils.showMsg(ManagerFavoriteGroupActivity.this, getResources().getString(R.string.manager_favorite_add_failed));
        	}else{
        		mClassifyDatas.add(result);
        		mAdapter.notifyDataSetChanged();
        		if(isMoveFolder){
        			moveFodlerToGroup(result.getFavoritId(),false);
        		}
        	}
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissLoadDialog();
            ToastUtils.showMsg(ManagerFavoriteGroupActivity.this, strMsg);
        }
        
    };
    
    @Override
    public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
        // Here position is used as the data index directly, unlike the item click handler, which
        // subtracts one.
        FavoriteClassifyData favoriteClassifyData = mClassifyDatas.get(position);
        String isReserved =favoriteClassifyData.getIsReserved();
        // Groups marked reserved ("1") are refused; others are deleted only when their favorite
        // count string is exactly "0".
        if("1".equals(isReserved)){
            ToastUtils.showMsg(this, getResources().getString(R.string.manager_favorite_delete_error));
        }else{
            final String favoriteNum = favoriteClassifyData.getFavoriteNum();
            if("0".equals(favoriteNum)){
                deleteGroupData(position,favoriteClassifyData.getFavoritId());
            }else{
                ToastUtils.showMsg(this, getResources().getString(R.string.manager_favorite_delete_cannot));
            }
        }
        
        
        return false;
    }
    
    /**
     * The position captured at swipe time is removed from the list once the server confirms the
     * delete.
     */
    private void deleteGroupData(final int position,String favoritId){
        showLoadDialog();
        AjaxParams params = new AjaxParams();
        params.put("favorit_id", favoritId);
        getFinalHttp().post(QUrls.Q_FAVORITE_GROUP_DELETE, params, new GsonCallBackHandler<String>(){

            @Override
            public void onResultSuccess(String result) {
                dismissLoadDialog();
                mClassifyDatas.remove(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                ToastUtils.showMsg(ManagerFavoriteGroupActivity.this, strMsg);
            }
            
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the move-mode state and the rename position when the activity is destroyed.
        super.onDestroy();
        moveCode = "";
        isMoveFolder = false;
        modifyPosition = 0;
    }
}
