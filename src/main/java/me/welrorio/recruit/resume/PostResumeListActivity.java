/*
 * Shows the resumes sent to one job in three tabs (all, unread and interview requested), each a
 * PostResumeListPageFragment given the job code and a status code. refTabCount rewrites the tab
 * labels with counts. Batch mode hides the tabs and swaps the title buttons. toBatchView hands
 * batch mode to the current fragment, and toNonmalView or the back key turns it off on that same
 * fragment.
 */
package me.welrorio.recruit.resume;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentalor.appformwork.RadioTabManager;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;

import me.welrorio.kz.R;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 
 * 该类的主要用于处理应聘列表的数据联动，包括Tab数量刷新，切换批量状态
 */
public class PostResumeListActivity extends BaseTitleActvity implements RadioTabManager.BuildViewFactory {
    
    public static final String KEY_JOB_CODE = "job_code";

    public static final String KEY_JOB_NAME = "job_name";
    
    private String mJobCode = "";

    private RadioTabManager mManager;

    private RadioButton mUnreadTabView;//未读数量
    
    private RadioButton mAllTabView;//全部简历

    private RadioButton mInviteTabView;//面试请求
    
    private RadioGroup mTabContain;
    
    private IBatchOpation mBatchOpation;
    
    /**
     * The current tab fragment must implement this, because toBatchView casts it without checking.
     */
    public interface IBatchOpation {
        /**
         * 设置是否为批量操作
         */
        void setBatchOpationMode(boolean batchMode);
        
        /**
         * 是否处于批量状态
         */
        boolean isBatchOpationMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_resume_list_layout);
        setupNavigationBar(R.id.navigation_bar);
        mJobCode = getIntent().getStringExtra(KEY_JOB_CODE);
        String jobName = getIntent().getStringExtra(KEY_JOB_NAME);
        if (TextUtils.isEmpty(jobName)) {
            setTitle(R.string.position_list_job_title);
        } else {
            setTitle(jobName);
        }
        mTabContain = (RadioGroup) findViewById(R.id.tab_contain);
        mManager = new RadioTabManager(getActivity(), getSupportFragmentManager(), mTabContain, R.id.stub_layout, this);
        Bundle allArgs = new Bundle();
        allArgs.putString(KEY_JOB_CODE, mJobCode);
        allArgs.putString("status", "-1");
        // The tab tag and the status argument are the same string: -1 for all, 0 for unread and 70
        // for interview requested. tabView uses these tags to label the tabs.
        mAllTabView = (RadioButton) mManager.addTab("-1", PostResumeListPageFragment.class, allArgs);//-1 全部
        
        Bundle unreadArgs = new Bundle();
        unreadArgs.putString(KEY_JOB_CODE, mJobCode);
        unreadArgs.putString("status", "0");
        mUnreadTabView = (RadioButton) mManager.addTab("0", PostResumeListPageFragment.class, unreadArgs);//0 未读
       
        Bundle inviteArgs = new Bundle();
        inviteArgs.putString(KEY_JOB_CODE, mJobCode);
        inviteArgs.putString("status", "70");
        mInviteTabView = (RadioButton) mManager.addTab("70", PostResumeListPageFragment.class, inviteArgs);//70面试请求
        
        mManager.setCurrFragmentByTag("-1");//默认选中全部Tab
        initNomalTitleViews();
    }
    
    public void refTabCount(String allCont, String unreadcount, String inviteCount){
        setTabViewCount(mAllTabView, getString(R.string.invite_info_all), allCont);
        setTabViewCount(mUnreadTabView, getString(R.string.invite_info_unread), unreadcount);
        setTabViewCount(mInviteTabView, getString(R.string.post_resume_invited_text), inviteCount);
    }
    
    private void setTabViewCount(TextView tabView, String text, String allCont){
        // An empty or "0" count shows the bare label. "12" shows as label(12).
        if(TextUtils.isEmpty(allCont)||"0".equals(allCont)){
            tabView.setText(text);
        }else{
            tabView.setText(text+"("+allCont+")");
        }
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
    
    private void initNomalTitleViews(){
        addBackBtn(null);
        addRightButtonText("批量", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                toBatchView();
            }
        });
    }
    
    private void initBatchTitleViews(){
        // Clears the left view so the back button is hidden while in batch mode.
        setLeftView(null);
        addRightButtonText("完成", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                toNonmalView();
            }
        });
    }
    
    /**
     * 切换到正常状态
     */
    public void toNonmalView(){
        if(mBatchOpation!=null){
            mBatchOpation.setBatchOpationMode(false);
        }
        mTabContain.setVisibility(View.VISIBLE);
        initNomalTitleViews();
    }
    
    /**
     * 切换到批量状态
     */
    public void toBatchView(){
        // Remembers which fragment entered batch mode so that toNonmalView and onBackPressed end
        // it on the same fragment.
        mBatchOpation = (IBatchOpation) mManager.getCurrFragment();
        mBatchOpation.setBatchOpationMode(true);
        mTabContain.setVisibility(View.GONE);
        initBatchTitleViews();
    }

    @Override
    public View tabView(String tag, ViewGroup parentView) {
        RadioButton tabView = newRadioButton();
        if("-1".equals(tag)){
            tabView.setText(getString(R.string.invite_info_all));
        }else if("0".equals(tag)){
            tabView.setText(getString(R.string.invite_info_unread));
            // Tabs after the first get a divider, so the unread and interview tabs are each set
            // apart from the tab before them.
            appendDividerView(parentView);
        }else if("70".equals(tag)){
            tabView.setText(getString(R.string.post_resume_invited_text));
            appendDividerView(parentView);
        }
        return tabView;
    }
    
    private void appendDividerView(ViewGroup parentView){
        View div = new View(getActivity());
        div.setBackgroundResource(R.color.gray_for_div);
        // This addView overload takes width and height, so the divider is 1 pixel wide and
        // tab_div_h tall.
        parentView.addView(div, 1, getResources().getDimensionPixelSize(R.dimen.tab_div_h));
    }

    public RadioButton newRadioButton() {
        RadioButton btn = new RadioButton(getActivity());
        // An empty drawable removes the radio circle, leaving only the centered text.
        btn.setButtonDrawable(new BitmapDrawable());
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(AppMaterial.COLOR_STATE(Color.BLACK, AppMaterial.NUMBER_1_INT));
        return btn;
    }
    
    @Override
    public void onBackPressed() {
        // In batch mode, back first returns to the normal view and only a second press leaves the
        // screen.
        if(mBatchOpation!=null && mBatchOpation.isBatchOpationMode()){
            toNonmalView();
        }else{
            super.onBackPressed();
        }
    }

}
