/*
 * Wraps a MediaPlayer in a SurfaceView and forwards its events to one VideoViewCallBack. The media
 * opens only when both a URI (setVideoPath or setVideoURI) and a created surface are present, so
 * either may come first. After asynchronous preparation, onPrepared resizes the view to the screen
 * width, reports length, and starts playback. A handler loop then reports the position while the
 * media plays. Destroying the surface or calling destroy stops and releases the player.
 */
package me.welrorio.common.media.videoplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

public class VideoView extends SurfaceView implements
		MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
	/**
	 * IS_PLAYING is the message code that drives the position-reporting loop in handleMessage.
	 */
	private static final int IS_PLAYING = 1;
	private static final int IS_STOP = 2;
	private Context mContext;
	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;
	private Uri mUri;
	private VideoViewCallBack callBack;
	/**
	 * mDuration holds the last position read by getDuration; openVideo sets it to -1.
	 */
	private int screenWidth = 0, screenHeight = 0, mDuration = -1;
	private int maxDuration = 0;

	/**
	 * Bound to the looper of the thread that builds the view, so position reports run on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IS_PLAYING:
				sendCurrentDuration();
				break;
			}
		}
	};

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initVideoView();
	}

	private void initVideoView() {
		Log.d("test", "video view init");
		getHolder().addCallback(mSHCallback);
		getHolder().setSizeFromLayout();
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setKeepScreenOn(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	public void setVideoPath(String path) {
		// Surrounding whitespace is trimmed before parsing; a null path throws here, outside
		// setVideoURI's catch.
		setVideoURI(Uri.parse((path.trim())));
	}

	public void setScreenSize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
	}

	public void setVideoController(VideoViewCallBack callback) {
		this.callBack = callback;
	}

	public void setVideoURI(Uri uri) {
		try {
			mUri = uri;
			openVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openVideo() {
		Log.d("test", "open video, mUri:" + mUri + ", surface holder :"
				+ mSurfaceHolder);
		// Returns without effect until both mUri and mSurfaceHolder are set; each call that gets
		// past this check makes a new MediaPlayer, and setup failures go to onPlayError.
		if (mUri == null || mSurfaceHolder == null)
			return;
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setDataSource(mContext, mUri);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// Preparation is asynchronous; playback begins in onPrepared.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setLooping(true);
			mDuration = -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (callBack != null) {
				callBack.onPlayError();
			}
		}
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			try {
				// stop can throw IllegalStateException when the player never reached a started or
				// prepared state, so it is caught to make sure release still runs.
				mMediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		if (callBack != null) {
			// Reported even when no player existed.
			callBack.onDestroy();
		}
	}

	/**
	 * Returns the current playback position in ms; with no player it returns the last value read,
	 * or -1.
	 */
	public int getDuration() {
		if (mMediaPlayer != null)
			mDuration = mMediaPlayer.getCurrentPosition();
		return mDuration;
	}

	/**
	 * Reports the position, then reposts itself with no delay while the media plays, so reports
	 * repeat on every handler turn until playback stops; start re-enters the loop after a pause.
	 */
	private void sendCurrentDuration() {
		if (callBack != null) {
			callBack.playDuration(getDuration());
			if (isPlaying())
				handler.sendEmptyMessage(IS_PLAYING);
			else
				handler.removeMessages(IS_PLAYING);
		}
	}

	public boolean isPlaying() {
		return (mMediaPlayer != null ? mMediaPlayer.isPlaying() : false);
	}

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.d("test", "surface changed");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.d("test", "surface created");
			try {
				mSurfaceHolder = holder;
				openVideo();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d("test", "surface destroyed");
			destroy();
		}
	};

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		int mVideoWidth = mp.getVideoWidth();
		int mVideoHeight = mp.getVideoHeight();
		Log.d("test", "screen width:" + screenWidth + ", mVideoWidth:"
				+ mVideoWidth + ", video height:" + mVideoHeight);
		// Keeps the aspect ratio at screenWidth. For example, width 1080 with a 1920x1080 video
		// gives a height of 1080*1080/1920 = 607 (integer division). A width of 0 keeps the
		// current layout.
		if (mVideoWidth > 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth,
					screenWidth * mVideoHeight / mVideoWidth);
			setLayoutParams(lp);
		}

		if (callBack != null) {
			// The maximum is sent before onPrepared, so the time bar has its max before it becomes
			// visible.
			callBack.getVideoMaxDuration(mp.getDuration());
			callBack.onPrepared();
		}
		start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callBack != null) {
			callBack.onCompleted();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (callBack != null) {
			callBack.onPlayError();
		}
		// Returning false makes MediaPlayer also call onCompletion after the error.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (callBack != null) {
			callBack.onBufferPercent(percent);
		}
	}

	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			sendCurrentDuration();
		}

	}

	public void pause() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}
	}

	public void destroy() {
		stopPlayback();
	}

}
