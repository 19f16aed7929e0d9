/*
 * Lists the company's contacts fetched from the server and returns one to the caller. The caller's
 * current contact arrives under CONTACT_DATA_KEY and is marked selected once the list loads.
 * Tapping a row returns that contact. Swipe menu items either open the add screen for editing or
 * delete the contact on the server. The bottom button opens the same add screen with no data. When
 * that screen saves, it posts an UpdataDataEvent, and this activity, through its @Subscribe
 * handler, returns the saved contact and finishes.
 */
package me.welrorio.recruit.enterprise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.adapter.ContactInfoListAdapter;
import me.welrorio.recruit.enterprise.type.ContactInformation;
import me.welrorio.recruit.event.UpdataDataEvent;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContactInformationActvivity extends BaseTitleActvity implements
    XSwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

  /**
   * The same key is used to read the preselected contact from the intent and to put the chosen
   * contact into the result bundle.
   */
  public static final String CONTACT_DATA_KEY = "contact_data_key";

  private ContactInfoListAdapter mAdapter;

  /**
   * The same list handed to the adapter. Row clicks and deletions index into it, so it must stay
   * in step with the adapter's data.
   */
  private List<ContactInformation> tempListDatas; // 显示加载的联系方式数据

  private ContactInformation contactInfo; // 已选中的联系方式

  private GsonCallBackHandler<List<ContactInformation>> mGetContactInfoCallback =
      new GsonCallBackHandler<List<ContactInformation>>() {
        @Override
        public void onResultSuccess(List<ContactInformation> result) {
          // An empty or null result shows the empty view and leaves tempListDatas and the adapter
          // unchanged.
          if (result == null || result.isEmpty()) {
            setCommonEmptyView(getResources().getString(R.string.q_contact_load_failed_text));
          } else {
            if (null != contactInfo) {
              for (ContactInformation infomation : result) {
                // Matching uses ContactInformation.equals. Every matching entry is flagged "1", so
                // duplicates would all appear selected.
                if (contactInfo.equals(infomation)) {
                  infomation.setSelcetedId("1");
                }
              }
            }

            tempListDatas = result;
            mAdapter.setData(result);
            hideLoadingView();
          }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
          super.onFailure(t, errorNo, strMsg);
          // The failure view's click retries the whole load.
          setCommonEmptyLoadingFaileView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              initContactInfoData();
            }
          });
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.q_enterprise_contact_information_layout);
    setupNavigationBar(R.id.navigation_bar);
    setupEmptyLoadingView(R.id.emptyLayout);
    setTitle(R.string.link_method);
    addBackBtn(null);

    Bundle infoBundle = getIntent().getExtras();
    // If the caller put no contact under this key, contactInfo is null and no row gets marked.
    contactInfo = infoBundle.getParcelable(CONTACT_DATA_KEY);

    XSwipeMenuListView contactListview = (XSwipeMenuListView) findViewById(R.id.contact_info_listview);
    // Pull-to-refresh and load-more are off, so the list is loaded only here and by the retry.
    contactListview.setPullRefreshEnable(false);
    contactListview.setPullLoadEnable(false);

    mAdapter = new ContactInfoListAdapter(getActivity());
    contactListview.setMenuCreator(mAdapter);
    contactListview.setOnMenuItemClickListener(this);
    contactListview.setAdapter(mAdapter);
    contactListview.setOnItemClickListener(this);

    LinearLayout bottomAddLayout =
        (LinearLayout) findViewById(R.id.contact_way_bottome_layout);
    TextView bottomAddIconTv = (TextView) findViewById(R.id.contact_info_add_icon_tv);
    bottomAddIconTv.setText("{" + IcomoonIcon.ICON_ADD_Q + "}");
    bottomAddIconTv.setTextColor(AppMaterial.NUMBER_1_INT);
    IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, bottomAddIconTv);
    bottomAddLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No contact is passed, so the add screen starts empty and saves through the add URL.
        startActivityByKey(QInentAction.Q_ACTION_CONTACTADD);
      }
    });

    initContactInfoData();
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

  private void initContactInfoData() {
    setLoadingView();
    getFinalHttp().get(QUrls.Q_CONTACTINFO_GETLIST, mGetContactInfoCallback);
  }

  @Override
  public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
    ContactInformation item = mAdapter.getItem(position);
    if (index == 0) { // 编辑
      // The item is handed to the add screen, which reads it back through getSyncData. That
      // pre-fills the form and sets the key that turns the save into an edit.
      startActivityByKey(QInentAction.Q_ACTION_CONTACTADD, null, item);
    } else if (index == 1) { // 删除
      deleteContactInfo(item, position);
    }
    return false;
  }

  private void deleteContactInfo(ContactInformation item, final int position) {
    final String deleteId = item.getKey();
    // A contact without a key is ignored without any message.
    if (TextUtils.isEmpty(deleteId)) return;

    setLoadingView();

    NameValuePair terParam = new BasicNameValuePair("id", deleteId);
    // The id is appended to the delete URL as a query parameter and sent with GET.
    String deleteRequestUrl = QUrls.getUrlAppendPath(QUrls.Q_CONTACTINFO_DELETE, terParam);
    getFinalHttp().get(deleteRequestUrl, new AjaxCallBack<String>() {
      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        hideLoadingView();
        // The row is removed locally only after the server confirms. It uses the same position
        // that looked the item up in the adapter, and nothing is re-fetched.
        tempListDatas.remove(position);
        mAdapter.setData(tempListDatas);
      }
      @Override
      public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        super.onFailure(throwable, errorNo, strMsg);
        hideLoadingView();
        ToastUtils.showMsg(ContactInformationActvivity.this, strMsg);
      }
    });
  }

  @Subscribe
  public void onUpdataDataEvent(UpdataDataEvent<ContactInformation> event) {
    // event.data is the object built from the add screen's form values.
    ContactInformation contactData = event.data;
    finishAndReturnData(contactData);
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // One is subtracted from the list position before indexing, so position 1 maps to the first
    // contact.
    ContactInformation contactInformation = tempListDatas.get(position - 1);
    finishAndReturnData(contactInformation);
  }

  private void finishAndReturnData(ContactInformation contactInformation) {
    Bundle infoBundle = new Bundle();
    infoBundle.putParcelable(CONTACT_DATA_KEY, contactInformation);
    // The result is delivered as RESULT_OK with the contact under CONTACT_DATA_KEY.
    setResultForKey(RESULT_OK, infoBundle);
    finish();
  }

}
