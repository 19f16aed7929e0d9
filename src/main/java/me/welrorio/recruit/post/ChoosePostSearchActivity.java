/*
 * Lets the user search post names from a search field in the navigation bar and hands the picked
 * or newly added post back to the caller. Typed text goes to the adapter's filter, which shares
 * this activity's FinalHttp. The adapter calls back through onItemClick or onAddClick. A picked
 * item comes back at once under the "data" key with RESULT_OK. An added name is first sent to the
 * server, and the first item it returns comes back with job class type "1". The text watcher reads
 * mListview and mFilter only when the text changes, so onCreate can assign them after
 * initTitleView.
 */
package me.welrorio.recruit.post;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.adapter.PostNameCompleteResultsAdapter;
import me.welrorio.recruit.post.type.PostNameItem;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 岗位名称匹配
 *
 */
public class ChoosePostSearchActivity extends BaseTitleActvity implements PostNameCompleteResultsAdapter.OnEventHolder {
	
	/**
	 * Must be set before initTitleView, because that method uses it to inflate the search bar.
	 */
	private LayoutInflater mInflater;
	
	private EditText mSearchInputView;
	
	//岗位名称搜索适配器
	private PostNameCompleteResultsAdapter mAutoCompleteAdapter;
	
	/**
	 * Taken from the adapter in onCreate; only the text watcher drives it.
	 */
	private Filter mFilter;
	
	private ListView mListview;
	
	/**
	 * The same instance is given to the adapter for searching and used here for the add-post
	 * request.
	 */
	private FinalHttp mFinalHttp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_search_industry_layout);
        mInflater = LayoutInflater.from(this);
		initTitleView();
		mListview = (ListView) findViewById(R.id.q_search_industry_result_list);
		mFinalHttp = getFinalHttp();
		
		// When the "SearchJob" extra is absent this defaults to 1; the value only configures the
		// adapter's job type.
		int jobType = getIntent().getIntExtra("SearchJob", 1);
		
		// This activity is both the context and the OnEventHolder, so item taps and add taps in
		// the list come back to onItemClick and onAddClick.
		mAutoCompleteAdapter = new PostNameCompleteResultsAdapter(this,mFinalHttp,this);
		mAutoCompleteAdapter.setJobType(jobType);
		mFilter = mAutoCompleteAdapter.getFilter();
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
	
	private void initTitleView(){
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		
		ViewGroup titleView = (ViewGroup) mInflater.inflate(R.layout.navigation_bar_search, null);
		int left = DeviceConfiger.dp2px(30.0f);
		int right = DeviceConfiger.dp2px(10.0f);
		titleView.setPadding(left, 0, right, 0);
		setMiddleView(titleView);
		
		LinearLayout inputLayout = (LinearLayout) titleView.findViewById(R.id.input_layout);
		inputLayout.setBackgroundDrawable(MaterialUtils.createCompleteSolidCornerBg(Color.parseColor("#e1f2ff"),Color.parseColor("#e1f2ff")));
		
		ImageView mSearchIcon = (ImageView) titleView.findViewById(R.id.search_icon_view);
		mSearchIcon.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH));
		
		TextView cancelBtn = (TextView) titleView.findViewById(R.id.cancel);
		// The cancel button stays hidden, so the list is cleared only by deleting the text.
		cancelBtn.setVisibility(View.GONE);
		mSearchInputView = (EditText) titleView.findViewById(R.id.search_input);
		mSearchInputView.setHint(getResources().getString(R.string.input_text_hint));
		
		mSearchInputView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				//有输入使用自动补全适配器，没输入清空列表
				if(!TextUtils.isEmpty(s)){
					// The adapter is attached only while there is text, so emptying the field also
					// empties the list.
					mListview.setAdapter(mAutoCompleteAdapter);
					mFilter.filter(s);
				}else{
					// Gives the adapter's filter null and then detaches the adapter, so no earlier
					// results stay visible.
					mFilter.filter(null);
					mListview.setAdapter(null);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}


	@Override
	public void onAddClick(String keyword) {
		requestAddPostName(keyword);
	}


	@Override
	public void onItemClick(PostNameItem item) {
		finishAndReturnData(item);
	}
	

	/**
	 * The result is a Bundle with the item under "data", set with RESULT_OK before the activity
	 * closes.
	 */
	private void finishAndReturnData(PostNameItem info) {
		Bundle backData = new Bundle();
		backData.putSerializable("data", info);
		setResultForKey(RESULT_OK, backData);
		finish();
	}
	
	/**
	 * 增加自定义岗位
	 */
	public void requestAddPostName(String name){
		
		// Both callbacks below dismiss this dialog.
		showLoadDialog();
		// The new name goes to the add-custom-job URL as the "name" parameter.
		String url = QUrls.getUrlAppendPath(QUrls.Q_JOB_ADDCUSTOMJOBTYPE, new NameValue("name",name));
		mFinalHttp.get(url, new GsonCallBackHandler<List<PostNameItem>>(){

			@Override
			public void onResultSuccess(List<PostNameItem> result) {
				super.onResultSuccess(result);
				
				dismissLoadDialog();
				// Only the first returned item is used; a null or empty list shows a failure toast
				// and leaves the screen open.
				if(result!=null && result.size()>0){
					PostNameItem data = result.get(0);
					data.setJobClassType("1");
					finishAndReturnData(data);
				}else{
					ToastUtils.showMsg(getApplicationContext(),getResources().getString(R.string.choose_post_name_failed));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				// The server's message is shown and the screen stays open, so the user can try
				// again.
				ToastUtils.showMsg(getApplicationContext(), strMsg);
			}
			
		});
	}
	
}
