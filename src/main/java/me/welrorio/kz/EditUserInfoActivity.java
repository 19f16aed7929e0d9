/*
 * This screen edits the user's avatar, nickname and gender, starting from the values kept in
 * settings. For the avatar, an action sheet offers the camera or the gallery. onActivityResult
 * sends the chosen image to a clip screen, and onResultReceive takes the clipped path and uploads
 * it. The upload stores the server path in userHead. Text and gender listeners keep niceName and
 * gender up to date. Save posts all three as JSON. A non-empty reply writes them back to settings,
 * posts a refresh event and closes the screen.
 */
package me.welrorio.kz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ActionSheet;
import com.rentalor.appformwork.view.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.infomation.InfoMationRefreshEvent;
import me.welrorio.kz.util.BitmapPickUtils;
import me.welrorio.kz.util.UploadUtils;
import me.welrorio.recruit.view.GenderChooseView;

import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class EditUserInfoActivity extends BaseTitleActvity implements ActionSheet.ActionSheetListener {

    /**
     * 相册的请求码
     */
    public static final int REQUEST_CODE_PICK = 2;
    /**
     * 拍照的请求码
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    /**
     * 裁剪结果的请求码
     */
    public static final int REQUEST_CODE_CLIP = 3;

    /**
     * MIME type for the gallery pick intent, so only images are offered.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    private View headLayout;
    private CircleImageView mHeadImageView;
    private EditText mNiceNameView;

    /**
     * After an upload, userHead holds the server path that goes into the save request. The image
     * view shows the local file instead.
     */
    private String userHead;
    private String gender;
    private String niceName;

    /**
     * The camera output file. It is created when "take picture" is chosen and must still be set
     * when the camera result arrives, because that result is checked against it.
     */
    private File pictureOut;

    private MicroRecruitSettings mSettings;
    private BitmapLoader mBitmapLoader;
    private GenderChooseView mGenderChooseView;
    /**
     * {@inheritDoc}
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = RecruitApplication.getSettings(this);
        mBitmapLoader = RecruitApplication.getBitmapLoader(this);
        setContentView(R.layout.activity_edit_user_info);
        setupNavigationBar(R.id.navigation_bar);
        // If the user changes nothing, these stored values are sent back unchanged on save.
        userHead = mSettings.USER_INFO_AVATAR.getValue();
        niceName = mSettings.USER_INFO_NICENAME.getValue();
        gender = mSettings.USER_INFO_SIX.getValue();
        setTitle(R.string.edit_user_title);
        addBackBtn(null);
        addRightButtonText(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestModifyUserInfo();
            }
        });
        headLayout = findViewById(R.id.upload_head_layout);
        mHeadImageView = (CircleImageView) findViewById(R.id.iv_userhead);
        mNiceNameView = (EditText) findViewById(R.id.tv_nicename);
        mGenderChooseView = (GenderChooseView) findViewById(R.id.gender_choose_view);
        if (!TextUtils.isEmpty(userHead)) {
            mBitmapLoader.display(mHeadImageView, userHead, R.drawable.def_user_head_upload);
        } else {
            mHeadImageView.setImageResource(R.drawable.def_user_head_upload);
        }
        if (!TextUtils.isEmpty(niceName)) {
            // Names over 16 characters are cut to their first 16. For example, a 20-character name
            // shows and saves as its first 16 characters unless it is edited.
            if (niceName.length() > 16) {
                niceName = niceName.substring(0, 16);
            }
            mNiceNameView.setText(niceName);
            // Puts the cursor at the end of the prefilled name.
            mNiceNameView.setSelection(niceName.length());
        }
        if (!TextUtils.isEmpty(gender)) {
            mGenderChooseView.setChoosed(gender);
        }
        initEvent();
    }

    private void initEvent() {
        mNiceNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // niceName follows every edit, so save sends exactly what the field holds,
                // including an empty string.
                niceName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mGenderChooseView.setListener(new GenderChooseView.ChooseChangeListener() {
            @Override
            public void onChooseChange(String value) {
                gender = value;
            }
        });

        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of these titles sets the indexes handled in onOtherButtonClick: 0 is
                // the camera and 1 is the gallery.
                showActionSheet(getResources().getString(R.string.take_picture), getResources().getString(R.string.album_in));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA) {//来自相机的图片
            if (resultCode == Activity.RESULT_OK) {
                // The clip screen starts only if the camera actually wrote the file at pictureOut.
                if (resultCode == Activity.RESULT_OK && pictureOut!=null && pictureOut.exists()) {
                    BitmapPickUtils.startPhotoClip(this, pictureOut.getAbsolutePath(), REQUEST_CODE_CLIP);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK) { //直接从相册获取
            if (data != null && resultCode == Activity.RESULT_OK) {
                // The helper turns the gallery result into a file path. An empty path stops the
                // flow before clipping.
                String path = BitmapPickUtils.pickResultFromGalleryImage(this, data);//返回路径
                if (!TextUtils.isEmpty(path)) {
                    BitmapPickUtils.startPhotoClip(this, path, REQUEST_CODE_CLIP);
                }
            }
        }
    }

    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        super.onResultReceive(requestCode, resultCode, resultData);
        // The clip screen's result arrives here, with the clipped file path under "imagePath".
        switch (requestCode) {
            case REQUEST_CODE_CLIP:
                if (resultCode == Activity.RESULT_OK) {
                    String path = resultData.getString("imagePath");
                    if (!TextUtils.isEmpty(path)) {
                        upload(path);
                    }
                }
                break;
        }
    }

    private void upload(String path) {
        // The file is uploaded under "resume_head". The loading dialog opens in onPrepare and is
        // dismissed on both success and failure.
        UploadUtils.uploadBitmap(getFinalHttp(), "resume_head", new File(path), new UploadUtils.UploadCallback() {

            @Override
            public void onPrepare() {
                showLoadDialog();
            }

            @Override
            public void onSuccess(String localFileUri, String serverFilePath) {
                dismissLoadDialog();
                // The upload alone changes nothing stored. The new avatar reaches settings only
                // when save succeeds.
                userHead = serverFilePath;
                mBitmapLoader.display(mHeadImageView, localFileUri, R.drawable.icon_head);
            }

            @Override
            public void onFail(String strMsg) {
                dismissLoadDialog();
                ToastUtils.showMsg(getApplication(), strMsg);
            }
        });
    }

    /**
     * 展示选择头像来源的菜单
     */
    public void showActionSheet(String... otherButtonTitles) {
        // The theme is set before the sheet is built so the sheet picks up that style.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.btn_cancel))
                .setCancelableOnTouchOutside(true);
        builder.setOtherButtonTitles(otherButtonTitles);
        builder.setListener(this).show();
    }

    /**
     * click event
     *
     * @param actionSheet
     * @param index
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0://拍照
                // A new picture name is made for each capture, and the file is kept in pictureOut
                // for the camera result.
                pictureOut = AppFilePath.getPictureFile(BitmapPickUtils.createCameraPictureName());
                BitmapPickUtils.startSystemCamera(this, REQUEST_CODE_CAMERA, pictureOut);
                break;
            case 1://相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, REQUEST_CODE_PICK);
                break;
        }
    }

    /**
     * cancel event
     *
     * @param actionSheet
     * @param isCancel
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    private AjaxParams getModifyParams() {
        AjaxParams params = new AjaxParams();
        // The user data travels as one JSON string under "value", next to a fixed "view" value of
        // "10".
        params.put("value", getInfoJosn());
        params.put("view", "10");
        return params;
    }

    private String getInfoJosn() {
        Map<String, String> keyValue = new HashMap<String, String>();
        keyValue.put("avatar", userHead);
        keyValue.put("nickname", niceName);
        keyValue.put("sex", gender);
        JSONObject json = new JSONObject(keyValue);
        return json.toString();
    }

    private void requestModifyUserInfo() {
        showLoadDialog();
        getFinalHttp().post(Urls.URL_USERINFO_UPDATE, getModifyParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                dismissLoadDialog();
                // Any non-empty reply counts as success; its content is not parsed.
                if (!TextUtils.isEmpty(s)) {
                    ToastUtils.showMsg(getApplication(), getResources().getString(R.string.edit_user_modify_success));
                    mSettings.USER_INFO_AVATAR.setValue(userHead);
                    mSettings.USER_INFO_NICENAME.setValue(niceName);
                    mSettings.USER_INFO_SIX.setValue(gender);
                    // The event carries the new avatar path to any subscriber on the bus.
                    BusProvider.getInstance().post(new InfoMationRefreshEvent(userHead));
                    finish();
                } else {
                    ToastUtils.showMsg(getApplication(), getResources().getString(R.string.edit_user_modify_failed));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoadDialog();
                ToastUtils.showMsg(getApplication(), strMsg);
            }
        });
    }
}
