/*
 * Draws job search results on a Baidu map and, when a marker is tapped, either opens one job's
 * detail screen or shows a paged list of jobs in a bottom popup. setSearchResultInfo takes a
 * search result, keeps its cluster and top-job lists and redraws every overlay. onMarkerClick
 * reads the "type" stored in the marker's extra info; for a list it resets the paging state in
 * popDataUtil, and loadJobData posts one page of comma-joined job codes through requestMapOne. The
 * shared callback then feeds showWindow, which appends rows and advances the page. setMapView has
 * to run before results arrive, or addOverlay draws nothing.
 */
package me.welrorio.kz.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.adapter.SearchJobItemAdapter;
import me.welrorio.kz.base.MapJobSearchEngine;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.map.ClusterMarker;
import me.welrorio.kz.parsers.SearchJobItemParser;
import me.welrorio.kz.type.SearchJobItem;
import me.welrorio.kz.type.SearchJobResultToMapItem;
import me.welrorio.kz.type.SearchJobResultToMapTop;

import org.json.JSONArray;
import org.json.JSONException;

public class JobResultMapController implements
		PopupWindow.OnDismissListener, BaiduMap.OnMarkerClickListener,XListView.IXListViewListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;//地图对象
	private LatLng center; //中心点对象
    /**
     * Values of the "type" int in a marker's extra-info Bundle; onMarkerClick switches on them,
     * and addOverlay tags each top-job marker with DETAIL.
     */
    public static final int LIST=2;
    public static final int DETAIL=1;
    private BaseTitleActvity mTitleActivit;
    private FinalHttp mFinalHttp;
    private BitmapLoader mBitmapLoader;
    private SearchJobItemAdapter mAdapter;
	/**
	 * Replaced by a view snapshot for every top-job marker in addOverlay; destroy recycles
	 * whichever descriptor is held last.
	 */
	private BitmapDescriptor mMarkaIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);//生成Marka图标 
    private List<ClusterMarker> markerList;//地图上的marker列表
    private List<SearchJobResultToMapTop> jobItems;//地图上的marker列表
	private JobResultMapFragment mJobResultMapFragment;
	private PopupWindow mJobInfoPopupWindow;//弹窗
	private TextView mCountTextView; //职位数量
	private XListView mResultListView; //结果列表
	private View mContentView;
	private View mTitleLayout;
	private PopDataUtil popDataUtil=new PopDataUtil();
	/**
	 * True shows the loading dialog on the next request; onLoadMore clears it so later pages load
	 * without the dialog, and a new list click sets it again.
	 */
	private boolean isFirstLoad=true;
	private OverlayOptions circleOptions=null;
	private int radius=0;
	
	public JobResultMapController(BaseTitleActvity mTitleActvity,JobResultMapFragment jobResultMapFragment){
		mTitleActivit = mTitleActvity;
		mJobResultMapFragment=jobResultMapFragment;
		mFinalHttp = mTitleActvity.getFinalHttp();
		mBitmapLoader = RecruitApplication.getBitmapLoader(mTitleActvity);
		mAdapter = new SearchJobItemAdapter(mTitleActivit, mBitmapLoader, false);
		initJobInfoWindow();
		
	}
	
	public void setCenter(LatLng c){
		center = c;
	}
	
	
	/**
     * 请求职位详情数据 
     * @param jobCode
     */
	public void requestMapOne(String jobCode){
		if(isFirstLoad){
			mTitleActivit.showLoadDialog();
		}
		// The callback object is shared by every request, so the pending task is cancelled before
		// the same callback is posted again.
		mMapOneJobInfo.cancelTask();
		AjaxParams params = new AjaxParams();
		params.put("job_code",jobCode);
		mFinalHttp.post(Urls.SEARCH_MAP_ONE_V2, params, mMapOneJobInfo);
	} 
	/**
	 * One callback for all detail requests; both paths stop the list's load-more footer and the
	 * dialog before anything else.
	 */
	private AjaxCallBack<String> mMapOneJobInfo = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			// Responses that arrive after the fragment is hidden only stop the loaders. An empty
			// result only stops the loaders.
			mResultListView.stopLoadMore();
			mTitleActivit.dismissLoadDialog();
			if(mJobResultMapFragment.isVisible()){
				if (!TextUtils.isEmpty(result)) {
					List<SearchJobItem> items=null;
					try {
						// A malformed body raises JSONException, which shows the failure toast and
						// leaves the list unchanged.
						items = new GroupParser<SearchJobItem>(new SearchJobItemParser()).parse(new JSONArray(result));
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showMsg(mTitleActivit, mTitleActivit.getResources().getText(R.string.request_failed_tips).toString(), 1000);
						return;
					}
					if(items!=null){
						showWindow(items);
					}else{
						ToastUtils.showMsg(mTitleActivit, mTitleActivit.getResources().getString(R.string.job_no_data_text));
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			mResultListView.stopLoadMore();
			mTitleActivit.dismissLoadDialog();
			ToastUtils.showMsg(mTitleActivit, strMsg);
		};
	};
	
	public void setMapView(MapView mapView){
		mMapView = mapView;
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);//marker click listener
	}
	
	private void initJobInfoWindow(){
		
		//获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		mTitleActivit.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;

		// Full width and 60% of the screen height, e.g. a 1920 px tall screen gives a 1152 px
		// popup.
		mJobInfoPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,(int)(screenHeight*0.6));
		
		mContentView = View.inflate(mTitleActivit, R.layout.search_job_window_layout, null);
		mTitleLayout = mContentView.findViewById(R.id.title_layout);
		mCountTextView = (TextView)mContentView.findViewById(R.id.count_text);
		mResultListView = (XListView) mContentView.findViewById(R.id.result_list);
		mResultListView.setPullRefreshEnable(false);
		mResultListView.setPullLoadEnable(true);
		mResultListView.setXListViewListener(this);
		mResultListView.setAdapter(mAdapter);
		mTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//点击标题进行隐藏
				mJobInfoPopupWindow.dismiss();
			}
		});
		mJobInfoPopupWindow.setContentView(mContentView);
		mJobInfoPopupWindow.setAnimationStyle(R.anim.popuwindow); //设置动画
		// A non-focusable popup does not take the back key, so the activity sees it and
		// onBackPressed dismisses the popup.
		mJobInfoPopupWindow.setFocusable(false);
		mJobInfoPopupWindow.setOnDismissListener(this);
	}
	
    /**
     * With 45 ids and 20 per page, countPage is 2; calls at currentPage 0 and 1 keep load-more on,
     * and the call at 2 turns it off. Exactly 20 ids gives countPage 0, so the first page already
     * disables it.
     */
    private void showWindow(List<SearchJobItem> data){
    	if(popDataUtil.countPage==popDataUtil.currentPage){
    		mResultListView.setPullLoadEnable(false);
    	}else{
    		mResultListView.setPullLoadEnable(true);
    	}
		// Shows the total number of ids in the tapped cluster, not the number of rows loaded so
		// far.
		mCountTextView.setText(mTitleActivit.getResources().getString(R.string.job_detail_neaby_job_text) + popDataUtil.size);
		mAdapter.addAll(data);
		mAdapter.notifyDataSetChanged();
		// Advanced only after a page is shown, so a failed request retries the same page on the
		// next load-more.
		popDataUtil.currentPage++;
        mJobResultMapFragment.hideTitleView(); //隐藏顶部搜索框
		if (!mJobInfoPopupWindow.isShowing()) {
			mJobInfoPopupWindow.showAtLocation(mJobResultMapFragment.getView(), Gravity.BOTTOM, 0,0);
		}
    }

	@Override
	public void onDismiss() {
        mJobResultMapFragment.showTitleView();
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Paging state is dropped on every marker tap, including single-job taps.
		popDataUtil=new PopDataUtil();
		Bundle bundle = marker.getExtraInfo();
		int type = bundle.getInt("type");
		switch (type) {
		case DETAIL:// 直接进入详情
			SearchJobResultToMapTop jobInfo = (SearchJobResultToMapTop) bundle.getSerializable("jobItem");
			Bundle arg = new Bundle();
			arg.putString("job_code",jobInfo.getJobCode());
			arg.putString("company_code",jobInfo.getCompanyCode());
			arg.putString("tab_idx", JobDetailFragment.class.getName());
			mTitleActivit.startActivityByKey(IntentAction.ACTION_COM_JOB, arg);
			break;
		case LIST:// 列表展示
			popDataUtil.itemIds=(List<String>) bundle.getSerializable("markerIds");
			popDataUtil.init();
			// countPage is the index of the last page: 45 ids gives (44)/20 = 2; an empty id list
			// would make it -1/20 = 0.
			popDataUtil.countPage=(popDataUtil.itemIds.size()-1)/popDataUtil.pageNumber;
			popDataUtil.size=popDataUtil.itemIds.size();
			popDataUtil.currentPage=0;
			// Earlier rows are cleared here because showWindow only appends.
			mAdapter.cleanData();
			isFirstLoad=true;
			loadJobData();
			
			break;
		default:
			break;
		}

		return true;
	}
	
	private void loadJobData(){
		String itemId=null;
		// Page 2 of 45 ids gives start 40 and end min(60, 45) = 45, so five codes are joined as
		// "a,b,c,d,e".
		int start=popDataUtil.currentPage*popDataUtil.pageNumber; 
		int end=(start+popDataUtil.pageNumber<popDataUtil.size)?(start+popDataUtil.pageNumber):popDataUtil.size;
		Log.d("test","item ids :"+popDataUtil.itemIds);
		for(int i=start;i<end;i++){
			if(itemId==null){
				itemId=popDataUtil.itemIds.get(i);
			}else{
				itemId=itemId+","+popDataUtil.itemIds.get(i);
			}
		}
		requestMapOne(itemId);
	}

	/**
	 * 获取搜索结果信息，方便进行marker的生成
	 * @param reslutInfo　搜索结果
	 */
	public void setSearchResultInfo(MapJobSearchEngine.SearchToMapResultInfo reslutInfo) {
        Log.d("test","reslutInfo:"+reslutInfo);
		// An error value of -1 is the only one treated as success; a null result or any other
		// value shows the failure toast.
		if (reslutInfo != null && reslutInfo.error==-1) {
			List<SearchJobResultToMapItem> items =reslutInfo.result.getList();
			jobItems=reslutInfo.result.getTop();
			// Markers are redrawn when either clusters or top jobs exist; otherwise the previous
			// overlays stay on the map.
			if((items!=null&&items.size()>0)||(jobItems!=null&&jobItems.size()>0)){
				markerList = reslutInfo.result.getClusterList();
				addOverlay();
			}else{
				ToastUtils.showMsg(mTitleActivit, "该区域暂无职位，拖动地图，换个区域看看", 2000);
			}
		}else{
			ToastUtils.showMsg(mTitleActivit, mTitleActivit.getResources().getText(R.string.request_failed_tips).toString(), 1000);
		}
	}
	
	/**
	 * 在地图上添加marker
	 */
	private void addOverlay(){
		if(mBaiduMap!=null){
			//先将所有覆盖物清除
			mBaiduMap.clear();
			if(markerList!=null){
				for(int i=0;i<markerList.size();i++){
					OverlayOptions overlayRed =  markerList.get(i).getOverlay(mTitleActivit); 
					if(overlayRed!= null){
						mBaiduMap.addOverlay(overlayRed);
					}
				}
			}
			if(jobItems!=null){
				for(int i=0;i<jobItems.size();i++){
					SearchJobResultToMapTop item=jobItems.get(i);
					Bundle bundle = new Bundle();
					bundle.putSerializable("jobItem", item);
					bundle.putInt("type", DETAIL);
					View view=LayoutInflater.from(mTitleActivit).inflate(R.layout.drawable_mark_lable,null);
					TextView text=(TextView) view.findViewById(R.id.drawble_mark);
					TextView tvSalary=(TextView) view.findViewById(R.id.sallary_mark);
					View view1=view.findViewById(R.id.ll_textview);
					// The label background is built in code as a solid yellow rounded shape.
					view1.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER(mTitleActivit.getResources().getColor(R.color.yellow)));
					
					String salary=item.getSalary();
					tvSalary.setText(salary);
					String jobName=item.getJobName();
					// Names longer than three characters keep the first three plus "...", e.g.
					// "Engineer" becomes "Eng...".
					if(jobName.length()>3){
						jobName=jobName.substring(0,3);
						jobName+="...";
					}
						
					text.setText(jobName);
					// The inflated label is captured as a bitmap per job, so each marker carries
					// its own name and salary.
					mMarkaIcon=BitmapDescriptorFactory.fromView(view);
					
					// Latitude and longitude arrive as strings; a non-numeric value throws
					// NumberFormatException and stops drawing the remaining markers.
					LatLng mCenter = new LatLng(Double.parseDouble(item.getGisLatitude()),Double.parseDouble(item.getGisLongitude()));

					OverlayOptions markerOptions = new MarkerOptions().position(mCenter).icon(mMarkaIcon).extraInfo(bundle);
					if(markerOptions!= null){
						mBaiduMap.addOverlay(markerOptions);
					}
				}
			}
		}
	}
	
	/**
	 * Paging state for the list of one tapped cluster; init resets the counters but leaves itemIds
	 * as it is.
	 */
	static class PopDataUtil{
		public List<String> itemIds;
		public int countPage=0;  //总共多少页
		public int currentPage=0;  //当前第几页
		public int size=0;   //总记录数
		public int pageNumber=20;//每页数量
		public void init(){
			pageNumber=20;
		    countPage=0;  //总共多少页
		    currentPage=0;  //当前第几页
		    size=0;   //总记录数
		}
	}
	
	/**
	 * button back key
	 * @return true 退出
	 */
	public boolean onBackPressed() {
		
		if(mJobInfoPopupWindow.isShowing()){//先判断弹窗是否可见
			mJobInfoPopupWindow.dismiss();
			return false;
		}
		
		return true;
	}
	
	/**
	 * After this, addOverlay does nothing because mBaiduMap is null.
	 */
	public void destroy(){
		mMarkaIcon.recycle();
		mBaiduMap = null;
		mMapView = null;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		isFirstLoad=false;
		loadJobData();
	}


}
