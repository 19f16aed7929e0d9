/*
 * Shows a grid of stored media items and lets the user add, browse, delete or pick them. onCreate
 * reads the launch extras and builds a MediaStoreController and a MediaStoreAdapter. It then asks
 * the controller for the list, and the controller reports back through the ControllCallback
 * methods, which fill the adapter and switch the edit bar and title button. New media come from an
 * action sheet that starts a gallery, camera, voice or video screen; onActivityResult turns their
 * results into UploadParam lists for the controller to upload, after which the list is reloaded.
 * Picking ends the activity with the chosen items under RESULT_DATA, while deleting goes through a
 * confirmation dialog and the controller.
 */
package me.welrorio.kz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ActionSheet;
import com.rentalor.appformwork.view.ActionSheet.ActionSheetListener;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.CommonDialog.OnFinishInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.RecruitApplication;
import me.welrorio.common.media.PictureChooseActivity;
import me.welrorio.common.media.RecordVideoActivity;
import me.welrorio.common.media.RecordingVoiceActivity;
import me.welrorio.kz.MediaStoreController.ControllCallback;
import me.welrorio.kz.MediaStoreController.UploadParam;
import me.welrorio.kz.adapter.MediaStoreAdapter;
import me.welrorio.kz.adapter.MediaStoreAdapter.ActionMode;
import me.welrorio.kz.adapter.MediaStoreAdapter.EventHolder;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.util.BitmapPickUtils;
import me.welrorio.kz.view.AnimationRelativeLayout;
import me.welrorio.umeng.MobclickAgentProxy;

 /**
  * Serves as the click listener for its own views, the adapter's event holder, the action sheet
  * listener and the controller's callback, so UI, adapter and network events all arrive in this
  * one object.
  */
 public class MediaStoreActivity extends BaseTitleActvity implements OnClickListener, EventHolder , ActionSheetListener, ControllCallback {
	/**
	 * Int extra: ACTION_MODE_DEFAULT (1) makes the complete button delete the selection, and
	 * ACTION_MODE_CHOOSE (2) makes it return the selection to the caller.
	 */
	public static final String EXTRA_KEY_ACTION_MODE = "action_mode";
	/** 企业用户 */
	public static final String EXTRA_KEY_FROM_ENTERPRISE = "from_enterprise";
	/** 是否可以删除 */
	public static final String EXTRA_KEY_CAN_DELETE = "can_delete";
	public static final String EXTRA_KEY_TITLE = "key_title";

	/**
	 * Parcelable list of items the caller has already picked; after loading it is compared with
	 * the fetched list, and a non-empty list opens the edit bar at once.
	 */
	public static final String EXTRA_KEY_CHOOSE_ITEMS = "choose_items";
	/**
	 * Key under which the picked items are returned, both in the result Intent and in the bundle
	 * given to setResultForKey.
	 */
	public static final String RESULT_DATA = "datas";
	/**
	 * Int extra passed to MediaStoreController as requestType; it is 2 when the key or all extras
	 * are missing.
	 */
	public static final String EXTRA_KEY_REQUEST_CODE = "request_code_media";
	/**
	 * Upper bound on picked items; it defaults to 12, is handed to the adapter, and is checked
	 * again when the complete button is pressed.
	 */
	public static final String EXTRA_KEY_MAX_CHOOSE = "max_choose";
	public static final int ACTION_MODE_DEFAULT = 1;
	public static final int ACTION_MODE_CHOOSE = 2;
	
	/**
	 * Request codes for the four capture screens started from the action sheet; onActivityResult
	 * dispatches on them.
	 */
	public static final int REQUEST_CODE_CAMERA = 1;
	public static final int REQUEST_CODE_GALLERY = 2;
	public static final int REQUEST_CODE_VOICE = 3;
	public static final int REQUEST_CODE_VIDEO = 4;
	private int mActionMode = ACTION_MODE_DEFAULT;
	/**
	 * Enterprise users get their own titles, empty view and delete message, and an action sheet
	 * without voice recording; their complete button always deletes instead of picking.
	 */
	private boolean isFromEnterprise = false, canDelete = false;
	
	private MediaStoreAdapter mAdapter;
	private GridView mediaGradView;
	private AnimationRelativeLayout editLayout;
	private ImageView ivAdd;
	private Button btnScan, btnComplete;
	private TextView tvNumber, rightBtn;

	private List<MediaStoreItem> mChoosedMedisStoreItems;
	private MediaStoreController mMediaController;
	private int requestType = 2;
	private BitmapLoader mBitmapLoader;
	private FinalHttp mFinalHttp;
	private View addMediaLayout; // 底部添加多媒体资源布局
	private int maxChoose = 12;
	/**
	 * Target file for the system camera; it is set just before the camera starts and is read back
	 * when REQUEST_CODE_CAMERA returns OK.
	 */
	private File pictureOut;

	/**
	 * Records whether editLayout is shown, so changeEditLayout calls show or hide only when the
	 * state actually changes.
	 */
	private boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_store_layout);
		Bundle args = getIntent().getExtras();
		// Each extra is read only when its key is present, so the field defaults above stay in
		// force for any missing key.
		if (args != null && args.containsKey(EXTRA_KEY_ACTION_MODE)) {
			mActionMode = args.getInt(EXTRA_KEY_ACTION_MODE);
		}
		
		if (args != null && args.containsKey(EXTRA_KEY_CHOOSE_ITEMS)) {
			mChoosedMedisStoreItems = args.getParcelableArrayList(EXTRA_KEY_CHOOSE_ITEMS);
		}
		
		if (args != null && args.containsKey(EXTRA_KEY_FROM_ENTERPRISE)) {
			isFromEnterprise = args.getBoolean(EXTRA_KEY_FROM_ENTERPRISE);
		}
		
		if (args != null && args.containsKey(EXTRA_KEY_CAN_DELETE)) {
			canDelete = args.getBoolean(EXTRA_KEY_CAN_DELETE);
		}
		
		if (args != null && args.containsKey(EXTRA_KEY_MAX_CHOOSE)) {
			maxChoose = args.getInt(EXTRA_KEY_MAX_CHOOSE, 12);
		}

		// Read without containsKey, so a missing key falls back to the default 2 through getInt.
		requestType = args != null ? args.getInt(EXTRA_KEY_REQUEST_CODE, 2) : 2;
		mBitmapLoader = RecruitApplication.getBitmapLoader(this);
		mFinalHttp = getFinalHttp();
		// The activity is passed both as context and as ControllCallback; the controller must
		// exist before refMediaStoreList is called at the end of onCreate.
		mMediaController = new MediaStoreController(this, this, mFinalHttp, requestType);

		setupNavigationBar(R.id.navigation_bar);
		setupEmptyLoadingView(R.id.emptyLayout);
		mAdapter = new MediaStoreAdapter(this, mBitmapLoader);
		mAdapter.setEventHolder(this);
		mAdapter.setMaxChoose(maxChoose);
		
		if (isFromEnterprise) {
			setTitle(R.string.media_store_company_title);
		} else {
			setTitle(R.string.media_store_miedia_title);
		}
		
		// A non-empty EXTRA_KEY_TITLE overrides the enterprise or personal default title set just
		// above.
		String pageTitle = args != null ? args.getString(EXTRA_KEY_TITLE) : null;
		if (!TextUtils.isEmpty(pageTitle)) {
			setTitle(pageTitle);
		}
		
		addBackBtn(null);
		
		rightBtn = (TextView) addRightButtonText(R.string.media_store_edit_text, this);
		// Hidden until onLoadMediaListSuccess decides the mode and shows it where editing applies.
		rightBtn.setVisibility(View.GONE);
		
		initViews();
		
		// The loading view stays up until the list arrives asynchronously through
		// onLoadMediaListSuccess or onLoadMediaListFailed.
		setLoadingView();
		mMediaController.refMediaStoreList();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		if (mAdapter != null) {
			// Rebinds the grid each time the activity returns to the foreground.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	private void initViews() {
		mediaGradView = (GridView)findViewById(R.id.media_store_grid);
		editLayout = (AnimationRelativeLayout)findViewById(R.id.edit_layout);
		btnScan = (Button)findViewById(R.id.btn_scan);
		btnComplete = (Button)findViewById(R.id.btn_delete);
		tvNumber = (TextView)findViewById(R.id.tv_number);
		
		mediaGradView.setAdapter(mAdapter);
		addMediaLayout = findViewById(R.id.bottom_contain_layout);
		ivAdd = ((ImageView) findViewById(R.id.iv_add));
		ivAdd.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_ADDED, AppMaterial.NUMBER_1_INT, 20, 20));
		addMediaLayout.setOnClickListener(this);
		setEditBtnText(0); // 初始化设置为0
		
		btnScan.setOnClickListener(this);
		// The scan button gets a listener but starts invisible.
		btnScan.setVisibility(View.INVISIBLE);
		btnComplete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the identity of the clicked view.
		if (v == addMediaLayout) {
			showAddSheet();
		} else if (btnScan == v) {
			toScanMedia(0, true);
		} else if (v == btnComplete) {
			// For enterprise users this button deletes the selection. Otherwise the selection is
			// first checked against maxChoose (for example, 13 picked with the default 12 only
			// shows a toast), and then chooseOrDelMedia deletes it or returns it depending on the
			// mode.
			if (isFromEnterprise) {
				completeOperate(false);
			} else {
				ArrayList<MediaStoreItem> chooseItems = mAdapter.getAllChoosedItems();
				if (chooseItems != null && chooseItems.size() > maxChoose) {
					ToastUtils.showMsg(this, getResources().getString(R.string.media_store_choose_count_tips, maxChoose));
				} else {
					chooseOrDelMedia(chooseItems);
				}
			}
		} else if (v == rightBtn) {
			// The title button's label carries the edit state. While it reads "编辑", a press enters
			// edit mode and relabels the button. Any other label leaves edit mode, and for
			// enterprise users that second press also returns the whole list through
			// completeOperate(true).
			if ("编辑".equals(rightBtn.getText().toString())) {
				entryEditMode(true);
				if (isFromEnterprise) {
					rightBtn.setText("完成");
				} else {
					rightBtn.setText("取消");
				}
			} else {
				entryEditMode(false);
				if (isFromEnterprise) {
					completeOperate(true);
				} else {
					rightBtn.setText("编辑");
				}
			}
		}
	}
	
	/**
	 * When isChoose is true, every item in the adapter is returned, not only the selected ones;
	 * when it is false, the selected items are deleted after confirmation.
	 */
	private void completeOperate(boolean isChoose) {
		if (isChoose) {
			List<MediaStoreItem> chooseItems = mAdapter.getData();
			setResult(chooseItems);
		} else {
			ArrayList<MediaStoreItem> chooseItems = mAdapter.getAllChoosedItems();
			deleteMedia(chooseItems);
		}
	}

	// 初始化各种状态
	private void initStatus() {
		// Delete styling in red applies in default mode and to all enterprise users; only a
		// non-enterprise picker gets the complete styling in the theme colour.
		if (mActionMode == ACTION_MODE_DEFAULT || isFromEnterprise) {
			btnComplete.setText("删除");
			tvNumber.setBackgroundResource(R.drawable.red_circle);
			btnComplete.setTextColor(Color.RED);
		}else {
			btnComplete.setText("完成");
			btnComplete.setTextColor(Color.parseColor(AppMaterial.NUMBER_1));
			tvNumber.setBackgroundResource(R.drawable.blue_circle);
		}
	}
	
	/**
	 * Switches the adapter between CHOOSE and NONE and shows or hides the edit bar to match. The
	 * grid refresh goes through runOnUiThread, which runs it at once when the caller is already on
	 * the UI thread.
	 */
	private void entryEditMode(boolean isEditMode) {
		if (isEditMode) {
			mAdapter.setActionMode(ActionMode.CHOOSE);
			changeEditLayout(true);
		} else {
			mAdapter.setActionMode(ActionMode.NONE);
			changeEditLayout(false);
		}
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
				
			}
		});
	}

	
	private void chooseOrDelMedia(ArrayList<MediaStoreItem> chooseItems) {
		if (mActionMode == ACTION_MODE_DEFAULT) {
			deleteMedia(chooseItems);
		} else {
			setResult(chooseItems);
		}
	}

	
	/**
	 * An empty selection only shows a toast; otherwise deletion waits for the user to confirm in
	 * the dialog.
	 */
	private void deleteMedia(ArrayList<MediaStoreItem> chooseItems) {
		if (chooseItems.isEmpty()) {
			ToastUtils.showMsg(this, this.getResources().getString(R.string.media_store_no_choose_content_text));
		} else {
			showLogoutDialog(chooseItems);
		}
	}
	
	/**
	 * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList. The result
	 * is set both through setResultForKey and through the standard setResult before the activity
	 * finishes.
	 */
	private void setResult(List<MediaStoreItem> chooseItems) {
		Intent result = new Intent();
		Bundle resultData = new Bundle();
		resultData.putParcelableArrayList(RESULT_DATA, (ArrayList<? extends Parcelable>) chooseItems);
		result.putExtras(resultData);
		setResultForKey(Activity.RESULT_OK, resultData);
		setResult(Activity.RESULT_OK, result);
		finish();
	}
	
	/**
	 * Confirmation dialog for deletion. Only onConfirm acts, passing the captured list to
	 * deleteItems; cancelling leaves the selection unchanged.
	 */
	private void showLogoutDialog(final ArrayList<MediaStoreItem> chooseItems) {
		CommonDialog dailog = new CommonDialog(getActivity(), new OnFinishInterface() {
			@Override
			public void onConfirm(String msg) {
				deleteItems(chooseItems);
			}

			@Override
			public void onCancel(String msg) {
			}

		});
		dailog.setTitleGone();
		dailog.setBottomText(getResources().getString(R.string.btn_cancel), getResources().getString(R.string.delete));
		if (isFromEnterprise) {
			dailog.setMessage(getResources().getString(R.string.media_store_company_delete_tips));
		} else {
			dailog.setMessage(getResources().getString(R.string.media_store_normal_delete_tips));
		}
		dailog.show();
	}

	private void deleteItems(ArrayList<MediaStoreItem> chooseItems) {
		// The progress dialog stays up until onDelMediaSuccess or onDelMediaFailed dismisses it.
		showLoadDialog();
		mMediaController.delMeida(chooseItems);
	}

	@Override
	public void onItemClick(MediaStoreItem item) {
		// In default mode and for enterprise users, a tap opens the viewer at the tapped item, but
		// only while the title button reads "编辑". In the picker, a tap shows the edit bar when at
		// least one item is selected and hides it when none is.
		if (mActionMode == ACTION_MODE_DEFAULT || isFromEnterprise) {
			// 默认模式，点击跳转到详情页
			if ("编辑".equals(rightBtn.getText().toString())) {
				int defIndex = mAdapter.getData().indexOf(item);
				toScanMedia(defIndex, false);
			}
		} else {
			// 选择模式，点击后判断，有选中的，显示action_layout，否则隐藏
			ArrayList<MediaStoreItem> chooseItems = mAdapter.getAllChoosedItems();
			if (chooseItems != null && chooseItems.size() > 0) {
				changeEditLayout(true);
			} else {
				changeEditLayout(false);
			}
		}
	}
	
	/**
	 * 编辑模式
	 * @param show
	 */
	private void changeEditLayout(boolean show) {
		if (show) {
			if (!isShow) {
				editLayout.show();
				isShow = true;
				// For enterprise users the title label follows the bar, so showing the bar from a
				// selection also relabels the button.
				if (isFromEnterprise) {
					rightBtn.setText("完成");
				}
			}
		} else {
			if (isShow) {
				editLayout.hide();
				isShow = false;
				if (isFromEnterprise) {
					rightBtn.setText("编辑");
				}
			}
		}
	}
	
	
	/**
	 * 打开看图页面
	 * @param position
	 * @param isScanChoosed
	 */
	private void toScanMedia(int position, boolean isScanChoosed) {
		Bundle args = new Bundle();
		// With no data, a toast is shown instead of opening the viewer.
		if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
			ToastUtils.showMsg(this, this.getResources().getString(R.string.media_store_no_resource_text));
		} else {
			args.putBoolean("delete_function", canDelete);
			// Viewing the selection always starts at index 0 of the chosen items; otherwise the
			// full list is passed and the viewer opens at position.
			if (isScanChoosed) {
				args.putInt("defult_index", 0);
				startActivityByKey(IntentAction.ACTION_PICTURE_VIEWER, args, mAdapter.getAllChoosedItems());
			} else {
				args.putInt("defult_index", position);
				startActivityByKey(IntentAction.ACTION_PICTURE_VIEWER, args, mAdapter.getData());
			}
		}
	}
	
	@Override
	public void onChooseChange(List<MediaStoreItem> items, List<MediaStoreItem> choosedItems) {
		// The badge shows the selected count: for example, 3 picked out of 10 shows "3", and 0
		// hides the badge.
		int size = choosedItems.size();
		setEditBtnText(size);
		if (size == 0) {
			setAllChooseBtnStatus(false);
		} else if (items.size() == choosedItems.size()) {
			setAllChooseBtnStatus(true);
		}
	}
	
	private void setEditBtnText(int size) {
		if (size > 0) {
			tvNumber.setText("" + size);
			tvNumber.setVisibility(View.VISIBLE);
		} else {
			tvNumber.setText("");
			tvNumber.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置全选按钮的状态
	 */
	private void setAllChooseBtnStatus(boolean isAllChooseStatus) {
		
	}

	@Override
	public void onLoadMediaListSuccess(List<MediaStoreItem> items) {
		// A null or empty list leads to the empty view; initStatus runs in both cases.
		if (items != null && !items.isEmpty()) {
			// 显示编辑bar
			hideLoadingView();
			// Items preselected by the caller open the edit bar before the data is set.
			if (mChoosedMedisStoreItems != null && mChoosedMedisStoreItems.size() > 0) {
				changeEditLayout(true);
			}
			// 传入选择好的对象，与list里进行对比
			MediaStoreController.checkChooseItems(items, mChoosedMedisStoreItems);
			mAdapter.setData(items);
			// Only a non-enterprise picker starts in CHOOSE with the title button hidden; every
			// other case starts in NONE and shows the edit button.
			if (mActionMode == ACTION_MODE_CHOOSE && !isFromEnterprise) {
				rightBtn.setVisibility(View.GONE);
				mAdapter.setActionMode(ActionMode.CHOOSE);
			} else {
				mAdapter.setActionMode(ActionMode.NONE);
				rightBtn.setVisibility(View.VISIBLE);
			}
		} else {
			// 显示初始界面无任何内容
			setEmptyInfo();
		}
		initStatus();
	}
	
	private void setEmptyInfo() {
		if (isFromEnterprise) {
			setCommonEmptyView(
					AppMaterial.getDrawable(IcomoonIcon.ICON_MEDIA_Q, AppMaterial.NUMBER_9_INT, 90, 90), 
					getResources().getString(R.string.media_store_add_video_tips));
		} else {
			setCommonEmptyView(getResources().getString(R.string.media_store_show_tips));
		}
	}

	@Override
	public void onLoadMediaListFailed(String error) {
		ToastUtils.showMsg(this, error);
		// The retry on the failure view reloads through the same controller call, which leads back
		// to these callbacks.
		setCommonEmptyLoadingFaileView(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMediaController.refMediaStoreList();
			}
		});
	}

	@Override
	public void onDelMediaSuccess(List<MediaStoreItem> items) {
		dismissLoadDialog();
		// Removes the items the controller reports as deleted. When none are left, edit mode is
		// closed and the empty view is shown.
		mAdapter.removeAll(items);
		mAdapter.notifyDataSetChanged();
		if (mAdapter.isEmpty()) {
			entryEditMode(false);
			setEmptyInfo();
		}
	}

	@Override
	public void onDelMediaFailed(String error) {
		dismissLoadDialog();
		ToastUtils.showMsg(this, error);
	}

	@Override
	public void onAddMeidaSuccess(String[] meidaCode, int succCount, int failCount, List<UploadParam> list) {
		// Any failure shows a toast with both counts, for example 2 succeeded and 1 failed. The
		// list is reloaded in every case.
		if (failCount != 0) {
			ToastUtils.showMsg(this, getResources().getString(R.string.media_store_result_do_text, succCount, failCount));
		} else {
			ToastUtils.showMsg(this, getResources().getString(R.string.media_store_add_file_success_tips));
		}
		mMediaController.refMediaStoreList();
	}

	@Override
	public void onAddMeidaFailed(String error) {
		ToastUtils.showMsg(this, error);
	}
	
	
	
	/******************** 添加资源   ********************/
	
	public void showAddSheet() {
		// Enterprise users get three options (album, photo, video) and others get four, with voice
		// recording third; onOtherButtonClick depends on this order.
		if (isFromEnterprise) {
			showActionSheet(getResources().getString(R.string.album_in),
					getResources().getString(R.string.take_picture), 
					getResources().getString(R.string.recording_video));
		} else {
			showActionSheet(getResources().getString(R.string.album_in),
					getResources().getString(R.string.take_picture),
					getResources().getString(R.string.recorde_voice_tips), 
					getResources().getString(R.string.recording_video));
		}
	}

	public void showActionSheet(String... titles) {
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle(getResources().getString(R.string.btn_cancel))
				.setCancelableOnTouchOutside(true);
		builder.setOtherButtonTitles(titles);
		builder.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		// The gallery picker is capped at 6 images per visit, independent of maxChoose.
		case 0: {// 从系统相册选择
			Intent intent = new Intent(MediaStoreActivity.this, PictureChooseActivity.class);
			intent.putExtra("max_count", 6);
			startActivityForResult(intent, REQUEST_CODE_GALLERY);
			break;
		}
		case 1: {// 现场拍照
			// The file is created under the app picture path before the camera starts, because
			// onActivityResult takes the path from this field rather than from the returned
			// Intent.
			pictureOut = AppFilePath.getPictureFile(BitmapPickUtils.createCameraPictureName());
			BitmapPickUtils.startSystemCamera(this, REQUEST_CODE_CAMERA, pictureOut);
			break;
		}
		case 2: {
			// 企业用户没有录制语音选项，第三项为录制视频
			if (!isFromEnterprise) {
				// 录制语音
				Intent pIntent = new Intent(MediaStoreActivity.this, RecordingVoiceActivity.class);
				startActivityForResult(pIntent, REQUEST_CODE_VOICE);
				break;
			}
		}
		case 3: {
			// 录制视频
			Intent vIntent = new Intent(MediaStoreActivity.this, RecordVideoActivity.class);
			startActivityForResult(vIntent, REQUEST_CODE_VIDEO);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CAMERA: { // 拍照
			if (resultCode == Activity.RESULT_OK) {
				// 拍照结果
				List<UploadParam> list = new ArrayList<UploadParam>();
				// The last argument to getUploadParam is true only for a video's frame image
				// below.
				list.add(mMediaController.getUploadParam("image", pictureOut.getAbsolutePath(), false));
				mMediaController.addMeida(list);
			}
			break;
		}
		case REQUEST_CODE_GALLERY: {// 从相册选择
			if (resultCode == Activity.RESULT_OK) {
				// 从相册获取图片结果
				Bundle extras = data.getExtras();
				// The gallery returns an array of file paths under "result_data"; each becomes one
				// image upload, and all of them are sent in a single addMeida call.
				String[] choosedItems = extras.getStringArray("result_data");
				List<UploadParam> list = new ArrayList<UploadParam>();
				for (String item : choosedItems) {
					list.add(mMediaController.getUploadParam("image", item, false));
				}
				mMediaController.addMeida(list);
			}
			break;
		}
		case REQUEST_CODE_VOICE: // 录制语音
			if (resultCode == Activity.RESULT_OK) {
				// 语音路径
				String voice = data.getExtras().getString("result_data");
				List<UploadParam> list = new ArrayList<UploadParam>();
				list.add(mMediaController.getUploadParam("audio", voice, false));
				mMediaController.addMeida(list);
			}
			break;
		case REQUEST_CODE_VIDEO: { // 录制视屏
			if (resultCode == Activity.RESULT_OK) {
				// 视屏路径
				Bundle extras = data.getExtras();
				String videoPath = extras.getString("video_path");
				String framePath = extras.getString("frame_path");
				// The video is uploaded only when both the video path and the frame path are
				// non-empty, and the two are sent together in one list.
				if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(framePath)) {
					List<UploadParam> list = new ArrayList<UploadParam>();
					// 视屏
					list.add(mMediaController.getUploadParam("video", videoPath, false));
					// 帧图片
					list.add(mMediaController.getUploadParam("image", framePath, true));
					mMediaController.addMeida(list);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onShowToast() {
		// Adapter callback; the toast text is formatted with maxChoose.
		ToastUtils.showMsg(this, this.getResources().getString(R.string.media_store_max_choose_pick_text, maxChoose));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 return super.onKeyDown(keyCode, event);
	}
}
