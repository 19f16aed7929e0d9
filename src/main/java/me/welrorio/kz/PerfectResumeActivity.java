/*
 * Collects the remaining resume details (birthday, hoped-for area, job and salary, tags with a
 * description, an optional email and media) and submits them in one POST. onCreate reads the
 * person and resume fields from the launching Intent, initView binds the views, and initEvents
 * wires the checkboxes and the submit button. Picker screens report back through onResultReceive,
 * which fills shared fields such as jobsList, locationArea, newTags and mediaStoreItems. On
 * submit, a non-empty resumeCode sends editAjaxParms to the update URL with editCallBack;
 * otherwise createAjaxParms goes to the create URL with ApplyCallBack. Both builders read the same
 * fields, so a new input must be stored in a field before submit.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyUtils;
import com.rentalor.appformwork.utils.WheelViewUtil;
import com.rentalor.appformwork.view.FlowLayout;
import com.rentalor.appformwork.view.InputItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.welrorio.common.JobsFilterActivity;
import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.common.Tag;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.FinishActivityEvent;
import me.welrorio.kz.parsers.TagParser;
import me.welrorio.kz.type.UserInfoSubscribe;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善简历页
 */

public class PerfectResumeActivity extends BaseTitleActvity implements
		OnClickListener {

	private EditText etEmail;

	private ImageView gotoArrowIv;

	/**
	 * Two collapsible section headers: a checked box means its section is hidden, and the
	 * listeners in initEvents keep at most one of the two sections open.
	 */
	private CheckBox intentJobCheckbox, personalCheckbox;

	private CheckBox resumeOtherSend, subscriptionCheck;// 推荐相关职位-简历投递，推荐相关职位-订阅企业

	private InputItem birthDayText, hopejobText, hopeAddressText,
			hopeSalaryText;// 求职意向

	/**
	 * Salary picked from the wheel. When it is null, editAjaxParms falls back to subscribe's
	 * salary and createAjaxParms leaves hope_salary out.
	 */
	protected CfgCommonType hopeSalary;// 薪资

	private LinearLayout intentJobLayout, personalDataLayout, mySpotLayout;

	private TextView tvPerfecResume;// 完成文本

	/**
	 * Used to hide the soft keyboard before a wheel picker opens over an input row.
	 */
	private KeyboardService service;

	/**
	 * Salary dictionary loaded once in onCreate from the data manager's "salary" type; it supplies
	 * the wheel picker's choices.
	 */
	private List<CfgCommonType> allSalarys;

	private ScrollView scrollContent;

	/**
	 * Filled from the job picker result. Only the first entry is shown and sent, which matches the
	 * max_select_num of 1 passed to the picker.
	 */
	private List<CfgCommonType> jobsList = new ArrayList<CfgCommonType>();// 选择（意向职位）结果列表

	/**
	 * Set from the city picker result. It stays null until a city is chosen, and the params then
	 * fall back or leave hope_work_area out, as for the salary.
	 */
	private CfgCommonType locationArea;// （意向地点）结果

	private static final int CITY_SELECT = 4;

	protected int year;
	protected int mouth;
	protected int day;
	/**
	 * Birthday formatted by CommonUtils.formatDate for the request. It stays null until a date is
	 * confirmed, and birth_date is only sent once it is set.
	 */
	protected String selectBirthday;

	/**
	 * Written only by the checkbox listeners as "1" or "0". While still null, both param builders
	 * leave the key out.
	 */
	protected String switch_instead;// 推荐相关职位简历投递
	protected String switch_subscribe;// 推荐相关职位订阅企业 0=不勾选 选中传1

	protected boolean isInvalid;// 判断邮件合法性

	/**
	 * Initial switch states read from the Intent in onCreate. They are used only to preset the two
	 * recommendation checkboxes.
	 */
	private String switchInstead = "";// 是否允许（程序判断）
	private String switchSubscribe = ""; // 是否订阅（程序判断）

	private UserInfoSubscribe subscribe;// 订阅信息

	/**
	 * True when the Intent says so. The submit text then becomes 保存, and the hope fields are
	 * prefilled from subscribe.
	 */
	private Boolean deliverySeccess;

	Handler mHandler = new Handler();

	private BitmapLoader mBitmapLoader;

	private RelativeLayout resumeShowRL;

	private LinearLayout mediaShowListView;// 简历展示

	private List<MediaStoreItem> mediaStoreItems = new ArrayList<MediaStoreItem>();

	/**
	 * Measured width of the thumbnail row, refreshed on each global layout. It is 0 before the
	 * first layout pass.
	 */
	private int mediaWidth;

	private static final int MYSHOW_REQUEST_CODE = 0x06;

	private FlowLayout tagGridView;// 点子

	/**
	 * Tag values that are displayed and checked at submit; submission is refused while this is
	 * null or empty.
	 */
	private ArrayList<String> listStrTag = new ArrayList<String>();// 点子

	private TextView descTv;

	private static final int SPOT_REQUEST_CODE = 5;// My.Spot

	private String personName, personGender, linkMobile, jobCode;

	private CfgCommonType eduCode, experience;

	/**
	 * An empty or null value selects the create request at submit; any other value updates the
	 * resume with this code.
	 */
	private String resumeCode = "";// 简历编码

	/**
	 * Comma-joined tag codes, built by techTagList together with techTagValueList and sent as
	 * tech_tag_code_list.
	 */
	private String techTagCodeList = "";// 点子代码

	private String techTagValueList = "";// 点子内容

	private ArrayList<NewTag> newTags = new ArrayList<NewTag>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_resume_activity);
		mBitmapLoader = RecruitApplication.getBitmapLoader(PerfectResumeActivity.this);
		allSalarys = getDataManager().getDictType("salary");
		deliverySeccess = getIntent().getBooleanExtra("deliverySeccess", false);
		subscribe = (UserInfoSubscribe) getIntent().getSerializableExtra(
				"subscribe");
		switchInstead = getIntent().getStringExtra("switchInstead");
		switchSubscribe = getIntent().getStringExtra("switchSubscribe");
		
		// resumeCode picks the submit path. The person fields read below are sent only by
		// createAjaxParms, which calls getId on eduCode and experience.
		resumeCode = getIntent().getStringExtra("resumeCode");
		// ########################################## ( 接口参数 )
		personName = getIntent().getStringExtra("person_name");
		personGender = getIntent().getStringExtra("person_gender");
		linkMobile = getIntent().getStringExtra("link_mobile");
		jobCode = getIntent().getStringExtra("job_code");
		eduCode = (CfgCommonType)getIntent().getSerializableExtra("edu_code");
		experience = (CfgCommonType)getIntent().getSerializableExtra("experience_code");
		// ########################################## ( 接口参数 )

		service = new KeyboardService(this);

		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.perfect_resume_title);
		addBackBtn(null);

		// The right title button opens the publishing notice in the HTML web screen, passing its
		// URL and title in the bundle.
		addRightButtonText(R.string.edit_resume_pub_know_text,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bundle args = new Bundle();
						args.putString("weburl", Urls.PUBLISH_NOTICE);
						args.putString("title", getResources().getString(R.string.edit_resume_pub_know_text));
						startActivityByKey(IntentAction.ACTION_HTMLWEB, args);
					}
				});

		// initView must run first, because the branch below and initEvents use the views it binds.
		initView();
		if (deliverySeccess) {
			tvPerfecResume.setText("保存");
			// Dictionary codes from the subscription are turned into display names with getName,
			// under the "addr", "job_type" and "salary" types.
			if (subscribe != null) {
				String workArea = getDataManager().getName("addr",
						subscribe.getHopeWorkArea());
				hopeAddressText.setInputText(workArea);
				hopejobText.setInputText(getDataManager().getName("job_type",
						subscribe.getHopeJobClass()));
				hopeSalaryText.setInputText(getDataManager().getName("salary",
						subscribe.getHopeSalary()));
			}
			// These setChecked calls run before initEvents attaches any listener, so they only
			// tick the boxes. switch_instead and switch_subscribe stay null until the user toggles
			// a box.
			if ("1".equals(switchInstead)) {
				resumeOtherSend.setChecked(true);
			} else {
				resumeOtherSend.setChecked(false);
			}

			if ("1".equals(switchSubscribe)) {
				subscriptionCheck.setChecked(true);
			} else {
				subscriptionCheck.setChecked(false);
			}

		}
		// Same ordering applies here: no listener exists yet, so the intent section's layout has
		// to be hidden directly to match the checked state.
		intentJobCheckbox.setChecked(true);
		intentJobLayout.setVisibility(View.GONE);
		initEvents();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Thumbnails are rebuilt on every resume, so a list stored by onResultReceive appears once
		// the screen is in the foreground again.
		setMediaShowInfo();
		
		MobclickAgentProxy.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@SuppressLint({ "CutPasteId", "NewApi" })
	public void initView() {
		tvPerfecResume = (TextView) findViewById(R.id.perfect_resume_text);
		tvPerfecResume.setBackgroundDrawable(AppMaterial
				.BUTTON_BG_SOLID_CORNER());

		intentJobCheckbox = (CheckBox) findViewById(R.id.intent_job_checkbox);
		personalCheckbox = (CheckBox) findViewById(R.id.personal_checkbox);
		resumeOtherSend = (CheckBox) findViewById(R.id.resume_other_send);
		subscriptionCheck = (CheckBox) findViewById(R.id.subscription_check);

		hopejobText = (InputItem) findViewById(R.id.hope_job_text);
		hopeAddressText = (InputItem) findViewById(R.id.hope_address_text);
		hopeSalaryText = (InputItem) findViewById(R.id.hope_salary_text);
		hopeSalaryText.setOnClickListener(this);
		etEmail = (EditText) findViewById(R.id.email_et);
		birthDayText = (InputItem) findViewById(R.id.birthday_text);
		mySpotLayout = (LinearLayout) findViewById(R.id.perfect_my_spot_layout);

		tagGridView = (FlowLayout) findViewById(R.id.perfect_resume_tag_gridview);
		descTv = (TextView) findViewById(R.id.perfect_desc_tv);

		resumeShowRL = (RelativeLayout) findViewById(R.id.perfect_resume_show_rl);
		mediaShowListView = (LinearLayout) findViewById(R.id.perfect_resume_media_horizontal_listview);
		// Records the row width after layout so setMediaShowInfo can size three thumbnails to fit.
		// The listener stays registered and picks up later width changes.
		mediaShowListView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mediaWidth = mediaShowListView.getMeasuredWidth();
			}
			
		});
		gotoArrowIv = (ImageView)findViewById(R.id.perfect_resume_goto_arrow);
		gotoArrowIv.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_ARROW_RIGHT, R.color.gray_deep, 12, 12));

		scrollContent = (ScrollView) findViewById(R.id.scroll_content);
		intentJobLayout = (LinearLayout) findViewById(R.id.intent_job_layout);
		personalDataLayout = (LinearLayout) findViewById(R.id.personal_data_layout);

		// Pairs a down arrow and an up arrow as a state drawable, shown at the end of the header
		// to reflect its check state.
		Drawable drawable = AppMaterial.getStateDrawable(
				IcomoonIcon.ICON_ARROW_DOWN,
				getResources().getColor(R.color.gray_text_sub1),
				IcomoonIcon.ICON_ARROW_UP,
				getResources().getColor(R.color.gray_text_sub1), 12, 12);
		// 必须设置图片大小，否则不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		intentJobCheckbox.setCompoundDrawables(null, null, drawable, null);

		// A second instance for the other header, since one Drawable's bounds and state belong to
		// a single view.
		Drawable drawable1 = AppMaterial.getStateDrawable(
				IcomoonIcon.ICON_ARROW_DOWN,
				getResources().getColor(R.color.gray_text_sub1),
				IcomoonIcon.ICON_ARROW_UP,
				getResources().getColor(R.color.gray_text_sub1), 12, 12);
		// 必须设置图片大小，否则不显示
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		personalCheckbox.setCompoundDrawables(null, null, drawable1, null);

		mySpotLayout.setOnClickListener(this);
		resumeShowRL.setOnClickListener(this);
		hopejobText.setOnClickListener(this);
		hopeAddressText.setOnClickListener(this);
		birthDayText.setOnClickListener(this);
	}
	
	//初始化图片信息，最多显示3张
	private void setMediaShowInfo() {
		// Clears the row first, so repeated onResume calls don't stack duplicate thumbnails.
		mediaShowListView.removeAllViews();
		// num is the item count capped at 3, with a null list counting as 0.
		int num;
		if (mediaStoreItems == null) {
			num = 0;
		} else if (mediaStoreItems.size() <= 3) {
			num = mediaStoreItems.size();
		} else {
			num = 3;
		}
		if (num != 0) {
			//宽度未测量出来时用默认值
			int imageSize;
			if (mediaWidth > 0) {
				// Example: a measured width of 340 gives (340 - 40) / 3 = 100 pixels for each
				// square image; the 5-pixel side margins add 10 per image.
				imageSize = (mediaWidth - 40)/3;
			} else {
				// Before the first layout mediaWidth is still 0, so a fixed size of 60 is used.
				imageSize = 60;
			}
			Log.d("test", "image size:" + imageSize);
			for (int i = 0; i < num; i++) {
				ImageView image = new ImageView(PerfectResumeActivity.this);
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(imageSize, imageSize);
				params.setMargins(5, 0, 5, 0);
				image.setLayoutParams(params);
				image.setScaleType(ScaleType.CENTER_CROP);
				// The image is loaded from the item's path through the shared BitmapLoader, with
				// default_image as the placeholder.
				mBitmapLoader.display(image, mediaStoreItems.get(i).getPath(), R.drawable.default_image);
				mediaShowListView.addView(image);
			}
		}
	}

	public void initEvents() {
		etEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 编译一个正则表达式匹配规则，判断邮箱的合法性
				Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
				// 用输入内容去和规则进行匹配
				Matcher matcher = pattern.matcher(etEmail.getText().toString());

				if (matcher.matches()) {
					isInvalid = false;
				} else {
					isInvalid = true;
				}
			}
		});

		// The headers act as an accordion: opening one section (unchecking its box) checks the
		// other box, whose listener then hides its section. That re-check arrives with true, so
		// the two listeners don't loop.
		intentJobCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							// isChecked==true表示被选中
							intentJobLayout.setVisibility(View.GONE);
						} else {
							// isChecked==false表示取消选中
							intentJobLayout.setVisibility(View.VISIBLE);
							personalCheckbox.setChecked(true);
						}
					}

				});

		personalCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							// isChecked==true表示被选中
							personalDataLayout.setVisibility(View.GONE);
						} else {
							// isChecked==false表示取消选中
							personalDataLayout.setVisibility(View.VISIBLE);
							// Posted instead of run at once, so the scroll happens after this
							// callback returns, when the newly visible section can be laid out,
							// and the view ends at its bottom.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									scrollContent.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
							intentJobCheckbox.setChecked(true);
						}
					}

				});

		// Maps the checkbox state to "1" or "0" for switch_instead. The subscription box below
		// does the same for switch_subscribe.
		resumeOtherSend.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					// isChecked==true表示被选中
					switch_instead = "1";
				} else {
					// isChecked==false表示取消选中
					switch_instead = "0";
				}
			}

		});

		subscriptionCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (arg1) {
							// isChecked==true表示被选中
							switch_subscribe = "1";
						} else {
							// isChecked==false表示取消选中
							switch_subscribe = "0";
						}
					}

				});
		tvPerfecResume.setBackgroundDrawable(AppMaterial
				.BUTTON_BG_SOLID_CORNER());
		tvPerfecResume.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checks run in order and stop at the first failure with its own hint:
				// birthday, area, job, salary, at least one tag, then email. The email may be
				// empty but must pass VerifyUtils.isEmail if given.
				if (TextUtils.isEmpty(birthDayText.getInputText().toString()
						.trim())) {
					ToastUtils.showMsg(PerfectResumeActivity.this, getResources().getString(R.string.perfect_resume_birthdate_hint));
				} else if (TextUtils.isEmpty(hopeAddressText.getInputText()
						.toString().trim())) {
					ToastUtils.showMsg(PerfectResumeActivity.this,
							getResources().getString(R.string.perfect_resume_hopearea_hint));
				} else if (TextUtils.isEmpty(hopejobText.getInputText()
						.toString().trim())) {
					ToastUtils.showMsg(PerfectResumeActivity.this,
							getResources().getString(R.string.perfect_resume_hopejob_hint));
				} else if (TextUtils.isEmpty(hopeSalaryText
						.getInputText().toString().trim())) {
					ToastUtils.showMsg(PerfectResumeActivity.this,
							getResources().getString(R.string.perfect_resume_hopemoney_hint));
				} else if (listStrTag == null || listStrTag.size() == 0) {
					ToastUtils.showMsg(PerfectResumeActivity.this,
							getResources().getString(R.string.perfect_resume_splot_hint));
				} else if (!TextUtils.isEmpty(etEmail.getText().toString())
						&& !VerifyUtils.isEmail(etEmail.getText().toString())) {
					ToastUtils.showMsg(PerfectResumeActivity.this,
							getResources().getString(R.string.edit_resume_email_hint));
				} else {
					// Disabling the button blocks duplicate submits while the request runs; both
					// failure callbacks enable it again.
					tvPerfecResume.setEnabled(false);
					// With a resume code, only the editable fields are posted to the update URL.
					// Otherwise createAjaxParms also sends the person fields taken from the
					// Intent.
					if(!TextUtils.isEmpty(resumeCode)) {
						getFinalHttp().post(Urls.RESUME_UPDATERESUMELITE, editAjaxParms(),
								editCallBack);
					}else {
						getFinalHttp().post(Urls.RECRUITMNG_CREATERESUMEANDAPPLYJOB, createAjaxParms(),
								new ApplyCallBack());
					}
				}
			}
		});
	}
	// 得到输入内容
	public AjaxParams editAjaxParms() {
		// Each hope field prefers a new pick and falls back to the value in subscribe, so
		// subscribe must be present whenever one of them was not re-picked.
		AjaxParams params = new AjaxParams();
		params.put("resume_code", resumeCode);
		if (locationArea != null) {
			params.put("hope_work_area", locationArea.getId());
		} else {
			params.put("hope_work_area", subscribe.getHopeWorkArea());
		}

		if (jobsList.size() > 0) {
			params.put("hope_job_class", jobsList.get(0).getId());
		} else {
			params.put("hope_job_class", subscribe.getHopeJobClass());
		}

		if (hopeSalary != null) {
			params.put("hope_salary", hopeSalary.getId());
		} else {
			params.put("hope_salary", subscribe.getHopeSalary());
		}

		if (!TextUtils.isEmpty(switch_instead)) {
			params.put("switch_instead", switch_instead);
		}

		if (!TextUtils.isEmpty(switch_subscribe)) {
			params.put("switch_subscribe", switch_subscribe);
		}

		// The description returned by the tag editor is sent as the text intro.
		params.put("person_txt_intro", descTv.getText().toString());// 点子

		if (selectBirthday != null) {
			params.put("birth_date", selectBirthday);
		}
		
		params.put("link_email", etEmail.getText().toString());// 邮箱
		
		params.put("tech_tag_value_list", techTagValueList);// 新的点子内容
		params.put("tech_tag_code_list", techTagCodeList);// 新的点子内容代码

		// Media codes are split by type into three parameters, each built by MediaStoreController
		// from mediaStoreItems.
		String mediaImageCodes = MediaStoreController.getAllCodesByType("image", mediaStoreItems);
		String mediaAudioCodes = MediaStoreController.getAllCodesByType("audio", mediaStoreItems);
		String mediaVideoCodes = MediaStoreController.getAllCodesByType("video", mediaStoreItems);
		params.put("resume_media_relation_image", mediaImageCodes);
		params.put("resume_media_relation_audio", mediaAudioCodes);
		params.put("resume_media_relation_video", mediaVideoCodes);

		return params;
	};

	public AjaxParams createAddNewTagsAjaxParms(String tag_class,
			String tagvalue) {
		AjaxParams params = new AjaxParams();
		params.put("tag_class", tag_class);// 标签分类
		params.put("tag_value[]", tagvalue);// 点子内容(例如“擅长篮球”)

		return params;
	};

	@Override
	public void onClick(View arg0) {
		// Dispatches taps from the views registered in initView. Each picker opens for a result,
		// which onResultReceive handles under the matching request code.
		switch (arg0.getId()) {
			case R.id.hope_job_text:
				Bundle resultData = new Bundle();
				// The current picks are passed in so the picker starts from them, and selection is
				// limited to one.
				resultData.putParcelableArrayList("jobs", (ArrayList<? extends Parcelable>) jobsList);
				resultData.putInt("max_select_num", 1);
				startActivityForResultByKey(IntentAction.ACTION_JOBS_FILTER, resultData,
						JobsFilterActivity.JOBS_SELECT);
				break;
	
			case R.id.hope_address_text:
				Bundle bd = new Bundle();
				bd.putInt("CHOOSE_TYPE", 2);
				startActivityForResultByKey(IntentAction.ACTION_CITY_FILTER, bd, CITY_SELECT);
				break;
	
			case R.id.hope_salary_text:// 期望薪资
				// The keyboard is hidden before the wheel opens, and the current text is passed as
				// the wheel's initial selection.
				service.hideKeyboard(hopeSalaryText);
				WheelViewUtil.OnCfgWheelListener listener1=new WheelViewUtil.OnCfgWheelListener() {
					@Override
					public void CustomSalayConfirm(String min, String max) {
	
					}
	
					@Override
					public void Confirm(CfgCommonType select, int index) {
						hopeSalary = select;
						hopeSalaryText.setInputText(select.getName());
					}
				};
				WheelViewUtil.showSingleWheel(this,hopeSalaryText, allSalarys,listener1, getResources()
						.getString(R.string.expect_salary), hopeSalaryText
						.getInputText().toString());
				break;
	
			case R.id.birthday_text:
				service.hideKeyboard(birthDayText);
				WheelViewUtil.OnWheelViewListener yearListener = new WheelViewUtil.OnWheelViewListener() {
					@Override
					public void Confirm(String select, int index) {
	
					}
	
					@Override
					public void dateConfirm(String selectYear, String selectMouth,
											String selectDay, int indexYear, int indexMouth,
											int indexDate) {
						// The raw concatenation is replaced straight away, so the field ends up
						// showing formatStandardDate of selectBirthday.
						birthDayText.setInputText(selectYear+selectMouth+selectDay);
						year=indexYear;
						mouth=indexMouth;
						day=indexDate;
						selectBirthday = CommonUtils.formatDate(selectYear, selectMouth,
								selectDay);
						birthDayText.setInputText(CommonUtils
								.formatStandardDate(selectBirthday));
					}
	
					@Override
					public void doubleConfirm(String selectLeft, String selectRight) {
						
					}
				};
	
				// Reopening presets the wheel from the shown date when it splits into three '-'
				// parts, dropping a leading zero: 1990-09-05 gives 1990, 9, 5. Any other text
				// opens the wheel with no preset.
				String[] date =birthDayText.getInputText().toString().split("-");
				if(date.length == 3){
					WheelViewUtil.showWheelView(
							this,
							arg0,
							yearListener,
							getResources().getString(
									R.string.edit_resume_birthday_text),date[0], date[1].startsWith("0")?date[1].replace("0",""):date[1],date[2].startsWith("0")?date[2].replace("0",""):date[2]);
				}else{
					WheelViewUtil.showWheelView(
							this,
							arg0,
							yearListener,
							getResources().getString(
									R.string.edit_resume_birthday_text),"", "","");
				}
				break;
		case R.id.perfect_my_spot_layout:
			// Opens the tag and description editor; its result, under SPOT_REQUEST_CODE, replaces
			// both the tags and the description.
			startActivityForResultByKey(IntentAction.ACTION_TAG_AND_DESC_EDIT, SPOT_REQUEST_CODE);
			break;
		case R.id.perfect_resume_show_rl:
			// The media picker gets the current list, and its result under MYSHOW_REQUEST_CODE
			// replaces mediaStoreItems.
			Bundle args = new Bundle();
			args.putInt("action_mode", 2);
			args.putParcelableArrayList("choose_items", (ArrayList<? extends Parcelable>) mediaStoreItems);//传递当前已有
			startActivityForResultByKey(IntentAction.ACTION_MEDIASTORE, args, MYSHOW_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		super.onResultReceive(requestCode, resultCode, resultData);
		// A null bundle ignores the result entirely, whatever the request code.
		if (resultData != null) {
			switch (requestCode) {
			case JobsFilterActivity.JOBS_SELECT:
				// An OK result replaces jobsList even when the new list is empty or null, but the
				// text field is updated only when a first entry exists.
				if (resultCode == Activity.RESULT_OK) {
					jobsList = resultData.getParcelableArrayList("jobs");

					if (jobsList == null || jobsList.isEmpty()) {
						break;
					}
					String hopeJobNames = jobsList.get(0).getName();
					hopejobText.setInputText(hopeJobNames);
				}
				break;

			case CITY_SELECT:
				// This branch reads the city from the "data" key without checking resultCode.
				locationArea = (CfgCommonType) resultData.getSerializable("data");
				hopeAddressText.setInputText(locationArea.getName());
				break;
				
			//标签和描述
			case SPOT_REQUEST_CODE:
				String spotTextDesc = resultData.getString("desc_content");
				
				descTv.setText(spotTextDesc);
				// The returned tags become both the submit strings (techTagList) and the display
				// list (getStringList). The flow layout is made visible only when at least one tag
				// exists.
				newTags = resultData.getParcelableArrayList("tag_list");
				techTagList();
				listStrTag = getStringList();
				if (listStrTag != null && listStrTag.size() >= 1) {
					tagGridView.setVisibility(View.VISIBLE);
					CommonUtils.addStrTagViews(tagGridView, listStrTag);
				}
				break;
			case MYSHOW_REQUEST_CODE:
				// Thumbnails are not redrawn here; setMediaShowInfo picks up the new list in
				// onResume.
				mediaStoreItems = resultData.getParcelableArrayList("datas");
				break;
				
			default:
				break;
			}
		}
	}
	
	// 把标签代码和内容分别拼成逗号分隔的字符串
	private void techTagList() {
		// Example: codes A and B with values x and y give "A,B" and "x,y". With a null or empty
		// list, the previous strings are kept.
		if (newTags != null && !newTags.isEmpty()) {
			techTagCodeList = "";
			techTagValueList = "";
			for (int i = 0; i < newTags.size(); i++) {
				if (i == newTags.size() - 1) {
					techTagCodeList += newTags.get(i).getTagCode();
					techTagValueList += newTags.get(i).getTagValue();
				} else {
					techTagCodeList += newTags.get(i).getTagCode() + ",";
					techTagValueList += newTags.get(i).getTagValue() + ",";
				}
			}
		}
	}

	private ArrayList<String> getStringList() {
		// Returns null rather than an empty list when there are no tags; the submit check treats
		// null the same as empty.
		if (newTags == null || newTags.isEmpty()) {
			return null;
		}
		ArrayList<String> listStrTag = new ArrayList<String>();
		for (NewTag newTag : newTags) {
			listStrTag.add(newTag.getTagValue());
		}
		return listStrTag;
	}
	
	private class MyResumeCallBack extends AjaxCallBack<String> {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(PerfectResumeActivity.this, strMsg);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			dismissLoadDialog();
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has("skills_tags")) {
					String skills_tags = obj.getString("skills_tags");
					ArrayList<Tag> tags = JSONUtils.parser(skills_tags,
							new GroupParser(new TagParser()));
					
					for (Tag tag : tags) {
						String tagValue = tag.getTagValue();
						listStrTag.add(tagValue);										
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Callback for the update request. It shows the loading dialog at start and on success toasts
	 * and closes the screen; on failure it closes the dialog and re-enables submit.
	 */
	protected AjaxCallBack<String> editCallBack = new AjaxCallBack<String>() {
		@Override
		public void onStart() {
			showLoadDialog();
		}

		@Override
		public void onSuccess(String list) {
			super.onSuccess(list);
			ToastUtils.showMsg(PerfectResumeActivity.this,
					getResources().getString(R.string.perfect_resume_success_tips));
			finish();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			dismissLoadDialog();
			tvPerfecResume.setEnabled(true);
			ToastUtils.showMsg(getApplicationContext(), strMsg);
		}
	};

	/**
	 * Callback for the create request. Beyond the dialog and toast handling, success posts
	 * FinishActivityEvent on the bus before finishing this screen.
	 */
	private class ApplyCallBack extends AjaxCallBack<String> {
		@Override
		public void onStart() {
			super.onStart();
			showLoadDialog();
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			tvPerfecResume.setEnabled(true);
			ToastUtils.showMsg(PerfectResumeActivity.this, strMsg);
		}
		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			dismissLoadDialog();
			ToastUtils.showMsg(PerfectResumeActivity.this,
					getResources().getString(R.string.perfect_resume_apply_save_suc_tips));
			BusProvider.getInstance().post(new FinishActivityEvent());
			finish();
		}
	}
	
	/**
	 * Builds the create request: the Intent's person fields are sent as given, hope fields are
	 * added only when picked on this screen, and the remaining keys match editAjaxParms.
	 */
	public AjaxParams createAjaxParms() {
		AjaxParams params = new AjaxParams();
		params.put("person_name", personName);// 姓名
		params.put("link_mobile", linkMobile);
		params.put("edu_code", eduCode.getId());
		params.put("experience_code", experience.getId());
		params.put("person_gender", personGender);
		params.put("job_code", jobCode);

		if (locationArea != null) {
			params.put("hope_work_area", locationArea.getId());
		}

		if (jobsList.size() > 0) {
			params.put("hope_job_class", jobsList.get(0).getId());
		}

		if (hopeSalary != null) {
			params.put("hope_salary", hopeSalary.getId());
		}

		if (!TextUtils.isEmpty(switch_instead)) {
			params.put("switch_instead", switch_instead);
		}

		if (!TextUtils.isEmpty(switch_subscribe)) {
			params.put("switch_subscribe", switch_subscribe);
		}

		params.put("person_txt_intro", descTv.getText().toString());// 点子

		if (selectBirthday != null) {
			params.put("birth_date", selectBirthday);
		}

		params.put("link_email", etEmail.getText().toString());// 邮箱
		
		params.put("tech_tag_value_list", techTagValueList);// 新的点子内容
		params.put("tech_tag_code_list", techTagCodeList);// 新的点子内容代码


		String mediaImageCodes = MediaStoreController.getAllCodesByType("image", mediaStoreItems);
		String mediaAudioCodes = MediaStoreController.getAllCodesByType("audio",
				mediaStoreItems);
		String mediaVideoCodes = MediaStoreController.getAllCodesByType("video",
				mediaStoreItems);
		params.put("resume_media_relation_image", mediaImageCodes);
		params.put("resume_media_relation_audio", mediaAudioCodes);
		params.put("resume_media_relation_video", mediaVideoCodes);

		return params;
	}
}
