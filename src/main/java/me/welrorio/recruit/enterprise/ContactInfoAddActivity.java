/*
 * Shows a form for adding a new company contact or editing an existing one, pre-filled from the
 * sync data passed in when editing. Tapping the finish button runs commitContactData, which checks
 * the inputs and then either saves at once or first asks whether every job using the contact
 * should be updated. modifyContact sends the request to the add or edit URL. On success it posts
 * an UpdataDataEvent carrying the entered values on the bus and closes the screen. On failure it
 * shows the server message and keeps the form open.
 */
package me.welrorio.recruit.enterprise;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.ContactInformation;
import me.welrorio.recruit.event.UpdataDataEvent;
import me.welrorio.umeng.MobclickAgentProxy;

public class ContactInfoAddActivity extends BaseTitleActvity {

  private EditText contactUserEdit, contactMobileEdit, contactPhoneEdit, contactEmailEdit;

  /**
   * Server id of the contact being edited. It is empty when adding, and that alone makes
   * modifyContact call the add URL instead of the edit URL.
   */
  private String contactKey;

  private ContactInformation synaData;// 同步需要的数据

  /**
   * Number of jobs that use this contact, kept as the server's string. It stays null when adding.
   */
  private String jobCount; // 使用这个联系方式的职位数

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.q_enterprise_contact_add_layout);
    setupHideSoftkeyboardOnTap();
    setupNavigationBar(R.id.navigation_bar);
    setTitle(R.string.q_contact_add_title);
    addBackBtn(null);
    addRightButtonText(R.string.q_contact_finish_text, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        commitContactData();
      }
    });
    // Null when the screen is opened without a contact. The form then stays empty, and contactKey
    // and jobCount stay unset.
    synaData = (ContactInformation) getSyncData();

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


  private void initView() {
    contactUserEdit = (EditText) findViewById(R.id.q_contact_add_user_tv);
    contactMobileEdit = (EditText) findViewById(R.id.q_contact_add_mobile_tv);
    contactPhoneEdit = (EditText) findViewById(R.id.q_contact_add_phone_tv);
    contactEmailEdit = (EditText) findViewById(R.id.q_contact_add_email_tv);
    if(null != synaData){
      contactKey = synaData.getKey();
      contactUserEdit.setText(synaData.getLinkUser());
      contactMobileEdit.setText(synaData.getLinkMobile());
      contactPhoneEdit.setText(synaData.getLinkPhone());
      contactEmailEdit.setText(synaData.getLinkEmail());
      jobCount = synaData.getJobCount();
    }

  }

  /**
   * Checks run in order and stop at the first failure with a toast. The name is required and may
   * have at most 10 characters. At least one of mobile or phone is required. Email is not checked.
   */
  private void commitContactData() {
    String userText = contactUserEdit.getText().toString();
    if (TextUtils.isEmpty(userText)) {
      ToastUtils.showMsg(this, getResources().getString(R.string.input_contact_name));
      return;
    } else if (userText.length() > 10) {
      ToastUtils.showMsg(this, getResources().getString(R.string.q_contact_count_tips));
      return;
    }

    String mobileText = contactMobileEdit.getText().toString();
    String phoneText = contactPhoneEdit.getText().toString();
    if (TextUtils.isEmpty(mobileText) && TextUtils.isEmpty(phoneText)) {
      ToastUtils.showMsg(this, getResources().getString(R.string.q_contact_phone_text));
      return;
    }
    String emailText = contactEmailEdit.getText().toString();
    // A contact with a key and jobCount "3" goes to the dialog. A new contact, or one whose
    // jobCount is exactly "0", saves straight away. A non-null jobCount with an empty key still
    // counts as new.
    if (TextUtils.isEmpty(contactKey) || "0".equals(jobCount)) {
      modifyContact(userText, phoneText, mobileText, emailText, false); // 新增或没有使用这个联系方式的职位
    } else {
      showUpdateAllDialog(userText, phoneText, mobileText, emailText, jobCount);
    }

  }

  /**
   * isUpdateAll only matters when editing. It becomes is_update "1" or "0" and is never sent for
   * an add.
   */
  private void modifyContact(final String userText, final String phoneText, final String mobileText,
      final String emailText, boolean isUpdateAll) {
    // The event carries this new object built from the form values, not synaData.
    final ContactInformation contactData = new ContactInformation();
    contactData.setLinkUser(userText);
    contactData.setLinkPhone(phoneText);
    contactData.setLinkMobile(mobileText);
    contactData.setLinkEmail(emailText);

    String requestUrl;
    AjaxParams params = new AjaxParams();
    if (!TextUtils.isEmpty(contactKey)) {
      requestUrl = QUrls.Q_CONTACTINFO_EDIT;
      params.put("id", contactKey);
      if (isUpdateAll) {
        params.put("is_update", "1");
      } else {
        params.put("is_update", "0");
      }
    } else {
      requestUrl = QUrls.Q_CONTACTINFO_ADD;
    }

    params.put("link_user", userText);
    params.put("link_mobile", mobileText);
    params.put("link_phone", phoneText);
    params.put("link_email", emailText);

    // The loading dialog is dismissed in both callbacks, so it never outlives the request.
    showLoadDialog();
    getFinalHttp().post(requestUrl, params, new AjaxCallBack<String>() {
      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        dismissLoadDialog();
        // ContactInformationActvivity subscribes to this event and returns this data as its own
        // result.
        BusProvider.getInstance().post(new UpdataDataEvent<ContactInformation>(contactData));
        finish();
      }

      @Override
      public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        super.onFailure(throwable, errorNo, strMsg);
        dismissLoadDialog();
        ToastUtils.showMsg(ContactInfoAddActivity.this, strMsg);
      }
    });

  }

  private void showUpdateAllDialog(final String userText, final String phoneText,
      final String mobileText, final String emailText, String jbCount) {

    // The dialog's two buttons both save the contact. They differ only in the is_update flag.
    // Outside taps are disabled so that one of them must be chosen.
    final Dialog dialog = new Dialog(this, R.style.q_favorite_add_dialog_theme);
    View dialogContentView = LayoutInflater.from(this).inflate(R.layout.q_update_all_contact_dialog, null);
    TextView numTv = (TextView) dialogContentView.findViewById(R.id.q_update_contact_num_tv);
    // The job count is formatted into the prompt text.
    numTv.setText(getResources().getString(R.string.q_contact_use_info_text, jbCount));
    TextView noTv = (TextView) dialogContentView.findViewById(R.id.q_update_contact_no);
    noTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        modifyContact(userText, phoneText, mobileText, emailText, false);
        dialog.dismiss();
      }
    });
    TextView yesTv = (TextView) dialogContentView.findViewById(R.id.q_update_contact_yes);
    yesTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        modifyContact(userText, phoneText, mobileText, emailText, true);
        dialog.dismiss();
      }
    });

    dialog.setContentView(dialogContentView);
    // The dialog width is fixed at 300dp, converted to pixels for the current screen.
    int width = DeviceConfiger.dp2px(300);
    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = width;
    dialogWindow.setAttributes(lp);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    contactKey = null;
  }

}
