/*
 * Lets a user fill in a new resume, or change an existing one passed in as a serializable extra,
 * and then sends it to the create or update endpoint. Field views, a photo grid, a work-experience
 * list and a tag flow feed the shared mMyResume object, which updateResume refreshes from the
 * views just before preview or submit. A text watcher on eight fields keeps the completion count,
 * the verification-code views and the bottom button states current. Saving runs checkInputValue
 * first. If the phone equals oldPhoneNumber it goes straight to commitCreateOrUpdate; otherwise
 * the server checks the code first. Picker screens answer through onResultReceive by request code,
 * while edits and deletes of a listed work experience arrive as bus events tied to
 * editWorkExpPosition.
 */
package me.welrorio.kz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.type.CfgCommonType;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.utils.VerifyNumTimeCount;
import com.rentalor.appformwork.utils.VerifyUtils;
import com.rentalor.appformwork.utils.WheelViewUtil;
import com.rentalor.appformwork.view.ActionSheet;
import com.rentalor.appformwork.view.CircleImageView;
import com.rentalor.appformwork.view.FlowLayout;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.adapter.ResumePhotoAdapter;
import me.welrorio.kz.adapter.WorkExpirenceAdapter;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.DeleteExperienceEvent;
import me.welrorio.kz.events.UpdateExperienceEvent;
import me.welrorio.kz.events.login.LoginEvent;
import me.welrorio.kz.events.resume.ResumeRefreshEvent;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.type.WorkExperience;
import me.welrorio.kz.util.BitmapPickUtils;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.UploadUtils;
import me.welrorio.kz.util.VerifyAccountInputUtils;
import me.welrorio.kz.view.ScrollListView;
import me.welrorio.recruit.view.GenderChooseView;
import me.welrorio.recruit.view.SummaryLayout;

/**
 * 创建或者编辑简历页，简历数据通过 Serializable 传入
 */
