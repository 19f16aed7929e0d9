/*
 * Provides a search screen with a text field in the title bar. Each edit runs the adapter's
 * filter, and the list shows the matching interview invitation items. onCreate inflates the layout
 * and builds the title bar, which registers the text watcher and the row-click listener. Only
 * after that does onCreate create the adapter and its filter. Those listeners use them only when
 * the user types or taps, which happens after onCreate returns. Tapping a row opens the invitation
 * details screen, passing the selected item serialized in a Bundle.
 */
package me.welrorio.recruit.enterprise;

import android.graphics.Color;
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
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;

import me.welrorio.kz.R;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.enterprise.adapter.InterviewInviteCompleteResultsAdapter;
import me.welrorio.recruit.enterprise.type.InterviewItemData;
import me.welrorio.umeng.MobclickAgentProxy;

public class InterviewInviteSearchActivity extends BaseTitleActvity{
	private ListView mListview;
	private EditText mSearchInputView;
	public final static String SEARCH_TAGLIST_RESULT_DATA_KEY = 
			"search_tag_result_data_key";
	private LayoutInflater mInflater;
	private InterviewInviteCompleteResultsAdapter mAutoCompleteAdapter;
	private Filter mFilter;
	/**
	 * HTTP client passed to the adapter, which uses it to fetch search results.
	 */
	private FinalHttp mFinalHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_title_listview_layout);
		// Must be set before initTitleView, which inflates the search bar with it.
		mInflater = LayoutInflater.from(this);
		
		mListview = (ListView)findViewById(R.id.q_search_industry_result_list);
		initTitleView();
		
		mFinalHttp = getFinalHttp();
		BitmapLoader bitLoader = BaseApplication.getInstance().getBitmapLoader();
		mAutoCompleteAdapter = new InterviewInviteCompleteResultsAdapter(this,mFinalHttp,bitLoader);
		// The filter is fetched once and reused on every keystroke, so each new query goes through
		// the same Filter instance.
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
		ViewGroup titleView = (ViewGroup)mInflater.inflate(R.layout.navigation_bar_search, null);
		// The insets are given in dp and converted to pixels for the screen density, so the bar
		// keeps the same physical spacing on every device.
		int paddingLeft = DeviceConfiger.dp2px(40f);
		int paddingRight = DeviceConfiger.dp2px(10f);
		titleView.setPadding(paddingLeft, 0, paddingRight, 0);
		setMiddleView(titleView);
		LinearLayout inputLayout = (LinearLayout)titleView.findViewById(R.id.input_layout);
		// The same colour is passed for both arguments, giving a single-colour rounded background
		// behind the input.
		inputLayout.setBackgroundDrawable(MaterialUtils.createCompleteSolidCornerBg(Color.parseColor("#e1f2ff"), Color.parseColor("#e1f2ff")));
		
		ImageView mSearchIcon = (ImageView)titleView.findViewById(R.id.search_icon_view);
		mSearchIcon.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH)); 
		
		TextView mMiddleInputCancel = (TextView)titleView.findViewById(R.id.cancel);
		// The shared search-bar layout includes a cancel label, which this screen hides.
		mMiddleInputCancel.setVisibility(View.GONE);
		
		mSearchInputView = (EditText)titleView.findViewById(R.id.search_input);
		mSearchInputView.setHint(getResources().getString(R.string.invite_search_name_phone_email));
		mSearchInputView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// For non-empty text, the adapter is attached before filtering so the results
				// appear in the list. For empty text, the filter is cleared and the adapter
				// detached, so the list shows nothing rather than the previous query's results.
				if(!TextUtils.isEmpty(s)){
					mListview.setAdapter(mAutoCompleteAdapter);
					mFilter.filter(s);
				}else{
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
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem may return null for a position, and such taps are ignored.
				InterviewItemData item = mAutoCompleteAdapter.getItem(position);
				if(item != null){
					Bundle bundle  = new Bundle();
					// The item travels as a Serializable under the key invite_item_data for the
					// details screen opened by the action key.
					bundle.putSerializable("invite_item_data", item);
					startActivityByKey(QInentAction.Q_ACTION_INVITE_DETAILS, bundle);
				}
			}});
	}
	
}
