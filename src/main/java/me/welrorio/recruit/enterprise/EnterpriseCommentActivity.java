/*
 * Shows a titled screen of three comment tabs (all, awaiting reply, replied), each hosting the
 * same list fragment, which a bundle argument tells which set to load. A RadioTabManager ties the
 * RadioGroup to the stub_layout container, and the activity passes itself as the manager's view
 * factory so that tabView builds each tab's button. Tabs must be added before setCurrFragmentByTag
 * selects the first one. Analytics page timing is reported from onResume and onPause.
 */
package me.welrorio.recruit.enterprise;

import android.graphics.Color;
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

import me.welrorio.kz.R;
import me.welrorio.umeng.MobclickAgentProxy;

public class EnterpriseCommentActivity extends BaseTitleActvity implements RadioTabManager.BuildViewFactory{
	private RadioTabManager mManager;
    private RadioGroup mTabContain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_resume_list_layout);
        setupNavigationBar(R.id.navigation_bar);
        setTitle("评论");
        addBackBtn(null);
        initView();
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

	/**
	 * Builds the three tabs in order. Each tab's tag and its REQUEST_TYPE argument use the same
	 * constant, so the tab name both picks its label in tabView and tells the fragment what to
	 * request. A fresh Bundle per tab avoids sharing one argument object between fragments.
	 */
	private void initView(){
        // 初始化tabContain
        mTabContain = (RadioGroup)findViewById(R.id.tab_contain);
        // 实例化mManager
        mManager = new RadioTabManager(getActivity(),getSupportFragmentManager(),
        		mTabContain,R.id.stub_layout, this);
        
        
        Bundle permitBundle = new Bundle();
        permitBundle.putString(EnterpriseCommentListPageFragment.REQUEST_TYPE, EnterpriseCommentListPageFragment.ALL_COMMENT);
        // 添加全部评论列表
        mManager.addTab(EnterpriseCommentListPageFragment.ALL_COMMENT, EnterpriseCommentListPageFragment.class, permitBundle);
        
        // 添加待回复列表
        permitBundle = new Bundle();
        permitBundle.putString(EnterpriseCommentListPageFragment.REQUEST_TYPE, EnterpriseCommentListPageFragment.WAIT_COMMENT);
        mManager.addTab(EnterpriseCommentListPageFragment.WAIT_COMMENT, EnterpriseCommentListPageFragment.class, permitBundle);
        
        permitBundle = new Bundle();
        permitBundle.putString(EnterpriseCommentListPageFragment.REQUEST_TYPE, EnterpriseCommentListPageFragment.ALREADY_COMMENT);
        mManager.addTab(EnterpriseCommentListPageFragment.ALREADY_COMMENT, EnterpriseCommentListPageFragment.class, permitBundle);
        // Opens on the all-comments tab, which relies on that tag having been added above.
        mManager.setCurrFragmentByTag(EnterpriseCommentListPageFragment.ALL_COMMENT);
	}
	/**
     * 自定义视图切换按钮
     */
    @Override
    public View tabView(String tabName,ViewGroup tabContain) {
        // Labels come from string resources chosen by tag. The first tab adds no divider, while
        // the awaiting and replied tabs each append one to the container before their button is
        // returned. An unknown tag still gets a button, with no text.
        RadioButton radioButton  = newRadioButton();
        if(EnterpriseCommentListPageFragment.ALL_COMMENT.equals(tabName)){
        	radioButton.setText(getResources().getString(R.string.invite_info_all));
        }else if (EnterpriseCommentListPageFragment.WAIT_COMMENT.equals(tabName)) {
        	radioButton.setText(getResources().getString(R.string.wait_reply_text));
        	appendDividerView(tabContain);
        }else if (EnterpriseCommentListPageFragment.ALREADY_COMMENT.equals(tabName)) {
        	radioButton.setText(getResources().getString(R.string.already_reply_text));
        	appendDividerView(tabContain);
        }
		return radioButton; 
    }
    
    /**
     * new RadioButton
     */
    private RadioButton newRadioButton(){
    	RadioButton radioButton = new RadioButton(getActivity());
        // An empty BitmapDrawable replaces the radio circle, so only the centered text shows.
        radioButton.setButtonDrawable(new BitmapDrawable());
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setTextColor(AppMaterial.COLOR_STATE(Color.BLACK,AppMaterial.NUMBER_1_INT));
        return radioButton;
    }
    
    /**
     * @title appendDividerView
     * @detail 添加分隔符
     * @param parent
     */
    private void appendDividerView(ViewGroup parent){
    	View child = new View(getActivity());
    	child.setBackgroundResource(R.color.gray_for_div);
    	// This addView overload takes width and then height, so the divider is 1 pixel wide and
    	// tab_div_h tall, and it is appended at the end of the container.
    	parent.addView(child, 1,getResources().getDimensionPixelSize(R.dimen.tab_div_h));
    }
}
