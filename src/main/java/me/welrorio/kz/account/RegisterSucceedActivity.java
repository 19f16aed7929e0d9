/*
 * Shows the phone number and plain password that RegisterActivity passes after a plain
 * registration succeeds. It offers two exits: create a resume, which opens the new-resume screen
 * and closes this one, or simply close.
 */
package me.welrorio.kz.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;

import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;

public class RegisterSucceedActivity extends BaseTitleActvity{
    
    public static final String KEY_PHONE_NUMBER = "phone_number";
    
    public static final String KEY_PASSWORD = "password";
    
    private String phoneNumber = "";
    
    private String password = "";
    
    private TextView phoneInfoTextView;

    private TextView seeHomeTextView;
    
    private TextView passwordInfoTextView;
    
    private TextView createResumeBtn;
    
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.register_succeed_layout);
        // Without extras, both fields keep their "" defaults and the labels show empty text.
        Bundle args = getIntent().getExtras();
        if (null != args) {
            phoneNumber = args.getString(KEY_PHONE_NUMBER);
            password = args.getString(KEY_PASSWORD);
        }
        setupNavigationBar(R.id.navigation_bar);
        setTitle(R.string.register_success_tips);
        addBackBtn(null);
        phoneInfoTextView = (TextView) findViewById(R.id.phone_info_text);
        seeHomeTextView = (TextView) findViewById(R.id.see_home);
        phoneInfoTextView.setText(phoneNumber);
        passwordInfoTextView = (TextView) findViewById(R.id.password_info_text);
        // The password arrives unencrypted from RegisterActivity and is displayed as is.
        passwordInfoTextView.setText(password);
        createResumeBtn = (TextView) findViewById(R.id.create_resume);
        createResumeBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());

        createResumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityByKey(IntentAction.ACTION_NEWRESUME);
                // Finishes after starting the resume screen, so back does not return here.
                finish();
            }
        });
        seeHomeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
    
}
