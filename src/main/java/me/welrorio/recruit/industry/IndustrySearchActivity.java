/*
 * Lets the user set the company's industry by typing a keyword or by confirming free text. Each
 * text change runs the adapter's filter, which fetches matching items for the result list. Tapping
 * a result builds an OwnerIndustryCode and hands it to setNetIndustry. The confirm button first
 * asks the server to create a custom type from the typed name, then passes the returned code to
 * setNetIndustry. setNetIndustry posts the choice, stores its id and name in the settings and
 * closes the activity.
 */
package me.welrorio.recruit.industry;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.FinishActivityEvent;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.OwnerIndustryCode;
import me.welrorio.recruit.industry.adapter.IndustryAutoCompleteResultsAdapter;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

public class IndustrySearchActivity extends BaseTitleActvity {

	private EditText mSearchInputView ;
	private ListView searchListview ;
	private IndustryAutoCompleteResultsAdapter autoCompleteAdapter ;
	/**
	 * Static, so it keeps the settings from the last onCreate; the static helpers below get
	 * settings only through their parameter.
	 */
	private static MicroRecruitSettings mSettings ;
	private Filter mFilter ;
	private LayoutInflater mInflater ;
	/**
	 * The adapter's filter calls this with the typed text and requests the URL it returns, with
	 * the text sent as the "keyword" query parameter.
	 */
	private IndustryAutoCompleteResultsAdapter.OnIndustrySearchReturnUrlListener searchListener = new IndustryAutoCompleteResultsAdapter.OnIndustrySearchReturnUrlListener() {
		@Override
		public String getUrlAppendPath(String words) {
			return Urls.getUrlAppendPath(QUrls.Q_INDUSTRY_SEARCH, new BasicNameValuePair("keyword", words));
		};
	} ;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.q_search_industry_layout);
		
		// Must be set before initTitleView, which inflates the search bar with it.
		mInflater = LayoutInflater.from(this) ;
		
		initTitleView();
	
		mSettings = RecruitApplication.getSettings(this) ;
		
		searchListview = (ListView) findViewById(R.id.q_search_industry_result_list) ;
		autoCompleteAdapter = new IndustryAutoCompleteResultsAdapter(this,getFinalHttp(), searchListener) ;
		// One Filter instance is kept so every keystroke goes through the same filter instead of a
		// new one from each getFilter call.
		mFilter = autoCompleteAdapter.getFilter() ;
		searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				CfgCommonType info = autoCompleteAdapter.getItem(position) ;
				
				String itemId = info.getId() ;
				String itemName = info.getName() ;

				OwnerIndustryCode industry = new OwnerIndustryCode();
				industry.setItemId(itemId) ;
				industry.setItemName(itemName);
				
				// isSearch true makes a successful save also post FinishActivityEvent before this
				// activity finishes.
				setNetIndustry(IndustrySearchActivity.this,mSettings, industry, true) ;
				
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this) ;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this) ;
	}
	
	
	/**
	 * Replaces the title bar's middle with a search layout holding a back arrow, the text input
	 * and a confirm label, and wires their listeners.
	 */
	private void initTitleView() {
		setupNavigationBar(R.id.navigation_bar);
		getNavigationBar().setBackgroundColor(Color.parseColor("#fafafa")) ;
		ViewGroup titleView = (ViewGroup) mInflater.inflate(R.layout.navigation_bar_search,null);
		setMiddleView(titleView);
		LinearLayout inputLayout = (LinearLayout) titleView.findViewById(R.id.input_layout) ;
		inputLayout.setBackgroundDrawable(MaterialUtils.createSolidStrokeBg(Color.parseColor("#dddddd"))) ;
		ImageView searchIcon = (ImageView) titleView.findViewById(R.id.search_icon_view) ;
		searchIcon.setVisibility(View.GONE) ;

		ImageView leftBtn = (ImageView) titleView.findViewById(R.id.left_btn);
		Drawable stateDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_LEFT,Color.parseColor("#999999"),21,21);
        leftBtn.setImageDrawable(stateDrawable);
		leftBtn.setVisibility(View.VISIBLE) ;
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}) ;
		
		// The view with id cancel is relabelled with the ok string and serves as the confirm
		// button.
		TextView cancelTextView = (TextView) titleView.findViewById(R.id.cancel) ;
		cancelTextView.setVisibility(View.VISIBLE) ;
		cancelTextView.setText(getResources().getString(R.string.ok)) ;
		cancelTextView.setTextColor(Color.parseColor("#666666")) ;
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mSearchInputView is only assigned further down this method; it is read when the
				// button is clicked, not when the listener is created, so that order works.
				String name = mSearchInputView.getText().toString() ;
				// Empty input only shows a hint toast and sends no request.
				if(TextUtils.isEmpty(name)) {
					ToastUtils.showMsg(getActivity(), getResources().getString(R.string.industry_input_name_hint)) ;
				}else{
					addAndSetCustomCompanyType(IndustrySearchActivity.this, mSettings, name, true) ;
				}
			}
		}) ;
		
        mSearchInputView = (EditText) titleView.findViewById(R.id.search_input) ;
        mSearchInputView.setHint(getResources().getString(R.string.industry_input_key_hint));
        mSearchInputView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text attaches the adapter and starts a fetch. Empty text filters with
				// null, which yields zero results and clears the list, and the adapter is detached
				// so no old rows stay visible.
				if (!TextUtils.isEmpty(s)) {
					searchListview.setAdapter(autoCompleteAdapter);
					mFilter.filter(s);
				}else{
					mFilter.filter(null) ;
					searchListview.setAdapter(null);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		}) ;
	}

	/**
	 * Creates a custom industry named name with a GET request, then saves the returned
	 * OwnerIndustryCode through setNetIndustry, so a success takes two requests in sequence. A
	 * failure at either step dismisses the dialog and toasts the server message, leaving the
	 * activity open.
	 */
	public static void addAndSetCustomCompanyType(final BaseTitleActvity tempActivity,final MicroRecruitSettings appSettings, 
			String name, final boolean isSearch) {
		String url = Urls.getUrlAppendPath(QUrls.Q_COMPANY_ADDCUSTOMCOMPANYTYPE,new NameValue("name", name));
		tempActivity.showLoadDialog() ;
		tempActivity.getFinalHttp().get(url, new GsonCallBackHandler<OwnerIndustryCode>() {
			@Override
			public void onResultSuccess(OwnerIndustryCode ownerIndustryCode) {
				super.onResultSuccess(ownerIndustryCode);
				// Dismissed here because setNetIndustry shows the dialog again for its own
				// request.
				tempActivity.dismissLoadDialog() ;
				setNetIndustry(tempActivity, appSettings, ownerIndustryCode, isSearch) ;
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				tempActivity.dismissLoadDialog() ;
				ToastUtils.showMsg(tempActivity, strMsg) ;
			}
		}) ;
	}
	
	/**
	 * 选择 当前企业 所属行业
	 * @param tempActivity
	 * @param appSettings
	 * @param industry
	 * @param isSearch
	 */
	public static void setNetIndustry(final BaseTitleActvity tempActivity, final MicroRecruitSettings appSettings, final OwnerIndustryCode industry, final boolean isSearch) {
		// The single industry is wrapped in a list so Gson writes a JSON array, posted as the
		// owner_industry_code field.
		AjaxParams params = new AjaxParams() ;
		List<OwnerIndustryCode> tempListIndustry = new ArrayList<OwnerIndustryCode>() ;
		tempListIndustry.add(industry) ;
		String industryDataJson = new Gson().toJson(tempListIndustry) ;
		params.put("owner_industry_code", industryDataJson);
		tempActivity.showLoadDialog() ;
		tempActivity.getFinalHttp().post(QUrls.Q_COMPANYINFO_SET, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				tempActivity.dismissLoadDialog() ;
				// Settings change only after the server accepts the post, so a failed post keeps
				// the stored industry.
				appSettings.Q_INDUSTRY_ITEM_ID.setValue(industry.getItemId());
				appSettings.Q_INDUSTRY_ITEM_NAME.setValue(industry.getItemName());
				if (isSearch) {
					// Sent only for calls from search, for whatever subscribers
					// FinishActivityEvent has on the bus.
					BusProvider.getInstance().post(new FinishActivityEvent()) ;
				}
				// Finishes the activity that made the call, which may be another screen than this
				// one.
				tempActivity.finish() ;
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				tempActivity.dismissLoadDialog() ;
				ToastUtils.showMsg(tempActivity, strMsg) ;
			}
		}) ;
	}
}
