/*
 * Hosts the camera recorder in SurfaceViewLayout and mirrors its state in the buttons and timer.
 * The activity registers itself as record-state listener, timer listener and receiver of finished
 * videos, and its buttons forward flash, camera switch, record, commit and undo to the layout. A
 * finished video ends in finishWithVideo with the video path and a frame image path, whether it
 * was committed from the recorder or picked from the gallery. The camera is started in onResume,
 * closed in onPause and destroyed in onDestroy, so each return to the screen restarts the preview.
 */
package me.welrorio.common.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtedor.listener.RecordControllerStateListener;
import com.obtedor.listener.TimerUpdateListener;
import com.obtedor.util.CameraSetting;
import com.obtedor.widget.SurfaceViewLayout;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.utils.ToastUtils;

import java.io.File;
import java.util.Locale;

import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.util.BitmapUtil;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 录制视频（3 ~ 30 秒）。点“开始”倒计时后录制，录制键暂停/继续，回删键删掉本次录制，完成键提交；
 * 也可选一段本地视频。结果：RESULT_OK，extras video_path 视频文件、frame_path 首帧图片。
 */
public class RecordVideoActivity extends BaseTitleActvity implements View.OnClickListener,
		RecordControllerStateListener, SurfaceViewLayout.VideoAction, TimerUpdateListener {

	public static final String RESULT_VIDEO_PATH = "video_path";
	public static final String RESULT_FRAME_PATH = "frame_path";

	/**
	 * Request code for the gallery video picker, checked in onActivityResult.
	 */
	private static final int REQUEST_LOCAL_VIDEO = 2;

	private SurfaceViewLayout mSurfaceLayout;
	private View flashlightBtn;
	private View orientationBtn;
	private View backBtn;
	private View recordBtn;
	private View commitBtn;
	private View flashbackBtn;
	private View localFileBtn;
	private TextView timerText;
	/**
	 * Local copies of the flash and front-camera state; each tap flips one and passes the new
	 * value to the layout.
	 */
	private boolean flashOn = false;
	private boolean frontCamera = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		setContentView(R.layout.act_record_video);
		mSurfaceLayout = (SurfaceViewLayout) findViewById(R.id.camera_surfaceview);

		flashlightBtn = findViewById(R.id.camera_flashlight);
		orientationBtn = findViewById(R.id.camera_orientation);
		backBtn = findViewById(R.id.camera_flashback);
		recordBtn = findViewById(R.id.camera_record_button);
		commitBtn = findViewById(R.id.camera_record_commitbutton);
		flashbackBtn = findViewById(R.id.camera_record_flashback);
		localFileBtn = findViewById(R.id.camera_record_selectlocalfile);
		timerText = (TextView) findViewById(R.id.camera_timer);
		// Views absent from the layout are skipped. All the others share this activity as click
		// listener, and onClick tells them apart by identity.
		for (View v : new View[] { flashlightBtn, orientationBtn, backBtn, recordBtn, commitBtn,
				flashbackBtn, localFileBtn }) {
			if (v != null) {
				v.setOnClickListener(this);
			}
		}

		mSurfaceLayout.init(this, this);
		mSurfaceLayout.addRecordControllerStateListener(this);
		mSurfaceLayout.addTimerUpdateListener(this);
		// UPLOAD makes a finished recording come back to videoAction as a result to return to the
		// caller, not as a preview.
		mSurfaceLayout.setActionType(SurfaceViewLayout.Action.UPLOAD);
		// Starts with record, commit and undo disabled and the timer at zero.
		onReset();
	}

	private void startCamera() {
		mSurfaceLayout.resetPreview();
		mSurfaceLayout.enableOrientationEvent();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == flashlightBtn) {
			flashOn = !flashOn;
			flashlightBtn.setSelected(flashOn);
			mSurfaceLayout.flashlightAction(flashOn);
		} else if (v == orientationBtn) {
			frontCamera = !frontCamera;
			mSurfaceLayout.cameraOrientationAction(frontCamera);
			// After a camera switch the flash is shown as off; only the local flag and the button
			// change, and flashlightAction is not called.
			if (flashOn) {
				flashOn = false;
				flashlightBtn.setSelected(false);
			}
		} else if (v == recordBtn) {
			// 录制中暂停，暂停时继续
			if (mSurfaceLayout.isRecording()) {
				mSurfaceLayout.stop();
			} else {
				// The record button is drawn pressed only if recording actually began after
				// start().
				mSurfaceLayout.start();
				if (mSurfaceLayout.isRecording()) {
					downRecordButtonView();
				}
			}
		} else if (v == commitBtn) {
			// Recording is stopped before the commit, and the action type is set to UPLOAD again
			// so that videoAction finishes the activity.
			if (mSurfaceLayout.isRecording()) {
				mSurfaceLayout.stop();
			}
			mSurfaceLayout.setActionType(SurfaceViewLayout.Action.UPLOAD);
			mSurfaceLayout.commit();
		} else if (v == flashbackBtn) {
			mSurfaceLayout.flashbackActionFromBottom();
		} else if (v == localFileBtn) {
			pickLocalVideo();
		}
	}

	/* ---------- SurfaceViewLayout.VideoAction ---------- */

	@Override
	public void videoAction(String filePath, String videoFrameImg, SurfaceViewLayout.Action type) {
		// An empty path means saving failed: a toast is shown and the screen stays open.
		if (TextUtils.isEmpty(filePath)) {
			ToastUtils.showMsg(this, "视频保存失败");
			return;
		}
		// PREVIEW opens the player with the file under the key path; every other type returns the
		// video to the caller.
		if (type == SurfaceViewLayout.Action.PREVIEW) {
			Bundle args = new Bundle();
			args.putString("path", filePath);
			startActivityByKey(IntentAction.ACTION_VIDEOPLAY, args);
		} else {
			finishWithVideo(filePath, videoFrameImg);
		}
	}

	private void finishWithVideo(String videoPath, String framePath) {
		Intent data = new Intent();
		data.putExtra(RESULT_VIDEO_PATH, videoPath);
		data.putExtra(RESULT_FRAME_PATH, framePath);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/* ---------- RecordControllerStateListener ---------- */

	@Override
	public void downRecordButtonView() {
		// Selected marks the button as pressed while recording; the enable and disable calls clear
		// it.
		setState(recordBtn, true, true);
	}

	@Override
	public void enableRecordButtonView() {
		setState(recordBtn, true, false);
	}

	@Override
	public void unableRecordButtonView() {
		setState(recordBtn, false, false);
	}

	@Override
	public void enableBackView() {
		setState(flashbackBtn, true, false);
	}

	@Override
	public void unableBackView() {
		setState(flashbackBtn, false, false);
	}

	@Override
	public void enableCommitView() {
		setState(commitBtn, true, false);
	}

	@Override
	public void unableCommitView() {
		setState(commitBtn, false, false);
	}

	@Override
	public void onReset() {
		// 还没有录制：需先点“开始”倒计时
		setState(recordBtn, false, false);
		setState(commitBtn, false, false);
		setState(flashbackBtn, false, false);
		updateTime(0);
	}

	/**
	 * Null-safe, because any of these views may be missing from the layout.
	 */
	private static void setState(View v, boolean enabled, boolean selected) {
		if (v != null) {
			v.setEnabled(enabled);
			v.setSelected(selected);
		}
	}

	/* ---------- TimerUpdateListener ---------- */

	@Override
	public void updateTime(long stamp) {
		if (timerText != null) {
			// Elapsed time and limit are both shown as minutes:seconds; for example, a stamp of
			// 75500 ms gives 01:15. The limit is read from CameraSetting in milliseconds and
			// converted the same way.
			long seconds = stamp / 1000;
			long max = CameraSetting.Preference_Camera_Upload_Time_Limit / 1000;
			timerText.setText(String.format(Locale.CHINA, "%02d:%02d / %02d:%02d",
					seconds / 60, seconds % 60, max / 60, max % 60));
		}
	}

	/* ---------- 本地视频 ---------- */

	private void pickLocalVideo() {
		// A running recording is stopped before the picker covers the screen.
		if (mSurfaceLayout.isRecording()) {
			mSurfaceLayout.stop();
		}
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		try {
			startActivityForResult(intent, REQUEST_LOCAL_VIDEO);
		} catch (RuntimeException e) {
			// ActivityNotFoundException is a RuntimeException, so a device with no video picker
			// ends in this toast.
			ToastUtils.showMsg(this, "没有找到可选择视频的应用");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, cancelled picks and results that carry no URI.
		if (requestCode != REQUEST_LOCAL_VIDEO || resultCode != Activity.RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		String path = queryVideoPath(data.getData());
		// The path must name a readable file, and a frame must be saved, before the video is
		// returned; either failure shows the same toast and keeps the screen open.
		if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
			ToastUtils.showMsg(this, "无法读取该视频");
			return;
		}
		String frame = saveVideoFrame(path);
		if (frame == null) {
			ToastUtils.showMsg(this, "无法读取该视频");
			return;
		}
		finishWithVideo(path, frame);
	}

	private String queryVideoPath(Uri uri) {
		// A file URI already holds the path. Any other URI is queried for its data column, which
		// gives null when there is no row or the query throws.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** 视频的首帧存为 JPEG，返回路径 */
	private String saveVideoFrame(String videoPath) {
		// MINI_KIND asks for a small thumbnail; a null result covers videos that cannot be
		// decoded.
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (frame == null) {
			return null;
		}
		// The file is named by the current time in milliseconds plus .jpg; a null file or a failed
		// save makes the method return null.
		File file = AppFilePath.getBitmapFile(System.currentTimeMillis() + ".jpg");
		if (file == null || !BitmapUtil.saveBitmap2file(frame, file.getAbsolutePath())) {
			return null;
		}
		return file.getAbsolutePath();
	}

	/* ---------- 生命周期 ---------- */

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		// The preview is restarted each time the screen returns, pairing with closeCamera in
		// onPause.
		startCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
		// 切到后台时暂停录制
		mSurfaceLayout.closeCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Final release of the camera, which runs after closeCamera has already been called in
		// onPause.
		mSurfaceLayout.destroyCamera();
	}
}
