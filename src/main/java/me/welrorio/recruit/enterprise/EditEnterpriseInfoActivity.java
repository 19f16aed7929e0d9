/*
 * Lets the user create or edit their company profile: logo, names, industry, scale, type, address,
 * contact, welfare tags, description and media. onCreate picks a create or edit title from the
 * company name saved in settings. initView then wires the views and an
 * EditEnterpriseInfoController that owns the description and media sections. initData fills the
 * fields from the synced EnterpriseInfo record. Child screens return their choices into the temp*
 * fields, through onResultReceive for keyed requests and onActivityResult for camera, gallery and
 * media results. Submitting validates, posts the form, then copies the temp values into the synced
 * record and settings before finishing or showing a certification prompt.
 */
package me.welrorio.recruit.enterprise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.WheelViewUtil;
import com.rentalor.appformwork.view.ActionSheet;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.FlowLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.FinishActivityEvent;
import me.welrorio.kz.util.BitmapPickUtils;
import me.welrorio.kz.util.BitmapUtil;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.ContactInformation;
import me.welrorio.recruit.enterprise.type.EnterpriseInfo;
import me.welrorio.recruit.enterprise.type.OwnerIndustryCode;
import me.welrorio.recruit.enterprise.type.StaffScale;
import me.welrorio.recruit.view.SummaryLayout;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every editable row and as the action-sheet listener for the
 * logo's camera or album choice.
 */
