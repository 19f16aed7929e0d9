/*
 * Lets an enterprise enter its name and attach a permit photo, then submits both through
 * MediaStoreController. On success it marks the cached permit info as pending and swaps in
 * PermitingOrPermitedFragment. The photo slot has two states held in currentPhotoType: in the add
 * state a tap opens an action sheet for gallery or camera, and in the view state it opens the
 * picture viewer. setBtnStatus moves between the states and enables submit only when a picture
 * path exists. Picks come back through onActivityResult into picPath, and upload results arrive
 * through the ControllCallback methods.
 */
package me.welrorio.recruit.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ActionSheet;
import com.obtedor.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.MediaStoreController;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.util.BitmapPickUtils;
import me.welrorio.recruit.enterprise.event.FinishPermitDailogEvent;
import me.welrorio.recruit.enterprise.type.CompanyPermitInfo;

public class PermitFragment extends BaseTitleFragment implements
		ActionSheet.ActionSheetListener, View.OnClickListener, MediaStoreController.ControllCallback {
	public static final int REQUEST_CODE_CAMERA = 1;
	public static final int REQUEST_CODE_GALLERY = 2;
	/**
	 * Target file for the camera capture: it is created before the camera intent starts and read
	 * back when the result is OK.
	 */
	private File pictureOut;
	private BitmapLoader mBitmapLoader;
	private MediaStoreController mMediaController;

	private NewEnterprisePermitActivity activity;

	private MicroRecruitSettings mSettings;

	private TextView tvError;
	private EditText etName;
	private ImageView ivAdd;
	private ImageView ivDelete;
	private Button btnSubmit;
	private String picPath;
	private static final String mediaType = "company_certification";
	private static final int PHOTO_ADD = 10;
	private static final int PHOTO_SCAN = 11;
	/**
	 * PHOTO_ADD means a tap on the photo opens the pick sheet, and PHOTO_SCAN means it opens the
	 * viewer.
	 */
	private int currentPhotoType = PHOTO_ADD;

	private View rootView;

	private CompanyPermitInfo permitInfo;

	private FinalHttp mFinalHttp;

	public static Fragment newInstance(CompanyPermitInfo permitInfo) {
		Fragment fragment = new PermitFragment();
		Bundle args = new Bundle();
		args.putSerializable("permitInfo", permitInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be NewEnterprisePermitActivity, and the arguments must
		// have been set by newInstance.
		this.activity = (NewEnterprisePermitActivity) activity;
		permitInfo = (CompanyPermitInfo) getArguments().getSerializable(
				"permitInfo");
		mFinalHttp = getFinalHttp();
		mBitmapLoader = RecruitApplication.getBitmapLoader(activity);
		mSettings = RecruitApplication.getSettings(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_enterprise_permit, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		setTitle(R.string.permit_check_change_text);
		setRightView(null);
		initView();
		initData();
	}

	private void initView() {
		etName = (EditText) rootView.findViewById(R.id.et_enterprise_name);
		tvError = (TextView) rootView.findViewById(R.id.tv_error_des);
		ivAdd = (ImageView) rootView.findViewById(R.id.iv_photo);
		ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
		btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);

		ivAdd.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		ivDelete.setVisibility(View.GONE);

		btnSubmit.setBackgroundDrawable(AppMaterial
				.BUTTON_BG_SOLID_CORNER());
		ivDelete.setBackgroundDrawable(AppMaterial.getDrawable(
				IcomoonIcon.ICON_IC_CLOSERED, AppMaterial.NUMBER_1_INT,
				20, 20));

		btnSubmit.setEnabled(false);
	}

	private void initData() {
		mMediaController = new MediaStoreController(activity, this,
				mFinalHttp, 2);

		// The saved company name is filled in first, then replaced by the permit's verify data
		// when permit info exists; that data must be non-null for setSelection.
		String company = mSettings.Q_COMPANY_NAME.getValue();
		if (!TextUtils.isEmpty(company)) {
			etName.setText(company);
			etName.setSelection(company.length());
		}

		if (permitInfo != null) {
			String name = permitInfo.getVerifyData();
			etName.setText(name);
			etName.setSelection(name.length());
			picPath = permitInfo.getUrl();
			// With a stored URL this shows the existing photo and enables submit; with an empty
			// URL setBtnStatus falls back to the add state.
			setBtnStatus(true);
		}

	}

	public void showAddSheet() {
		showActionSheet(getResources().getString(R.string.album_in),
				getResources().getString(R.string.take_picture));
	}

	public void showActionSheet(String... titles) {
		activity.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = ActionSheet
				.createBuilder(activity, activity.getSupportFragmentManager())
				.setCancelButtonTitle(
						getResources().getString(R.string.btn_cancel))
				.setCancelableOnTouchOutside(true);

		// The buttons follow the order given by showAddSheet, so in onOtherButtonClick index 0 is
		// the album and index 1 is the camera.
		builder.setOtherButtonTitles(titles);
		builder.setListener(this).show();

	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {

		switch (index) {
		case 0:
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent1, REQUEST_CODE_GALLERY);

			break;
		case 1:

			// The output file is kept in pictureOut because the result handler reads the path from
			// that file, not from the returned intent.
			pictureOut = AppFilePath.getPictureFile(BitmapPickUtils
					.createCameraPictureName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureOut));

			startActivityForResult(intent, REQUEST_CODE_CAMERA);

			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_submit:
			uploadPhoto();
			break;
		case R.id.iv_photo:
			if (currentPhotoType == PHOTO_ADD) {
				showAddSheet();
			} else {
				String path;
				if(picPath.startsWith("http:") || picPath.startsWith("https:")){
					path = picPath;
				}else{
					path = "file:///" + picPath;
				}
				
				ArrayList<String> list = new ArrayList<String>();
				list.add(path);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("list_media_url", list);
				bundle.putInt("defult_index", 0);
				startActivityByKey(IntentAction.ACTION_PICTURE_VIEWER, bundle);
			}
			break;

		case R.id.iv_delete:
			// This only resets the photo slot and disables submit; picPath keeps its old value
			// until the next pick replaces it.
			setBtnStatus(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				if (pictureOut != null) {
					picPath = pictureOut.getAbsolutePath();
				}
				// setBtnStatus shows whatever picPath holds. When pictureOut is null that is the
				// previous value, or the add state if there is none.
				setBtnStatus(true);
			}
			break;
		case REQUEST_CODE_GALLERY:
			if (resultCode == Activity.RESULT_OK) {
				picPath = BitmapPickUtils.pickResultFromGalleryImage(activity,
						data);
				if (!TextUtils.isEmpty(picPath)) {
					pictureOut = new File(picPath);
					setBtnStatus(true);
				} else {
					// An empty gallery result returns before super.onActivityResult and leaves the
					// current state unchanged.
					return;
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setBtnStatus(boolean enabled) {
		btnSubmit.setEnabled(enabled);
		if (enabled) {
			currentPhotoType = PHOTO_SCAN;
			ivDelete.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(picPath)) {
				String path = picPath;
				if(!(picPath.startsWith("http:") || picPath.startsWith("https:"))){
					path = "file:///"+path;
				}
				mBitmapLoader.display(ivAdd, path);
			} else {
				// no picture to show, fall back to the "add photo" state
				setBtnStatus(false);
			}
		} else {
			currentPhotoType = PHOTO_ADD;
			ivAdd.setImageResource(R.drawable.enterprise_photo_add);
			ivDelete.setVisibility(View.GONE);
		}
	}

	private void uploadPhoto() {
		// Only the name is checked: a blank name shows a toast and stops, otherwise any earlier
		// error line is hidden before the upload starts.
		if (TextUtils.isEmpty(etName.getText().toString())) {
			ToastUtils.showMsg(activity, getResources().getString(R.string.edit_enterprise_name_tips));
			return;
		} else {
			tvError.setVisibility(View.GONE);
		}
		mMediaController.addEnterpriseMedia(mediaType, picPath, etName.getText()
				.toString());
	}

	/**
	 * Only the add path of MediaStoreController is used here, so the list and delete callbacks do
	 * nothing.
	 */
	@Override
	public void onLoadMediaListSuccess(List<MediaStoreItem> items) {

	}

	@Override
	public void onLoadMediaListFailed(String error) {

	}

	@Override
	public void onDelMediaSuccess(List<MediaStoreItem> items) {

	}

	@Override
	public void onDelMediaFailed(String error) {

	}

	@Override
	public void onAddMeidaSuccess(String[] meidaCode, int succCount,
			int failCount, List<MediaStoreController.UploadParam> list) {
		// With no returned code there is nothing to record, so the screen stays as it is.
		if(null == meidaCode || meidaCode.length <= 0){
			return;
		}
		
		ToastUtils.showMsg(activity,getResources().getString(R.string.commit_suc_text));
		// The first returned code becomes the permit URL. The check result is set to "0", which
		// NewEnterprisePermitActivity.toWhere maps to the waiting fragment, and the updated info
		// is saved to settings.
		String url = meidaCode[0];
		String perCheckResult = permitInfo.getCheckResult();
		Log.e("devuser", "perCheckResult = "+perCheckResult);
		permitInfo.setVerifyData(etName.getText().toString());
		permitInfo.setUrl(url);
		permitInfo.setCheckResult("0");
		permitInfo.setCheckMemo("");
		mSettings.setQPermitInfo(permitInfo);
		
		toChangePermiting();
		
		// The previous check result was read before being overwritten, and only a prior "20" posts
		// FinishPermitDailogEvent on the bus.
		if("20".equals(perCheckResult)){
			Log.e("devuser", "post   FinishPermitDailogEvent");
			BusProvider.getInstance().post(new FinishPermitDailogEvent());
		}
	}
	
	
	public void toChangePermiting(){
		Fragment permitFragment = PermitingOrPermitedFragment.newInstance(permitInfo);
		// For a fragment attached to an activity this is the activity's manager, the one whose
		// fragment_stub holds this fragment, so the replace removes this screen.
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
		.replace(R.id.fragment_stub, permitFragment).commit();
	}

	@Override
	public void onAddMeidaFailed(String error) {
		// An empty message or the literal string "null" gets the generic failure text. Any other
		// message is toasted and also shown in tvError, where the {ICON__Q} token is passed to
		// IconifyUtils.addIcons with the icomoon typeface.
		if(TextUtils.isEmpty(error) || "null".equals(error)){
			ToastUtils.showMsg(activity,getResources().getString(R.string.commit_failed_text));
		}else{
			ToastUtils.showMsg(activity,error);
			tvError.setText("{ICON__Q}  " + error);
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
					tvError);
			tvError.setVisibility(View.VISIBLE);
		}
	}

}