public class NewAndEditResumeActivity extends BaseTitleActvity implements View.OnClickListener,
        ActionSheet.ActionSheetListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key for the resume object to edit; when it is absent, onCreate starts a fresh
     * resume.
     */
    public static final String MY_RESUME = "my_resume";
    /**
     * Intent extra key for the flag that makes commitCreateOrUpdate call the update endpoint
     * instead of the create one.
     */
    public static final String EDIT_RESUME = "edit_resume";
    private GridView gvMedia;
    private View vWorkExpr;
    private View vMySpecial;
    private FlowLayout mySpecialFlow;
    private ScrollListView lvWorkExpr;
    /**
     * Rebuilt by setMediaInfo on each media change and null until the first call, which is why
     * setEditMoreInfoChanged checks it before use.
     */
    private ResumePhotoAdapter photoAdapter;
    /**
     * Replaced by setWorkExpr whenever the work-experience list changes, rather than notified of
     * the change.
     */
    private WorkExpirenceAdapter workExpAdapter;
    /**
     * MIME filter for the gallery pick intent, accepting any image type.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared with resultCode in onActivityResult; 0 is also the value of RESULT_CANCELED, so
     * cancelled camera or gallery screens are ignored.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 相册
    /**
     * Request code given to the crop step; the cropped image path comes back in onResultReceive
     * under "imagePath".
     */
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * Request code of the area picker, whose chosen areas return under "datas" and go through
     * setHopeWorkArea.
     */
    public static final int CITY_SELECT = 4;
    public static final int LIGHTSPOT_REQUEST_CODE = 5;
    public static final int REQUEST_CODE_WORK_EXPERIENCE = 6;
    /**
     * Request code of the media picker opened from the photo grid; its new selection is rebuilt
     * into the grid by setMediaInfo.
     */
    public static final int MYMEDIASHOW = 7;
    public static final int REQUEST_CODE_CHOOSE_HOPE_POST = 8;
    public static final int PHOTORESUMEUPLOAD = 11;
    public static final int REQUEST_CODE_GALLERY = 12;
    /**
     * Whether the optional "edit more" block is expanded. It starts true, setEditMoreViewData
     * resets it in edit mode, and the rlEditMore row toggles it.
     */
    private boolean isEditMoreShow = true;
    private KeyboardService service;
    private MicroRecruitSettings mSettings;
    private BitmapLoader mBmpLoader;
    private File pictureOut;// 拍照照片保存对象
    private NewAndEditResumeController resumeController;// 控制逻辑类
    /**
     * The resume being built; onCreate replaces this default with the intent extra, or with a
     * fresh object when none is passed.
     */
    private ResumeBasicInfo mMyResume = new ResumeBasicInfo();

    private int editWorkExpPosition = -1;// 正在编辑的工作经历位置：-1表示没有
    private boolean isEditResume = false;// 是编辑还是新增简历

    // ------view
    private SummaryLayout slBirthday;
    private SummaryLayout slEdu;
    private SummaryLayout slCheckCode;

    private GenderChooseView genderChoose;
    private ScrollView scrollView;
    private TextView tvBirthday;
    private TextView tvEdu;
    private TextView reSendCheckCode;
    private TextView tvEditMoreInfo;// 编辑更多
    private TextView tvHopeJob;
    private TextView tvHopArea;
    private EditText etEmail;
    private EditText etUserName;
    private EditText etPhoneNumber;
    private EditText etCheckCode;
    private EditText etWorkYears;
    private EditText etSallary;
    private EditText etSummery;
    private CheckBox cbAutoSend;
    private CheckBox cbNotice;

    private Button btnPreView;
    private Button btnSave;
    private Button btnCheckCode;

    private SummaryLayout slHopeJob;
    private CircleImageView ivUserHead;
    private View vEditMore;// 编辑更多的布局
    private View vEditMoreInfo;// 编辑更多新布局
    private ImageView ivDrop; // 下拉按钮
    private ImageView ivAddExpr;
    private ImageView ivAddEdu;

    /**
     * Phone number that counts as verified: the login account without "86-", or the resume's
     * mobile when editing. When the field text equals it, no code is needed to save.
     */
    private String oldPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_new_and_edit_resume);
        setupHideSoftkeyboardOnTap();
        setupNavigationBar(R.id.navigation_bar);
        setTitle(R.string.addresume);
        // Title-bar button opens the publish notice in the in-app web screen, passing a title and
        // the page address in a bundle.
        addRightButtonText(R.string.edit_resume_pub_know_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pubExplainUrl = "http://help.recruit.example/publish_notice.html";
                Bundle bundle = new Bundle();
                bundle.putString("title",
                        getResources().getString(R.string.edit_resume_pub_explain_text));
                bundle.putString("weburl", pubExplainUrl);
                startActivityByKey(IntentAction.ACTION_HTMLWEB, bundle);
            }
        });
        addBackBtn(null);
        mBmpLoader = RecruitApplication.getBitmapLoader(this);
        mSettings = RecruitApplication.getSettings(this);
        isEditResume = getIntent().getBooleanExtra(EDIT_RESUME, false);
        mMyResume = (ResumeBasicInfo) getIntent().getSerializableExtra(MY_RESUME);
        // Without a passed resume, a new one starts with gender "1", so the request carries a
        // gender value even if the chooser is never touched.
        if (mMyResume == null) {// 新增
            mMyResume = new ResumeBasicInfo();
            mMyResume.setPersonGender("1");
        }
        // The controller must exist before initView, because the text watchers attached there call
        // setEditMoreInfoChanged, which reads resumeController.getNewTags(); initData then fills
        // the views and so fires those watchers.
        resumeController = new NewAndEditResumeController(this);
        initView();
        initData();
    }

    /**
     * Looks up every view, wires the click, check and text listeners and sets the starting
     * visibility; it fills in no resume data, which initData does afterwards.
     */
    private void initView() {
        service = new KeyboardService(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        ivUserHead = (CircleImageView) findViewById(R.id.ivUploadHead);
        etUserName = (EditText) findViewById(R.id.etName);
        genderChoose = (GenderChooseView) findViewById(R.id.gender_choose_view);

        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        btnCheckCode = (Button) findViewById(R.id.btnCheck);
        reSendCheckCode = (TextView) findViewById(R.id.btnResendCheckCode);
        etCheckCode = (EditText) findViewById(R.id.etCheckCode);

        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        slBirthday = (SummaryLayout) findViewById(R.id.birthday);

        etWorkYears = (EditText) findViewById(R.id.etWorkYears);
        tvHopeJob = (TextView) findViewById(R.id.tvHopJob);
        slHopeJob = (SummaryLayout) findViewById(R.id.hopeJob);
        etSallary = (EditText) findViewById(R.id.etHopeSallary);

        vEditMore = findViewById(R.id.rlEditMore);
        ivDrop = (ImageView) findViewById(R.id.ivArrowDrop);
        tvEditMoreInfo = (TextView) findViewById(R.id.tvEditMoreInfo);
        gvMedia = (GridView) findViewById(R.id.gvMedia);
        vWorkExpr = findViewById(R.id.rlWorkExpr);
        lvWorkExpr = (ScrollListView) findViewById(R.id.lvWorkExpr);
        // The work-experience and tag sections start hidden; setWorkExpr and setMarkTag show them
        // once there is something to list.
        findViewById(R.id.ll_workExp).setVisibility(View.GONE);
        vMySpecial = findViewById(R.id.rlMySpecial);
        mySpecialFlow = (FlowLayout) findViewById(R.id.require_tag_layout);
        findViewById(R.id.ll_light_mark).setVisibility(View.GONE);
        slEdu = (SummaryLayout) findViewById(R.id.education);
        tvEdu = (TextView) findViewById(R.id.tvEdu);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etSummery = (EditText) findViewById(R.id.etSelfSummery);
        cbAutoSend = (CheckBox) findViewById(R.id.cbAutoSend);
        cbNotice = (CheckBox) findViewById(R.id.cbNotice);
        btnPreView = (Button) findViewById(R.id.perview_btn);
        btnSave = (Button) findViewById(R.id.publish_btn);
        slCheckCode = (SummaryLayout) findViewById(R.id.checkCode);
        vEditMoreInfo = findViewById(R.id.llEditMore);
        tvHopArea = (TextView) findViewById(R.id.tvHopArea);
        ivAddExpr = (ImageView) findViewById(R.id.ivAddWorkExpr);
        ivAddEdu = (ImageView) findViewById(R.id.ivMySpecial);

        slBirthday.setOnClickListener(this);
        slEdu.setOnClickListener(this);
        slHopeJob.setOnClickListener(this);
        reSendCheckCode.setOnClickListener(this);
        btnPreView.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        vEditMore.setOnClickListener(this);
        ivUserHead.setOnClickListener(this);

        vWorkExpr.setOnClickListener(this);
        vMySpecial.setOnClickListener(this);
        findViewById(R.id.hopeArea).setOnClickListener(this);

        // Both check boxes route to onCheckedChanged, which swaps their icon drawable.
        cbAutoSend.setOnCheckedChangeListener(this);
        cbNotice.setOnCheckedChangeListener(this);
        // The gender chooser writes its value straight into mMyResume, so no separate copy step is
        // needed in updateResume.
        genderChoose.setListener(new GenderChooseView.ChooseChangeListener() {

            @Override
            public void onChooseChange(String value) {
                mMyResume.setPersonGender(value);
            }
        });

        // Each of these eight fields re-runs the completion count, the phone verification views
        // and the button checks on every change; setText calls made later during setup trigger
        // them too.
        etSummery.addTextChangedListener(editWatcher);
        etEmail.addTextChangedListener(editWatcher);
        etPhoneNumber.addTextChangedListener(editWatcher);
        etUserName.addTextChangedListener(editWatcher);
        tvBirthday.addTextChangedListener(editWatcher);
        etWorkYears.addTextChangedListener(editWatcher);
        tvHopeJob.addTextChangedListener(editWatcher);
        etCheckCode.addTextChangedListener(editWatcher);
        // The code entry and check button start hidden; setPhoneNumberStatus shows the right one
        // as the phone text changes.
        slCheckCode.setVisibility(View.GONE);
        btnCheckCode.setVisibility(View.GONE);
        reSendCheckCode.setText(getResources().getString(R.string.edit_resume_get_code_text));

        btnSave.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
        reSendCheckCode.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());

        ivAddExpr.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_ADDED,
                AppMaterial.NUMBER_1_INT, 25, 25));
        ivAddEdu.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_ADDED,
                AppMaterial.NUMBER_1_INT, 25, 25));
        // Tapping a listed experience records its index and opens the editor with that item. The
        // editor's answer comes back as a bus event, not an activity result, and is handled by
        // onDeleteExperienceEvent or onUpdateExperienceEvent.
        lvWorkExpr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editWorkExpPosition = position;
                Bundle bundle = new Bundle();
                bundle.putSerializable("work_data_key",
                        (Serializable) mMyResume.getWorkExperience().get(position));
                startActivityByKey(IntentAction.ACTION_WORK_EXPERIENCE, bundle);
            }
        });
    }

    private void initData() {
        gvMedia.setVisibility(View.VISIBLE);
        // Tapping any grid cell opens the media picker in mode 2 with the adapter's current items
        // and a cap of 8; the new selection returns under MYMEDIASHOW.
        gvMedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putInt("action_mode", 2);
                args.putParcelableArrayList("choose_items",
                        (ArrayList<MediaStoreItem>) photoAdapter.getData());
                args.putInt("max_choose", 8);
                startActivityForResultByKey(IntentAction.ACTION_MEDIASTORE, args, MYMEDIASHOW);
            }
        });
        // The phone is filled before refreshViewInfo, so edit mode can then replace
        // oldPhoneNumber, and the field when non-empty, with the resume's own mobile.
        setPhoneNumber();
        refreshViewInfo();
    }

    private void setPhoneNumber() {
        // Removes a leading "86-" from the login account, e.g. "86-13812345678" becomes
        // "13812345678". This number is treated as already verified.
        String account = mSettings.LOGIN_ACCOUNT_NAME.getValue();
        if (account.startsWith("86-")){
            account = account.substring(3);
        }
        // Set before the field text, so the watcher fired by setText sees equal numbers and treats
        // the phone as verified.
        oldPhoneNumber = account;
        etPhoneNumber.setText(account);
    }

    /**
     * 获取数据后填充显示数据
     */
    private void refreshViewInfo() {
        // The media grid is filled first, so photoAdapter exists for all later completion counts.
        setMediaInfo(resumeController.getMediaList(mMyResume));
        // 添加工作经验选项
        setWorkExpr();
        // 注意先设置工作经历
        // 设置标签
        setMarkTag(null);
        // 设置状态
        setCbAutoSendStatus(true);
        // Defaults for a new resume: auto-send checked and notice unchecked; in edit mode the
        // block below overwrites both from the resume's switch values.
        setCbNoticeStatus(false);
        // Runs before the edit-mode fields are filled; the watchers fired by each setText below
        // run it again.
        setBtnStatus();

        // Edit mode copies the stored values into the views; for a new resume only the defaults
        // above and the login phone are shown.
        if (isEditResume) {
            etUserName.setText(mMyResume.getPersonName());
            genderChoose.setChoosed(mMyResume.getPersonGender());
            // oldPhoneNumber now comes from the resume; the field is overwritten only when that
            // value is non-empty, otherwise it keeps the login account.
            oldPhoneNumber = mMyResume.getLinkMobile();
            if (!TextUtils.isEmpty(oldPhoneNumber)) {
                etPhoneNumber.setText(mMyResume.getLinkMobile());
            }

            // Stored switches use "1" for on, and any other value, null included, leaves the box
            // unchecked. setChecked calls onCheckedChanged only when the state really changes, and
            // that call updates the icon.
            if ("1".equals(mMyResume.getSwitchInstead())) {
                cbAutoSend.setChecked(true);
            } else {
                cbAutoSend.setChecked(false);
            }

            if ("1".equals(mMyResume.getSwitchSubscribe())) {
                cbNotice.setChecked(true);
            } else {
                cbNotice.setChecked(false);
            }

            etSummery.setText(mMyResume.getPersonTxtIntro());
            String birthday = mMyResume.getBirthDate();
            // A missing birth date leaves the field empty, which setBtnStatus then counts as not
            // filled.
            if (birthday != null) {
                tvBirthday.setText(CommonUtils.formatStandardDate(birthday));
            }
            etEmail.setText(mMyResume.getLinkEmail());
            tvEdu.setText(resumeController.getEduNameFromCode(mMyResume.getEduCode()));
            // 设置工作地区
            setHopeWorkArea(resumeController.getWorkAreaFromCodes(mMyResume.getHopeWorkArea()));

            // A working age of "0" or empty leaves the field blank, which setBtnStatus and
            // checkInputValue count as missing.
            String workingAge = mMyResume.getWorkingAge();
            if (!TextUtils.isEmpty(workingAge) && !"0".equals(workingAge)) {
                etWorkYears.setText(workingAge);
            }

            String hopeJobClass = mMyResume.getHopeJobClass();
            // ",," is treated like no job chosen; otherwise the codes are turned into names, which
            // are shown only when the lookup gives a non-empty name.
            if (!TextUtils.isEmpty(hopeJobClass) && !",,".equals(hopeJobClass)) {
                String jobName = resumeController.getJobNameFromCodes(hopeJobClass);
                if (!TextUtils.isEmpty(jobName)) {
                    tvHopeJob.setText(jobName);
                }
            }

            // Tags are set again, now with the resume's own list, replacing the empty call made
            // above.
            setMarkTag(mMyResume.getNewTagList());
            String salary = mMyResume.getHopeSalaryCustom();
            // The stored custom salary may end in the 元 unit, which is cut off for the numeric
            // field, so "5000元" becomes "5000"; a value of "0" is left out like an empty one.
            if (salary != null && salary.endsWith("元")) {
                salary = salary.substring(0, salary.length() - 1);
            }
            if (!TextUtils.isEmpty(salary) && !"0".equals(salary)) {
                etSallary.setText(salary);
            }
            // 显示图像
            mBmpLoader.display(ivUserHead, mMyResume.getPersonLogo(), R.drawable.icon_head);

            // Expands the optional block when any optional field holds data.
            setEditMoreViewData();
        }
        // Recount once more, since some parts filled above, such as tvEdu and the tag list, have
        // no text watcher.
        setEditMoreInfoChanged();
    }

    /**
     * 判断是否显示更多编辑
     */
    private void setEditMoreViewData() {
        // Starts collapsed and opens if any one of six optional parts is present: media, work
        // experience, tags, email, an education name that resolves from the code, or a
        // self-introduction.
        isEditMoreShow = false;
        List<MediaStoreItem> mediaList = resumeController.getMediaList(mMyResume);
        if (mediaList != null && !mediaList.isEmpty()) {
            isEditMoreShow = true;
        }
        List<WorkExperience> workList = mMyResume.getWorkExperience();
        if (workList != null && !workList.isEmpty()) {
            isEditMoreShow = true;
        }
        List<NewTag> newTagList = mMyResume.getNewTagList();
        if (newTagList != null && !newTagList.isEmpty()) {
            isEditMoreShow = true;
        }
        String linkEmail = mMyResume.getLinkEmail();
        if (!TextUtils.isEmpty(linkEmail)) {
            isEditMoreShow = true;
        }
        String eduName = resumeController.getEduNameFromCode(mMyResume.getEduCode());
        if (!TextUtils.isEmpty(eduName)) {
            isEditMoreShow = true;
        }
        String personTxtIntro = mMyResume.getPersonTxtIntro();
        if (!TextUtils.isEmpty(personTxtIntro)) {
            isEditMoreShow = true;
        }
        setEditMoreInfoStatus(isEditMoreShow);
    }

    /**
     * 设置期望地点
     *
     * @param locationAreaList
     */
    private void setHopeWorkArea(List<CfgCommonType> locationAreaList) {
        // Names and ids are joined in the same order with a bare comma. For example, areas (3,
        // "A") and (7, "B") give the code "3,7" and the text "A,B". The codes go into mMyResume
        // and the names into tvHopArea; an empty list clears both.
        StringBuffer sbName = new StringBuffer();
        StringBuffer sbCode = new StringBuffer();
        int size = locationAreaList.size();
        for (int i = 0; i < size; i++) {
            CfgCommonType cfg = locationAreaList.get(i);
            sbName.append(cfg.getName());
            sbCode.append(cfg.getId());
            if (i < size - 1) {
                sbName.append(",");
                sbCode.append(",");
            }
        }
        mMyResume.setHopeWorkArea(sbCode.toString());
        tvHopArea.setText(sbName.toString());
    }

    /**
     * 设置工作经历，会根据情况相应地显示数据经历
     */
    private void setWorkExpr() {
        // The adapter gets the resume's list itself, and the section is shown only when that list
        // has entries; a null list counts as empty here.
        List<WorkExperience> workList = mMyResume.getWorkExperience();
        workExpAdapter = new WorkExpirenceAdapter(this, workList,
                R.layout.work_expirence_item, mBmpLoader, false);
        lvWorkExpr.setAdapter(workExpAdapter);
        if (workList != null && workList.size() > 0) {
            findViewById(R.id.ll_workExp).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_workExp).setVisibility(View.GONE);
        }
        setEditMoreInfoChanged();
    }

    /**
     * 设置标签
     *
     * @param newTags
     */
    private void setMarkTag(List<NewTag> newTags) {
        // The list, null included, is handed to the controller, whose getNewTags result the
        // completion count and the tag picker read.
        resumeController.setNewTags(newTags);
        if (newTags != null && newTags.size() > 0) {
            findViewById(R.id.ll_light_mark).setVisibility(View.VISIBLE);
            // Tag views are added to the flow layout without a selected state.
            CommonUtils.addNewTagViewsUnSelect(mySpecialFlow, newTags);
        } else {
            findViewById(R.id.ll_light_mark).setVisibility(View.GONE);
        }
        setEditMoreInfoChanged();
    }

    /**
     * 设置底部两个按钮是否可用
     */
    private void setBtnStatus() {
        // Preview needs a photo, name, phone, birthday, work years and desired job; any empty one
        // clears flag and disables both buttons.
        boolean flag = true;
        if (TextUtils.isEmpty(mMyResume.getPersonLogo())) {
            flag = false;
        }
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(tvBirthday.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(etWorkYears.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(etWorkYears.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(tvHopeJob.getText().toString())) {
            flag = false;
        }
        if (TextUtils.isEmpty(tvHopeJob.getText().toString())) {
            flag = false;
        }
        // Save additionally needs proof of the phone: either a typed code or a number equal to
        // oldPhoneNumber. For example, a new number with an empty code leaves preview on and save
        // dimmed at 0.6 alpha.
        boolean hasCheckCode = false;
        String phoneNumber = etPhoneNumber.getText().toString();
        if (!TextUtils.isEmpty(etCheckCode.getText().toString())){
            hasCheckCode = true;
        }

        if (!TextUtils.isEmpty(phoneNumber)){
            if (phoneNumber.equals(oldPhoneNumber)){
                hasCheckCode = true;
            }
        }

        if (flag) {
            btnPreView.setEnabled(true);
            btnPreView.setAlpha(1f);
            if (hasCheckCode){
                btnSave.setAlpha(1f);
                btnSave.setEnabled(true);
            }else {
                btnSave.setAlpha(0.6f);
                btnSave.setEnabled(false);
            }
        } else {
            btnPreView.setEnabled(false);
            btnSave.setEnabled(false);
            btnPreView.setAlpha(0.6f);
            btnSave.setAlpha(0.6f);
        }
    }

    /**
     * 设置编辑更多的状态
     *
     * @param flag
     */
    private void setEditMoreInfoStatus(boolean flag) {
        // Arrow up with the block shown, arrow down with it hidden; the rlEditMore click toggles
        // isEditMoreShow and calls this.
        if (flag) {
            ivDrop.setImageResource(R.drawable.arrow_up);
            vEditMoreInfo.setVisibility(View.VISIBLE);
        } else {
            ivDrop.setImageResource(R.drawable.arrow_down);
            vEditMoreInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 设置手机号状态
     */
    private void setPhoneNumberStatus(){
        // Three cases. An empty number hides both code views. The verified number shows only the
        // check button. Any other number hides that button and shows the code entry only once
        // VerifyUtils accepts it as a mobile number, so a half-typed number shows neither.
        String phoneNumber = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)){
            slCheckCode.setVisibility(View.GONE);
            btnCheckCode.setVisibility(View.GONE);
        }else if(phoneNumber.equals(oldPhoneNumber)){
            btnCheckCode.setVisibility(View.VISIBLE);
            slCheckCode.setVisibility(View.GONE);
        }else{
            btnCheckCode.setVisibility(View.GONE);
            if (VerifyUtils.isMobileNO(phoneNumber)){
                slCheckCode.setVisibility(View.VISIBLE);
            }else{
                slCheckCode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置编辑更多有改变
     */
    private void setEditMoreInfoChanged() {
        // Counts the filled optional parts out of six and shows the result, for example "2/6 项"
        // when only education and email are set.
        int total = 6;
        int completed = 0;
        if (!TextUtils.isEmpty(tvEdu.getText().toString())) {
            completed++;
        }
        if (!TextUtils.isEmpty(etEmail.getText().toString())) {
            completed++;
        }
        if (!TextUtils.isEmpty(etSummery.getText().toString())) {
            completed++;
        }
        // Below eight items the grid list holds a placeholder cell, so one photo gives size 2 and
        // counts, while an empty grid has size 1 and does not.
        if (photoAdapter != null && photoAdapter.getData() != null
                && photoAdapter.getData().size() > 1) {
            completed++;
        }
        if (resumeController.getNewTags() != null && resumeController.getNewTags().size() > 0) {
            completed++;
        }
        if (mMyResume.getWorkExperience() != null && mMyResume.getWorkExperience().size() > 0) {
            completed++;
        }
        String info = completed + "/" + total + " 项";
        tvEditMoreInfo.setText(info);
    }

    @Override
    public void onClick(View v) {

        // Shared bundle: left empty for a new work experience, or filled with the tag list for the
        // tag picker.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.perview_btn:
                toPreView();
                break;
            case R.id.publish_btn:
                submmit();
                break;
            case R.id.ivUploadHead:
                // The title order sets the sheet indices, 0 for camera and 1 for album, which
                // onOtherButtonClick switches on.
                showActionSheet(getResources().getString(R.string.take_picture), getResources().getString(R.string.album_in));
                break;
            case R.id.btnResendCheckCode:
                sendCheckCode();
                break;
            case R.id.birthday:
                selectBirthday(v);
                break;
            case R.id.hopeJob:
                // key=choosed_data 为已选职位，key=max_count 为最多可选数量
                Bundle resultData = new Bundle();
                resultData.putParcelableArrayList("choosed_data",
                        (ArrayList<CfgCommonType>) resumeController.getJobInfoListFromCodes(mMyResume.getHopeJobClass()));
                resultData.putInt("max_count", 3);
                startActivityForResultByKey(IntentAction.ACTION_HOPEPOSTCHOOSE, resultData, REQUEST_CODE_CHOOSE_HOPE_POST);
                return;
            case R.id.hopeArea:
                Bundle bd = new Bundle();
                // key=datas 为已选地区，返回时也用这个key
                bd.putParcelableArrayList("datas",
                        (ArrayList<CfgCommonType>) resumeController.getWorkAreaFromCodes(mMyResume.getHopeWorkArea()));
                startActivityForResultByKey(IntentAction.ACTION_HOPE_AREA, bd, CITY_SELECT);
                return;
            case R.id.rlEditMore:
                // Flips the expanded state and redraws the block and its arrow to match.
                isEditMoreShow = isEditMoreShow ? false : true;
                setEditMoreInfoStatus(isEditMoreShow);
                break;
            case R.id.rlWorkExpr:
                // Opens the work-experience editor with no data; onResultReceive appends its
                // result to the list.
                startActivityForResultByKey(IntentAction.ACTION_WORK_EXPERIENCE, args,
                        REQUEST_CODE_WORK_EXPERIENCE);
                break;
            case R.id.rlMySpecial:
                // The tag picker receives the current tags and returns the new list under the same
                // "tag_list" key.
                args.putParcelableArrayList("tag_list", (ArrayList<NewTag>) resumeController.getNewTags());
                startActivityForResultByKey(IntentAction.ACTION_TAG_ADD, args, LIGHTSPOT_REQUEST_CODE);
                break;
            case R.id.education:
                selectEducation(v);
            default:
                break;
        }
    }

    /**
     * 删除工作经历
     *
     * @param event
     */
    @Subscribe
    public void onDeleteExperienceEvent(DeleteExperienceEvent event) {
        // Acts only after a list tap has set editWorkExpPosition; the reset to -1 afterwards means
        // a later event with no selected item changes nothing.
        if (editWorkExpPosition != -1) {
            mMyResume.getWorkExperience().remove(editWorkExpPosition);
            setWorkExpr();
            editWorkExpPosition = -1;
        }
    }

    /**
     * 编辑工作经历
     *
     * @param event
     */
    @Subscribe
    public void onUpdateExperienceEvent(UpdateExperienceEvent event) {
        if (editWorkExpPosition != -1) {
            // Replaces the item at the tapped index with the edited one, so the list keeps its
            // order.
            mMyResume.getWorkExperience().set(editWorkExpPosition, event.workInfo);
            setWorkExpr();
            editWorkExpPosition = -1;
        }
    }

    /**
     * 提交数据。
     * 如果是未编辑的手机号，直接提交后台
     * 如果是编辑后的手机号，先校验验证码，再提交后台
     */
    private void submmit() {
        // checkInputValue(false) already requires a code for a changed number. An unchanged number
        // goes straight to saving; any other, including when oldPhoneNumber is null, goes through
        // checkCodeVirify, which saves only on server success.
        if (checkInputValue(false)) {
            // 如果是编辑后的手机号，先校验
            if (oldPhoneNumber != null && oldPhoneNumber.equals(etPhoneNumber.getText().toString())) {
                commitCreateOrUpdate();
            } else {
                checkCodeVirify();
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendCheckCode() {
        String mPhoneNumber = etPhoneNumber.getText().toString();
        // The request goes out only if VerifyAccountInputUtils accepts the number.
        if (VerifyAccountInputUtils.verifyPhoneNumberAvailable(getApplicationContext(), mPhoneNumber)) {
            AjaxParams params = new AjaxParams();
            params.put("mobile", mPhoneNumber);
            String url = Urls.CREATE_RESUME_CHECKCODE_SEND;
            getFinalHttp().post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The countdown starts only after the server accepts the send; it is bound to
                    // the resend view with a 60 000 ms span and a 1 000 ms step. On failure a
                    // toast appears and the view is left as it is.
                    VerifyNumTimeCount veryNumCount = new VerifyNumTimeCount(reSendCheckCode, 60 * 1000L, 1000L);
                    veryNumCount.start();
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                    ToastUtils.showMsg(NewAndEditResumeActivity.this, getResources()
                            .getString(R.string.edit_resume_send_code_failed_text));
                }
            });
        }
    }

    /**
     * 选取生日
     *
     * @param v
     */
    private void selectBirthday(View v) {
        // The keyboard is hidden first so the wheel is not covered.
        service.hideKeyboard(v);
        WheelViewUtil.OnWheelViewListener yearListener = new WheelViewUtil.OnWheelViewListener() {

            @Override
            public void doubleConfirm(String item, String item2) {
                // Only doubleConfirm is used: year and month are formatted with an empty day part,
                // stored in the resume, and shown through formatStandardDate.
                String str = CommonUtils.formatDate(item, item2, "");
                mMyResume.setBirthDate(str);
                tvBirthday.setText(CommonUtils.formatStandardDate(mMyResume.getBirthDate()));
            }

            @Override
            public void dateConfirm(String item, String item2, String items3, int selectedIndex,
                    int selectedIndex2, int selectedIndex3) {

            }

            @Override
            public void Confirm(String item, int selectedIndex) {

            }
        };
        // The current text seeds the wheel: "1990-03" splits into year "1990" and month "03",
        // which becomes "3". Any other shape opens the wheel without a start value.
        String[] date = tvBirthday.getText().toString().split("-");
        if (date.length == 2) {// 格式正确
            String mouth;
            if (date[1].startsWith("0")) {
                mouth = date[1].replace("0", "");
            } else {
                mouth = date[1];
            }
            WheelViewUtil.showDateWheelView(this, v, yearListener,
                    getResources().getString(R.string.edit_resume_birthday_text), date[0], mouth);
        } else {// 格式不正确，不带初始值
            WheelViewUtil.showDateWheelView(this, v, yearListener,
                    getResources().getString(R.string.edit_resume_birthday_text), "", "");
        }
    }

    /**
     * 选取教育
     *
     * @param v
     */
    private void selectEducation(View v) {
        service.hideKeyboard(v);
        WheelViewUtil.OnCfgWheelListener listener = new WheelViewUtil.OnCfgWheelListener() {

            // The chosen name is shown and mapped back to an edu_type code; the count is refreshed
            // here because tvEdu has no text watcher.
            @Override
            public void Confirm(CfgCommonType item, int selectedIndex) {
                tvEdu.setText(item.getName());
                mMyResume.setEduCode(getDataManager().getCode("edu_type", item.getName()));
                setEditMoreInfoChanged();
            }

            @Override
            public void CustomSalayConfirm(String min, String max) {

            }

        };
        List<CfgCommonType> educations = getDataManager().getDictType("edu_type");
        // An empty field opens the wheel at a default entry from resources; otherwise it opens at
        // the current name.
        if (TextUtils.isEmpty(tvEdu.getText().toString())) {
            WheelViewUtil.showSingleWheel(this, v, educations, listener,
                    getResources().getString(R.string.delivery_resume_higeset_edu_text),
                    getResources().getString(R.string.edit_resume_dazhuan_text));
        } else {
            WheelViewUtil.showSingleWheel(this, v, educations, listener,
                    getResources().getString(R.string.delivery_resume_higeset_edu_text),
                    tvEdu.getText().toString());
        }
    }

    /**
     * 底部选择框
     */
    public void showActionSheet(String... titles) {
        // The theme is switched to the action sheet style before the builder is created.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(this,
                getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.btn_cancel))
                .setCancelableOnTouchOutside(true);
        builder.setOtherButtonTitles(titles);
        builder.setBtnTxtColor(0xFF000000);
        builder.setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // The file is kept in the field so onActivityResult can check that it exists and
                // hand its path to the crop step.
                pictureOut = AppFilePath
                        .getPictureFile(BitmapPickUtils.createCameraPictureName());
                BitmapPickUtils.startSystemCamera(this, PHOTOHRAPH, pictureOut);
                break;
            case 1:
                // Gallery pick of any image type; its result comes back under PHOTOZOOM.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent1, PHOTOZOOM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NONE is 0, the value of RESULT_CANCELED, so a cancelled camera or gallery leaves
        // everything unchanged.
        if (resultCode == NONE)
            return;
        // 拍照
        if (requestCode == PHOTOHRAPH) {
            // The camera writes into pictureOut; the crop starts only if that file was actually
            // created.
            if (pictureOut != null && pictureOut.exists()) {
                BitmapPickUtils.startPhotoClip(this, pictureOut.getAbsolutePath(), PHOTORESOULT);
            }
        } else if (requestCode == PHOTOZOOM) {// 读取相册图片
            if (data != null) {
                // The gallery result is turned into a file path; an empty path skips the crop.
                String bitmapPath = BitmapPickUtils.pickResultFromGalleryImage(this, data);
                if (!TextUtils.isEmpty(bitmapPath)) {
                    BitmapPickUtils.startPhotoClip(this, bitmapPath, PHOTORESOULT);
                }
            }
        }
    }

    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        super.onResultReceive(requestCode, resultCode, resultData);

        // Every branch reads from resultData, so a null bundle ends here.
        if (resultData == null) return;
        List<CfgCommonType> jobsList;
        switch (requestCode) {
            case PHOTORESOULT:
                // The cropped image is uploaded as "resume_head"; uploadCallback shows progress
                // and stores the returned address.
                String path = resultData.getString("imagePath");
                if (!TextUtils.isEmpty(path)) {
                    UploadUtils.uploadBitmap(getFinalHttp(), "resume_head", new File(path), uploadCallback);
                }
                break;
            case CITY_SELECT:
                List<CfgCommonType> locationAreaList = resultData.getParcelableArrayList("datas");
                setHopeWorkArea(locationAreaList);
                break;
            case LIGHTSPOT_REQUEST_CODE:
                List<NewTag> newTags = resultData.getParcelableArrayList("tag_list");
                setMarkTag(newTags);
                break;
            case REQUEST_CODE_WORK_EXPERIENCE:
                // New experiences are appended; the list is created when the resume has none yet
                // and set back so the resume holds it.
                WorkExperience work = (WorkExperience) resultData.get("work_data_key");
                List<WorkExperience> list = mMyResume.getWorkExperience();
                if (list == null) {
                    list = new ArrayList<WorkExperience>();
                }
                list.add(work);
                mMyResume.setWorkExperience(list);
                setWorkExpr();
                setEditMoreInfoChanged();
                break;
            case MYMEDIASHOW:
                // The media picker returns under "datas", and the grid is rebuilt with a fresh
                // placeholder cell.
                List<MediaStoreItem> mediaStoreItems = resultData.getParcelableArrayList("datas");
                setMediaInfo(mediaStoreItems);
                break;
            case REQUEST_CODE_CHOOSE_HOPE_POST:
                // hopeJobListNames also stores the codes, so the shown names and hope_job_class
                // stay in step; setting tvHopeJob fires the watcher and rechecks the buttons.
                jobsList = resultData.getParcelableArrayList("choosed_data");
                String hopeJobNames = hopeJobListNames(jobsList);
                tvHopeJob.setText(hopeJobNames);
                break;
            default:
                break;
        }
    }

    /**
     * 设置图片
     *
     * @param mediaList
     */
    private void setMediaInfo(List<MediaStoreItem> mediaList) {
        // A copy is made so the placeholder never lands in the caller's list; addAll throws on
        // null, so callers must pass a list.
        List<MediaStoreItem> mediaStoreItems = new ArrayList<MediaStoreItem>();
        mediaStoreItems.addAll(mediaList);
        // Below eight items a placeholder with screenshot "default" is added as the add cell, so 3
        // photos give 4 cells and 8 photos give 8.
        if (mediaStoreItems != null && mediaStoreItems.size() < 8) {
            MediaStoreItem item = new MediaStoreItem();
            item.setScreenshot("default");
            mediaStoreItems.add(item);
        }
        photoAdapter = new ResumePhotoAdapter(this, mediaStoreItems, mBmpLoader);
        gvMedia.setAdapter(photoAdapter);
        setEditMoreInfoChanged();
    }

    /**
     * 将职位集合转成名称字符串，同时保存职位编码
     *
     * @param jobsList
     * @return
     */
    private String hopeJobListNames(List<CfgCommonType> jobsList) {
        // Names are joined with ", " for display and ids with "," for storage, so ids 12 and 34
        // named A and B give "A, B" and "12,34". Null or empty input stores and returns empty
        // strings.
        StringBuilder builder = new StringBuilder();
        StringBuilder builderCode = new StringBuilder();
        if (jobsList != null && !jobsList.isEmpty()) {
            for (int i = 0; i < jobsList.size(); i++) {
                builder.append(jobsList.get(i).getName());
                builderCode.append(jobsList.get(i).getId());
                if (i < jobsList.size() - 1) {
                    builder.append(", ");
                    builderCode.append(",");
                }
            }
        }
        mMyResume.setHopeJobClass(builderCode.toString());
        return builder.toString();
    }

    /**
     * 上传图片回调
     */
    private UploadUtils.UploadCallback uploadCallback = new UploadUtils.UploadCallback() {

        @Override
        public void onSuccess(String result, String url) {
            // result goes to the image loader for the head view, while url is what the resume
            // stores and later sends as person_logo.
            dismissLoadDialog();
            mBmpLoader.display(ivUserHead, result, R.drawable.icon_head);
            mMyResume.setPersonLogo(url);
            // Scrolling is posted to the handler so it runs after the current work, bringing the
            // head picture back into view.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);// 改变滚动条的位置
                }
            });
            // A photo is required for both buttons, so their state is rechecked now.
            setBtnStatus();
        }

        @Override
        public void onPrepare() {
            showLoadDialog();
        }

        @Override
        public void onFail(String faildMsg) {
            dismissLoadDialog();
            ToastUtils.showMsg(getApplication(), faildMsg);
        }
    };

    /**
     * Created with the activity on the main thread; used only to post the scroll after an upload.
     */
    private Handler mHandler = new Handler();

    /**
     * 检查用户是否按照规定格式进行选择
     *
     * @param isPreView
     * @return false 表示不符合规定，true表示符合规定
     */
    public boolean checkInputValue(boolean isPreView) {
        // 如果个人头像为空
        if (TextUtils.isEmpty(mMyResume.getPersonLogo())) {
            ToastUtils.showMsg(this, getResources()
                    .getString(R.string.edit_resume_no_head_tips));
            return false;
        }
        // 姓名
        String name = etUserName.getText().toString().trim();
        // The name is trimmed first and must be 2 to 4 characters, so "  Li  " passes as "Li" and
        // a five-character name is refused.
        if (TextUtils.isEmpty(name)) {
            etUserName.requestFocus();
            ToastUtils.showMsg(this, getResources().getString(R.string.delivery_resume_name_hint));
            return false;
        } else if (name.length() < 2 || name.length() > 4) {
            etUserName.requestFocus();
            ToastUtils.showMsg(this, getResources().getString(R.string.edit_resume_name_hint));
            return false;
        }
        // 手机号
        String phone = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            etPhoneNumber.requestFocus();
            ToastUtils.showMsg(this, getResources().getString(R.string.edit_resume_phone_hint));
            return false;
        }

        //验证码
        if (!isPreView && !phone.equals(oldPhoneNumber)){
            // A code is required only on save and only when the phone differs from oldPhoneNumber;
            // preview passes true to skip it. The code itself is checked by the server later.
            String checkCode = etCheckCode.getText().toString();
            if (TextUtils.isEmpty(checkCode)) {
                etCheckCode.requestFocus();
                ToastUtils.showMsg(this, getResources().getString(R.string.edit_resume_code_null_tips));
                return false;
            }
        }

        // 工作经验
        if (TextUtils.isEmpty(etWorkYears.getText().toString().trim())) {
            etWorkYears.requestFocus();
            ToastUtils.showMsg(this, getResources().getString(R.string.edit_resume_choose_exp_hint));
            return false;
        }
        // 期望工作
        if (TextUtils.isEmpty(tvHopeJob.getText().toString().trim())) {
            // The desired job gets no focus request, since it is a text view filled by a picker.
            ToastUtils.showMsg(this, getResources().getString(R.string.edit_resume_choose_job_hint));
            return false;
        }

        // Email is optional, but when present it must pass VerifyUtils.isEmail.
        if (!TextUtils.isEmpty(etEmail.getText().toString())){
            if (!VerifyUtils.isEmail(etEmail.getText().toString())){
                ToastUtils.showMsg(this, getResources().getString(R.string.edit_resume_email_hint));
                return false;
            }
        }

        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Redraws the tapped box's icon; the setChecked inside the status methods does not come
        // back here, because the state is already equal.
        switch (buttonView.getId()) {
            case R.id.cbAutoSend:
                setCbAutoSendStatus(isChecked);
                break;
            case R.id.cbNotice:
                setCbNoticeStatus(isChecked);
            default:
                break;
        }
    }

    /**
     * 自动投递简历
     *
     * @param checked
     */
    private void setCbAutoSendStatus(boolean checked) {
        // A selected or empty box icon, 20 by 20, in the bg_grey3 color; updateResume reads the
        // checked state itself.
        if (checked) {
            cbAutoSend.setButtonDrawable(AppMaterial.getDrawable(
                    IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED, getResources().getColor(
                            R.color.bg_grey3), 20, 20));
        } else {
            cbAutoSend.setButtonDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2,
                    getResources().getColor(R.color.bg_grey3), 20, 20));
        }
        cbAutoSend.setChecked(checked);
    }

    /**
     * 接收定制信息
     *
     * @param checked
     */
    private void setCbNoticeStatus(boolean checked) {
        // Same icon swap as for auto-send, for the notice box.
        if (checked) {
            cbNotice.setButtonDrawable(AppMaterial.getDrawable(
                    IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED, getResources().getColor(
                            R.color.bg_grey3), 20, 20));
        } else {
            cbNotice.setButtonDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CHECK_BOX2,
                    getResources().getColor(R.color.bg_grey3), 20, 20));
        }
        cbNotice.setChecked(checked);
    }

    /**
     * 文本改变监听器
     */
    private TextWatcher editWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 设置编辑更多是否有新的内容出现
            setEditMoreInfoChanged();
            // All three updates read the views' current text and none writes a watched field, so
            // their order among themselves does not matter.
            setPhoneNumberStatus();
            setBtnStatus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 验证电话和验证码是否匹配
     */
    private void checkCodeVirify() {
        AjaxParams params = new AjaxParams();
        String mPhoneNumber = etPhoneNumber.getText().toString();
        String checkCode = etCheckCode.getText().toString();
        // Sends the number and the typed code; any success answer saves, and any failure shows the
        // server message and stops.
        params.put("mobile", mPhoneNumber);
        params.put("captcha", checkCode);
        String url = Urls.CREATE_RESUME_CHECKCODE_VERIFY;
        getFinalHttp().post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                super.onSuccess(value);
                Log.d("test", "check mobile code result:" + value);
                commitCreateOrUpdate();
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                ToastUtils.showMsg(NewAndEditResumeActivity.this, strMsg);
            }
        });
    }

    /**
     * 更新简历参数
     */
    private void updateResume() {
        // Copies every free-text field and both switches into mMyResume, so preview and the
        // request see the same data; picker values were already stored when chosen.
        String uname = etUserName.getText().toString();
        mMyResume.setPersonName(uname);
        String mobile = etPhoneNumber.getText().toString();
        mMyResume.setLinkMobile(mobile);
        String email = etEmail.getText().toString();
        mMyResume.setLinkEmail(email);
        mMyResume.setWorkingAge(etWorkYears.getText().toString());
        mMyResume.setHopeSalaryCustom(etSallary.getText().toString());
        mMyResume.setPersonTxtIntro(etSummery.getText().toString());
        // Refresh time is whole seconds as a string, so 1234567 ms gives "1234".
        mMyResume.setRefreshTime("" + System.currentTimeMillis() / 1000);
        String switch_instead;
        if (cbAutoSend.isChecked()) {
            switch_instead = "1";
        } else {
            switch_instead = "0";
        }
        String subscribe;
        if (cbNotice.isChecked()) {
            subscribe = "1";
        } else {
            subscribe = "0";
        }
        mMyResume.setSwitchInstead(switch_instead);
        mMyResume.setSwitchSubscribe(subscribe);

        // Media items come from the adapter's getFactData, and tags from the controller's tag
        // list.
        mMyResume.setResumeMediaRelation(photoAdapter.getFactData());
        mMyResume.setTags(resumeController.getTagList());
    }

    /**
     * ajax 参数
     *
     * @return
     */
    public AjaxParams createOrUpdateAjaxParms() {
        // updateResume runs first, so every value below reflects the views.
        updateResume();
        AjaxParams params = new AjaxParams();
        // 基本信息
        params.put("person_name", mMyResume.getPersonName());
        params.put("link_mobile", mMyResume.getLinkMobile());
        params.put("link_email", mMyResume.getLinkEmail());
        params.put("resume_code", mMyResume.getResumeCode());
        params.put("resume_name", mMyResume.getResumeName());
        params.put("person_gender", mMyResume.getPersonGender());// 性别
        params.put("birth_date", mMyResume.getBirthDate());// 出生日期
        params.put("person_logo", mMyResume.getPersonLogo());// 头像
        params.put("edu_code", mMyResume.getEduCode());
        // The experience code is looked up in the exp_type dictionary by the raw work-years text.
        String expr = getDataManager().getCode("exp_type",
                etWorkYears.getText().toString());
        params.put("experience_code", expr);

        params.put("working_age", mMyResume.getWorkingAge());
        // When no area is stored, the city id from settings is sent instead.
        if (mMyResume.getHopeWorkArea() != null) {
            params.put("hope_work_area", mMyResume.getHopeWorkArea());// 期望工作地区
        } else {
            String cityID = mSettings.SELECT_CITY_ID.getValue();
            params.put("hope_work_area", cityID);// 期望工作地区
        }
        params.put("hope_job_class", mMyResume.getHopeJobClass());
        // The custom salary text goes as it is, together with the salary dictionary code found for
        // that same text.
        String salary = mMyResume.getHopeSalaryCustom();
        String salaryCode = getDataManager().getCode("salary", salary);
        params.put("hope_salary_custom", salary);// 期望工作薪资
        params.put("hope_salary", salaryCode);// 期望工作薪资

        // 我的设置
        params.put("switch_instead", mMyResume.getSwitchInstead());
        params.put("switch_subscribe", mMyResume.getSwitchSubscribe());
        // 个人简介
        params.put("person_txt_intro", mMyResume.getPersonTxtIntro());

        params.put("tech_tag_value_list", resumeController.getTagValues());
        params.put("tech_tag_code_list", resumeController.getTagIds());

        // 图片、语音或者视频
        List<MediaStoreItem> mediaList = photoAdapter.getFactData();
        // Media codes are grouped by type, so image, audio and video go in separate fields.
        String mediaImageCodes = MediaStoreController.getAllCodesByType("image",
                mediaList);
        String mediaAudioCodes = MediaStoreController.getAllCodesByType("audio",
                mediaList);
        String mediaVideoCodes = MediaStoreController.getAllCodesByType("video",
                mediaList);
        params.put("resume_media_relation_image", mediaImageCodes);
        params.put("resume_media_relation_audio", mediaAudioCodes);
        params.put("resume_media_relation_video", mediaVideoCodes);

        // 工作经历转Json字符串
        Gson gson = new Gson();
        // The whole work list is sent as one JSON string built by Gson.
        String mWorks = gson.toJson(mMyResume.getWorkExperience());
        params.put("work_list", mWorks);
        return params;
    }

    /**
     * 提交更新与创建，根据isEditResume
     */
    private void commitCreateOrUpdate() {
        // The loading dialog stays up until a callback: failures dismiss it, and success closes
        // the screen.
        showLoadDialog();
        if (isEditResume) {
            getFinalHttp().post(Urls.RESUME_UPDATERESUMELITE, createOrUpdateAjaxParms(),
                    mEditResumeCallBack);
        } else {
            getFinalHttp().post(Urls.CREATERESUM_URL, createOrUpdateAjaxParms(),
                    mCreateResumeCallBack);
        }
    }

    /**
     * 创建成功回调
     */
    protected AjaxCallBack<String> mCreateResumeCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            // Only creation lowers the stored resume count; listeners then get the saved resume
            // through ResumeRefreshEvent before the screen closes.
            CommonUtils.reduceResumeNumber(mSettings);// 减少一份
            ToastUtils.showMsg(NewAndEditResumeActivity.this,
                    getResources().getString(R.string.edit_resume_save_success_tips));
            BusProvider.getInstance().post(new ResumeRefreshEvent(mMyResume));
            finish();
        }

        @Override
        public void onFailure(Throwable throwable, int i, String str) {
            dismissLoadDialog();
            ToastUtils.showMsg(getApplicationContext(), str);
        }
    };

    /**
     * 编辑成功回调
     */
    protected AjaxCallBack<String> mEditResumeCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            ToastUtils.showMsg(NewAndEditResumeActivity.this,
                    getResources().getString(R.string.edit_resume_modify_success_tips));
            // Sends the same refresh event as creation, without touching the resume count.
            BusProvider.getInstance().post(new ResumeRefreshEvent(mMyResume));
            finish();
        }

        @Override
        public void onFailure(Throwable throwable, int i, String str) {
            dismissLoadDialog();
            ToastUtils.showMsg(getApplicationContext(), str);
        }
    };

    /**
     * 监听登陆事件
     *
     * @param event
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Goes through the same path as the save button, so input is checked and isEditResume
        // picks between create and update.
        submmit();
    }

    /**
     * 预览
     */
    private void toPreView() {
        // Fields are copied first; no validation runs here, so the enabled state set by
        // setBtnStatus is what gates preview.
        updateResume();
        Bundle bd = new Bundle();
        bd.putSerializable("myResume", mMyResume);
        bd.putBoolean("need_bottom_gone", true);// 预览不需要底部栏
        startActivityByKey(IntentAction.ACTION_CHECKRESUME, bd);
    }
}
