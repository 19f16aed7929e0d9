/*
 * Records camera frames and microphone audio into one MP4 file and updates the progress bar and
 * record controls through the bridge listener. The first startRecord opens a take: it creates a
 * temp file, opens the microphone, configures and starts the encoder, then starts a thread that
 * reads the microphone. stopRecord and later startRecord calls pause and resume the encoder.
 * mRecording gates both audio and video pushes, so frames that arrive while paused are dropped.
 * finishRecord closes the take and hands the file on, while reset closes it and deletes the file.
 */
package com.obtedor.listener;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.galvitia.video.build.NativeSprRec;
import com.obtedor.exception.AudioRecordInitException;
import com.obtedor.util.FileUtils;
import com.obtedor.util.Log;
import com.obtedor.widget.ProgressView;
import com.rentalor.appformwork.R;

/**
 * Records camera frames and microphone sound into one MP4 through NativeSprRec. A take may be
 * paused and resumed (stopRecord / startRecord); finishRecord closes the file and sends message
 * MSG_RECORD_FINISH with the file path to the handler given at construction.
 */
public class AudioRecordHandler implements ArHandler {
	private static final String TAG = "AudioRecordHandler";
	/**
	 * The receiving handler must match this what-value; the message's obj is the output path as a
	 * String.
	 */
	private static final int MSG_RECORD_FINISH = 8;

	/**
	 * The audio values are used both for the AudioRecord in initAudioRecord and for the encoder in
	 * configure, so a change here changes both together.
	 */
	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNELS = 1;
	private static final int DST_SIZE = 480;
	private static final int FRAME_RATE = 15;

	private Context mContext;
	private Handler mFinishHandler;
	/**
	 * Lets toast post to the main looper from whatever thread calls it.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	private CameraBridgeListener mBridge;

	private NativeSprRec mRecorder;
	private String mFilePath;
	/** a take is open: started and not yet finished or reset */
	private boolean mStarted = false;
	/**
	 * Read by the audio thread on every buffer, hence volatile; while it is false, incoming audio
	 * and video are discarded rather than queued.
	 */
	private volatile boolean mRecording = false;

	private AudioRecord mAudioRecord;
	private Thread mAudioThread;
	/**
	 * Loop condition of the audio thread; only stopAudioThread clears it.
	 */
	private volatile boolean mAudioRunning = false;

	public AudioRecordHandler(Context context, Handler finishHandler) {
		mContext = context;
		mFinishHandler = finishHandler;
	}

	@Override
	public void addBridgeListener(CameraBridgeListener listener) {
		mBridge = listener;
	}

	@Override
	public void startRecord() {
		// A second start while already recording does nothing.
		if (mRecording) {
			return;
		}
		// The first start opens a new file; any later start only unpauses the encoder that is
		// already running.
		if (!mStarted) {
			if (!openTake()) {
				// mRecording stays false, and the record button is enabled again so the user can
				// retry.
				notifyRecordButtonEnabled();
				return;
			}
		} else {
			mRecorder.SPRREC_Pause(false);
		}
		// Set only after the encoder has been started or unpaused, so no frame is pushed before
		// then.
		mRecording = true;
		if (mBridge != null) {
			mBridge.delayActionUnable();
			ProgressView progress = mBridge.getProgressViewListener();
			if (progress != null) {
				progress.start();
			}
			RecordControllerStateListener controller = mBridge.getRecordButtonControllerListener();
			if (controller != null) {
				controller.unableBackView();
			}
		}
	}

	/**
	 * Creates the output file, sets up the encoder for the current camera and starts the
	 * microphone.
	 * 
	 * @return false when any of it fails; the user has been told why
	 */
	private boolean openTake() {
		// A null path means no file could be made; nothing has been opened yet, so there is
		// nothing to undo.
		String path = FileUtils.createTempVfile(mContext);
		if (path == null) {
			return false;
		}
		try {
			// The microphone is opened before the encoder, so a refused microphone only costs
			// deleting the empty temp file.
			initAudioRecord();
		} catch (AudioRecordInitException e) {
			Log.e(TAG, "audio init failed: " + e.getMessage());
			FileUtils.delTempVfile(mContext, path);
			toast(mContext.getString(R.string.voice_forbidden_prompt));
			return false;
		}
		// The encoder must be configured before SPRREC_Start, because the sizes and formats are
		// set on it in configure.
		NativeSprRec recorder = new NativeSprRec();
		configure(recorder);
		try {
			recorder.SPRREC_Start(path);
		} catch (UnsatisfiedLinkError e) {
			// The encoder's native libraries are missing on this device.
			Log.e(TAG, "recorder unavailable: " + e.getMessage());
			// By now the microphone is open, so it must be released along with the file.
			releaseAudioRecord();
			FileUtils.delTempVfile(mContext, path);
			toast("视频录制组件不可用");
			return false;
		}
		// The fields are set only after every step has succeeded; after a failure mStarted stays
		// false, and the next startRecord tries a fresh take.
		mRecorder = recorder;
		mFilePath = path;
		mStarted = true;
		// Started last, because the thread captures the mAudioRecord and mRecorder set just above.
		startAudioThread();
		return true;
	}

