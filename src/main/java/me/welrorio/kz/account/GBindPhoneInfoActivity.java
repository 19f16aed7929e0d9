/*
 * Shows the phone number bound to the account, read from settings, and offers a title-bar button
 * that opens the change flow by intent key. The number is re-read in onResume, so after returning
 * from the change screen the newly stored value appears. A stored number that begins with "86" has
 * its first three characters removed before display.
 */
package me.welrorio.kz.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;

public class GBindPhoneInfoActivity extends BaseTitleActvity {
    
    private TextView bindPhoneView;
    private TextView bindPhoneInfoView;
    private TextView bindPhoneInfoMark;
    private MicroRecruitSettings mSettings;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = RecruitApplication.getSettings(this);
        setContentView(R.layout.g_bind_phone_info_layout);
        setupNavigationBar(R.id.navigation_bar);
        addBackBtn(null);
        // Opens the bind-phone change flow, which writes USER_BIND_MOBILE on success and is picked
        // up again when this screen resumes.
        addRightButtonText(R.string.change_bind_phone_title, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startActivityByKey(IntentAction.G_ACTION_BINDPHONECHANGE);
            }
            
        });
        setTitle(R.string.bind_phone);
        
        bindPhoneView = (TextView) findViewById(R.id.phone_bind);
        bindPhoneInfoView = (TextView) findViewById(R.id.phone_bind_info);
        bindPhoneInfoMark = (TextView) findViewById(R.id.bind_phone_mark);
        // The icon's enum name wrapped in braces is the token that addIcons replaces with the
        // glyph from the ICOMOON typeface.
        bindPhoneInfoMark.setText("{" + IcomoonIcon.ICON_TAG_04.name() + "}");
        bindPhoneInfoMark.setTextColor(Color.parseColor("#009f10"));
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, bindPhoneInfoMark);
        
        bindPhoneView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, not just in onCreate, so a number changed in the change flow
        // shows without recreating the activity.
        setViewInfo();
    }
    
    private void setViewInfo() {
        String mobile = mSettings.USER_BIND_MOBILE.getValue();
        // When no number is stored, the layout's default text and colour stay in place.
        if(!TextUtils.isEmpty(mobile)) {
            if(mobile.startsWith("86")) {
                // For example, "86-13800000000" becomes "13800000000".
                mobile = mobile.substring(3);
            }
            bindPhoneInfoView.setText(mobile);
            bindPhoneInfoView.setTextColor(getResources().getColor(R.color.text_black1));
        }
    }
}
