/*
 * Plays one video from a local path or a network address and resumes at the last position.
 * onCreate checks the path, restores the saved position and sets up the VideoView. onResume seeks
 * to mPosition and starts. onPause stores the current position and pauses. onSaveInstanceState
 * keeps the position across recreation. A playback error ends the screen, and completion resets
 * the stored position to zero.
 */
package me.welrorio.kz;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 播放视频。extra path 为本地文件路径或网络地址。
 */
public class VideoPlayerActivity extends BaseTitleActvity {

	public static final String KEY_PATH = "path";

	private VideoView mVideoView;
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		String path = getIntent().getStringExtra(KEY_PATH);
		// Finishing here leaves mVideoView null, which is why onResume, onPause and onDestroy
		// check it.
		if (TextUtils.isEmpty(path)) {
			ToastUtils.showMsg(this, "视频地址为空");
			finish();
			return;
		}
		if (savedInstanceState != null) {
			mPosition = savedInstanceState.getInt("position", 0);
		}
		mVideoView = findVideoView();
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ToastUtils.showMsg(VideoPlayerActivity.this, "视频无法播放");
				finish();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own.
				return true;
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The next resume then starts from the beginning instead of the end.
				mPosition = 0;
			}
		});
		// A leading slash is taken as a local file path. Anything else, such as an http address,
		// is parsed as a URI.
		if (path.startsWith("/")) {
			mVideoView.setVideoPath(path);
		} else {
			mVideoView.setVideoURI(Uri.parse(path));
		}
		mVideoView.requestFocus();
	}

	/** 布局中 mVideoView 不是 VideoView 时在同一位置放一个 */
	private VideoView findVideoView() {
		View view = findViewById(R.id.mVideoView);
		if (view instanceof VideoView) {
			return (VideoView) view;
		}
		VideoView videoView = new VideoView(this);
		// A container gets the VideoView filling it. A plain view is replaced at the same index
		// with its layout params. With no view, the VideoView is laid over the whole content.
		if (view instanceof ViewGroup) {
			((ViewGroup) view).addView(videoView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (view != null && view.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view.getParent();
			int index = parent.indexOfChild(view);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			parent.removeViewAt(index);
			parent.addView(videoView, index, lp);
		} else {
			addContentView(videoView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return videoView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
		if (mVideoView != null) {
			// On the first resume, mPosition is either 0 or the value restored from
			// savedInstanceState.
			mVideoView.seekTo(mPosition);
			mVideoView.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
		if (mVideoView != null) {
			mPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", mPosition);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}
}