	/**
	 * Source size and rotation come from the camera; the output is a 480x480 upright square.
	 */
	private void configure(NativeSprRec recorder) {
		// Used when there is no bridge or camera: a 640x480 preview turned 90 degrees.
		int srcWidth = 640;
		int srcHeight = 480;
		int rotate = 90;
		if (mBridge != null) {
			Camera camera = mBridge.getCamera();
			if (camera != null) {
				Camera.Size size = camera.getParameters().getPreviewSize();
				srcWidth = size.width;
				srcHeight = size.height;
			}
			Camera.CameraInfo info = new Camera.CameraInfo();
			try {
				// Throws for an unknown camera id, in which case 90 is kept.
				Camera.getCameraInfo(mBridge.cameraId(), info);
				rotate = info.orientation;
			} catch (RuntimeException e) {
				rotate = 90;
			}
		}
		recorder.SPRREC_SetVideoSrcSize(srcWidth, srcHeight);
		// For example, a 640x480 preview with sensor orientation 90 is given as source 640x480
		// rotated 90, and the output is 480x480 with no rotation.
		recorder.SPRREC_SetVideoDstSize(DST_SIZE, DST_SIZE);
		recorder.SPRREC_SetVideoFrameRate(FRAME_RATE);
		recorder.SPRREC_SetVideoFormat(ImageFormat.NV21);
		recorder.SPRREC_SetSrcVideoRotate(rotate);
		recorder.SPRREC_SetDstVideoRotate(0);
		recorder.SPRREC_SetAudioChannel(CHANNELS);
		recorder.SPRREC_SetAudioSampleRate(SAMPLE_RATE);
		// 16-bit PCM, matching the ENCODING_PCM_16BIT that the microphone delivers.
		recorder.SPRREC_SetAudioFormat(NativeSprRec.R_FILET_PCMS16);
	}

