/*
 * Shows a tabbed list of invitations: each of the three tabs hosts an InviteInfoFragment whose
 * "status" argument ("-1", "0" or "30") is also the tab tag. RadioTabManager is given this
 * activity as its BuildViewFactory, so tabView builds the button for each tag, and newRadioButton
 * gives every button the same look. The "-1" tab is selected first, and analytics calls are paired
 * in onResume and onPause.
 */
package me.welrorio.kz;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentalor.appformwork.RadioTabManager;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;

import me.welrorio.kz.fragment.InviteInfoFragment;
import me.welrorio.umeng.MobclickAgentProxy;

public class InviteInfoActivity extends BaseTitleActvity implements RadioTabManager.BuildViewFactory{
	
	private RadioGroup mTabContain;
	private RadioTabManager mManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_info);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.invite_info_title);
		mTabContain = (RadioGroup) findViewById(R.id.tab_contain);
		mManager = new RadioTabManager(getActivity(), getSupportFragmentManager(), mTabContain, R.id.stub_layout, this);
		
		Bundle bundle0 = new Bundle();
		bundle0.putString("status", "-1");
		RadioButton menu_item0 = (RadioButton)mManager.addTab("-1", InviteInfoFragment.class, bundle0);
		
		Bundle bundle1 = new Bundle();
		bundle1.putString("status", "0");
		RadioButton menu_item1 = (RadioButton)mManager.addTab("0", InviteInfoFragment.class, bundle1);
		
		Bundle bundle3 = new Bundle();
		bundle3.putString("status", "30");
		RadioButton menu_item2 = (RadioButton)mManager.addTab("30", InviteInfoFragment.class, bundle3);
		
		// Opens on the "-1" tab, which tabView labels with invite_info_all.
		mManager.setCurrFragmentByTag("-1");
		addBackBtn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
	@Override
	public View tabView(String tag,ViewGroup contain) {
		RadioButton result = newRadioButton();
		if("-1".equals(tag)){
			result.setText(getResources().getString(R.string.invite_info_all));
			
		}else if("0".equals(tag)){
			result.setText(getResources().getString(R.string.invite_info_undo));
			appendDividerView(contain);
		}else if("30".equals(tag)){
			result.setText(getResources().getString(R.string.invite_info_agree));
			appendDividerView(contain);
		}
		return result;
	}
	private void appendDividerView(ViewGroup contain){
		//创建分割线
		View div =  new View(getActivity());
		div.setBackgroundResource(R.color.gray_for_div);
		// This is addView(child, width, height), so the divider is 1 px wide and tab_div_h tall;
		// the 1 is not an index.
		contain.addView(div,1, getResources().getDimensionPixelSize(R.dimen.tab_div_h));
	}
	/***
	 * 子类可以重写这个方法，替换返回不同样式的radiobutton
	 */
	public RadioButton newRadioButton(){
		RadioButton item = new RadioButton(getActivity());
		// An empty BitmapDrawable replaces the radio circle, so only the centered text shows.
		item.setButtonDrawable(new BitmapDrawable()); 
		item.setGravity(Gravity.CENTER);
		// Text color is a state list from AppMaterial, built on opaque black.
		item.setTextColor(AppMaterial.COLOR_STATE(0xff000000,AppMaterial.NUMBER_1_INT));
		return item;
	}
	
}
