/*
 * Drives the edit screen for a company's description and its grid of pictures and videos, on
 * behalf of EditEnterpriseInfoActivity. The media list holds at most 8 entries, with a trailing
 * item whose screenshot is "default" used as a placeholder whenever there is room. Adding media
 * starts from an action sheet (gallery, camera or video recorder). The activity passes the picker
 * result back to dealMediaResult, which hands upload params to MediaStoreController. The
 * controller's callbacks then update the list and the grid adapter. init must run before setMedia,
 * and setMedia before any add or delete, because they create the views, loader and adapter those
 * steps use.
 */
package me.welrorio.recruit.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.GridView;

import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.media.PictureChooseActivity;
import me.welrorio.common.media.RecordVideoActivity;
import me.welrorio.kz.MediaStoreController;
import me.welrorio.kz.R;
import me.welrorio.kz.util.BitmapPickUtils;
import me.welrorio.recruit.enterprise.adapter.EnterpriseMediaShowAdapter;

public class EditEnterpriseInfoController implements ActionSheet.ActionSheetListener,
		MediaStoreController.ControllCallback {

	/**
	 * Performs the uploads and deletions and reports back through the ControllCallback methods
	 * below.
	 */
	MediaStoreController mediaUploadController;

	BitmapLoader bitmapLoader;

	EditText etDescription;// 企业介绍

	GridView gvMedia;// 图片视频展示

	/**
	 * 图片、视频
	 */
	private List<MediaStoreItem> mediaList = new ArrayList<MediaStoreItem>();

	EnterpriseMediaShowAdapter mediaAdapter;

	EditEnterpriseInfoActivity activity;

	public EditEnterpriseInfoController(EditEnterpriseInfoActivity act) {
		activity = act;
	}

	/**
	 * 需要删除的mediaList中的坐标
	 */
	private int deleteIndex = -1;

	private EnterpriseMediaShowAdapter.DeleteAction deleteAction = new EnterpriseMediaShowAdapter.DeleteAction() {

		// Only one item is sent for deletion. The list is left alone until onDelMediaSuccess
		// confirms it.
		@Override
		public void itemDelete(int index) {
			activity.showLoadDialog();
			deleteIndex = index;
			List<MediaStoreItem> list = new ArrayList<MediaStoreItem>();
			list.add(mediaList.get(index));
			mediaUploadController.delMeida(list);
		}

		@Override
		public void itemClick() {
			showActionSheet(activity.getResources().getString(R.string.album_in),
					activity.getResources().getString(R.string.take_picture),
					activity.getResources()
							.getString(R.string.recording_video));
		}
	};

	public void init() {
		etDescription = (EditText) activity.findViewById(R.id.et_description);
		etDescription.addTextChangedListener(watcher);
		gvMedia = (GridView) activity.findViewById(R.id.gvMedia);
		bitmapLoader = BaseApplication.getInstance().getBitmapLoader();
		mediaUploadController = new MediaStoreController(activity, this,
				activity.getFinalHttp(), 1);
	}

	/**
	 * A null list is treated as empty. For example, 3 items become 4 entries with the placeholder.
	 * 8 items get no placeholder.
	 */
	public void setMedia(List<MediaStoreItem> list) {
		mediaList.clear();
		if (list == null) {
			list = new ArrayList<MediaStoreItem>();
		}
		mediaList.addAll(list);
		if (mediaList.size() < 8) {
			MediaStoreItem addItem = new MediaStoreItem();
			addItem.setScreenshot("default");
			mediaList.add(addItem);
		}
		mediaAdapter = new EnterpriseMediaShowAdapter(activity, mediaList,
				bitmapLoader, deleteAction);
		gvMedia.setAdapter(mediaAdapter);
	}

	/**
	 * Example: 5 media plus the placeholder makes 6 entries. The placeholder is dropped, leaving
	 * 5. Adding 4 gives 9, which is trimmed back to 8 from the end with no placeholder, so the
	 * last added item is lost.
	 */
	public void addMedia(List<MediaStoreItem> list) {
		int ll = mediaList.size();
		if (ll <= 8 && ll > 0) {
			if ("default".equals(mediaList.get(ll - 1).getScreenshot()))
				mediaList.remove(ll - 1);
		}
		mediaList.addAll(list);
		if (mediaList.size() < 8) {
			if (mediaList.size() < 8) {
				MediaStoreItem addItem = new MediaStoreItem();
				addItem.setScreenshot("default");
				mediaList.add(addItem);
			}
		} else if (mediaList.size() > 8) {
			for (int i = mediaList.size(); i > 8; i--) {
				mediaList.remove(i - 1);
			}
		}
		mediaAdapter.setData(mediaList);
	}

	/**
	 * Before setMedia has created the adapter, this returns a new empty list.
	 */
	public List<MediaStoreItem> getMediaList() {
		return mediaAdapter != null ? mediaAdapter.getFactData()
				: new ArrayList<MediaStoreItem>();
	}

	private void showActionSheet(String... events) {
		activity.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = ActionSheet
				.createBuilder(activity, activity.getSupportFragmentManager())
				.setCancelButtonTitle(
						activity.getResources()
								.getString(R.string.btn_cancel))
				.setCancelableOnTouchOutside(true);
		builder.setOtherButtonTitles(events);
		builder.setListener(this).show();
	}

	/**
	 * The item is inserted just before the last entry, where the placeholder sits. A full list of
	 * 8 is left unchanged.
	 */
	public void addMedia(MediaStoreItem item) {
		int ll = mediaList.size();
		if (ll < 8) {
			mediaList.add(ll - 1, item);
		}
		mediaAdapter.setData(mediaList);
	}

	public void setDesction(String des) {
		etDescription.setText(des);
	}

	public String getDescription() {
		return etDescription.getText().toString();
	}

	private TextWatcher watcher = new TextWatcher() {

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
			int editStart = etDescription.getSelectionStart();
			int editEnd = etDescription.getSelectionEnd();
			// The watcher is taken off while the loop deletes from s. Otherwise each deletion
			// would call afterTextChanged again. It is put back after the cursor is restored.
			etDescription.removeTextChangedListener(watcher);

			// Removes characters just before the cursor, or from the end when nothing precedes the
			// cursor, until 450 remain. Example: 452 characters
			// with the cursor at 100 deletes positions 99 and 98, and the cursor ends at 98.
			while (etDescription.getText().length() > 450) {
				if (editStart <= 0) {
					editStart = s.length();
					editEnd = editStart;
				}
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			etDescription.setSelection(editStart);
			etDescription.addTextChangedListener(watcher);
		}
	};

	/**
	 * An empty description passes. Otherwise it must be 20 to 450 characters, or a toast is shown
	 * and false is returned.
	 */
	public boolean desIsEnabled() {
		String descption = etDescription.getText().toString();
		boolean able = true;
		if (!TextUtils.isEmpty(descption)) {

			if (descption.length() < 20
					|| descption.length() > 450) {
				able = false;
				ToastUtils.showMsg(activity, activity.getResources()
						.getString(R.string.edit_enterprise_desc_tips));
			}
		}
		return able;
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	/**
	 * Set when the camera is launched and read when its result comes back. The camera branch of
	 * dealMediaResult depends on that order.
	 */
	private File picFile;

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			// The +1 discounts the placeholder. With 3 media plus the placeholder, size is 4, so 8
			// - 4 + 1 = 5 more pictures may be picked.
			int current = 8 - mediaList.size() + 1; // 加多一个空白按钮
			Intent intent = new Intent(activity, PictureChooseActivity.class);
			intent.putExtra("max_count", current);
			activity.startActivityForResult(intent, EditEnterpriseInfoActivity.GALLERY_MEDIA);
			break;
		case 1: // 拍照
			picFile = AppFilePath.getPictureFile(BitmapPickUtils
					.createCameraPictureName());
			BitmapPickUtils.startSystemCamera(activity, EditEnterpriseInfoActivity.CAMERA_MEDIA, picFile);
			break;
		case 2: // 录像
			Intent vIntent = new Intent(activity, RecordVideoActivity.class);
			activity.startActivityForResult(vIntent, EditEnterpriseInfoActivity.VIDEO_MEDIA);
			break;
		}
	}

	/**
	 * requestCode must be one of the three codes used in onOtherButtonClick. Any other code is
	 * ignored.
	 */
	public void dealMediaResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers add nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == EditEnterpriseInfoActivity.CAMERA_MEDIA) {
				if (picFile != null && picFile.exists()) {
					List<MediaStoreController.UploadParam> list = new ArrayList<MediaStoreController.UploadParam>();
					list.add(mediaUploadController.getUploadParam(
							"image",
							picFile.getAbsolutePath(), false));
					mediaUploadController.addMeida(list);
				}
			} else if (requestCode == EditEnterpriseInfoActivity.GALLERY_MEDIA) {
				Bundle extras = data.getExtras();
				String[] choosedItems = extras
						.getStringArray("result_data");
				List<MediaStoreController.UploadParam> list = new ArrayList<MediaStoreController.UploadParam>();
				for (String imgPath : choosedItems) {
					list.add(mediaUploadController.getUploadParam(
							"image", imgPath, false));
				}
				mediaUploadController.addMeida(list);
			} else if (requestCode == EditEnterpriseInfoActivity.VIDEO_MEDIA) {
				Bundle b = data.getExtras();
				String url = b
						.getString("video_path");
				String picUrl = b
						.getString("frame_path");
				// A recording is uploaded only when both the video and its frame path are present.
				// The frame is sent as a second, image-typed param.
				if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(picUrl)) {
					List<MediaStoreController.UploadParam> list = new ArrayList<MediaStoreController.UploadParam>();
					list.add(mediaUploadController.getUploadParam(
							"video", url, false));
					list.add(mediaUploadController.getUploadParam(
							"image", picUrl, true));
					mediaUploadController.addMeida(list);
				}
			}
		}
	}

	@Override
	public void onLoadMediaListSuccess(List<MediaStoreItem> items) {
	}

	@Override
	public void onLoadMediaListFailed(String error) {
	}

	@Override
	public void onDelMediaSuccess(List<MediaStoreItem> items) {
		activity.dismissLoadDialog();
		// After removal, a placeholder is re-added if the last entry is real media. For example,
		// deleting from 8 media leaves 7 plus the placeholder.
		if (deleteIndex != -1) {
			mediaList.remove(deleteIndex);
			if (mediaList.size() > 0) {
				if (!"default".equals(mediaList
						.get(mediaList.size() - 1).getScreenshot())) {
					MediaStoreItem addItem = new MediaStoreItem();
					addItem.setScreenshot("default");
					mediaList.add(addItem);
				}
			}
		}
		mediaAdapter.setData(mediaList);
	}

	@Override
	public void onDelMediaFailed(String error) {
		activity.dismissLoadDialog();
	}

	@Override
	public void onAddMeidaSuccess(String[] meidaCode, int succCount,
			int failCount, List<MediaStoreController.UploadParam> list) {
		// Each uploaded param becomes a list item with its type and upload path as the screenshot.
		// addMedia then applies the 8-entry limit.
		List<MediaStoreItem> mList = new ArrayList<MediaStoreItem>();
		for (MediaStoreController.UploadParam param : list) {
			MediaStoreItem item = new MediaStoreItem();
			item.setMediaType(param.t);
			item.setScreenshot(param.uploadPath);
			mList.add(item);
		}
		addMedia(mList);
		ToastUtils.showMsg(activity, activity.getResources()
				.getString(R.string.edit_enterprise_add_suc_tips));
	}

	@Override
	public void onAddMeidaFailed(String error) {
		ToastUtils.showMsg(activity, error);
	}
}