@SuppressLint("NewApi")
public class EditEnterpriseInfoActivity extends BaseTitleActvity implements
		View.OnClickListener, ActionSheet.ActionSheetListener {
	/**
	 * Used only to hide the soft keyboard before a wheel picker opens over the form.
	 */
	private KeyboardService service;
	// constant
	private final int PHOTORESOULT = 3;
	/**
	 * Codes 3 to 8 go with startActivityForResultByKey and come back through onResultReceive. They
	 * must not clash with 11 and 12 or the media codes, because onActivityResult routes any other
	 * code to the controller.
	 */
	private final int INDUSTRY_REQUEST_CODE = 4;
	private final int EDIT_DESC_REQUEST_CODE = 5;
	private final int CHOOSE_TAG_REQUEST_CODE = 6;
	private final int CONTACT_INFO_REQUEST_CODE = 7;
	private final int COMPANY_LOCATE_REQUEST_CODE = 8;

	private RecruitApplication application;
	/**
	 * Settings store read and written here: company name, default industry, permit status, the
	 * one-time permit warning flag and the saved welfare tags.
	 */
	private MicroRecruitSettings mSettinns;
	// data
	private BitmapLoader mBitmapLoader;
	/**
	 * Synced company record; when sync returns null it is replaced by a blank instance, so
	 * updateSynaData can always write into it.
	 */
	private EnterpriseInfo mSynaData;

	/**
	 * Dictionary entries for "company_scale" and "company_property", shown as the choices of the
	 * two wheel pickers.
	 */
	private List<CfgCommonType> companyScaleList;
	private List<CfgCommonType> companyTypeList;

	/**
	 * URI parsed from the logo upload response; it is sent with the form only when non-empty, so
	 * an unchanged logo is left out.
	 */
	private String tempUploadLogoUrl;
	/**
	 * Scale id from the synced record or the wheel. Validation refuses to submit while it is
	 * empty.
	 */
	private String tempScaleCode;
	/**
	 * Replaced as a whole by the tag chooser's result; it is what both the form and the saved
	 * settings use.
	 */
	private ArrayList<NewTag> mWelfareTags;
	// view
	private ImageView companyLogoIv;
	private EditText companyNameEdit;
	private EditText companyAliasEdit;
	private SummaryLayout industryItem;
	private SummaryLayout companyTypeItem;
	private SummaryLayout companyScaleItem;
	private SummaryLayout enterpriseMedia;
	private SummaryLayout contactItem;
	private SummaryLayout enterDescLayout;
	private SummaryLayout companyAddressEdit;
	private FlowLayout welfTagLayout;
	private RelativeLayout rlWelfTagItem;
	private LinearLayout llMediaShow, llWelfTagItem;
	private ImageView ivWelfRightIcon;
	private TextView confirmTv;
	/**
	 * File the system camera writes to; it must still be set when the CAMERA_HEAD result arrives,
	 * or the photo is not cropped.
	 */
	private File pictureOut;
	/**
	 * Filled only by a wheel pick, so after loading synced data its name can be empty even though
	 * tempScaleCode is set.
	 */
	private StaffScale tempScaleData = new StaffScale();
	private StaffScale tempTypeData = new StaffScale();
	/**
	 * Starts non-null so the default industry from settings can be stored in it; setCompanyData
	 * may swap in the synced object.
	 */
	private OwnerIndustryCode tempIndustryData = new OwnerIndustryCode();
	/**
	 * Stays null until some contact text exists or the contact screen returns data; a null value
	 * blocks submission.
	 */
	private ContactInformation tempContactInfomation;
	/**
	 * Tells getCompanyLocation whether there is a synced address to prefill the map picker with.
	 */
	private boolean mSynaDataIsNull;
	/**
	 * Values edited on this screen, held here until submit; each is added to the request and the
	 * record only when non-empty.
	 */
	private String tempCompanyAddr;
	private String tempGisLat;
	private String tempGisLng;
	private String tempLinkEmail;
	private String tempLinkPhone;
	private String tempLinkMobile;
	private String tempLinkUser;

	/**
	 * Owns the description and media sections; its init must run before initData calls setDesction
	 * and setMedia.
	 */
	private EditEnterpriseInfoController controller;

	private static final int CAMERA_HEAD = 11;
	private static final int GALLERY_HEAD = 12;
	/**
	 * Public media request codes; onActivityResult passes them to the controller along with any
	 * code it does not handle itself.
	 */
	public static final int CAMERA_MEDIA = 13;
	public static final int GALLERY_MEDIA = 14;
	public static final int VIDEO_MEDIA = 15;
	private static final int MYSHOW = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_edit_enterprise_info_layout);

		setupHideSoftkeyboardOnTap();
		setupNavigationBar(R.id.navigation_bar);

		// The listener reads the company name at click time. If a save succeeded earlier,
		// updateSynaData has already stored the name, so no FinishActivityEvent is posted.
		this.addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String settingCompanyInfo = mSettinns.Q_COMPANY_NAME.getValue();
				if (TextUtils.isEmpty(settingCompanyInfo)) {
					// With no company saved yet, leaving the screen posts FinishActivityEvent on
					// the bus for any subscriber before this screen closes.
					BusProvider.getInstance().post(new FinishActivityEvent());
				}
				finish();
			}
		});
		// mSettinns is set after the back button is added, but the listener only reads it on
		// click, so this order works.
		application = (RecruitApplication) getApplicationContext();
		mSettinns = application.getSettings();

		mBitmapLoader = BaseApplication.getInstance().getBitmapLoader();
		String companyName = mSettinns.Q_COMPANY_NAME.getValue();
		if (TextUtils.isEmpty(companyName)) {
			setTitle(R.string.edit_enterprise_create);
		} else {
			setTitle(R.string.edit_enterprise_edit);
		}

		// initView must come first because setCompanyData writes into views and the controller
		// created there.
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics proxy sees every resume and pause of this
		// screen.
		MobclickAgentProxy.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	private void initView() {
		service = new KeyboardService(this);
		controller = new EditEnterpriseInfoController(this);

		companyLogoIv = (ImageView) findViewById(R.id.q_edit_enterprise_logo_iv);
		companyLogoIv.setOnClickListener(this);
		companyNameEdit = (EditText) findViewById(R.id.q_edit_enterprise_fullname_text);
		companyAliasEdit = (EditText) findViewById(R.id.q_edit_enterprise_shortname_text);
		industryItem = (SummaryLayout) findViewById(R.id.q_edit_enterprise_industry_summary_text);
		industryItem.setOnClickListener(this);
		// 使用设置中保存的默认行业
		String industryName = mSettinns.Q_INDUSTRY_ITEM_NAME.getValue();
		String industryId = mSettinns.Q_INDUSTRY_ITEM_ID.getValue();
		// The default industry is applied only when both name and id are saved; synced industry
		// data loaded later in setCompanyData overrides it.
		if (!TextUtils.isEmpty(industryName) && !TextUtils.isEmpty(industryId)) {
			tempIndustryData.setItemId(industryId);
			tempIndustryData.setItemName(industryName);
			industryItem.setContent(industryName);
		}
		companyTypeItem = (SummaryLayout) findViewById(R.id.q_edit_enterprise_type_text);
		companyTypeItem.setOnClickListener(this);
		companyScaleItem = (SummaryLayout) findViewById(R.id.q_edit_enterprise_scale_text);
		companyScaleItem.setOnClickListener(this);
		companyAddressEdit = (SummaryLayout) findViewById(R.id.q_edit_enterprise_address_text);
		companyAddressEdit.setOnClickListener(this);
		contactItem = (SummaryLayout) findViewById(R.id.q_edit_enterprise_contact_text);
		contactItem.setOnClickListener(this);
		// welftag
		rlWelfTagItem = (RelativeLayout) findViewById(R.id.q_edit_enterprise_welfare_text);
		llWelfTagItem = (LinearLayout) findViewById(R.id.ll_enterprise_welftag);
		// Both the tag row and the tag list container open the same tag chooser.
		llWelfTagItem.setOnClickListener(this);
		welfTagLayout = (FlowLayout) findViewById(R.id.q_edit_enterprise_welftag_layout);
		ivWelfRightIcon = (ImageView) findViewById(R.id.ivWelfRightIcon);
		// Right arrow drawn from the icon font, 16 by 16, in gray.
		ivWelfRightIcon.setBackground(AppMaterial.getDrawable(
				IcomoonIcon.ICON_ARROW_RIGHT,
				getResources().getColor(R.color.text_gray4), 16, 16));
		rlWelfTagItem.setOnClickListener(this);

		confirmTv = (TextView) findViewById(R.id.q_edit_enterprise_confirm_tv);
		confirmTv.setBackground(AppMaterial.BUTTON_BG_SOLID_CORNER());
		confirmTv.setOnClickListener(this);

		controller.init();
	}

	private void initData() {
		// Looked up once here; both lists feed the wheel pickers.
		companyScaleList = getDataManager().getDictType("company_scale");
		companyTypeList = getDataManager().getDictType("company_property");

		// 获取当前登录人员的 信息
		mSynaData = (EnterpriseInfo) getSyncData();

		// 数据同步取得当前用户公司内容 此时设值
		if (mSynaData == null) {
			mSynaDataIsNull = true;
			// A blank record lets the screen act as a create form with every field empty.
			mSynaData = new EnterpriseInfo();
		} else {
			mSynaDataIsNull = false;
			setCompanyData();
		}
	}

	/**
	 * Copies each synced field into its view and temp state. A blank field leaves the view on its
	 * placeholder and the temp value unset.
	 */
	private void setCompanyData() {
		String companyLogoUrl = mSynaData.getHomeLogo();
		if (!TextUtils.isEmpty(companyLogoUrl)) {
			mBitmapLoader.display(companyLogoIv, companyLogoUrl,
					R.drawable.default_image);
		}
		if (!TextUtils.isEmpty(mSynaData.getCompanyName())) {
			companyNameEdit.setText(mSynaData.getCompanyName());
			// Puts the cursor after the loaded name so typing appends to it.
			companyNameEdit.setSelection(mSynaData.getCompanyName().length());
		}
		String permitStatus = mSettinns.Q_COMPANY_PERMIT_RESULT.getValue();
		if ("10".equals(permitStatus)) {
			// 已认证状态 企业的正式名称不能修改
			companyNameEdit.setEnabled(false);
		}
		if (!TextUtils.isEmpty(mSynaData.getCompanyAlias())) {
			companyAliasEdit.setText(mSynaData.getCompanyAlias());
		}
		List<OwnerIndustryCode> ownerIndustryCodes = mSynaData
				.getOwnerIndustryCode();
		if (ownerIndustryCodes != null && !ownerIndustryCodes.isEmpty()) {
			// Only the first industry code is shown and later sent, as a one-element list.
			OwnerIndustryCode indutryCode = ownerIndustryCodes.get(0);
			// The synced object itself becomes the working copy, so a later industry pick changes
			// it in place.
			tempIndustryData = indutryCode;
			if (!TextUtils.isEmpty(indutryCode.getItemName())) {
				industryItem.setContent(indutryCode.getItemName());
			}
		}
		StaffScale staffScale = mSynaData.getStaffScale();
		if (staffScale != null) {
			// Only the code is kept here. tempScaleData stays empty, so updateSynaData does not
			// replace the synced scale unless the user picks one again.
			companyScaleItem.setContent(staffScale.getItemName());
			tempScaleCode = staffScale.getItemId();
		}
		String typeId = mSynaData.getCompanyPropertyId();
		String typeName = mSynaData.getCompanyProperty();
		// A property name of "0" leaves the type unset and its row empty, so validation will ask
		// for a type.
		if (!"0".equals(typeName)) {
			tempTypeData.setItemId(typeId);
			tempTypeData.setItemName(typeName);
			companyTypeItem.setContent(typeName);
		}
		tempCompanyAddr = mSynaData.getCompanyAddr();
		// Coordinates are taken only together with a non-empty address.
		if (!TextUtils.isEmpty(tempCompanyAddr)) {
			tempGisLat = mSynaData.getGisLatitude();
			tempGisLng = mSynaData.getGisLongitude();
			companyAddressEdit.setContent(tempCompanyAddr);
		}
		tempLinkUser = mSynaData.getLinkUser();
		tempLinkMobile = mSynaData.getLinkMobile();
		tempLinkPhone = mSynaData.getLinkPhone();
		tempLinkEmail = mSynaData.getLinkEmail();
		String contactText = getContactText(tempLinkUser, tempLinkMobile,
				tempLinkPhone, tempLinkEmail);
		// getContactText returns empty without a link user. For example, a mobile number with no
		// user leaves tempContactInfomation null, and validation then blocks the submit.
		if (!TextUtils.isEmpty(contactText)) {
			contactItem.setContent(contactText);
			tempContactInfomation = new ContactInformation();
			tempContactInfomation.setLinkUser(tempLinkUser);
			tempContactInfomation.setLinkMobile(tempLinkMobile);
			tempContactInfomation.setLinkPhone(tempLinkPhone);
			tempContactInfomation.setLinkEmail(tempLinkEmail);
		}
		// 取得福利列表数据
		if (mSynaData.getWelfareTag() != null) {
			// With no synced tags an empty list is used, so setWelfTagData and the submit can loop
			// over it.
			mWelfareTags = mSynaData.getWelfareTag();
		} else {
			mWelfareTags = new ArrayList<NewTag>();
		}
		setWelfTagData();
		// 企业简介
		controller.setDesction(mSynaData.getCompanyDesc());
		// 设置企业媒体
		controller.setMedia(mSynaData.getmCompanyMediaRelation());
	}

	private void setWelfTagData() {
		List<String> tags = getStingTags();
		// An empty tag list hides the tag container instead of showing an empty flow layout.
		if (tags.isEmpty()) {
			llWelfTagItem.setVisibility(View.GONE);
		} else {
			llWelfTagItem.setVisibility(View.VISIBLE);
			CommonUtils.addStrTagViews(welfTagLayout, tags);
		}
	}

	private List<String> getStingTags() {
		List<String> tagValues = new ArrayList<String>();
		for (NewTag tag : mWelfareTags) {
			tagValues.add(tag.getTagValue());
		}
		return tagValues;
	}

	@Override
	public void onClick(View v) {
		// Used only by the contact case below.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.q_edit_enterprise_confirm_tv:
			editHttpEnterpriseData();
			break;
		case R.id.q_edit_enterprise_logo_iv:
			showActionSheet(getResources().getString(R.string.take_picture),
					getResources().getString(R.string.album_in));
			break;
		case R.id.q_edit_enterprise_industry_summary_text:
			Bundle args = new Bundle();
			args.putInt("choose_type", 2);
			startActivityForResultByKey(QInentAction.Q_ACTION_CHOOSEINDUSTRY,
					args, INDUSTRY_REQUEST_CODE);
			break;
		case R.id.q_edit_enterprise_scale_text:
			selectCompanyScale(v);
			break;
		case R.id.q_edit_enterprise_type_text:
			selectCompanyType(v);
			break;
		case R.id.q_edit_enterprise_address_text:
			getCompanyLocation();
			break;
		case R.id.q_edit_enterprise_contact_text:
			// Passes the current contact, possibly null, so the contact screen can prefill itself;
			// the result returns under the same key.
			bundle.putParcelable("contact_data_key", tempContactInfomation);
			startActivityForResultByKey(
					QInentAction.Q_ACTION_CONTACTINFOMATION, bundle,
					CONTACT_INFO_REQUEST_CODE);
			break;
		case R.id.q_edit_enterprise_welfare_text:
			editWelf();
			break;
		case R.id.ll_enterprise_welftag:
			editWelf();
			break;
		default:
			break;
		}
	}

	private void editWelf() {
		Bundle tagBundle = new Bundle();
		// The current tags go out as "choosed_data"; onResultReceive reads the new selection back
		// from that same key.
		tagBundle.putParcelableArrayList("choosed_data", mWelfareTags);
		tagBundle.putString("type", "type_company");
		startActivityForResultByKey(QInentAction.Q_ACTION_WELFTAG_CHOOSE,
				tagBundle, CHOOSE_TAG_REQUEST_CODE);
	}

	private void getCompanyLocation() {
		Bundle args = new Bundle();
		// The map picker is prefilled from the synced record only, not from a location picked
		// earlier on this screen.
		if (!mSynaDataIsNull) {
			String lat = mSynaData.getGisLatitude();
			String lng = mSynaData.getGisLongitude();
			String companyAddr = mSynaData.getCompanyAddr();
			args.putString("locate_name", companyAddr);
			args.putString("lat", lat);
			args.putString("lng", lng);
		}
		startActivityForResultByKey(QInentAction.Q_ACTION_MAP_LOCATE_PICK,
				args, COMPANY_LOCATE_REQUEST_CODE);
	}

	private void editHttpEnterpriseData() {
		// Nothing is sent unless every required field passes; chekEditContentIsOk has already
		// shown a toast for the first failure.
		if (this.chekEditContentIsOk()) {
			showLoadDialog();
			AjaxParams params = new AjaxParams();
			String companName = companyNameEdit.getText().toString();
			String companyAlias = companyAliasEdit.getText().toString();
			// Sent only when a logo was uploaded on this screen.
			if (!TextUtils.isEmpty(tempUploadLogoUrl)) {
				params.put("home_logo", tempUploadLogoUrl);
			}

			if (!TextUtils.isEmpty(companName)) {
				params.put("company_name", companName);
			}
			if (!TextUtils.isEmpty(companyAlias)) {
				params.put("company_alias", companyAlias);
			}
			if (!TextUtils.isEmpty(tempCompanyAddr)) {
				params.put("company_addr", tempCompanyAddr);
			}
			// Coordinates go only as a pair, tagged with gis_type "1"; one missing value drops
			// both.
			if (!TextUtils.isEmpty(tempGisLng)
					&& !TextUtils.isEmpty(tempGisLat)) {
				params.put("gis_latitude", tempGisLat);
				params.put("gis_longitude", tempGisLng);
				params.put("gis_type", "1");
			}
			// Always sent, since validation has required a type row to have content.
			params.put("company_property", tempTypeData.getItemId());
			if (!TextUtils.isEmpty(tempLinkUser)) {
				params.put("link_user", tempLinkUser);
			}
			if (!TextUtils.isEmpty(tempLinkMobile)) {
				params.put("link_mobile", tempLinkMobile);
			}
			if (!TextUtils.isEmpty(tempLinkPhone)) {
				params.put("link_phone", tempLinkPhone);
			}
			if (!TextUtils.isEmpty(tempLinkEmail)) {
				params.put("link_email", tempLinkEmail);
			}
			// Always sent, even when empty, unlike the optional fields above.
			params.put("company_desc", controller.getDescription());

			if (tempIndustryData != null) {
				List<OwnerIndustryCode> tempListIndustry = new ArrayList<OwnerIndustryCode>();
				tempListIndustry.add(tempIndustryData);
				// Gson turns the single industry into a JSON array with one object, matching the
				// list the record stores.
				String industryDataJson = new Gson().toJson(tempListIndustry);
				params.put("owner_industry_code", industryDataJson);
			}

			if (!TextUtils.isEmpty(tempScaleCode)) {
				params.put("staff_scale_code", tempScaleCode);
			}
			if (mWelfareTags != null && !mWelfareTags.isEmpty()) {
				// Copies the tags into a new list before serializing; the emptiness checks make an
				// empty or null list send nothing.
				ArrayList<NewTag> parameList = new ArrayList<NewTag>();
				for (NewTag newTag : mWelfareTags) {
					parameList.add(newTag);
				}
				if (!parameList.isEmpty()) {
					String welfareTagStr = new Gson().toJson(parameList);
					params.put("welfare_tag", welfareTagStr);
				}
			}

			getFinalHttp().post(QUrls.Q_COMPANYINFO_SET, params,
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							dismissLoadDialog();
							// Only a successful post updates the synced record and settings; a
							// failure leaves them as loaded.
							updateSynaData();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {

							Log.d("test", "error number:" + errorNo
									+ " , string message:" + strMsg);
							super.onFailure(t, errorNo, strMsg);
							dismissLoadDialog();
							// Error number 6180 gets a dialog with report and modify choices; any
							// other failure only shows the server message as a toast.
							if (errorNo == 6180) {// 6180错误，弹出提示对话框
								showCommitErrorDialog(strMsg);	
							} else {
								ToastUtils.showMsg(EditEnterpriseInfoActivity.this,
										strMsg);
							}
						}

					});
		}
	}
	/**
	 * The confirm callback does nothing beyond closing; the cancel callback starts a phone call
	 * through CommonUtils.telPhone.
	 */
	private void showCommitErrorDialog(String msg){
		CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnFinishInterface() {

			@Override
			public void onConfirm(String strIntentKey) {				
			}

			@Override
			public void onCancel(String strIntentKey) {	
				CommonUtils.telPhone(EditEnterpriseInfoActivity.this, "000000000000");
			}
		});
		dialog.setMessage(msg);
		dialog.setBottomText(getResources().getString(R.string.edit_enterprise_report), getResources().getString(R.string.edit_enterprise_back_modify));
		dialog.setBottomTextColor(Color.parseColor("#333333"), AppMaterial.NUMBER_1_INT);		
		dialog.show();
	}

	/**
	 * Checks run in a fixed order and only the first failure shows a toast. For example, an empty
	 * name with no industry reports just the name. When all pass, the controller's desIsEnabled
	 * decides the result.
	 */
	private boolean chekEditContentIsOk() {
		boolean isOk = false;
		String checkName = companyNameEdit.getText().toString();
		if (TextUtils.isEmpty(checkName)) {
			ToastUtils.showMsg(this,
					getResources().getString(R.string.edit_enterprise_name_tips));
		} else if (tempIndustryData == null || TextUtils.isEmpty(tempIndustryData.getItemName())) {
			ToastUtils.showMsg(this,
					getResources()
							.getString(R.string.edit_enterprise_industry_tips));
		} else if (TextUtils.isEmpty(tempScaleCode)) {
			ToastUtils.showMsg(this,
					getResources().getString(R.string.edit_enterprise_scale_tips));
		} else if (TextUtils.isEmpty(companyTypeItem.getContent())) {
			ToastUtils.showMsg(this,
					getResources().getString(R.string.edit_enterprise_type_tips));
		} else if (TextUtils.isEmpty(tempCompanyAddr)) {
			ToastUtils.showMsg(this,
					getResources().getString(R.string.edit_enterprise_addr_tips));
		} else if (tempContactInfomation == null) {
			ToastUtils.showMsg(this,
					getResources()
							.getString(R.string.edit_enterprise_contact_tips));
		}else if(controller.desIsEnabled()){
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Runs only after a successful post and writes the edited values into the synced record.
	 * Storing the company name in settings makes the next visit use the edit title and stops the
	 * back button from posting FinishActivityEvent.
	 */
	private void updateSynaData() {
		if (!TextUtils.isEmpty(tempUploadLogoUrl)) {
			mSynaData.setHomeLogo(tempUploadLogoUrl);
		}
		String companyName = companyNameEdit.getText().toString();
		if (!TextUtils.isEmpty(companyName)) {
			mSynaData.setCompanyName(companyName);
			mSettinns.Q_COMPANY_NAME.setValue(companyName);
		}
		String companyAlias = companyAliasEdit.getText().toString();
		if (!TextUtils.isEmpty(companyAlias)) {
			mSynaData.setCompanyAlias(companyAlias);
		}
		// tempIndustryData is non-null here because validation required an industry name.
		if (!TextUtils.isEmpty(tempIndustryData.getItemName())) {
			List<OwnerIndustryCode> tempListIndustry = new ArrayList<OwnerIndustryCode>();
			tempListIndustry.add(tempIndustryData);
			mSynaData.setOwnerIndustryCode(tempListIndustry);
		}
		// Only a wheel pick fills tempScaleData, so an unchanged scale keeps the synced object.
		if (!TextUtils.isEmpty(tempScaleData.getItemName())) {
			mSynaData.setStaffScale(tempScaleData);
		}
		if (!TextUtils.isEmpty(tempTypeData.getItemName())) {
			mSynaData.setCompanyProperty(tempTypeData.getItemName());
			mSynaData.setCompanyPropertyId(tempTypeData.getItemId());
		}

		if (!TextUtils.isEmpty(tempCompanyAddr)) {
			mSynaData.setCompanyAddr(tempCompanyAddr);
		}

		if (!TextUtils.isEmpty(tempGisLng)
				&& !TextUtils.isEmpty(tempGisLat)) {
			mSynaData.setGisLatitude(tempGisLat);
			mSynaData.setGisLongitude(tempGisLng);
		}
		
		// Saved to settings as JSON, or reset to the default when there are no tags.
		mSynaData.setWelfareTag(mWelfareTags);
		if (mWelfareTags==null||mWelfareTags.isEmpty()) {
			mSettinns.Q_COMPANY_WELFARE.resetToDefault();
		}else{
			String welfareTagStr = new Gson().toJson(mWelfareTags);
			mSettinns.Q_COMPANY_WELFARE.setValue(welfareTagStr);
		}

		if (!TextUtils.isEmpty(tempLinkUser)) {
			mSynaData.setLinkUser(tempLinkUser);
		}
		if (!TextUtils.isEmpty(tempLinkMobile)) {
			mSynaData.setLinkMobile(tempLinkMobile);
		}

		if (!TextUtils.isEmpty(tempLinkPhone)) {
			mSynaData.setLinkPhone(tempLinkPhone);
		}
		if (!TextUtils.isEmpty(tempLinkEmail)) {
			mSynaData.setLinkEmail(tempLinkEmail);
		}

		// Description and media are taken from the controller, which owns those sections.
		mSynaData.setCompanyDesc(controller.getDescription());

		mSynaData.setmCompanyMediaRelation(controller.getMediaList());

		String permitStatus = mSettinns.Q_COMPANY_PERMIT_RESULT.getValue();
		// The prompt is considered only for permit statuses other than "0" and "10"; those two
		// statuses finish the screen at once.
		if (!"0".equals(permitStatus) && !"10".equals(permitStatus)) {
			// 认证提示只弹出一次
			if (!mSettinns.Q_COMPANY_PERMIT_WARNING.getValue()) {
				showCommitWarning();
				// The flag is set as soon as the dialog is shown, so any way of closing it counts
				// as shown.
				mSettinns.Q_COMPANY_PERMIT_WARNING.setValue(true);
			} else {
				finish();
			}
		} else {
			finish();
		}

	}

	/**
	 * Either button finishes this screen; confirm first opens the enterprise permit screen.
	 */
	private void showCommitWarning() {
		CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnFinishInterface() {

			@Override
			public void onConfirm(String strIntentKey) {
				startActivityByKey(QInentAction.Q_ACTION_ENTERPRISEPERMIT);
				finish();
			}

			@Override
			public void onCancel(String strIntentKey) {				
				finish();
			}
		});
		dialog.setMessage(getResources().getString(R.string.edit_enterprise_permit_tips));
		dialog.setBottomText(getResources().getString(R.string.btn_cancel), getResources().getString(R.string.q_enterprise_fragment_company_v_statu));
		dialog.setBottomTextColor(Color.parseColor("#333333"), AppMaterial.NUMBER_1_INT);		
		dialog.show();
	}

	private void selectCompanyScale(View v) {
		service.hideKeyboard(v);
		WheelViewUtil.OnCfgWheelListener companyScaleListener = new WheelViewUtil.OnCfgWheelListener() {

			@Override
			public void Confirm(CfgCommonType select, int index) {
				// A pick stores the id in both tempScaleCode and tempScaleData, then shows the
				// name in the row.
				tempScaleCode = select.getId();
				tempScaleData.setItemId(tempScaleCode);
				tempScaleData.setItemName(select.getName());
				companyScaleItem.setContent(select.getName());
			}

			@Override
			public void CustomSalayConfirm(String min, String max) {

			}
		};
		// With no scale code yet, the wheel starts on the placeholder text. Otherwise it starts on
		// the scale picked here, or else the synced staff-scale name.
		if (TextUtils.isEmpty(tempScaleCode)) {
			WheelViewUtil.showSingleWheel(this, v, companyScaleList, companyScaleListener,getResources().getString(R.string.edit_enterprise_scale),
					getResources().getString(R.string.edit_enterprise_scale_person));

		} else {
			WheelViewUtil.showSingleWheel(this, v, companyScaleList, companyScaleListener,getResources().getString( R.string.edit_enterprise_scale),
					TextUtils.isEmpty(tempScaleData.getItemName()) ? mSynaData.getStaffScale().getItemName() : tempScaleData.getItemName());
		}
	}

	private void selectCompanyType(View v) {
		service.hideKeyboard(v);
		WheelViewUtil.OnCfgWheelListener companyTypeListener = new WheelViewUtil.OnCfgWheelListener() {

			@Override
			public void Confirm(CfgCommonType select, int index) {

				tempTypeData.setItemId(select.getId());
				tempTypeData.setItemName(select.getName());
				companyTypeItem.setContent(select.getName());

			}

			@Override
			public void CustomSalayConfirm(String min, String max) {

			}
		};
		// Without a type id the wheel opens on placeholder text; otherwise it opens on the current
		// type name.
		if (TextUtils.isEmpty(tempTypeData.getItemId())) {
			WheelViewUtil.showSingleWheel(this, v, companyTypeList, companyTypeListener, getResources().getString( R.string.edit_enterprise_type),
					getResources().getString( R.string.edit_enterprise_type_people));

		} else {
			WheelViewUtil.showSingleWheel(this, v, companyTypeList,companyTypeListener, getResources().getString( R.string.edit_enterprise_type), tempTypeData.getItemName());
		}

	}

	// ActionSheetListener methods
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index follows the order of titles given to showActionSheet: 0 is the camera, 1 the
		// photo album.
		switch (index) {
		case 0:
			// 选择系统相机
			pictureOut = AppFilePath.getPictureFile(BitmapPickUtils.createCameraPictureName());
			// The camera writes to pictureOut; onActivityResult looks for that file instead of
			// reading returned data.
			BitmapPickUtils.startSystemCamera(this, CAMERA_HEAD, pictureOut);
			break;
		case 1:
			// 选择系统相册的本地图片，需要读取
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			// Limits the picker to images; pickImage still accepts only paths ending in jpg or
			// png.
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent1, GALLERY_HEAD);
			break;
		}
	}

	public void showActionSheet(String... str) {
		// The theme is set before building so the sheet uses the action-sheet style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = ActionSheet.createBuilder(this,getSupportFragmentManager())
				.setCancelButtonTitle(getResources().getString(R.string.btn_cancel))
				.setCancelableOnTouchOutside(true);
		builder.setOtherButtonTitles(str);
		builder.setListener(this).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The camera result is judged by whether pictureOut exists, not by resultCode, so a
		// cancelled camera that wrote no file does nothing.
		if (requestCode == CAMERA_HEAD) {
			if (pictureOut != null && pictureOut.exists()) {
				startPhotoClip(pictureOut.getAbsolutePath());
			}
		} else if (requestCode == GALLERY_HEAD && data != null) {
			pickImage(data);
		}else{
			// Every other request code, including the media codes, goes to the controller together
			// with its resultCode.
			controller.dealMediaResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode,
			Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// Results of keyed requests arrive here; a null bundle is ignored for every request code.
		if (resultData != null) {
			switch (requestCode) {

			case PHOTORESOULT://裁剪后的图片
				// Only an OK crop with a non-empty path starts the upload; the logo view is left
				// unchanged otherwise.
				if(resultCode==Activity.RESULT_OK){
					String path = resultData.getString("imagePath");
					if(!TextUtils.isEmpty(path)){
						uploadBitmap(new File(path));
					}
				}

				break;
			case INDUSTRY_REQUEST_CODE:
				CfgCommonType industryType = resultData.getParcelable("data");
				if (industryType != null) {
					// Changes tempIndustryData in place, so when it came from the synced record,
					// that object changes as well.
					tempIndustryData.setItemId(industryType.getId());
					tempIndustryData.setItemName(industryType.getName());
					industryItem.setContent(industryType.getName());
				}
				break;
			case CHOOSE_TAG_REQUEST_CODE:
				mWelfareTags = resultData.getParcelableArrayList("choosed_data");
				setWelfTagData();
				break;
			case CONTACT_INFO_REQUEST_CODE:
				ContactInformation tempInformation = resultData.getParcelable("contact_data_key");
				// The contact fields and row text are updated only when the returned contact is
				// non-null.
				getContactStr(tempInformation);
				break;
			case COMPANY_LOCATE_REQUEST_CODE:
				// All three location values are replaced together by what the map picker returned.
				tempGisLng = resultData.getString("lng");
				tempGisLat = resultData.getString("lat");
				tempCompanyAddr = resultData.getString("locate_name");
				companyAddressEdit.setContent(tempCompanyAddr);
				break;

			default:
				break;
			}
		}
	}

	// 弹出alert窗口
	private void alert() {
		// The only button just closes the dialog; the user can then choose another picture.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.prompt))
				.setMessage(getResources().getString(R.string.edit_enterprise_unuse_pic_tips))
				.setPositiveButton(getResources().getString(R.string.ok),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		dialog.show();
	}

	// 读取选中图片的路径并进行裁剪
	private void pickImage(Intent data) {
		// Resolves the picked content URI to a file path through the DATA column and crops only
		// jpg or png. For example, "photo.jpeg" ends in "peg" and gets the alert.
		Uri uri = data.getData();
		try {
			String[] pojo = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, pojo, null, null, null);
			if (cursor != null) {
				this.getContentResolver();
				int colunm_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(colunm_index);

				if (path.endsWith("jpg") || path.endsWith("png")) {
					startPhotoClip(path);
				} else {
					alert();
				}
			} else {
				alert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A photo with a nonzero EXIF rotation is decoded at half size (inSampleSize 2 turns 4000x3000
	 * into 2000x1500), rotated, and written to a new file in the app's picture folder, so the
	 * cropper always opens an upright image and the chosen photo stays as it is. The crop request
	 * is 240x120, a 2:1 logo.
	 */
	public void startPhotoClip(String path) {
		Bundle bd = new Bundle();
		int degree = BitmapUtil.readPictureDegree(path);
        if(degree>0){
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            Bitmap cbitmap = BitmapFactory.decodeFile(path,opts);
            Bitmap newbitmap = BitmapUtil.rotaingImageView(degree,cbitmap);
            path = AppFilePath.getPictureFile(BitmapPickUtils.createCameraPictureName()).getAbsolutePath();
            BitmapUtil.saveBitmap2file(newbitmap, path);
        }
		// The path may now point at the rotated copy rather than the chosen photo.
		bd.putString("imagePath",path);
		bd.putInt("cropWidth", 240);
		bd.putInt("cropHeight", 120);
		startActivityForResultByKey(IntentAction.ACTION_CLIPPICTURE, bd,
				PHOTORESOULT);
	}

	// 上传图片
	private void uploadBitmap(File path) {
		// 显示logo图片
		companyLogoIv.setVisibility(View.VISIBLE);
		showLoadDialog();
		// Uploads the cropped file with config "company_logo". The response's file._src.uri
		// becomes the new logo URI, which reaches the server only when the form is submitted.
		getFinalHttp().post(Urls.UPLOAD_UPLOAD, createUploadAjaxParms(path),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						dismissLoadDialog();
						if (!TextUtils.isEmpty(str)) {
							tempUploadLogoUrl = parseUploadResult(str);
							// The new logo is shown right away, with company_edit_logo_default as
							// the placeholder.
							mBitmapLoader.display(companyLogoIv,tempUploadLogoUrl,R.drawable.company_edit_logo_default);
						}
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dismissLoadDialog();
						// On failure tempUploadLogoUrl keeps its earlier value, so a previous
						// upload is still what gets submitted.
						ToastUtils.showMsg(getApplicationContext(), strMsg);
					}
					// For example, {"file":{"_src":{"uri":"U"}}} gives "U". A missing key or bad
					// JSON gives "", which the form then leaves out.
					private String parseUploadResult(String str){
						try {
							JSONObject obj = new JSONObject(str);
							if(obj.has("file")){
								JSONObject objfile = obj.getJSONObject("file");
								if(objfile.has("_src")){
									JSONObject objsmall = objfile.getJSONObject("_src");
									if(objsmall.has("uri")){
										return objsmall.getString("uri");
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return "";
					}
				
				});
	}

	// 创建ajax所需要的AjaxParam
	public AjaxParams createUploadAjaxParms(File file) {
		// If the file cannot be opened the error is printed and the params go out without a file.
		final AjaxParams params = new AjaxParams();
		params.put("config", "company_logo");
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * A null result leaves the earlier contact in place; otherwise every link field is
	 * overwritten, empty ones included.
	 */
	private void getContactStr(ContactInformation data) {
		if (data != null) {
			tempContactInfomation = data;
			tempLinkUser = data.getLinkUser();
			tempLinkMobile = data.getLinkMobile();
			tempLinkPhone = data.getLinkPhone();
			tempLinkEmail = data.getLinkEmail();
			String itemText = getContactText(tempLinkUser, tempLinkMobile,
					tempLinkPhone, tempLinkEmail);
			contactItem.setContent(itemText);
		}
	}

	/**
	 * Joins the non-empty parts with newlines, always starting with the user. For example, user
	 * "U", mobile "M", no phone and email "E" give "U\nM\nE". An empty user gives "" whatever else
	 * is set.
	 */
	private String getContactText(String user, String mobile, String phone,
			String email) {
		String s = "";
		if (TextUtils.isEmpty(user)) {
			return s;
		} else {
			StringBuffer buf = new StringBuffer();
			buf.append(user);
			if (!TextUtils.isEmpty(mobile)) {
				buf.append("\n" + mobile);
			}
			if (!TextUtils.isEmpty(phone)) {
				buf.append("\n" + phone);
			}
			if (!TextUtils.isEmpty(email)) {
				buf.append("\n" + email);
			}
			return buf.toString();
		}
	}

	@Override
	public void onBackPressed() {
		// Applies the same rule as the title-bar back button: with no company name saved,
		// FinishActivityEvent is posted before closing.
		super.onBackPressed();
		String settingCompanyInfo = mSettinns.Q_COMPANY_NAME.getValue();
		if (TextUtils.isEmpty(settingCompanyInfo)) {
			BusProvider.getInstance().post(new FinishActivityEvent());
		}
		finish();
	}




}
