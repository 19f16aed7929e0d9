/*
 * Shows the resumes saved in one collection folder, with folder switching, paging, detail lookup,
 * and batch move or delete. On create it first loads the folder list; once that succeeds it loads
 * page one of resumes for the folder in mFavoriteId. Pull refresh, load more, folder selection, a
 * finished move and a delete all reset or advance pageNum and go back through the same two
 * requests. The title bar switches between a normal mode, with a back button and a manage button,
 * and a batch mode. In batch mode the adapter allows selection and the bottom move and delete bar
 * is shown.
 */
package me.welrorio.recruit.favorite;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.favorite.adapter.CollectedResumeListAdapter;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;
import me.welrorio.recruit.resume.type.ResumeInfo;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class CollectionFoldersActivity extends BaseTitleActvity implements View.OnClickListener,
		MyPopwindow.MyPopwindowListener ,XListView.IXListViewListener{
	// 用于移动文件夹到其他地方使用
	private final int MOVE_FOADLER_REQUEST_CODE = 22;

	// page 每一页的size
	private int pageNum = 1;
	/**
	 * Sent as page_size; checkMoreDataMethod compares the page length against the same value, 10,
	 * written as a literal.
	 */
	private String pageSize = "10";

	// 底部
	private LinearLayout bottomLayout;

	// 底部显示批量操作的地方
	private TextView moveTv;
	private TextView deleteTv;

	private BitmapLoader mBitmapLoader;

	// 文件夹列表
	private ArrayList<FavoriteClassifyData> mFavoriteClassifyDatas;

	private MyPopwindow mPopupwindow;
	private CollectedResumeListAdapter mAdapter;
	private SSXStickyListHeadersListView resumeListview;
	/**
	 * Sent as favorit_id for the resume list; it starts empty, and the search action sends "0"
	 * instead while it is empty.
	 */
	private String mFavoriteId = "";
	private String mSelectName;

	/**
	 * Toggles the folder popup: it builds and shows a new one only when none exists, and hides the
	 * right button while it is open. A second tap dismisses the popup and drops the reference, so
	 * the next tap builds a fresh one.
	 */
	private View.OnClickListener midClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPopupwindow == null) {
				mPopupwindow = new MyPopwindow(CollectionFoldersActivity.this,
						mFavoriteClassifyDatas);
				mPopupwindow.setMyPopwindowListener(CollectionFoldersActivity.this);
				mPopupwindow.showWindow(v);

				// 隐藏右边的按钮
				setRigthGone();
			} else {
				if (mPopupwindow.isShowing()) {
					mPopupwindow.dismissPop();
					mPopupwindow = null;
				}
			}
		}
	};

	/**
	 * Handles the folder list result. An empty or null list stops the chain here, so no resume
	 * list is requested. Otherwise the folders are stored for the popup and for the move screen
	 * before page one is fetched.
	 */
	private GsonCallBackHandler<ArrayList<FavoriteClassifyData>> mGetFavoriteCallback = new GsonCallBackHandler<ArrayList<FavoriteClassifyData>>() {

		@Override
		public void onResultSuccess(ArrayList<FavoriteClassifyData> result) {
			// 如果未获取到数据的话
			if (result == null || result.isEmpty()) {
				dismissLoadDialog();
				ToastUtils
						.showMsg(
								CollectionFoldersActivity.this,
								getResources().getString(
										R.string.collect_folder_no_data_tips));
				return;
			}

			// 初始化文件夹告诉popwindow
			mFavoriteClassifyDatas = result;
			updateMidTiTleView(mFavoriteClassifyDatas);

			// Passes true because getCollectedData already showed the loading dialog.
			getCollectedResumeListData(true);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(CollectionFoldersActivity.this, strMsg);
		}
	};

	/**
	 * Handles every resume page, the first and later ones. An empty page disables load more; only
	 * on page one does it also clear the adapter and show the empty view. A non-empty page
	 * replaces the adapter data when pageNum is 1 and appends otherwise, then advances pageNum.
	 */
	private GsonCallBackHandler<List<ResumeInfo>> mGetResumeListCallback = new GsonCallBackHandler<List<ResumeInfo>>() {

		@Override
		public void onResultSuccess(List<ResumeInfo> result) {
			dismissLoadDialog();
			resumeListview.stopRefresh();
			resumeListview.stopLoadMore();
			if (result == null || result.isEmpty()) {
				resumeListview.setPullLoadEnable(false);
				if (pageNum == 1) {
					mAdapter.setData(new ArrayList<ResumeInfo>());
					// 显示tips
					Drawable drawable = AppMaterial.getDrawable(
							IcomoonIcon.ICON_FOLDER_Q,
							Color.parseColor("#C0C0C0"), 45, 45);
					setCommonEmptyView(drawable, getResources().getString(
							R.string.collect_folder_no_data_text));
				}
			} else {
				hideLoadingView();
				// 显示右边可以点击进行编辑的点

				initNormalTitleView(true);

				checkMoreDataMethod(result);

				// 设置数据
				if (pageNum == 1) {
					mAdapter.setData(result);
				} else {
					mAdapter.addAll(result);
				}

				// Incremented only here, so onLoadMore can reuse pageNum as is, while a failed or
				// empty request leaves it unchanged.
				pageNum++;
			}
		}
		

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			resumeListview.stopRefresh();
			resumeListview.stopLoadMore();
			ToastUtils.showMsg(CollectionFoldersActivity.this, strMsg);
		}
	};

	private String mSelectNum = "";

	/**
	 * 获取详情信息处理
	 * 
	 * @param itemInfo
	 */
	private void toResumeDetailPage(final ResumeInfo itemInfo) {
		if (itemInfo == null) {
			return;
		}

		showLoadDialog();
		String url = QUrls.getUrlAppendPath(QUrls.Q_RESUME_DETAIL,
				new NameValue("resume_code", itemInfo.getResumeCode()),
				new NameValue("apply_code", itemInfo.getApplyCode()));
		getFinalHttp().get(url,
				new GsonCallBackHandler<ResumeDetailInfo>() {

					@Override
					public void onResultSuccess(ResumeDetailInfo result) {
						dismissLoadDialog();
						if (result != null) {
							Bundle args = new Bundle();
							args.putString("from_source", "from_company_collect");
							args.putSerializable("list_item_resume_info",
									itemInfo);
							args.putSerializable("resume_info", result);
							startActivityByKey(
									QInentAction.Q_ACTION_RESUME_DETAIL, args);
						} else {
							ToastUtils.showMsg(CollectionFoldersActivity.this,
									getResources().getString(R.string.getinfo_failed_text));
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dismissLoadDialog();
						ToastUtils.showMsg(CollectionFoldersActivity.this, strMsg);
					}
				});
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_collcetion_falder_layout);
		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);

		// Same grey folder icon and text that the resume callback uses when page one is empty.
		Drawable drawable = AppMaterial.getDrawable(
				IcomoonIcon.ICON_FOLDER_Q, Color.parseColor("#C0C0C0"),
				45, 45);
		setCommonEmptyView(drawable, getResources().getString(
				R.string.collect_folder_no_data_text));

		mBitmapLoader = RecruitApplication.getBitmapLoader(this);

		mSelectName = getResources().getString(
				R.string.q_enterprise_fragment_collect_text);

		// mSelectNum is still empty here, so the title shows no count until a folder is chosen.
		initMidTitleView(mSelectName, mSelectNum, midClickListener);
		initNormalTitleView(false);
		initView();
		getCollectedData();
	}

	/**
	 * 初始化中间的tile部分
	 * 
	 * @param titleName
	 * @param num
	 * @param clickListener
	 */
	private void initMidTitleView(String titleName, String num,
			View.OnClickListener clickListener) {
		if (clickListener == null) {
			setTitle(titleName);
		} else {
			setTitleWithArrow(titleName, num, clickListener);
		}
	}

	private void initView() {
		// 搜索条
		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.q_collected_search_layout);
		searchLayout.setBackground(MaterialUtils.createSolidStrokeBg(1,
				Color.parseColor("#dddddd")));
		TextView searchTv = (TextView) findViewById(R.id.q_collected_search_tv);
		searchTv.setCompoundDrawablesWithIntrinsicBounds(
				AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH,
						Color.parseColor("#dddddd")), null, null, null);
		searchLayout.setOnClickListener(this);

		// 搜索简历的listview
		resumeListview = (SSXStickyListHeadersListView) findViewById(R.id.q_collected_listView);
		mAdapter = new CollectedResumeListAdapter(this,
				mBitmapLoader);
		resumeListview.setAdapter(mAdapter);
		
		// 刷新
		resumeListview.setPullLoadEnable(false);
		// Both pull actions stay off until the first non-empty page turns them on in
		// checkMoreDataMethod.
		resumeListview.setPullRefreshEnable(false);
		resumeListview.setXListViewListener(this);

		// 底部
		bottomLayout = (LinearLayout) findViewById(R.id.q_collected_bottom_layout);
		moveTv = (TextView) findViewById(R.id.q_collected_move_tv);
		setItemStyleNomal(moveTv, IcomoonIcon.ICON_FOLDERMOVE_Q, "移动");
		deleteTv = (TextView) findViewById(R.id.q_collected_delete_tv);
		setItemStyleNomal(deleteTv, IcomoonIcon.ICON_IC_TRASH, "删除");
		
		// 添加点击事件
		resumeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表头部占一个位置
				ResumeInfo itemInfo = mAdapter.getItem(position-1);
				toResumeDetailPage(itemInfo);

			}
		});
	}

	/**
	 * The icon and text share a normal grey and a selected color through state drawables, so both
	 * change together when pressed.
	 */
	private void setItemStyleNomal(TextView view, IcomoonIcon icon,
			String text) {
		// 初始化
		int nomalColor = Color.parseColor("#7d7d7d");
		int selectColor = AppMaterial.NUMBER_1_INT;
		Drawable drawable = AppMaterial.getStateDrawable(icon, nomalColor,
				icon, selectColor, 18, 18);

		view.setCompoundDrawables(null, drawable, null, null);
		view.setText(text);

		view.setEnabled(true);
		view.setOnClickListener(this);
		view.setTextColor(AppMaterial.COLOR_STATE(nomalColor, selectColor));
	}

	private void getCollectedData() {
		showLoadDialog();
		getFinalHttp().get(QUrls.Q_FAVORITE_CLASSIFY_LIST,
				mGetFavoriteCallback);
	}

	/**
	 * Retitles with the name and count of the folder whose id equals mFavoriteId. A count of "0"
	 * is shown as empty.
	 */
	private void updateMidTiTleView(
			ArrayList<FavoriteClassifyData> mFavoriteClassifyDatas) {
		for (FavoriteClassifyData data : mFavoriteClassifyDatas) {
			if (mFavoriteId.equals(data.getFavoritId())) {
				String num = data.getFavoriteNum();
				if ("0".equals(num)) {
					num = "";
				}
				initMidTitleView(data.getFavoritName(), num, midClickListener);
			}
		}
	}
	
	/**
	 * Builds the URL from the current folder id, pageNum and pageSize. isFirst only decides
	 * whether to show the loading dialog, so callers that already show one, or that use pull
	 * indicators, pass true.
	 */
	private void getCollectedResumeListData( boolean isFirst){
		if(!isFirst){
			showLoadDialog();
		}
		
		String getResumeListUrl = QUrls.getUrlAppendPath(QUrls.Q_RESUME_COLLECTED_LIST, 
				new BasicNameValuePair("favorit_id", mFavoriteId),
				new BasicNameValuePair("page_no", pageNum+""),
				new BasicNameValuePair("page_size", pageSize));
		
		getFinalHttp().get(getResumeListUrl, mGetResumeListCallback);
	}

	/**
	 * For example, a page of 10 or more enables load more, while a page of 7 disables it, since no
	 * further page is expected.
	 */
	private void checkMoreDataMethod(List<ResumeInfo> result) {
		resumeListview.setPullRefreshEnable(true);
		if (result.size() >= 10) {
			resumeListview.setPullLoadEnable(true);
		} else {
			resumeListview.setPullLoadEnable(false);
		}
	}
	
	/**
	 * The back button is always set; the right manage button is added only when isShowResume is
	 * true.
	 */
	private void initNormalTitleView(boolean isShowResume){
		addBackBtn(null);
		if(isShowResume){
			addRightButtonText(R.string.collect_folder_manager_resume_text, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initResumeManagerTitle();
				}
			});
		}
	}

	/**
	 * Cancel and Finish do the same thing: they leave batch mode, restore the normal buttons, and
	 * restore the folder title with its stored name and count.
	 */
	private void initResumeManagerTitle() {
		initMidTitleView(getResources().getString(R.string.collect_folder_manager_resume_text), "", null);
		
		addLeftButtonText(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setBatchOpationMode(false);
				initNormalTitleView(true);
				initMidTitleView(mSelectName, mSelectNum, midClickListener);
			}
		});
		
		addRightButtonText(getResources().getString(R.string.finish), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setBatchOpationMode(false);
				initNormalTitleView(true);
				initMidTitleView(mSelectName, mSelectNum, midClickListener);
			}
		});
		
		//设置可批量操作
		setBatchOpationMode(true);
	}
	
	/**
	 * 设置为批量操作模式
	 * @param isManager
	 */
	private void setBatchOpationMode(boolean isManager){
		if(isManager){
			resumeListview.setPullRefreshEnable(false);
			resumeListview.setSwipeMenuEnabled(false);
			mAdapter.setChoosedMod(true);
			bottomLayout.setVisibility(View.VISIBLE);
		}else{
			resumeListview.setPullRefreshEnable(true);
			resumeListview.setSwipeMenuEnabled(true);
			mAdapter.setChoosedMod(false);
			bottomLayout.setVisibility(View.GONE);
		}
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.q_collected_search_layout:// 搜索简历
			Bundle searchBundle = new Bundle();
			// "0" is sent when no folder id is set.
			String favoriteId = "0";
			if(!TextUtils.isEmpty(mFavoriteId)){
				favoriteId = mFavoriteId;
			}
			searchBundle.putString("favorite_id_key", favoriteId);
			startActivityByKey(QInentAction.Q_ACTION_FAVORITE_RESUME_SEARCH,searchBundle);
			break;
		case R.id.q_collected_move_tv:// 移动
			handleMoveClick(true);
			break;
		case R.id.q_collected_delete_tv:// 删除
			handleMoveClick(false);
			break;
		}
	}

	/**
	 * 处理移动和删除的点击事件
	 * 
	 * @param isMove
	 */
	private void handleMoveClick(boolean isMove) {
		List<ResumeInfo> resumeInfos = mAdapter.getCheckedItems();
		
		if(resumeInfos == null || resumeInfos.isEmpty()){
			return;
		}

		String realCode = getRealCode(resumeInfos);
		if (isMove) {
			moveResume(realCode);
		} else {
			deleteResume(realCode);
		}
	}
	
	/**
	 * After a successful delete it leaves batch mode and restores the title. After a 2000 ms delay
	 * it resets pageNum and reloads the folders, and then the list, because the folder counts may
	 * have changed.
	 */
	private AjaxCallBack<String> mDeleteFavoriteGroupCallback = new AjaxCallBack<String>() {
		
		@Override
		public void onSuccess(String t) {
			dismissLoadDialog();
			ToastUtils.showMsg(
					CollectionFoldersActivity.this,
					getResources().getString(R.string.delete_success));
			
			setBatchOpationMode(false);
			
			initNormalTitleView(true);
			initMidTitleView(mSelectName, mSelectNum, midClickListener);
			// 重新获取收藏的列表数据
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					pageNum = 1;
					getCollectedData();
				}
			}, 2000);
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(CollectionFoldersActivity.this, strMsg);
		}
	};

	private void deleteResume(String realCode) {
		//添加删除的逻辑
		showLoadDialog();
		AjaxParams params = new AjaxParams();
		params.put("favorit_code", realCode);
		getFinalHttp().post(QUrls.Q_FAVORITE_RESUME_DELETE,params,mDeleteFavoriteGroupCallback);
	}

	/**
	 * Opens the folder manager for a result, passing the joined codes and the current folder list;
	 * the reload happens in onResultReceive.
	 */
	private void moveResume(String realCode) {
		Bundle moveBundle = new Bundle();
		moveBundle.putString("favorite_code_key", realCode);
		moveBundle.putParcelableArrayList("favorite_classify_datas_key", mFavoriteClassifyDatas);
		startActivityForResultByKey(
				QInentAction.Q_ACTION_FAVORITE_GROUP_MANAGER, moveBundle,
				MOVE_FOADLER_REQUEST_CODE);
	}

	/**
	 * 获取真正的要传递的code
	 * 
	 * @param resumeInfos
	 * @return
	 */
	private String getRealCode(List<ResumeInfo> resumeInfos) {
		StringBuffer buff = new StringBuffer();
		for (ResumeInfo info : resumeInfos) {
			buff.append(info.getFavoritCode() + ",");
		}
		int lastIndexOf = buff.lastIndexOf(",");
		StringBuffer deleteCharAt = buff.deleteCharAt(lastIndexOf);
		String realCode = deleteCharAt.toString();
		buff.delete(0, buff.length());
		return realCode;
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode,
			Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// A result without data is ignored, so the list is reloaded only when the called screen
		// returns a bundle.
		if (resultData == null) {
			return;
		}

		switch (requestCode) {
		case MOVE_FOADLER_REQUEST_CODE:
			// Resets paging before the full reload so that page one replaces the current adapter
			// data.
			pageNum = 1;
			
			//还原操作模式
			setBatchOpationMode(false);
			
			initNormalTitleView(true);
			initMidTitleView(mSelectName, mSelectNum, midClickListener);
			getCollectedData();
			break;
		}
	}

	@Override
	public void onPopItemClickListener(FavoriteClassifyData favoriteData) {
		dismissPopWindow();
		
		//将所有的数据进行还原
		pageNum = 1;
		
		mFavoriteId = favoriteData.getFavoritId();
		mSelectName = favoriteData.getFavoritName();
		mSelectNum = favoriteData.getFavoriteNum();
		if(mSelectNum.equals("0")){
			mSelectNum = "";
		}
		//还原操作模式
		setBatchOpationMode(false);
		initMidTitleView(mSelectName, mSelectNum, midClickListener);

		getCollectedResumeListData(false);
	}

	private void dismissPopWindow() {
		// 关闭popwindow
		if (mPopupwindow != null && mPopupwindow.isShowing()) {
			mPopupwindow.dismissPop();
			mPopupwindow = null;
		}
	}

	@Override
	public void onBlankspaceClickListener(boolean isManager) {
		// 如果选择的是管理文件夹
		dismissPopWindow();
		// 添加文件夹
		if (isManager) {
			// Ensures a non-null list is passed to the manager screen even when the folder request
			// failed or returned nothing.
			if (mFavoriteClassifyDatas == null) {
				mFavoriteClassifyDatas = new ArrayList<FavoriteClassifyData>();
			}
			startActivityByKey(
					QInentAction.Q_ACTION_FAVORITE_GROUP_MANAGER, null, mFavoriteClassifyDatas);
		}
	}

	@Override
	public void onPopDissmis() {
		// 添加右边管理简历
		if (mAdapter != null && !mAdapter.isEmpty()) {
			addRightButtonText(
					R.string.collect_folder_manager_resume_text,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							initResumeManagerTitle();
						}
					});
		}
	}
	
	private void setRigthGone(){
		// An empty label with a null listener takes the place of the manage button while the popup
		// is open.
		addRightButtonText("", null);
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page one, so the callback replaces the list instead of appending to
		// it.
		pageNum = 1;
		getCollectedResumeListData(true);
	}

	@Override
	public void onLoadMore() {
		getCollectedResumeListData(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the folder id and paging so that no later callback works with stale state.
		mFavoriteId = "";
		pageNum = 1;
		if (midClickListener != null) {
			midClickListener = null;
		}
	}

}
