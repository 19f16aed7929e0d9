package com.obtedor.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvitia.video.build.NativeVideoStream;
import com.galvitia.video.build.VideoStreamObs;
import com.obtedor.bean.Frame;
import com.obtedor.util.FileUtils;
import com.obtedor.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the first frames of a video as JPEG files. The native decoder calls VideoStreamObs for
 * each frame, which writes it to the file of the matching Frame in FrameFileHandler and raises the
 * stop flag once it has enough.
 */
public class EveryframeHandler2 {
	private static final String TAG = "EveryframeHandler2";
	/** VideoStreamObs stops after its seventh frame. */
	public static final int FRAME_COUNT = 7;

	public interface OnFramesListener {
		/**
		 * @param frames the frames whose files were prepared, empty when decoding failed
		 */
		void onFrames(List<Frame> frames);
	}

	private Context mContext;
	private volatile boolean mStop = false;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	public EveryframeHandler2(Context context) {
		mContext = context;
	}

	public void setStopFlag() {
		mStop = true;
	}

	/**
	 * Decodes videoFilePath on a background thread; listener hears the outcome on the main
	 * thread.
	 */
	public void extractFrames(final String videoFilePath, final OnFramesListener listener) {
		mStop = false;
		new Thread(TAG) {
			@Override
			public void run() {
				final FrameFileHandler frames = FrameFileHandler.getInstance();
				frames.clear(mContext);
				boolean ok = false;
				for (int i = 0; i < FRAME_COUNT; i++) {
					String path = FileUtils.createFile(mContext, FileUtils.FILE_IMG_CACHE_DIR,
							"frame_" + i + ".jpg");
					if (path == null) {
						break;
					}
					frames.putFrame(i, new Frame(path));
				}
				if (!frames.getFrames().isEmpty()) {
					VideoStreamObs obs = new VideoStreamObs();
					obs.SetContext(mContext);
					obs.SetEveryFragment(EveryframeHandler2.this);
					try {
						NativeVideoStream.NativeAddVideoStreamObs(obs);
						ok = NativeVideoStream.NativeStartGetVideoFrame(videoFilePath) >= 0;
					} catch (UnsatisfiedLinkError e) {
						Log.e(TAG, "video decoder unavailable: " + e.getMessage());
					}
				}
				final boolean success = ok;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onFrames(success ? frames.getFrames()
									: new ArrayList<Frame>());
						}
					}
				});
			}
		}.start();
	}
}
