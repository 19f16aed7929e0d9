/*
 * Shows a single resume received through the launching intent and lets the user delete it, toggle
 * it between open and closed, edit it or refresh it on the server. onCreate binds the views
 * through initView, and refreshView then copies every field of the shared myResume into them.
 * refreshView runs from onResume, or after updateResume reloads the resume from the server when
 * the NEED_UPDATE extra is set. The toggle, refresh and delete requests post a ResumeRefreshEvent
 * carrying myResume when they succeed. onResumeRefreshEvent receives that event type, replaces
 * myResume and renders again.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.FlowLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.common.Tag;
import me.welrorio.kz.adapter.ResumePhotoAdapter;
import me.welrorio.kz.adapter.WorkExpirenceAdapter;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.resume.ResumeRefreshEvent;
import me.welrorio.kz.parsers.MyResumeParser;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.type.WorkExperience;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.view.ScrollGridView;
import me.welrorio.kz.view.ScrollListView;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.recruit.view.SummaryInfoLayout;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

/**
 * 简历预览
 */
@SuppressLint("NewApi")
public class CheckResumeActivity extends BaseTitleActvity  implements
		View.OnClickListener {

	/**
	 * Intent extra key for a string title; when it is non-empty it replaces any title chosen
	 * earlier in onCreate.
	 */
	public static final String KEY_RESUME_TITLE = "resume_title";
	/**
	 * Intent extra key for a boolean; when true, the resume is fetched again from the server
	 * before anything is rendered.
	 */
	public static final String NEED_UPDATE = "need_update";
	/**
	 * Intent extra key for a boolean; when true, the bottom action bar is hidden and the title
	 * switches to the preview text.
	 */
	public static final String NEED_BOTTOM_GONE = "need_bottom_gone";
	// View
	private TextView tvName;
	private TextView tvGender;
	private TextView tvExperience;
	private TextView refreshText, editText, openText, deleteText;
	private TextView refreshImg, editImg, openImg, deleteImg;
	private TextView tvAge;
	private TextView tvUpdateTime;
	private TextView tvEducation;
	private DividerLineLayout mediaListLayout, tvGoodLayout;
	private DividerLineLayout mSpotLayout;
	private SummaryInfoLayout  tvHopeJob ,tvHopeSalary ,tvHopeWorkArea;
	private TextView tvPersonTxtIntro;
	private TextView tvPhoneIcon, TvEmailIcon;
	private TextView tvLinkPhone, tvLinkEmail;
	private DividerLineLayout mExperienceLayout;
	private TextView tvPhotoText;
	private ImageView ivPhoto;
	private ScrollGridView mediaListview;
	private FlowLayout tagLayout;
	private LinearLayout deleteLayout, editLayout, openLayout, refreshLayout;// 删除，编辑，开放/关闭，刷新分别绑定的父类XML

	private ScrollListView mExperienceListview;
	// data
	private ResumeBasicInfo myResume;
	/**
	 * Rebuilt on each refreshView that finds work experience, so it always wraps the current
	 * myResume list.
	 */
	private WorkExpirenceAdapter mExperienceAdapter;
	private BitmapLoader loader;
	/**
	 * Copied from the NEED_UPDATE extra; onResume checks it so the stale intent copy is not drawn
	 * while the server copy loads.
	 */
	private boolean needUpdate = false;
	private boolean needBottomGone = false;
	private LinearLayout bottomLayout;
	/**
	 * Assigned only once a resume was received; DeleteCallBack passes it to
	 * CommonUtils.reduceResumeNumber.
	 */
	private MicroRecruitSettings settings;
	/**
	 * The title is set in order: default, then preview text when the bottom bar is hidden, then
	 * the KEY_RESUME_TITLE extra, so the last non-empty one wins. A missing "myResume" extra shows
	 * an error toast and finishes without binding any views.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.check_resume_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.check_resume);
		addBackBtn(null);
		myResume = (ResumeBasicInfo) getIntent().getSerializableExtra(
				"myResume");
		if (myResume == null) {
			ToastUtils.showMsg(this,
					getResources().getString(R.string.app_data_error));
			finish();
		} else {
			loader = BaseApplication.getInstance().getBitmapLoader();
			needUpdate = getIntent().getBooleanExtra(NEED_UPDATE, false);
			// 是否需要隐藏底部栏
			needBottomGone = getIntent().getBooleanExtra(NEED_BOTTOM_GONE,
					false);
			if (needBottomGone) {
				setTitle(R.string.resume_preview_text);
			}
			String resumeTile = getIntent().getStringExtra(KEY_RESUME_TITLE);
			if (!TextUtils.isEmpty(resumeTile)) {
				setTitle(resumeTile);
			}
			initView();
			if (needUpdate) {
				updateResume();
			}
			settings=RecruitApplication.getSettings(this);
		}
	}

	/**
	 * Hides the sv_content scroll area and posts resume_code to RESUME_INFO. On success it parses
	 * the reply with MyResumeParser into myResume, shows the content and binds and renders again.
	 * On failure it shows an error toast and closes the activity.
	 */
	private void updateResume() {
		showLoadDialog();
		findViewById(R.id.sv_content).setVisibility(View.GONE);
		AjaxParams params = new AjaxParams();
		params.put("resume_code", myResume.getResumeCode());
		getFinalHttp().post(Urls.RESUME_INFO, params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						dismissLoadDialog();
						myResume = JSONUtils.parser(t, new MyResumeParser(
								getDataManager()));
						findViewById(R.id.sv_content).setVisibility(
								View.VISIBLE);
						initView();
						refreshView();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToastUtils.showMsg(
								CheckResumeActivity.this,
								getResources().getString(
										R.string.app_data_error));
						finish();
					}
				});
	}

	/**
	 * Looks up every view, hides the bottom bar when needBottomGone is set, and attaches the
	 * listeners through initEvents. It then colours the four action labels and glyphs and turns
	 * their {ICON_...} placeholders into icon-font glyphs. It must run before refreshView, which
	 * writes into these fields.
	 */
	private void initView() {
		tvName = (TextView) findViewById(R.id.tvName);
		tvGender = (TextView) findViewById(R.id.tvGender);
		tvExperience = (TextView) findViewById(R.id.tvExperience);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvUpdateTime = (TextView) findViewById(R.id.tvUpdateTime);
	
		tvEducation = (TextView) findViewById(R.id.tvEducation);
		tvHopeJob = (SummaryInfoLayout) findViewById(R.id.tvHopeJob);
		tvHopeSalary = (SummaryInfoLayout) findViewById(R.id.tvHopeSalary);
		tvGoodLayout = (DividerLineLayout) findViewById(R.id.resume_my_good_layout);
		tvPersonTxtIntro = (TextView) findViewById(R.id.tvPersonTxtIntro);
		tvPhoneIcon = (TextView) findViewById(R.id.tvLinkPhone_icon);
		TvEmailIcon = (TextView) findViewById(R.id.tvLinkEmail_icon);
		tvLinkPhone = (TextView) findViewById(R.id.tvLinkPhone);
		tvLinkPhone.setOnClickListener(this);
		refreshText = (TextView) findViewById(R.id.refresh_text);
		mediaListLayout = (DividerLineLayout) findViewById(R.id.resume_media_listview_layout);
		mediaListview = (ScrollGridView) findViewById(R.id.resume_media_horizontal_listview);
		editText = (TextView) findViewById(R.id.edit_text);
		openText = (TextView) findViewById(R.id.open_text);
		deleteText = (TextView) findViewById(R.id.delete_text);
		ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		tvPhotoText = (TextView) findViewById(R.id.ivPhoto_head_text);
		mSpotLayout = (DividerLineLayout) findViewById(R.id.resume_my_spot_layout);
		tagLayout = (FlowLayout) findViewById(R.id.resume_Tag);
		mExperienceLayout = (DividerLineLayout) findViewById(R.id.resume_my_experience_layout);
		mExperienceListview = (ScrollListView) findViewById(R.id.resume_my_experience_listview);
		tvLinkEmail = (TextView) findViewById(R.id.tvLinkEmail);
		tvHopeWorkArea = (SummaryInfoLayout) findViewById(R.id.tvHopeWorkArea);
		bottomLayout = (LinearLayout) findViewById(R.id.resume_detail_bottom);
		if (needBottomGone) {
			bottomLayout.setVisibility(View.GONE);
		}
		deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		openLayout = (LinearLayout) findViewById(R.id.open_layout);
		editLayout = (LinearLayout) findViewById(R.id.edit_layout);
		refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
		refreshImg = (TextView) findViewById(R.id.refresh_img);
		editImg = (TextView) findViewById(R.id.edit_img);
		openImg = (TextView) findViewById(R.id.open_img);
		deleteImg = (TextView) findViewById(R.id.delete_img);
		initEvents();
		// Text and glyph use the same colour state from AppMaterial, so each action button looks
		// uniform.
		refreshText.setTextColor(AppMaterial.BASE_COLOR_STATE());
		editText.setTextColor(AppMaterial.BASE_COLOR_STATE());
		openText.setTextColor(AppMaterial.BASE_COLOR_STATE());
		deleteText.setTextColor(AppMaterial.BASE_COLOR_STATE());
		refreshImg.setTextColor(AppMaterial.BASE_COLOR_STATE());
		editImg.setTextColor(AppMaterial.BASE_COLOR_STATE());
		openImg.setTextColor(AppMaterial.BASE_COLOR_STATE());
		deleteImg.setTextColor(AppMaterial.BASE_COLOR_STATE());
		// The glyph text is a placeholder token; IconifyUtils.addIcons below swaps it for the
		// matching ICOMOON glyph, so the token must be set before that call.
		refreshImg.setText("{ICON_IC_REFRESH2}");
		editImg.setText("{ICON_IC_EDIT}");
		openImg.setText("{ICON_IC_PUBLIC}");
		deleteImg.setText("{ICON_IC_TRASH}");
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, refreshImg, editImg,
				openImg, deleteImg);

	}

	/**
	 * Wires the media grid and the four bottom actions. Each handler reads myResume when it runs,
	 * so a resume replaced later by a reload or an event is the one acted on.
	 */
	public void initEvents() {
		mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {
				// The tapped position is forwarded as "defult_index" together with the whole media
				// list, so the viewer opens at that item. An empty or null list does nothing.
				if (null != myResume) {
					List<MediaStoreItem> mediaLibrary = myResume
							.getResumeMediaRelation();
					if (null == mediaLibrary || mediaLibrary.size() < 1) {
						return;
					}
					Bundle picBundle = new Bundle();
					picBundle.putInt("defult_index", position);
					startActivityByKey(IntentAction.ACTION_PICTURE_VIEWER,
							picBundle,
							mediaLibrary);
				}
			}
		});
		// 删除
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Posts resume_code to DELRESUM_URL; DeleteCallBack dismisses the dialog and
				// handles the result.
				showLoadDialog();
				getFinalHttp().post(Urls.DELRESUM_URL,
						createAjaxParms(myResume.getResumeCode()),
						new DeleteCallBack());
			}
		});
		// 打开，关闭
		openLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showLoadDialog();
				// The request asks for the opposite state: a current status of "0" sends "10",
				// anything else sends "0". editCallBack flips the local value only once the server
				// succeeds.
				if ("0".equals(myResume.getResumeStatus())) {
					getFinalHttp().post(Urls.RESUME_UPDATERESUMELITE,
							editAjaxParms(myResume.getResumeCode(), "10"),
							editCallBack);
				} else {
					getFinalHttp().post(Urls.RESUME_UPDATERESUMELITE,
							editAjaxParms(myResume.getResumeCode(), "0"),
							editCallBack);
				}
			}
		});

		// 编辑
		editLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the new-resume screen in edit mode, passing the current resume under
				// "my_resume" with "edit_resume" set to true.
				Bundle bd = new Bundle();
				bd.putSerializable("my_resume", myResume);
				bd.putBoolean("edit_resume", true);
				startActivityByKey(IntentAction.ACTION_NEWRESUME, bd);
			}
		});

		// 刷新
		refreshLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Refresh uses a GET request, with resume_code carried in the URL built by
				// getRefreshItemUrl rather than in form parameters.
				showLoadDialog();
				getFinalHttp().get(getRefreshItemUrl(),
						new MyRefrechItemCallBack());
			}
		});

	}

	/**
	 * Always adds resume_code. resume_status is added only when non-empty, so a null or empty
	 * status yields a request with the code alone.
	 */
	public AjaxParams editAjaxParms(String resumeCode, String resumeStatus) {
		AjaxParams params = new AjaxParams();
		params.put("resume_code", resumeCode);
		// For example, editAjaxParms(code, "10") sends both fields, while editAjaxParms(code, "")
		// sends only resume_code.
		if (!TextUtils.isEmpty(resumeStatus)) {
			params.put("resume_status", resumeStatus);
		}
		return params;
	}

	// 打开，关闭
	protected AjaxCallBack<String> editCallBack = new AjaxCallBack<String>() {

		// Shows the load dialog when the request begins; onSuccess and onFailure dismiss it.
		@Override
		public void onStart() {
			showLoadDialog();
		}

		// Mirrors the toggle sent in the open/close handler: "0" becomes "10" with the open label
		// and public glyph, and any other value becomes "0" with the closed label and private
		// glyph. The label pairs match the ones refreshView chooses for the same status.
		@Override
		public void onSuccess(String str) {
			super.onSuccess(str);
			dismissLoadDialog();
			if ("0".equals(myResume.getResumeStatus())) {
				myResume.setResumeStatus("10");
				openText.setText(getResources().getString(
						R.string.resume_open_text));
				openImg.setText("{ICON_IC_PUBLIC}");
				IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, openImg);
			} else {
				myResume.setResumeStatus("0");
				openText.setText(getResources().getString(
						R.string.resume_close_text));
				openImg.setText("{ICON_IC_PRIVATE}");
				IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, openImg);
			}
			// Publishes the changed resume so every ResumeRefreshEvent subscriber, this activity
			// included, renders the new status.
			BusProvider.getInstance().post(new ResumeRefreshEvent(myResume));
		}

		// Only dismisses the dialog and shows the server message; myResume keeps its old status.
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			dismissLoadDialog();
			ToastUtils.showMsg(getApplicationContext(), strMsg);
		}

	};


	/**
	 * 收到改变数据的时候
	 */
	@Subscribe
	public void onResumeRefreshEvent(ResumeRefreshEvent event) {
		// Replaces the resume with the one carried by the event before redrawing, so later button
		// actions use the published copy.
		myResume = event.myresume;
		refreshView();
	}

	// 创建简历tags
	private void createIntroduceTags() {
		// Each Tag is copied into a NewTag with the same code and value, because
		// CommonUtils.addNewTagViewsUnSelect takes NewTag items. A null or empty tag list hides
		// the whole spot section.
		if (myResume.getTags() != null && !myResume.getTags().isEmpty()) {
			mSpotLayout.setVisibility(View.VISIBLE);
			ArrayList<Tag> tempTags = myResume.getTags();
			List<NewTag> tags = new ArrayList<NewTag>();
			for( Tag tag :tempTags ){
				NewTag newTag = new NewTag();
				newTag.setTagCode(tag.getTagCode());
				newTag.setTagValue(tag.getTagValue());
				tags.add(newTag);
			}
			CommonUtils.addNewTagViewsUnSelect(tagLayout, tags);
		} else {
			mSpotLayout.setVisibility(View.GONE);
		}

		// The personal introduction section is shown only for non-empty text, so an empty intro
		// leaves no blank block.
		if (!TextUtils.isEmpty(myResume.getPersonTxtIntro())) {
			tvGoodLayout.setVisibility(View.VISIBLE);
			tvPersonTxtIntro.setText(myResume.getPersonTxtIntro());
		} else {
			tvGoodLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects each tag's value in list order. An empty list gives an empty result.
	 */
	private List<String> getStingTags(List<Tag> tags) {
		List<String> tagValues = new ArrayList<String>();
		for (Tag tag : tags) {
			tagValues.add(tag.getTagValue());
		}
		return tagValues;
	}

	/**
	 * Renders from the intent copy only when no server reload was requested; otherwise
	 * updateResume's success path does the first render.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		if (!needUpdate) {
			refreshView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	/**
	 * Stores the current time as whole Unix seconds in string form, so 1700000000999 ms becomes
	 * "1700000000". refreshView later formats it into the last-refresh line.
	 */
	private void setRefreshTime() {
		if (myResume != null) {
			myResume.setRefreshTime((System.currentTimeMillis() / 1000L) + "");
		}
	}

	/**
	 * Stamps the refresh time whenever the activity comes back from being stopped, before onResume
	 * redraws.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		setRefreshTime();
	}

	/**
	 * Writes every field of myResume into the bound views and hides each section whose data is
	 * empty. It can run many times, rebuilding both adapters and the tag views each time. It
	 * requires initView to have run first.
	 */
	private void refreshView() {
		// 刷新简历开放状态
		if ("10".equals(myResume.getResumeStatus())) {
			// Status "10" shows the open label and public glyph; any other value, null included,
			// shows the closed label and private glyph.
			openText.setText(getResources()
					.getString(R.string.resume_open_text));
			openImg.setText("{ICON_IC_PUBLIC}");
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, openImg);
		} else {
			openText.setText(getResources().getString(
					R.string.resume_close_text));
			openImg.setText("{ICON_IC_PRIVATE}");
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, openImg);
		}

		// 如无头像显示文字
		String personLogo = myResume.getPersonLogo();
		// Without a logo URL the person's name is written as the avatar text. Otherwise the loader
		// fetches the image, using icon_head as its placeholder.
		if (TextUtils.isEmpty(personLogo)) {
			tvPhotoText.setText(myResume.getPersonName());
		} else {
			loader.display(ivPhoto, personLogo, R.drawable.icon_head);
		}
		tvName.setText(myResume.getPersonName());

		// Only the gender code "1" maps to the man string; every other value, including null,
		// shows the other string.
		if ("1".equals(myResume.getPersonGender())) {
			tvGender.setText(R.string.man);
		} else {
			tvGender.setText(R.string.famale);
		}

		// Non-empty working age is formatted into resume_work_years_text; empty hides the line.
		if (TextUtils.isEmpty(myResume.getWorkingAge())) {
			tvExperience.setVisibility(View.GONE);
		} else {
			tvExperience.setVisibility(View.VISIBLE);
			tvExperience.setText(getResources().getString(
					R.string.resume_work_years_text,
					myResume.getWorkingAge()));
		}

		if (TextUtils.isEmpty(myResume.getEduCode())) {
			tvEducation.setVisibility(View.GONE);
		} else {
			// The education code is turned into a display name through the data manager's
			// "edu_type" dictionary.
			String education = getDataManager().getName("edu_type",
					myResume.getEduCode());
			tvEducation.setVisibility(View.VISIBLE);
			tvEducation.setText(education);
		}
		String birth = myResume.getBirthDate();
		// calAgeByBirthDay returns -1 when it cannot compute an age, and that case is hidden just
		// like an empty birth date. A result of 28 renders as "28岁".
		int age = CommonUtils.calAgeByBirthDay(birth);
		if (TextUtils.isEmpty(myResume.getBirthDate()) || -1 == age) {
			tvAge.setVisibility(View.GONE);
		} else {
			tvAge.setVisibility(View.VISIBLE);
			tvAge.setText(Integer.toString(age) + "岁");
		}

		// 刷新日期
		String formatString = CommonUtils.freindDateFormat((myResume
				.getRefreshTime()));
		// The refresh timestamp passes through CommonUtils.freindDateFormat and is appended after
		// the last_refresh_date label.
		tvUpdateTime.setText(getResources()
				.getString(R.string.last_refresh_date) + formatString);

		List<MediaStoreItem> mediaListData = myResume.getResumeMediaRelation();
		// The media grid appears only when at least one item exists, and a new ResumePhotoAdapter
		// is attached on each render.
		if (mediaListData != null && mediaListData.size() >= 1) {
			mediaListLayout.setVisibility(View.VISIBLE);
			ResumePhotoAdapter mediaAdapter = new ResumePhotoAdapter(this,
					mediaListData, loader);
			mediaListview.setAdapter(mediaAdapter);
		} else {
			mediaListLayout.setVisibility(View.GONE);
		}

		// 期望职业
		if (!TextUtils.isEmpty(myResume.getHopeJobClass())) {
			tvHopeJob.setVisibility(View.VISIBLE);
			// Comma-separated job codes are each looked up in the "job_type" dictionary and joined
			// with ";". For example "a,b" becomes name(a);name(b), with no separator after the
			// last item.
			String[] s = myResume.getHopeJobClass().split(",");
			String hopeJob = "";
			for (int i = 0; i < s.length; i++) {
				hopeJob += getDataManager().getName("job_type", s[i]);
				if (i < s.length - 1) {
					hopeJob += ";";
				}
			}
			tvHopeJob.setContent(hopeJob);
		} else {
			tvHopeJob.setVisibility(View.GONE);
		}

		// 期望月薪
		if (!TextUtils.isEmpty(myResume.getHopeSalaryCustom())) {
			String salary = myResume.getHopeSalaryCustom();
			// A custom salary of "0" means the preset code in getHopeSalary is looked up in the
			// "salary" dictionary. Any other value gets "元" appended unless it already ends with
			// it, so "5000" shows as "5000元".
			if("0".equals(salary)){
				salary = getDataManager().getName("salary", myResume.getHopeSalary());
			}else{
				if(!salary.endsWith("元"))
					salary+="元";
			}
			tvHopeSalary.setVisibility(View.VISIBLE);
			tvHopeSalary.setContent( salary );
		} else {
			tvHopeSalary.setVisibility(View.GONE);
		}

		// 期望工作区
		String areaIds = myResume.getHopeWorkArea();
		// Area codes are resolved through the "addr" dictionary and joined with ";" in the same
		// way as job codes. A null value leaves the name empty, which hides the row below.
		String areaName = "";
		if (areaIds != null) {
			String[] tempIds = areaIds.split(",");
			for (int i = 0; i < tempIds.length; i++) {
				areaName += getDataManager().getName("addr", tempIds[i]);
				if (i < tempIds.length - 1) {
					areaName += ";";
				}
			}
		}
		if (!TextUtils.isEmpty(areaName)) {
			tvHopeWorkArea.setVisibility(View.VISIBLE);
			tvHopeWorkArea.setContent(areaName);
		} else {
			tvHopeWorkArea.setVisibility(View.GONE);
		}

		List<WorkExperience> workExperienceList = myResume
				.getWorkExperience();
		// Work experience uses WorkExpirenceAdapter with the work_expirence_item layout. A null or
		// empty list hides the section.
		if (workExperienceList != null && !workExperienceList.isEmpty()) {
			mExperienceLayout.setVisibility(View.VISIBLE);
			mExperienceAdapter = new WorkExpirenceAdapter(this,
					workExperienceList, R.layout.work_expirence_item, loader,true);
			mExperienceListview.setAdapter(mExperienceAdapter);
		} else {
			mExperienceLayout.setVisibility(View.GONE);
		}

		// Tags and the personal intro are drawn last among the content sections, from the same
		// myResume.
		createIntroduceTags();

		// 电话
		tvPhoneIcon.setText("{" + IcomoonIcon.ICON_IC_PHONE.name() + "}");
		// The phone glyph gets a fixed colour and is set on every render. The number text is set
		// even when it is empty.
		tvPhoneIcon.setTextColor(Color.parseColor("#ffa200"));
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tvPhoneIcon);

		tvLinkPhone.setText(myResume.getLinkMobile());

		// 邮箱
		if (!TextUtils.isEmpty(myResume.getLinkEmail())) {
			// The email glyph and address are shown as a pair only when an email exists; otherwise
			// both are hidden.
			TvEmailIcon.setText("{" + IcomoonIcon.ICON_IC_MAIL3.name() + "}");
			TvEmailIcon.setTextColor(Color.parseColor("#4fb4e9"));
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, TvEmailIcon);
			tvLinkEmail.setText(myResume.getLinkEmail());
			TvEmailIcon.setVisibility(View.VISIBLE);
			tvLinkEmail.setVisibility(View.VISIBLE);
		} else {
			TvEmailIcon.setVisibility(View.GONE);
			tvLinkEmail.setVisibility(View.GONE);
		}
	}

	/**
	 * Form parameters holding only resume_code, used by the delete request.
	 */
	public AjaxParams createAjaxParms(String resumeCode) {
		AjaxParams params = new AjaxParams();
		params.put("resume_code", resumeCode);
		return params;
	}

	// 刷新某一份简历
	private String getRefreshItemUrl() {
		// The refresh URL is RESUME_REFRESHRESUME with the resume_code pair added by
		// Urls.getUrlAppendPath.
		String url = Urls.getUrlAppendPath(Urls.RESUME_REFRESHRESUME,
				new BasicNameValuePair("resume_code", myResume.getResumeCode()));
		return url;
	}

	/**
	 * Handles the refresh GET. On success it stamps the local refresh time and then publishes the
	 * resume, so the last-refresh line updates without a server reload.
	 */
	private class MyRefrechItemCallBack extends AjaxCallBack<String> {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(CheckResumeActivity.this, strMsg);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			dismissLoadDialog();
			ToastUtils.showMsg(CheckResumeActivity.this, getResources()
					.getString(R.string.resume_refresh_success));
			// The time must be set before the event is posted, because the subscriber redraws from
			// this same object.
			setRefreshTime();
			BusProvider.getInstance().post(new ResumeRefreshEvent(myResume));
		}
	}

	/**
	 * Handles the delete request. Failure only reports the server message, while success lowers
	 * the stored resume count, publishes the resume and closes the screen.
	 */
	private class DeleteCallBack extends AjaxCallBack<String> {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(CheckResumeActivity.this, strMsg);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			// Lowers the resume count kept in settings before other subscribers are told about the
			// change.
			CommonUtils.reduceResumeNumber(settings);
			dismissLoadDialog();
			ToastUtils.showMsg(CheckResumeActivity.this, R.string.delete_success);
			// Posts the deleted resume so other subscribers can update, then finish closes this
			// screen.
			BusProvider.getInstance().post(new ResumeRefreshEvent(myResume));
			finish();
		}
	}

	/**
	 * Only taps on the phone number are handled here; the bottom actions have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLinkPhone:
			// Hands the displayed phone text, not the value from myResume, to
			// CommonUtils.text2Clip.
			CommonUtils.text2Clip(getActivity(),
					tvLinkPhone.getText().toString());
			break;
		}
	}
}
