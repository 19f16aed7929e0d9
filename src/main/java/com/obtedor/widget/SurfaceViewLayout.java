/*
 * Hosts the camera preview and video recording screen. `init` must run after inflation; it wires
 * the child views, the surface callback, the progress bar, the countdown handler and the recording
 * handler. Surface callbacks open the camera and start the preview, and every preview frame is
 * pushed to `mMrHandler`. While recording, each frame is also decoded into `bitmap`, and the first
 * one is kept as the cover. When `recordFinishHandler` receives message 8 with the output path, it
 * rotates the cover, saves it as a JPEG and reports both paths to `VideoAction`. `mCamera`,
 * `mCameraId` and `mPreviewing` are shared camera state that the surface callbacks, the camera
 * switch and the preview methods all read and replace.
 */
package com.obtedor.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.utils.FileUtils;
import com.obtedor.exception.CameraInitException;
import com.obtedor.handler.PrepareTimeCountHandler;
import com.obtedor.listener.ArHandler;
import com.obtedor.listener.AudioRecordHandler;
import com.obtedor.listener.CameraBridgeListener;
import com.obtedor.listener.RecordControllerStateListener;
import com.obtedor.listener.TimerUpdateListener;
import com.obtedor.listener.UICameraController;
import com.obtedor.listener.UIRecordVideoController;
import com.obtedor.util.BdjUtils;
import com.obtedor.util.CameraSetting;
import com.obtedor.util.DialogTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 录制界面，控制视频录制、展示
 */
@TargetApi(9)
public class SurfaceViewLayout extends RelativeLayout implements UICameraController, UIRecordVideoController, CameraBridgeListener {

    /**
     * Passed to `VideoAction` to say why the result is delivered: `playClickListener` sets
     * PREVIEW, and other values arrive through `setActionType`.
     */
    public static enum Action {
        PREVIEW, UPLOAD
    }

    /**
     * Receives the finished video path, the saved cover JPEG path and the current `Action`.
     */
    public interface VideoAction {
        void videoAction(String filePath, String videoFrameImg, Action type);
    }

    private Activity mActivity;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private TextView prepareTimer;
    private ProgressView mProgressView;
    private TextView delayButton;
    private ImageView ivFrame;
    private RecordControllerStateListener recordButtonControllerListener;

    private Camera mCamera;
    private int mCameraId;
    private boolean mPreviewing = false;
    /**
     * Last rounded device orientation in degrees; it keeps ORIENTATION_UNKNOWN until the
     * orientation listener reports, and `getMorientation` reads it.
     */
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Filled lazily by `getMorientation` with the first back- and front-facing ids found; -1 means
     * none has been seen yet.
     */
    private int mBackCameraId = -1;
    private int mFrontCameraId = -1;

    private View rlPause;
    private ArHandler mMrHandler;
    private PrepareTimeCountHandler mTimeCountHandler;
    private MyOrientationEventListener orientationEventListener;

    private Action actionType;
    private String filePath;
    private String framePath;
    private VideoAction videoAction;
    /**
     * `bitmap` is replaced on every recorded frame, and `firstFrameBmp` is kept until it is
     * written as the cover. `canSubmit` becomes true once the cover is saved, so `commit` can
     * resend the same paths without finishing the recording again.
     */
    private Bitmap bitmap = null;//每帧图像
    private Bitmap firstFrameBmp = null;//首帧图
    private boolean canSubmit = false;

