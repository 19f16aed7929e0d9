/*
 * Crops a picture, given by its path, to a fixed output size and returns the saved JPEG. onCreate
 * reads the extras, sets the crop box aspect on the clip view and loads the bitmap. If nothing
 * loads, it finishes at once. The confirm button runs saveClip, which clips, writes the file,
 * recycles the clip and sets the result. cropWidth and cropHeight are passed to both setAspect and
 * clip, so the box ratio and the output size always match.
 */
package me.welrorio.kz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.utils.ToastUtils;

import java.io.File;

import me.welrorio.kz.util.BitmapUtil;
import me.welrorio.kz.view.ClipImageView;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 裁剪图片。extras: imagePath 原图路径，cropWidth、cropHeight 输出的宽高（也是裁剪框比例，默认 200x200）。
 * 结果：RESULT_OK，imagePath 为裁剪后的 JPEG 文件路径。
 */
public class ClipPictureActivity extends BaseTitleActvity {

	public static final String KEY_IMAGE_PATH = "imagePath";
	public static final String KEY_CROP_WIDTH = "cropWidth";
	public static final String KEY_CROP_HEIGHT = "cropHeight";
	private static final int DEF_CROP_SIZE = 200;

	private ClipImageView mClipView;
	private int cropWidth = DEF_CROP_SIZE;
	private int cropHeight = DEF_CROP_SIZE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage_layout);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle("裁剪图片");
		addRightButtonText("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveClip();
			}
		});

		String imagePath = null;
		Bundle args = getIntent().getExtras();
		if (args != null) {
			imagePath = args.getString(KEY_IMAGE_PATH);
			cropWidth = args.getInt(KEY_CROP_WIDTH, DEF_CROP_SIZE);
			cropHeight = args.getInt(KEY_CROP_HEIGHT, DEF_CROP_SIZE);
		}
		// A zero or negative size resets both sides to 200, not just the bad one. For example,
		// 300x0 becomes 200x200 and the box is square.
		if (cropWidth <= 0 || cropHeight <= 0) {
			cropWidth = cropHeight = DEF_CROP_SIZE;
		}
		// The clip view must exist before setAspect and setImageBitmap. findClipView never returns
		// null, because every branch ends with a ClipImageView.
		mClipView = findClipView();
		mClipView.setAspect(cropWidth, cropHeight);

		// An empty path skips decoding. A failed decode also gives null. Both cases close the
		// screen before anything is shown in the crop view.
		Bitmap bitmap = TextUtils.isEmpty(imagePath) ? null : BitmapUtil.getUploadBitmap(imagePath);
		if (bitmap == null) {
			ToastUtils.showMsg(this, "没有可裁剪的图片");
			finish();
			return;
		}
		mClipView.setImageBitmap(bitmap);
	}

	/** 布局中 cropImg 为 ClipImageView；若是其它视图，则在同一位置换成 ClipImageView */
	private ClipImageView findClipView() {
		View view = findViewById(R.id.cropImg);
		if (view instanceof ClipImageView) {
			return (ClipImageView) view;
		}
		ClipImageView clipView = new ClipImageView(this);
		clipView.setId(R.id.cropImg);
		// When cropImg is a container, the new view fills it and the container's id is cleared.
		// After that, R.id.cropImg refers only to the clip view.
		if (view instanceof ViewGroup) {
			((ViewGroup) view).addView(clipView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setId(View.NO_ID);
		} else if (view != null && view.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view.getParent();
			int index = parent.indexOfChild(view);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			parent.removeViewAt(index);
			parent.addView(clipView, index, lp);
		} else {
			addContentView(clipView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return clipView;
	}

	private void saveClip() {
		// clip is given the same width and height as setAspect, so the bitmap is cropWidth by
		// cropHeight. Null means the view could not produce one yet.
		Bitmap clip = mClipView.clip(cropWidth, cropHeight);
		if (clip == null) {
			ToastUtils.showMsg(this, "请稍候再试");
			return;
		}
		File file = AppFilePath.getBitmapFile("clip_" + System.currentTimeMillis() + ".jpg");
		// A null file from AppFilePath counts as a failed save. So file is never null when its
		// path is read below.
		boolean saved = file != null && BitmapUtil.saveBitmap2file(clip, file.getAbsolutePath());
		// The clip bitmap is recycled whether or not the save succeeded, because neither path uses
		// it again.
		clip.recycle();
		if (!saved) {
			ToastUtils.showMsg(this, "图片保存失败");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(KEY_IMAGE_PATH, file.getAbsolutePath());
		setResultForKey(Activity.RESULT_OK, bundle);
		finish();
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
}
