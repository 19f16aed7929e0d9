/*
 * Changes the login password. Three fields feed a button that is enabled only while all three are
 * non-empty. A click runs the new password through VerifyAccountInputUtils. If it passes, the old,
 * new and confirmation passwords are each encrypted with CommonUtils.getEncryptPassword and posted
 * as "old_pwd", "new_pwd" and "pwd". On success the encrypted new password replaces
 * LOGIN_ENCRYPT_PASSWORD in settings and the screen closes. On failure the server's message is
 * shown as a toast.
 */
package me.welrorio.kz.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.VerifyAccountInputUtils;
import me.welrorio.kz.view.SummaryEditText;

public class GModifyPasswordActivity extends BaseTitleActvity implements View.OnClickListener,
        SummaryEditText.InputTextChangedLisenter {
    
    private SummaryEditText oldPasswordTextView;
    private SummaryEditText newPasswordTextView;
    private SummaryEditText confirmPasswordTextView;
    private TextView modifyPasswordView;
    
    private MicroRecruitSettings mSettings;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = RecruitApplication.getSettings(this);
        setContentView(R.layout.g_modify_password_layout);
        setupNavigationBar(R.id.navigation_bar);
        addBackBtn(null);
        setTitle(R.string.modify_pswd);
        
        oldPasswordTextView = (SummaryEditText) findViewById(R.id.old_password_text);
        newPasswordTextView = (SummaryEditText) findViewById(R.id.new_password_text);
        confirmPasswordTextView = (SummaryEditText) findViewById(R.id.confirm_password_text);
        modifyPasswordView = (TextView) findViewById(R.id.modify_password_btn);
        
        modifyPasswordView.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
        modifyPasswordView.setOnClickListener(this);
        
        oldPasswordTextView.setTextChangedLisenter(this);
        newPasswordTextView.setTextChangedLisenter(this);
        confirmPasswordTextView.setTextChangedLisenter(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit in any of the three fields re-evaluates the button, because each field
        // registers this activity as its listener.
        checkBtnEnabled();
    }

    @Override
    public void onClick(View view) {
        String oldPasswod = oldPasswordTextView.getInputText();
        String newPasswod = newPasswordTextView.getInputText();
        String confirmPasswod = confirmPasswordTextView.getInputText();
        // Only the new password goes through the validator. The old and confirmation values are
        // sent after encryption without a local check.
        if(VerifyAccountInputUtils.verifyPasswordAvailable(this, newPasswod)) {
            requestModifyPassword(oldPasswod, newPasswod, confirmPasswod);
        }
    }
    
    /**
     * The button is enabled only when all three fields hold text. One empty field is enough to
     * disable it.
     */
    private void checkBtnEnabled() {
        if(!TextUtils.isEmpty(oldPasswordTextView.getInputText()) 
                && !TextUtils.isEmpty(newPasswordTextView.getInputText())
                && !TextUtils.isEmpty(confirmPasswordTextView.getInputText())) {
            modifyPasswordView.setEnabled(true);
        } else {
            modifyPasswordView.setEnabled(false);
        }
    }
    
    private void requestModifyPassword(String oldPassword, String newPassword,
            String confrimPassword) {
        showLoadDialog();
        // All three values use the same encryption as the stored LOGIN_ENCRYPT_PASSWORD, so the
        // new value saved on success matches what later local checks compute.
        final String encOldPassword = CommonUtils.getEncryptPassword(oldPassword);
        final String encNewPassword = CommonUtils.getEncryptPassword(newPassword);
        final String encConfrimPassword = CommonUtils.getEncryptPassword(confrimPassword);
        AjaxParams params = new AjaxParams();
        params.put("old_pwd", encOldPassword);
        params.put("new_pwd", encNewPassword);
        params.put("pwd", encConfrimPassword);
        getFinalHttp().post(Urls.MEMBER_MODIFYPWD, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Saved before finish so the password check in GBindPhoneChangeActivity compares
                // against the new password. After a failure the stored value stays unchanged.
                mSettings.LOGIN_ENCRYPT_PASSWORD.setValue(encNewPassword);
                dismissLoadDialog();
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                ToastUtils.showMsg(getActivity(), strMsg);
            }
        });
    }
}
