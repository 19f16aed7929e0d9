/*
 * Hosts the job-post list screen as two tabs whose pages are PositionListPageFragment instances,
 * one per recruit status. onAttach builds the edit-mode controller, and onViewCreated sets up the
 * title bar, the back-key hook and the tab manager. Each onResume reads the stored job count and
 * shows either an empty view with a publish button or the last chosen tab. Tab changes are
 * recorded in currTab through onChange, so a resume restores the same tab. An event-bus handler
 * can also switch tabs from elsewhere.
 */
package me.welrorio.recruit.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentalor.appformwork.RadioTabManager;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.RecruitHomeActivity;
import me.welrorio.recruit.post.event.SwitchPostListTabEvent;
import me.welrorio.umeng.MobclickAgentProxy;

public class PositionListFragment extends BaseTitleSelfFragment implements RadioTabManager.BuildViewFactory , RadioTabManager.TabChangeListener{
	public static final String TAB_GOING ="tab_going" ;
	public static final String TAB_STOP ="tab_stop" ;
	public static final String TAB_OVERDUE ="tab_overdue" ;
	private RadioTabManager mManager;
	private RadioGroup mTabContain;
	private PostitionEditModelControl mModelControl ;
	private MicroRecruitSettings mSettings;
	
	/**
	 * Last selected tab tag, restored on every resume when posts exist.
	 */
	private String currTab=TAB_GOING;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a RecruitHomeActivity, or this cast throws.
		RecruitHomeActivity mHomeActivity=(RecruitHomeActivity) activity;
		mSettings = RecruitApplication.getSettings(mHomeActivity);
		mModelControl = new PostitionEditModelControl(mHomeActivity,this);
	}
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.q_position_list_fragment_layout, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		addBackLisenter();
		setTitle(R.string.position_list_job_title);
		mTabContain = (RadioGroup) getView().findViewById(R.id.tab_contain);
		mManager=new RadioTabManager(getActivity(), getChildFragmentManager(), mTabContain, R.id.stub_layout, this);
		Bundle bundl1 = new Bundle();
		// Each tab page receives its recruit status through arguments: "1" for the going tab, "2"
		// for the stopped tab.
		bundl1.putString("recruit_status", "1");
		mManager.addTab(TAB_GOING, PositionListPageFragment.class, bundl1);
		
		Bundle bundl2 = new Bundle();
		bundl2.putString("recruit_status", "2");
		mManager.addTab(TAB_STOP, PositionListPageFragment.class, bundl2);
		
		mManager.setTabChangeListener(this);
		// Runs after the tabs exist, because the controller is created earlier in onAttach and
		// only gets its views now.
		mModelControl.initNomalViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onPageStart("PositionListFragment");
		checkJobNum();
	}
	
	
	/**
	 * Uses the locally saved job count, not a fresh server query. Zero or a negative value counts
	 * as having no posts.
	 */
	public void checkJobNum(){
		int jobNum = mSettings.Q_JOB_NUM.getValue();
	    if(jobNum <=0 ){
			IcomoonIcon icon =IcomoonIcon.ICON_IC_LIST_Q;
			Drawable iconDrawable = AppMaterial.getDrawable(icon,Color.parseColor("#dddddd"),90,90);
			setCommonEmptyViewWithBtn(iconDrawable, getSafeString(R.string.position_list_no_data), getSafeString(R.string.new_post_jobposition_text), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mModelControl.showPublishPostActionSheet();
				}
			});
	    	mModelControl.initNomalTitle(true);
	    }else{
			// The manager is created in onViewCreated. This guard covers a call made before the
			// view exists.
			if(mManager!=null){
				mManager.setCurrFragmentByTag(currTab);
				hideLoadingView();
			}
	    	mModelControl.initNomalTitle(false);
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPageEnd("PositionListFragment");
	}
	
	/**
	 * Back leaves edit mode if it is on and reports the key as consumed; otherwise it returns
	 * false so normal back handling continues.
	 */
	public boolean onBackPassed(){
		boolean isConsumed = false;
		if(mModelControl.isEditModle()){
			mModelControl.switchToNomal();
			isConsumed = true;
		}
		return isConsumed;
	}


	@Override
	public View tabView(String tag,ViewGroup parent) {
		RadioButton tabView = newRadioButton(); 
		if (TAB_GOING.equals(tag)) {
			tabView.setText(getSafeString(R.string.position_list_finding_text));
		} else if (TAB_STOP.equals(tag)) {
			tabView.setText(getSafeString(R.string.position_list_pause_text));
			appendDividerView(parent);
		}else if(TAB_OVERDUE.equals(tag)){
			tabView.setText(getSafeString(R.string.invite_already_old));
			appendDividerView(parent);
		}
		return tabView;
	}
	
	public View getTabContainView(){
		return mTabContain;
	}
	
	public PositionListPageFragment getListFragment(){
		return (PositionListPageFragment) mManager.getCurrFragment();
	};
	
	/**
	 * The divider is inserted at child index 1 of the parent with the tab divider dimension as its
	 * size.
	 */
	private void appendDividerView(ViewGroup parent){
		View div = new View(getActivity());
		div.setBackgroundResource(R.color.gray_for_div);
		parent.addView(div, 1, getResources().getDimensionPixelSize(R.dimen.tab_div_h));
	}
	public  RadioButton newRadioButton(){
		RadioButton btn = new RadioButton(getActivity());
		// An empty drawable removes the radio circle, so only the text remains and its colour
		// follows the checked state.
		btn.setButtonDrawable(new BitmapDrawable());
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(AppMaterial.COLOR_STATE(Color.parseColor("#333333"), AppMaterial.NUMBER_1_INT));
		return btn;
	}
	
	public void addBackLisenter(){
		// The root view has to be focusable and focused, or it would not receive the back key
		// events.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only on key release, so each back press triggers one check rather than
				// one on down and one on up.
				if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
				    return onBackPassed();
				}
				return false;
			}
		});
	}


	@Override
	public void onChange(RadioTabManager.TabInfo mLastTab) {
		currTab = mLastTab.getTag();
	}
	
	@Subscribe
	public void onSwitchPostListTabEvent(SwitchPostListTabEvent event){
		if(mManager!=null)
			mManager.setCurrFragmentByTag(event.tag);
	}

}
