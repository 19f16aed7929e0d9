/*
 * Holds either the map or the list result fragment in one container, switches between them, and
 * saves the chosen mode in settings. The left button switches to the list and the right button to
 * the map, and only the button for the other mode is visible. Each child is created once and
 * afterwards only detached and attached. Back presses and research requests go to the child of the
 * current mode.
 */
package me.welrorio.kz.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalor.appformwork.base.BaseTitleFragment;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.SearchJobActivity;
import me.welrorio.kz.base.MicroRecruitSettings;

public class JobResultNearbyFragment extends BaseTitleFragment implements
		View.OnClickListener ,SearchJobActivity.SearchJobActivityCallBack {
	/**
	 * These strings are display modes, child fragment tags and the values saved in NEARBY_MODE.
	 */
	public static final String SHOW_MODE_MAP = "map";
	public static final String SHOW_MODE_LIST = "list";
	private String currShowMode = SHOW_MODE_MAP;
	private ImageView leftChangeBtn;
	
	private ImageView rightChangeBtn;
	private Bundle mArgs;
	private FragmentManager mFragmentManager;
	private JobResultListFragment mListFragment;
	private JobResultMapFragment mMapFragment;
	
	private MicroRecruitSettings mSettings;
	
	public JobResultNearbyFragment() {
		super();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The same arguments are passed to whichever child gets created.
		mArgs=getArguments();
		// Children go in the child manager so they live and die inside this fragment.
		mFragmentManager = getChildFragmentManager();
		mSettings = RecruitApplication.getSettings(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search_nearby_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		leftChangeBtn=(ImageView) view.findViewById(R.id.left_change_btn);
		rightChangeBtn=(ImageView) view.findViewById(R.id.right_change_btn);
		leftChangeBtn.setOnClickListener(this);
		rightChangeBtn.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores the last saved mode; a stored value matching neither constant attaches no
		// child.
		currShowMode = mSettings.NEARBY_MODE.getValue();
		replaceFragment(currShowMode);
	}
	
	@Override
	public void onClick(View v) {
		if(leftChangeBtn==v){
			replaceFragment(SHOW_MODE_LIST);
		}else if(rightChangeBtn==v){
			replaceFragment(SHOW_MODE_MAP);
		}
	}
	/**
	 * Detaching keeps the child instance but tears down its view, so switching back runs its view
	 * setup again.
	 */
	public void replaceFragment(String showMode) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if(SHOW_MODE_MAP.equals(showMode)){
			rightChangeBtn.setVisibility(View.GONE);
			rightChangeBtn.setClickable(false);
			leftChangeBtn.setVisibility(View.VISIBLE);
			leftChangeBtn.setClickable(true);
			if(mListFragment!=null){
				ft.detach(mListFragment);
			}
			if(mMapFragment==null){
				mMapFragment= JobResultMapFragment.newInstance(mArgs);
				// The first creation uses replace with the mode as tag; later switches only attach
				// the existing instance.
				ft.replace(R.id.stub_layout, mMapFragment, SHOW_MODE_MAP);
			}else{
				ft.attach(mMapFragment);
			}
		}else if(SHOW_MODE_LIST.equals(showMode)){
			leftChangeBtn.setVisibility(View.GONE);
			leftChangeBtn.setClickable(false);
			rightChangeBtn.setVisibility(View.VISIBLE);
			rightChangeBtn.setClickable(true);
			if(mMapFragment!=null){
				ft.detach(mMapFragment);
			}
			if(mListFragment==null){
				mListFragment= JobResultListFragment.newInstance(mArgs);
				ft.replace(R.id.stub_layout, mListFragment, SHOW_MODE_LIST);
			}else{
				
				ft.attach(mListFragment);
			}
		}
		// commitAllowingStateLoss lets a switch go through even after state has been saved, and
		// executePendingTransactions applies it at once, before this method returns.
		ft.commitAllowingStateLoss();
		mFragmentManager.executePendingTransactions();
		currShowMode = showMode;
		// Saved so that the next onActivityCreated opens in the same mode.
		mSettings.NEARBY_MODE.setValue(currShowMode);
	}

	@Override
	public boolean onBackPressed() {
		// Returns false when the fragment for the current mode has not been created yet.
		if(SHOW_MODE_MAP.equals(currShowMode)){
			if(mMapFragment!=null){
				return mMapFragment.onBackPressed();
			}
		}else if(SHOW_MODE_LIST.equals(currShowMode)){
			if(mListFragment!=null){
				return mListFragment.onBackPressed();
			}
		}
		return false;
	}

	@Override
	public void clearResumeChecked() {
		// Only the list child keeps resume check state, so this is passed on only to the list.
		if(mListFragment!=null){
			mListFragment.clearResumeChecked();
		}
	}

	@Override
	public void paramsChangeToResearch() {
		// Only the visible mode's child searches again; the hidden one keeps its old results.
		if(SHOW_MODE_LIST.equals(currShowMode)){
			if(mListFragment!=null){
				mListFragment.paramsChangeToResearch();
			}
		}else if(SHOW_MODE_MAP.equals(currShowMode)){
			if(mMapFragment!=null){
				mMapFragment.paramsChangeToResearch();
			}
		}
	}

	/**
	 * This overload does nothing here.
	 */
	@Override
	public void paramsChangeToResearch(int ViewChanged) {
	}
}