    /**
     * `Handler()` binds to the looper of the thread that builds this view. Message 8 carries the
     * recorded file path in `obj`.
     */
    private Handler recordFinishHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 录制完成
                case 8:
                    filePath = (String) msg.obj;
                    // Naming the cover after the current milliseconds gives each recording its own
                    // JPEG file.
                    String frameFileName = System.currentTimeMillis() + ".jpg";
                    File frameFile = AppFilePath.getBitmapFile(frameFileName);
                    framePath = frameFile.getAbsolutePath();
                    Bitmap coverBmp = rotateBitmap(firstFrameBmp);
                    boolean isOk = FileUtils.writeJpgImage(coverBmp, framePath, 100);
                    // The callback fires and `canSubmit` is set only when the write succeeds;
                    // otherwise nothing is reported, and a later `commit` calls `finishRecord`
                    // again.
                    if (isOk) {
                        videoAction.videoAction(filePath, framePath, actionType);
                        canSubmit = true;
                        // Clearing the cover lets `setFrameImage` capture a new first frame for
                        // the next recording.
                        firstFrameBmp = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The play icon marks the action as PREVIEW, then goes through `commit`, which either resends
     * the saved result or asks the recording handler to finish.
     */
    public OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            actionType = Action.PREVIEW;
            commit();
        }
    };
    /**
     * Disables the record button and this delay button before starting the countdown, so a second
     * tap cannot start another countdown.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (recordButtonControllerListener != null) {
                recordButtonControllerListener.unableRecordButtonView();
            }

            delayActionUnable();
            startCountdown();
        }
    };

    public TextView getDelayButton() {
        return delayButton;
    }

    public SurfaceViewLayout(Context context) {
        super(context);
    }

    public SurfaceViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views are looked up in this layout, but the progress view is looked up in the
     * activity's layout. The surface callback is added here, so any camera work triggered by
     * surface creation happens after `mActivity` is set.
     */
    public void init(Activity activity, VideoAction va) {
        mActivity = activity;
        videoAction = va;
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mProgressView = (ProgressView) activity.findViewById(R.id.recorder_progress);
        rlPause = findViewById(R.id.rl_pause);
        ivFrame = (ImageView) findViewById(R.id.iv_frame);
        rlPause.setVisibility(GONE);
        findViewById(R.id.iv_toPlay).setOnClickListener(this.playClickListener);
        prepareTimer = (TextView) findViewById(R.id.prepareTimer);
        delayButton = (TextView) findViewById(R.id.delayButton);
        delayButton.setOnClickListener(this.clickListener);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this.callback);
        // Push buffers are required for camera preview surfaces on old Android releases; newer
        // releases ignore the type.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mProgressView.setUiRecordVideoController(this);
        mProgressView.setDrawMinLen(true);
        initProgressBar();

        mTimeCountHandler = new PrepareTimeCountHandler(this, prepareTimer, 4000L, 1000L);
        initMRHandler();
    }

    @Override
    public void setActionType(Action action) {
        this.actionType = action;
    }

    /**
     * The bar's bounds come from the upload time limits in `CameraSetting`, and progress starts at
     * 0.
     */
    private void initProgressBar() {
        mProgressView.setMax(CameraSetting.Preference_Camera_Upload_Time_Limit);
        mProgressView.setMin(CameraSetting.Preference_Camera_Upload_Min_Time_Limit);
        mProgressView.setProgress(0);
    }

    /**
     * The recording handler gets `recordFinishHandler` so it can post message 8, and this layout
     * is registered as its bridge listener.
     */
    private void initMRHandler() {
        mMrHandler = new AudioRecordHandler(getContext(), recordFinishHandler);
        mMrHandler.addBridgeListener(this);
    }

    /**
     * 摄像头管理
     */
    private Camera initCamera(int cameraId) {
        // 闪关灯处理
        if (cameraId == 0) {
            // Camera id 0 enables the flashlight button. Any other id disables the button and
            // turns flash off on the camera still held, since this runs before `open` swaps
            // cameras.
            closeFlashLight(false);
        } else {
            closeFlashLight(true);
        }
        // If `open` throws, a dialog that finishes the activity is shown and null is returned,
        // leaving callers with no camera.
        Camera c = null;
        try {
            c = open(cameraId);
        }catch (Exception e){
            String msg = this.getContext().getString(R.string.camera_forbidden_prompt);
            DialogTools.showCameraExceptionDialog(mActivity, msg, new DialogTools.DialogClickEventListener() {
                @Override
                public void onClick(String evtTag) {
                    mActivity.finish();
                }
            });
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Reuses `mCamera` when the same id is requested; otherwise it releases the old camera first,
     * because `Camera.open` fails while the camera is held elsewhere.
     */
    @SuppressLint("NewApi")
    private Camera open(int cameraId) throws Exception {
        Camera cameraTmp = null;

        try {
            if (mCamera != null && mCameraId != cameraId) {
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
                mCameraId = -1;
            }
            if (mCamera == null) {
                // On SDKs that pass `minVersionSDK` the camera is opened by id; otherwise the
                // no-argument `open` is used and the id is only recorded.
                if (CameraSetting.minVersionSDK()) {
                    cameraTmp = Camera.open(cameraId);
                } else {
                    cameraTmp = Camera.open();
                }
                mCamera = cameraTmp;
                mCameraId = cameraId;
            } else {
                // If the same id is already open, `reconnect` reattaches this process to the held
                // camera.
                mCamera.reconnect();
            }

            mCamera.setPreviewCallback(previewCallback);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Only a RuntimeException, such as a disabled or busy camera, escapes as
            // `CameraInitException` and reaches `initCamera`'s dialog. IOException and other
            // exceptions are only logged, and whatever `mCamera` holds is returned.
            throw new CameraInitException("可能是禁用了摄像头"+ e.getMessage());
        }catch (Exception e){
            e.printStackTrace();
        }
        return mCamera;
    }

    /**
     * 设置闪关灯是否可用
     */
    private void closeFlashLight(boolean b) {
        if (b) {
            if (mCamera != null) {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
            }
            mActivity.findViewById(R.id.camera_flashlight).setEnabled(false);
        } else {
            mActivity.findViewById(R.id.camera_flashlight).setEnabled(true);
        }
    }

    /**
     * Restarts the preview only while a camera object exists.
     */
    public void resetPreview() {
        if (mCamera != null) {
            startPreview();
        }
    }

    /**
     * Stops an active recording before the preview, but keeps the camera open so that
     * `resetPreview` can resume it.
     */
    public void closeCamera() {
        if (mMrHandler != null && mMrHandler.isRecording())
            mMrHandler.stopRecord();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
        }
    }

    /**
     * Unlike `closeCamera`, this releases the camera and resets the recording handler.
     */
    public void destroyCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            mPreviewing = false;
        }
        if (mMrHandler != null)
            mMrHandler.reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    /**
     * The listener is created once and re-enabled on later calls.
     */
    public void enableOrientationEvent() {
        if (orientationEventListener == null) {
            orientationEventListener = new MyOrientationEventListener(mActivity);
        }
        orientationEventListener.enable();
    }

    private class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings are skipped, so `mOrientation` keeps its last value.
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            mOrientation = CameraSetting.roundOrientation(orientation, mOrientation);
            int orientationCompensation = mOrientation
                    + CameraSetting.getDisplayRotation(mActivity);
        }
    }

    /**
     * Picks a preview size from the supported list and sizes the surface and this layout to full
     * screen width. The height comes from `BdjUtils`, which receives the preview height and width
     * swapped because camera sizes are landscape.
     */
    private void setCameraParameter(Camera camera) {
        if (camera != null) {
            Camera.Parameters parameters = mCamera.getParameters();

            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size previewSize = CameraSetting.getOptimalPreviewSize(mActivity, supportedPreviewSizes);
            int viewH = BdjUtils.getSurfaceViewHeight(mActivity, previewSize.height, previewSize.width);
            surfaceView.setLayoutParams(new LayoutParams(BdjUtils.getScreenWidth(mActivity), viewH));
            setLayoutParams(new LinearLayout.LayoutParams(BdjUtils.getScreenWidth(mActivity), viewH));
            LayoutParams lp = (LayoutParams) delayButton.getLayoutParams();
            float scale = mActivity.getResources().getDisplayMetrics().density;
            int topMargin = (int) (200 * scale + 0.5f);

            // Preview size and frame rate take effect only through the single `setParameters` call
            // at the end.
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPreviewFrameRate(15);

            List<String> supportedFocusModes = parameters.getSupportedFocusModes();

            // Continuous video focus is used only when listed; `isSupported` returns false for a
            // null list.
            if (isSupported("continuous-video", supportedFocusModes)) {
                parameters.setFocusMode("continuous-video");
            }

            // 支持时开启视频防抖
            String value = parameters.get("video-stabilization-supported");
            if ("true".equals(value)) {
                parameters.set("video-stabilization", "true");
            }

            // All parameter changes are applied together here.
            mCamera.setParameters(parameters);
        }
    }

    private static boolean isSupported(String value, List<String> supported) {
        return supported == null ? false : supported.indexOf(value) >= 0;
    }

    /**
     * 预监视
     */
    private void startPreview() {
        try {
            // A running preview is stopped before orientation and preview size are changed, since
            // the camera API rejects some changes during preview.
            if (mPreviewing && mCamera != null) {
                mCamera.stopPreview();
                mPreviewing = false;
            }
            // The display orientation is derived from the screen rotation and the camera id, so
            // the preview appears upright for either camera.
            int mDisplayRotation = CameraSetting.getDisplayRotation(mActivity);
            int mDisplayOrientation = CameraSetting.getDisplayOrientation(mDisplayRotation, mCameraId);
            mCamera.setDisplayOrientation(mDisplayOrientation);
            mCamera.setPreviewCallback(previewCallback);

            setCameraParameter(mCamera);

            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            stopPreview();
            e.printStackTrace();
        } catch (Throwable e) {
            stopPreview();
            e.printStackTrace();
        }
    }

    /**
     * Unlike `closeCamera`, this also releases the camera.
     */
    private void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            mPreviewing = false;
        }
    }

    /**
     * 录制前倒计时
     */
    private void startCountdown() {
        mTimeCountHandler.start();
    }

    /**
     * 预览回调
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        // Every frame is pushed with a wall-clock timestamp in milliseconds, even when not
        // recording; frames are decoded into bitmaps only while recording.
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mMrHandler != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                long timeStamp = System.currentTimeMillis();
                mMrHandler.pushVideoFrame(data, timeStamp);

                if (mMrHandler.isRecording()) {
                    setFrameImage(data, size);
                }
            }
        }
    };

    /**
     * surface状态回调
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // With the holder cleared, `getSurface` returns null until the surface is created
            // again.
            surfaceHolder = null;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d("test","surface created");
            surfaceHolder = holder;
            if (mCamera == null) {
                mCamera = initCamera(mCameraId);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d("test", "surface changed");
            // Changes that arrive without a surface are ignored.
            if (holder.getSurface() == null) {
                return;
            }
            surfaceHolder = holder;
            if (mCamera == null) {
                mCamera = initCamera(mCameraId);
            }

            // If a preview is already running, only the display target is swapped; otherwise a
            // full `startPreview` runs.
            if (mPreviewing) {
                try {
                    mCamera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                startPreview();
            }
        }
    };

    /**
     * Converts an NV21 preview frame to a quality-100 JPEG and decodes it back into a Bitmap of
     * the same size, so a 640x480 frame becomes a 640x480 bitmap. The cover is a mutable ARGB_8888
     * copy, so later frames that replace `bitmap` do not affect it. Errors are logged and the
     * frame is skipped.
     */
    private void setFrameImage(byte[] data, Camera.Size size) {
        YuvImage image;
        try {
            image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            if (image != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, stream);
                bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                stream.close();
                Log.d("test","first frame btp :"+firstFrameBmp);
                if(firstFrameBmp==null){
                    firstFrameBmp = bitmap.copy(Bitmap.Config.ARGB_8888,true);
                    Log.d("test","-----------first frame btp :"+firstFrameBmp);
                }
            }
        } catch (Exception ex) {
            Log.e("test", "Error:" + ex.getMessage());
        }
    }

    @Override
    public void flashbackAction() {
        if (mMrHandler != null) {
            mMrHandler.reset();
        }
    }

    @Override
    public void flashlightAction(boolean b) {
        if (b) {
            if (mCamera != null) {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);
            }

        } else {
            if (mCamera != null) {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
            }
        }
    }

    @Override
    public void cameraOrientationAction(boolean currentUsedFront) {
        if (!mMrHandler.isRecording()) {
            int cameraId = 0;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                String difSDKMsg = getResources().getString(R.string.camera_version_msg);
                Toast.makeText(getContext(), difSDKMsg, Toast.LENGTH_SHORT).show();
            } else {
                cameraId = mCameraId == 0 ? 1 : 0;
            }
            initCamera(cameraId);
            startPreview();
        }
    }

    @Override
    public void addTimerUpdateListener(TimerUpdateListener listener) {
        mProgressView.setTimerUpdateListener(listener);
    }

    @Override
    public void flashbackActionFromBottom() {
        if (mMrHandler != null) {
            mMrHandler.flashbackData();
        }
    }

    @Override
    public void start() {
        setCanCommit(false);
        mMrHandler.startRecord();
        rlPause.setVisibility(GONE);
    }

    @Override
    public void stop() {
        mMrHandler.stopRecord();
        if (bitmap != null) {
            bitmap = rotateBitmap(bitmap);
            ivFrame.setImageBitmap(bitmap);
            rlPause.setVisibility(View.VISIBLE);
        }
    }

    /* 将图像旋转90度 */
    private Bitmap rotateBitmap(Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    @Override
    public boolean isRecording() {
        return mMrHandler.isRecording();
    }

    @Override
    public void openLocalFile() {
    }

    @Override
    public void commit() {
        if (canSubmit) {
            videoAction.videoAction(filePath, framePath, actionType);
        } else {
            mMrHandler.finishRecord();
        }
    }

    @Override
    public void enableCommitView() {
        if (recordButtonControllerListener != null) {
            recordButtonControllerListener.enableCommitView();
        } else {
            try {
                throw new Exception("it is called after addRecordControllerStateListener()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addRecordControllerStateListener(
            RecordControllerStateListener recordButtonControllerListener) {
        this.recordButtonControllerListener = recordButtonControllerListener;
    }

    @Override
    public Camera getCamera() {
        if (mCamera == null)
            mCamera = initCamera(mCameraId);
        return mCamera;
    }

    @Override
    public int cameraId() {
        return mCameraId;
    }

    @Override
    public Surface getSurface() {
        if (surfaceHolder != null)
            return surfaceHolder.getSurface();
        return null;
    }

    @Override
    public ArHandler getMrHandler() {
        if (mMrHandler == null)
            initMRHandler();
        return mMrHandler;
    }

    @Override
    public ProgressView getProgressViewListener() {
        return mProgressView;
    }

    @Override
    public RecordControllerStateListener getRecordButtonControllerListener() {
        return recordButtonControllerListener;
    }

    @Override
    public void delayActionEnable() {
        delayButton.setEnabled(true);
        delayButton.setOnClickListener(clickListener);
    }

    @Override
    public void delayActionUnable() {
        delayButton.setEnabled(false);
        delayButton.setOnClickListener(null);
    }

    @Override
    public int getOrientation() {
        return getMorientation();
    }

    /**
     * Returns null for an empty array instead of decoding it.
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * Enumerates the cameras on each call, recording the first back and front ids. It then
     * combines the current camera's sensor orientation with `mOrientation`: a back sensor at 90
     * with the device at 90 gives (90+90)%360=180, and a front sensor at 270 with the device at 90
     * gives (270-90+360)%360=180.
     */
    private int getMorientation() {
        int mNumberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo[] = new Camera.CameraInfo[mNumberOfCameras];
        for (int i = 0; i < mNumberOfCameras; i++) {
            cameraInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo[i]);
            if (mBackCameraId == -1 && cameraInfo[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mBackCameraId = i;
            }
            if (mFrontCameraId == -1 && cameraInfo[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i;
            }
        }
        int result;
        int cameraId = cameraId();
        Camera.CameraInfo info =
                cameraInfo[cameraId];
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - mOrientation + 360) % 360;
        } else {
            result = (info.orientation + mOrientation) % 360;
        }
        return result;
    }

    @Override
    public void setCanCommit(boolean b) {
        this.canSubmit = b;
    }
}
