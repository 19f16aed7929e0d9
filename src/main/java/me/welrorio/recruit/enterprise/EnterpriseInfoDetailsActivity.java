/*
 * Shows the logged-in company's profile and reloads it from the server each time the screen
 * resumes. onResume calls initData, which opens the edit screen when the stored company name is
 * empty and otherwise calls initEnterpriseInfoData to request QUrls.Q_COMPANYINFO_GET. The
 * callback keeps the result in mCompanyInfo, fills the views through setEnterpriseInfo and
 * setEnterpriseMedia, then hides the loading layout; a null result or a failure leaves a retry
 * view instead. The description toggle in onClick and the media grid click read fields that
 * setEnterpriseInfo writes, so they always act on the last loaded record.
 */
package me.welrorio.recruit.enterprise;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.FlowLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.adapter.ResumePhotoAdapter;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.events.FinishActivityEvent;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.enterprise.type.EnterpriseInfo;
import me.welrorio.recruit.enterprise.type.OwnerIndustryCode;
import me.welrorio.recruit.enterprise.type.StaffScale;
import me.welrorio.recruit.view.SummaryInfoLayout;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 企业详情信息页面
 */
public class EnterpriseInfoDetailsActivity extends BaseTitleActvity implements View.OnClickListener {

	/**
	 * Application context cast in onCreate; it is used only to read the settings object.
	 */
	private RecruitApplication application;
	// 企业logo
	private ImageView companyLogoIv;
	// 企业名称
	private TextView companyNameTv;
	// 营业执照
	private TextView companyPermit;
	// 企业行业
	private SummaryInfoLayout companyIndustrytV;
	// 企业规模
	private SummaryInfoLayout companyTypeTv;
	// 企业性质
	private SummaryInfoLayout companyStyle;
	// 地址图标
	private TextView companyLocationIcon;
	// 企业位置
	private SummaryInfoLayout companyAreaTv;
	// 联系方式
	private TextView contactPhoneTv;
	// 联系人
	private TextView contactPersonTv;
	// 公司地址
	private TextView companyAddressTv;
	// 企业标签布局
	private View welfTagLayout;
	// 企业标签
	private FlowLayout companyWelfTagLayout;
	// 公司短描述
	private TextView companyDescTv;
	// 企业信息布局
	private View companyInfoMoreLayout;
	// 企业信息lable
	private TextView companyInfoMoreTv;
	// 企业信息父布局
	private View companyDescParentLayout;
	/**
	 * True while companyDescTv shows the 80-character cut rather than the full description; each
	 * tap on the arrow layout flips it.
	 */
	private boolean isLessShow;
	// 企业页面加载父布局
	private RelativeLayout loadingLayout;
	/**
	 * Last record from the server, or the empty placeholder made by initData; the edit button
	 * passes it as is, so before the first load it can be null.
	 */
	private EnterpriseInfo mCompanyInfo;
	private View llMediaList;
	private GridView gvMedia;
	private BitmapLoader mBitmapLoader;
	/**
	 * Media items of the last loaded record; null until a load succeeds.
	 */
	List<MediaStoreItem> mediaListData = null;
	private MicroRecruitSettings mSettinns;
	private ResumePhotoAdapter photoAdapter;
	/**
	 * First 80 characters of the description, written only when the description is longer than 80
	 * characters.
	 */
	private String mTempLessText;
	/**
	 * Full description text of the last load; the toggle switches between this and mTempLessText.
	 */
	private String mTempMoreText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the setup calls and initView, since all of them look up
		// views in it.
		setContentView(R.layout.q_enterprise_details_layout);
		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		setTitle(R.string.q_enterprise_fragment_company_text);
		addBackBtn(null);
		addRightButtonText(R.string.media_store_edit_text, new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startActivityByKey(
						QInentAction.Q_ACTION_EDITENTERPRISEINFO,
						null, mCompanyInfo);
			}
		});
		application = (RecruitApplication) getApplicationContext();
		 // Must be set here, because initData runs from onResume, after onCreate, and reads the
		 // company name from it.
		 mSettinns = application.getSettings();
		mBitmapLoader = BaseApplication.getInstance().getBitmapLoader();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		// Runs on every resume, so coming back from the edit screen loads the saved data again.
		initData();
	}

	private void initData() {
		// An empty stored company name sends the user to the edit screen instead of loading
		// details.
		if (TextUtils.isEmpty(getSettinsCompanyName())) {
			// The edit screen is always handed a non-null object. From then on
			// initEnterpriseInfoData requests the saved details from the server.
			if (mCompanyInfo == null) {
				mCompanyInfo = new EnterpriseInfo();
			}
			startActivityByKey(
					QInentAction.Q_ACTION_EDITENTERPRISEINFO,
					null, mCompanyInfo);
		} else {
			initEnterpriseInfoData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	private String getSettinsCompanyName() {
		// The stored company name; its emptiness alone decides the branch taken in initData.
		return mSettinns.Q_COMPANY_NAME.getValue();
	}

	private void initView() {
		companyLogoIv = (ImageView) findViewById(R.id.q_enterprise_logo_iv);
		companyNameTv = (TextView) findViewById(R.id.q_enterprise_name);
		companyPermit = (TextView) findViewById(R.id.ivPermit);
		companyIndustrytV = (SummaryInfoLayout) findViewById(R.id.q_enterprise_companyindustry_tv);
		companyTypeTv = (SummaryInfoLayout) findViewById(R.id.q_enterprise_companytype_tv);
		companyAreaTv = (SummaryInfoLayout) findViewById(R.id.q_enterprise_area_tv);
		companyStyle = (SummaryInfoLayout) findViewById(R.id.q_enterprise_companystyle_tv);
		contactPhoneTv = (TextView) findViewById(R.id.q_enterprise_phoneinfo_tv);
		contactPhoneTv.setOnClickListener(this);
		contactPersonTv = (TextView) findViewById(R.id.q_enterprise_personinfo_tv);
		companyAddressTv = (TextView) findViewById(R.id.q_enterprise_tvcompanyaddress);
		companyLocationIcon = (TextView) findViewById(R.id.q_enterprise_tvaddresslogo);
		// 地址图标
		companyLocationIcon.setText("{" + IcomoonIcon.ICON_IC_LOACTION + "}");
		companyLocationIcon.setTextColor(AppMaterial.NUMBER_1_INT);
		companyLocationIcon.setOnClickListener(this);
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
				companyLocationIcon);
		welfTagLayout = findViewById(R.id.q_enterprise_welftag_layout);
		companyWelfTagLayout = (FlowLayout) findViewById(R.id.q_enterprise_welftag);
		companyDescTv = (TextView) findViewById(R.id.q_enterprise_comdesc_tv);
		companyInfoMoreLayout = findViewById(R.id.q_enterprise_arrow_layout);
		// 企业信息父布局
		companyDescParentLayout = findViewById(R.id.q_enterprise_desc_parent_layout);
		// 显示更多点击事件
		companyInfoMoreLayout.setOnClickListener(this);
		companyInfoMoreTv = (TextView) findViewById(R.id.q_enterprise_arrow_tv);
		loadingLayout = (RelativeLayout) findViewById(R.id.q_enterprise_loading_layout);
		// The loading overlay and the media section start hidden; showLoding and
		// setEnterpriseMedia make them visible when needed.
		loadingLayout.setVisibility(View.GONE);
		
		llMediaList = findViewById(R.id.ll_enterprise_media);
		gvMedia = (GridView) findViewById(R.id.enterprise_media_horizontal_listview);
		llMediaList.setVisibility(View.GONE);
		
		gvMedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
				// Taps are ignored until a load has produced at least one media item.
				if(mediaListData!=null && mediaListData.size()>=1){
					Bundle picBundle = new Bundle();
					// The tapped grid position becomes the viewer's starting index under the key
					// "defult_index"; tapping the third thumbnail passes 2.
					picBundle.putInt("defult_index", position);
	    			startActivityByKey(IntentAction.ACTION_PICTURE_VIEWER, picBundle,mediaListData);
				}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.q_enterprise_arrow_layout:
			// Collapsed state expands to the full text with an up arrow; expanded state cuts to
			// mTempLessText with the show_all label and a down arrow.
			if (isLessShow) {
				// 点击显示全部
				companyDescTv.setText(mTempMoreText);
				isLessShow = false;
				companyInfoMoreTv.setText("收起");
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_up);
				// setCompoundDrawables draws a drawable at its bounds, so without setBounds the
				// arrow would have zero size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				companyInfoMoreTv.setCompoundDrawables(null, null, drawable,
						null);
			} else {

				companyDescTv.setText(mTempLessText);
				isLessShow = true;
				companyInfoMoreTv.setText(getResources().getString(
						R.string.show_all));
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				companyInfoMoreTv.setCompoundDrawables(null, null, drawable,
						null);
			}
			break;
		}

	}

	/**
	 * Always requests the server, so each resume shows what was saved.
	 */
	private void initEnterpriseInfoData() {
		// The loading view goes up first; the callback below hides it or turns it into a retry
		// view.
		showLoding();
		getFinalHttp().get(
				QUrls.Q_COMPANYINFO_GET, mGetCompanyInfoCallback);
	}
	
	private void setEnterpriseMedia(){
		// A null or empty list hides the whole media section.
		if(mediaListData != null && mediaListData.size()>0){
			// A new adapter is built on each load, replacing whatever the grid showed before.
			photoAdapter = new ResumePhotoAdapter(this, mediaListData, mBitmapLoader);
			gvMedia.setAdapter(photoAdapter);
			llMediaList.setVisibility(View.VISIBLE);
		}else{
			llMediaList.setVisibility(View.GONE);
		}
	}

	private void setEnterpriseInfo(EnterpriseInfo result) {
		String companyLogoUrl = result.getHomeLogo();
		// An empty logo URL hides the image; otherwise the loader shows the URL with
		// company_edit_logo_default as its fallback drawable.
		if (TextUtils.isEmpty(companyLogoUrl)) {
			companyLogoIv.setVisibility(View.GONE);
		} else {
			mBitmapLoader
					.display(companyLogoIv, companyLogoUrl, R.drawable.company_edit_logo_default);
		}
		String companyName = result.getCompanyName();
		companyNameTv.setText(companyName);
		List<OwnerIndustryCode> ownerIndustryCode = result
				.getOwnerIndustryCode();
		if (ownerIndustryCode != null && !ownerIndustryCode.isEmpty()) {
			// Only the first industry code is shown; a null or empty list leaves the field's
			// content as it was.
			OwnerIndustryCode industryCode = ownerIndustryCode.get(0);
			companyIndustrytV.setContent(industryCode.getItemName());
		}
		StaffScale staffScale = result.getStaffScale();
		if (staffScale != null) {
			companyTypeTv.setContent(staffScale.getItemName());
		}
		String cityId = result.getCompanyCityId();
		if (!TextUtils.isEmpty(cityId)) {
			// The parent city's name is joined to getCompanyCity() with no separator; nothing is
			// shown unless the id is non-empty and the lookup finds a city.
			CfgCommonType city = getDataManager().getCityParentById(cityId);
			if (city != null) {
				String cityName = city.getName();
				String cityArea = cityName + result.getCompanyCity();
				companyAreaTv.setContent(cityArea);
			}
		}
		String propertyId = result.getCompanyPropertyId();
		// The property id is resolved in the "company_property" dictionary, and an empty name
		// hides the row.
		String propertyName = getDataManager().getName(
				"company_property", propertyId);
		if (TextUtils.isEmpty(propertyName)) {
			companyStyle.setVisibility(View.GONE);
		} else {
			companyStyle.setContent(propertyName);
		}
		// 营业执照
		String status = mSettinns.Q_COMPANY_PERMIT_RESULT.getValue();
		// The permit badge comes from stored settings, not from the loaded record; only the exact
		// value "10" shows the icon, and any other value, null included, hides it.
		if ("10".equals(status)) {
			companyPermit.setText("{"+IcomoonIcon.ICON_IC_VIP.name()+"}");
			companyPermit.setTextColor(AppMaterial.NUMBER_1_INT);
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, companyPermit);
			companyPermit.setVisibility(View.VISIBLE);
		}else{
			companyPermit.setVisibility(View.GONE);
		}
		String linkMobile = result.getLinkMobile();
		String linkPhone = result.getLinkPhone();
		String linkEmail = result.getLinkEmail();
		// Contact shown by priority mobile, then landline, then email; with an empty mobile and
		// phone "123" the view shows "123", and with all three empty it is hidden.
		if (TextUtils.isEmpty(linkMobile)) {
			if (TextUtils.isEmpty(linkPhone)) {
				if (TextUtils.isEmpty(linkEmail)) {
					contactPhoneTv.setVisibility(View.GONE);
				}else{
					contactPhoneTv.setVisibility(View.VISIBLE);
					contactPhoneTv.setText(linkEmail);
				}
			}else{
				contactPhoneTv.setVisibility(View.VISIBLE);
				contactPhoneTv.setText(linkPhone);
			}
		}else{
			contactPhoneTv.setVisibility(View.VISIBLE);
			contactPhoneTv.setText(linkMobile);
		}
		contactPersonTv.setText(result.getLinkUser());
		companyAddressTv.setText(result.getCompanyAddr());
		result.getGisLongitude();
		result.getGisLatitude();
		//标签
		List<NewTag> welfareTag = result.getWelfareTag();
		// Tags are added only when present; otherwise the whole tag layout is hidden.
		if(welfareTag != null && !welfareTag.isEmpty()){
			welfTagLayout.setVisibility(View.VISIBLE);
			CommonUtils.addStrTagViews(
					companyWelfTagLayout,
					getStringTags(welfareTag));
		}else{
			welfTagLayout.setVisibility(View.GONE);
		}
		
		// The description decides three states: empty hides the section, up to 80 characters shows
		// it with no toggle, longer shows the toggle.
		mTempMoreText = result.getCompanyDesc();
		if (!TextUtils.isEmpty(mTempMoreText)) {
			companyDescParentLayout.setVisibility(View.VISIBLE);
			// A 120-character description keeps its first 80 characters in mTempLessText but
			// starts expanded with the up arrow; the first tap then cuts it to those 80.
			if (mTempMoreText.length() > 80) {
				mTempLessText = mTempMoreText.substring(0, 80);
				companyDescTv.setText(mTempMoreText);
				isLessShow = false;
				companyInfoMoreTv.setText("收起");
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				companyInfoMoreTv.setCompoundDrawables(null, null, drawable, null);
				companyInfoMoreLayout.setVisibility(View.VISIBLE);
			}else{
				companyDescTv.setText(mTempMoreText);
				// Short text needs no toggle, so isLessShow is reset and the arrow layout hidden.
				isLessShow = false;
				companyInfoMoreLayout.setVisibility(View.GONE);
			}
		} else {
			companyDescParentLayout.setVisibility(View.GONE);
		}
		
		// Media comes last so the grid click reads the list from the same record as the other
		// views.
		mediaListData = result.getmCompanyMediaRelation();
        setEnterpriseMedia();
	}
	
	/**
	 * Besides collecting tag values, marks each tag as selected with "1"; a null list gives an
	 * empty result.
	 */
	private List<String> getStringTags(List<NewTag> welfs){
		List<String> tagValues = new ArrayList<String>();
		if(welfs != null){
			for (NewTag tag : welfs) {
				tag.setSelected("1");
				tagValues.add(tag.getTagValue());
			}
		}
		return tagValues;
	}

	private void showLoding() {
		loadingLayout.setVisibility(View.VISIBLE);
		// Shows the overlay before the base class loading view is set, so both cover the screen
		// while the request runs.
		setLoadingView();
	}

	/**
	 * On failure the loading layout stays up with a retry view. Retrying refetches.
	 */
	private void hideLoding(boolean isFailture) {
		// On failure the overlay stays visible and its retry view calls initEnterpriseInfoData
		// again, repeating the whole request.
		if (isFailture) {
			loadingLayout.setVisibility(View.VISIBLE);
			setCommonEmptyLoadingFaileView(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					initEnterpriseInfoData();
				}
			});
		} else {
			// Success hides both the overlay and the base loading view.
			loadingLayout.setVisibility(View.GONE);
			hideLoadingView();
		}
	}

	private GsonCallBackHandler<EnterpriseInfo> mGetCompanyInfoCallback = new GsonCallBackHandler<EnterpriseInfo>() {

		@Override
		public void onResultSuccess(EnterpriseInfo result) {
			// A null result counts as a failure, showing the retry view without a toast.
			if (result != null) {
				// Kept for the edit button, which hands this object to the edit screen.
				mCompanyInfo = result;
				setEnterpriseInfo(result);
				hideLoding(false);
			} else {
				hideLoding(true);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// After the base handling, the retry view is set and the server's message is shown as
			// a toast.
			super.onFailure(t, errorNo, strMsg);
			hideLoding(true);
			ToastUtils.showMsg(EnterpriseInfoDetailsActivity.this, strMsg);
		}

	};



	/**
	 * Closes the details screen whenever a FinishActivityEvent is delivered to this subscriber.
	 */
	@Subscribe
	public void onFinishActivityEvent(FinishActivityEvent event) {
		finish();
	}

}