	private void initAudioRecord() throws AudioRecordInitException {
		// AudioRecord reports an unsupported configuration as a negative error code, hence the
		// check for values of zero or less.
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (minSize <= 0) {
			throw new AudioRecordInitException("buffer size " + minSize);
		}
		AudioRecord record;
		try {
			// Twice the minimum gives the buffer room between reads.
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
		} catch (RuntimeException e) {
			throw new AudioRecordInitException(e.getMessage());
		}
		// The constructor may return an object that did not initialise, for example when the
		// microphone is refused; it is released before the failure is reported.
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			throw new AudioRecordInitException("microphone not initialized");
		}
		mAudioRecord = record;
	}

	/**
	 * Reads the microphone all through the take; samples are handed to the encoder only while
	 * recording, pauses are dropped.
	 */
	private void startAudioThread() {
		mAudioRunning = true;
		// Local copies keep the thread on this take's objects even after finishRecord or reset
		// clear the fields.
		final AudioRecord record = mAudioRecord;
		final NativeSprRec recorder = mRecorder;
		mAudioThread = new Thread("AudioRecordHandler") {
			@Override
			public void run() {
				// 1024 samples at 16 kHz mono is 64 ms of audio per read.
				short[] buffer = new short[1024];
				try {
					record.startRecording();
				} catch (IllegalStateException e) {
					Log.e(TAG, "startRecording failed: " + e.getMessage());
					// The thread ends, and the take goes on without sound.
					return;
				}
				while (mAudioRunning) {
					int read = record.read(buffer, 0, buffer.length);
					// Zero and negative error results are skipped; the timestamps are wall-clock
					// milliseconds.
					if (read > 0 && mRecording) {
						recorder.SPRREC_PushAudioFrame(buffer, read, System.currentTimeMillis());
					}
				}
				try {
					record.stop();
				} catch (IllegalStateException e) {
					Log.e(TAG, "stop failed: " + e.getMessage());
				}
			}
		};
		mAudioThread.start();
	}

	private void stopAudioThread() {
		// The thread sees the flag once its current read returns; join waits at most one second
		// before the microphone is released.
		mAudioRunning = false;
		if (mAudioThread != null) {
			try {
				mAudioThread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mAudioThread = null;
		}
		releaseAudioRecord();
	}

	private void releaseAudioRecord() {
		if (mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}

	@Override
	public void stopRecord() {
		if (!mRecording) {
			return;
		}
		mRecording = false;
		if (mRecorder != null) {
			// SPRREC_Pause(true) pauses the encoder, and startRecord undoes it with
			// SPRREC_Pause(false).
			mRecorder.SPRREC_Pause(true);
		}
		if (mBridge != null) {
			ProgressView progress = mBridge.getProgressViewListener();
			if (progress != null) {
				progress.stop();
			}
			mBridge.delayActionEnable();
			RecordControllerStateListener controller = mBridge.getRecordButtonControllerListener();
			if (controller != null) {
				controller.enableBackView();
			}
		}
		notifyRecordButtonEnabled();
	}

	@Override
	public void finishRecord() {
		// There is no open take, so the user is shown the video_path_isnull message and nothing is
		// sent.
		if (!mStarted) {
			toast(mContext.getString(R.string.video_path_isnull));
			return;
		}
		// First the pushes stop, then the microphone thread, and only then is the encoder closed,
		// so no frame reaches it after SPRREC_Stop.
		stopRecord();
		stopAudioThread();
		mRecorder.SPRREC_Stop();
		mRecorder = null;
		mStarted = false;
		// The file is not deleted here; from now on it belongs to whoever receives the message.
		String path = mFilePath;
		mFilePath = null;
		if (mFinishHandler != null) {
			Message.obtain(mFinishHandler, MSG_RECORD_FINISH, path).sendToTarget();
		}
	}

	@Override
	public void pushVideoFrame(byte[] bits, long stamp) {
		// Read once so that the null check and the push use the same object.
		NativeSprRec recorder = mRecorder;
		if (mRecording && recorder != null) {
			recorder.SPRREC_PushVideoFrame(bits, stamp);
		}
	}

	/**
	 * Takes back what was recorded. The output is one continuous file, so the whole take goes.
	 */
	@Override
	public void flashbackData() {
		// Works only while paused; a take that is still running is left alone.
		if (mRecording) {
			return;
		}
		ProgressView progress = mBridge == null ? null : mBridge.getProgressViewListener();
		if (progress == null) {
			// With no progress bar there is nothing to rewind, so the take is dropped straight
			// away.
			reset();
			return;
		}
		// Rewinding to 0 clears the bar's time and marks and then calls onSuccess, which drops the
		// file; if the bar were still running, onFailure would be called and nothing would change.
		progress.flashback(0, new FalshBackCallBack() {
			@Override
			public void onPrepare(long time) {
			}

			@Override
			public void onSuccess() {
				reset();
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Drops the take: stops everything, deletes the file and rewinds the progress bar.
	 */
	@Override
	public void reset() {
		// Pauses any running recording and re-enables the record button before the take is torn
		// down.
		stopRecord();
		if (mStarted) {
			stopAudioThread();
			mRecorder.SPRREC_Stop();
			FileUtils.delTempVfile(mContext, mFilePath);
		}
		// Cleared even when no take was open, so reset may be called repeatedly.
		mRecorder = null;
		mFilePath = null;
		mStarted = false;
		if (mBridge != null) {
			ProgressView progress = mBridge.getProgressViewListener();
			if (progress != null) {
				// Setting the time to 0 also clears the bar's segment marks.
				progress.setRecordTime(0);
			}
			mBridge.delayActionEnable();
			RecordControllerStateListener controller = mBridge.getRecordButtonControllerListener();
			if (controller != null) {
				controller.unableCommitView();
				controller.onReset();
			}
		}
	}

	@Override
	public boolean isRecording() {
		return mRecording;
	}

	private void notifyRecordButtonEnabled() {
		if (mBridge != null) {
			RecordControllerStateListener controller = mBridge.getRecordButtonControllerListener();
			if (controller != null) {
				controller.enableRecordButtonView();
			}
		}
	}

	private void toast(final String msg) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
