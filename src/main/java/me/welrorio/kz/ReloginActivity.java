/*
 * Shows a relogin prompt by placing the common dialog layout inside this screen, with a cancel
 * button and a login button. Both buttons log the user out and finish. What else they do depends
 * on the app type read from settings in onCreate. For the job-seeker type, login dispatches the
 * login event. For the recruit type, both buttons dispatch the app-choose event, and login also
 * dispatches the recruit login event. The back key is consumed.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.EventDispatcher;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.config.QInentAction;

public class ReloginActivity extends BaseTitleActvity{
    TextView tvContent;
    Button btnLeft;
    Button btnRight;
    MicroRecruitSettings mSettings;

    /**
     * Read once in onCreate, before the setting is reset, so the click handler still sees RECRUIT
     * after the reset.
     */
    private MicroRecruitSettings.APP_TYPE type;

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_cancel:
                    // For the recruit type, cancelling sends the user back to the app-choose
                    // screen.
                    if(type== MicroRecruitSettings.APP_TYPE.RECRUIT){
                        EventDispatcher.getInstace().dispatchEvent(IntentAction.ACTION_APPCHOOSE, null);
                    }
                    mSettings.logoutUser();
                    finish();
                    break;
                case R.id.btn_confirm:
                    if(type== MicroRecruitSettings.APP_TYPE.JOB_WANTED){
                        //求职用户登录跳转
                        EventDispatcher.getInstace().dispatchEvent(IntentAction.ACTION_LOGIN, null);
                    }else if(type== MicroRecruitSettings.APP_TYPE.RECRUIT){
                        //便捷招聘：先跳到选择平台页面，再跳转登录
                        EventDispatcher.getInstace().dispatchEvent(IntentAction.ACTION_APPCHOOSE, null);
                        EventDispatcher.getInstace().dispatchEvent(QInentAction.Q_ACTION_LOGIN, null);
                    }
                    // Logout comes after the events are dispatched, for both buttons.
                    mSettings.logoutUser();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relogin);
        RelativeLayout rl_root= (RelativeLayout) findViewById(R.id.rl_relogin);
        // The dialog layout is added to this screen's root so that textView2, textView3 and both
        // buttons can be found from this activity.
        View view= LayoutInflater.from(this).inflate(R.layout.layout_dailog_common,null);
        rl_root.addView(view);
        tvContent= (TextView) findViewById(R.id.textView2);
        findViewById(R.id.textView3).setVisibility(View.GONE);
        btnLeft= (Button) findViewById(R.id.btn_cancel);
        btnRight= (Button) findViewById(R.id.btn_confirm);
        btnLeft.setText(getResources().getString(R.string.btn_cancel));
        btnRight.setText(getResources().getString(R.string.login));
        tvContent.setText(getResources().getString(R.string.relogin_tips));
        btnLeft.setOnClickListener(clickListener);
        btnRight.setOnClickListener(clickListener);
        mSettings= RecruitApplication.getSettings(this);
        // Captured before the reset below changes the stored value.
        type=mSettings.CURR_ENTY_APP_TYPE.getValue();
        if(type== MicroRecruitSettings.APP_TYPE.RECRUIT){
            //便捷招聘：重置当前应用类型
            mSettings.CURR_ENTY_APP_TYPE.resetToDefault();
        }
    }

    /**
     * Returning true consumes the back key so the screen can only be left through its buttons;
     * other keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键，其他按键不处理
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
