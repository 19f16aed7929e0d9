/*
 * Ties a video surface to two caller-supplied layouts: a default view with a loading spinner and a
 * player view with a time bar, replay icon and a container for the video. The order is init, then
 * setPath. VideoView then reports preparation, length, position, errors and completion back
 * through the callback methods, and these switch which views are visible. Taps on the video pause
 * playback and show the replay icon; tapping the icon resumes. Completion runs reset, which
 * releases the player and returns to the default view.
 */
package me.welrorio.common.media.videoplayer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.TimeProgressBar;

import me.welrorio.kz.R;

public class VideoController implements VideoViewCallBack, View.OnClickListener {

	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	private static VideoController INSTANCE;
	private Context context;
	private ProgressBar progressDialog;
	private View defView, playerView;
	private VideoView videoView;
	private TimeProgressBar progress;
	private RelativeLayout rlVideo;
	private ImageView ivPlay;

	public static VideoController getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new VideoController(context);
		}
		return INSTANCE;
	}

	public VideoController(Context context) {
		this.context = context;
	}

	public void init(View defaultView, View playView, int width, int height) {
		// Tears down any earlier VideoView and restores the default view before the new views are
		// bound, so calling init again leaves only one surface in rlVideo.
		reset();
		this.defView = defaultView;
		this.playerView = playView;

		progressDialog = (ProgressBar) defView.findViewById(R.id.pb_dialog);

		progress = (TimeProgressBar) playerView
				.findViewById(R.id.time_progress_bar);
		rlVideo = (RelativeLayout) playerView.findViewById(R.id.rlVideoView);

		ivPlay = (ImageView) playerView.findViewById(R.id.iv_media_replay);
		ivPlay.setVisibility(View.GONE);
		ivPlay.setOnClickListener(this);

		// A fresh VideoView is made on each init; it opens the media once both its surface and the
		// path from setPath exist.
		videoView = new VideoView(context);
		videoView.setVideoController(this);
		videoView.setScreenSize(width, height);
		videoView.setOnClickListener(this);
		rlVideo.addView(videoView);

	}

	/**
	 * Needs init first, since videoView is created there.
	 */
	public void setPath(String url) {
		videoView.setVideoPath(url);
		setPlayingStatus(false);
	}

	/**
	 * false shows the player area with the loading spinner and leaves defView as it is; true hides
	 * defView and the spinner and shows the time bar.
	 */
	private void setPlayingStatus(boolean isPlay) {
		if (isPlay) {
			defView.setVisibility(View.GONE);
			playerView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.VISIBLE);
			progressDialog.setVisibility(View.GONE);
		} else {
			playerView.setVisibility(View.VISIBLE);
			progressDialog.setVisibility(View.VISIBLE);
		}
	}

	public void reset() {

		if (videoView != null) {
			videoView.destroy();
			videoView = null;
		}

		if (rlVideo != null) {
			rlVideo.removeAllViews();
		}

		if (progress != null) {
			progress.setVisibility(View.GONE);
			progress.setProgress(0);
		}

		if (defView != null) {
			defView.setVisibility(View.VISIBLE);
		}

		if (progressDialog != null) {
			progressDialog.setVisibility(View.GONE);
		}

		if (playerView != null) {
			playerView.setVisibility(View.GONE);
		}
	}

	public void start() {
		if (videoView != null) {
			videoView.start();
			ivPlay.setVisibility(View.GONE);
		}

	}

	public void pause() {
		if (videoView != null) {
			videoView.pause();
			ivPlay.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Receives the current position in ms from the view's reporting loop, drawn against the max
	 * set in getVideoMaxDuration.
	 */
	@Override
	public void playDuration(int duration) {
		progress.setProgress(duration);
	}

	@Override
	public void onPlayError() {
		ToastUtils.showMsg(context,
				context.getResources().getString(R.string.video_player_error));
	}

	@Override
	public void onBufferPercent(int percent) {

	}

	@Override
	public void onCompleted() {
		// Releases the player and switches back to the default view; errors also end here, because
		// VideoView's onError returns false.
		Log.d("test", "completed");
		reset();

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void getVideoMaxDuration(int max) {
		progress.setMax(max);
		progress.setDrawMaxText(true);
	}

	@Override
	public void onPrepared() {
		progressDialog.setVisibility(View.GONE);
		setPlayingStatus(true);
	}

	@Override
	public void onClick(View v) {
		// A tap on the video pauses it and shows the replay icon; a tap on the icon resumes and
		// hides the icon.
		if (v == videoView) {
			pause();
		} else if (v == ivPlay) {
			start();
		}
	}
}
