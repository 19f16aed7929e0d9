/*
 * Records a voice clip with minimum and maximum lengths, lets the user play it back, and returns
 * the file path as the activity result. The activity reads the limits from its Intent and places
 * RecordingFragment in R.id.fragment_stub. The recorder's callbacks move that fragment through
 * NOMARL, RECORDING, PAUSEED and RECORDED, and each state has its own icon and buttons. The next
 * button replaces it with PlayVoiceFragment on the back stack, passing the recorded path. The play
 * page either pops back to the kept recording fragment or finishes the activity with the path.
 */
package me.welrorio.common.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.TimeProgressBar;
import com.rentalor.mp3recorder.AudioPlayer;
import com.rentalor.mp3recorder.AudioRecorderClient;

import me.welrorio.kz.R;

/**
 * 录制语音的Activity
 */
public class RecordingVoiceActivity extends BaseTitleActvity {

	/**
	 * 录制的语音最大时长
	 */
	private static final int DEF_MAX_TIME = 1 * 60 * 1000;
	/**
	 * 录制的语音最小时长
	 */
	private static final int DEF_MIN_TIME = 5 * 1000;
	/**
	 * 语音最大时长
	 */
	public static final String KEY_RECORD_MAX_TIME = "max_time";
	/**
	 * 语音最短时长
	 */
	public static final String KEY_RECORD_MIN_TIME = "min_time";
	/**
	 * 数据的key
	 */
	public static final String KEY_RESLUT_DATA = "result_data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording_voice);

		setupNavigationBar(R.id.navigation_bar);
		setTitle(getResources().getString(R.string.recorde_voice_tips));

		// Both limits share the progress bar's unit; the defaults are 60000 and 5000 (one minute
		// and five seconds in milliseconds). Callers set them through KEY_RECORD_MAX_TIME and
		// KEY_RECORD_MIN_TIME.
		int maxTime = getIntent().getIntExtra(KEY_RECORD_MAX_TIME, DEF_MAX_TIME);
		int minTime = getIntent().getIntExtra(KEY_RECORD_MIN_TIME, DEF_MIN_TIME);

		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The only back-stack entry added here comes from toVoicePlayFragment, so an entry
				// means the play page is showing and back returns to recording; otherwise the
				// activity closes.
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStack(null, 0);
				} else {
					finish();
				}
			}
		});

		// On recreation the fragment manager restores the fragments it already holds, so adding
		// only on a fresh start avoids stacking a second recording page in the stub.
		if (savedInstanceState == null) {
			Fragment newFragment = RecordingFragment.newInstance(maxTime, minTime);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_stub, newFragment).commit();
		}

	}

	/**
	 * 录制语音Fragment
	 */
	public static class RecordingFragment extends Fragment implements View.OnClickListener,
			AudioRecorderClient.RecorderListener, TimeProgressBar.OnProgressBarListener {

		private View mRootView;
		/**
		 * 开始录音控件背景
		 */
		private RelativeLayout mVoiceInputLayout;
		/**
		 * 开始录音按钮
		 */
		private ImageView mVoiceInputIV;

		/**
		 * 时间进度条
		 */
		private TimeProgressBar mTimeProgressBar;

		/**
		 * 重新录音
		 */
		private TextView mRerecordingTV;
		/**
		 * 录音完成并跳到播放页面
		 */
		private TextView mNextTV;

		/**
		 * 录制状态
		 */
		private enum RecordingStatus {
			/**
			 * 正在录制
			 */
			RECORDING,
			/**
			 * 已经暂停录制
			 */
			PAUSEED,
			/**
			 * 未开始录制
			 */
			NOMARL,
			/**
			 * 录制完成
			 */
			RECORDED
		}

		/**
		 * Starts as NOMARL and lives on the fragment rather than its view. It still holds the last
		 * state when the view is rebuilt after popping back from the play page.
		 */
		private RecordingStatus mCurrStatus = RecordingStatus.NOMARL;

		private Drawable voicePlayDrawable;
		private Drawable voicePauseDrawable;
		private Drawable voiceNomaleDrawable;

		/**
		 * These defaults hold only until onAttach overwrites them from the fragment arguments.
		 */
		private int maxRecordTime = DEF_MAX_TIME;
		private int minRecordTime = DEF_MIN_TIME;

		/**
		 * 是否已达到最大录制时长
		 */
		private boolean isRecordingMaxTime = false;

		/**
		 * Created in onAttach with this fragment as listener, stopped in onDestroyView and
		 * released in onDetach. Its callbacks are the only way mCurrStatus reaches RECORDING,
		 * PAUSEED or RECORDED.
		 */
		private AudioRecorderClient mRecorderClient;
		/**
		 * 当前录制的文件
		 */
		private String currRecordFile;

		public static Fragment newInstance(int maxRecordTime, int minRecordTime) {
			Fragment fragment = new RecordingFragment();
			Bundle arg = new Bundle();
			arg.putInt(KEY_RECORD_MAX_TIME, maxRecordTime);
			arg.putInt(KEY_RECORD_MIN_TIME, minRecordTime);
			fragment.setArguments(arg);
			return fragment;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			mRecorderClient = new AudioRecorderClient(activity, this);

			// getInt gives 0 for a missing key, but newInstance always stores both limits, so
			// these equal the caller's values.
			maxRecordTime = getArguments().getInt(KEY_RECORD_MAX_TIME);
			minRecordTime = getArguments().getInt(KEY_RECORD_MIN_TIME);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_recording_voice, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			mRootView = view;

			initVoiceDrawables();
			initViews();
			setViewStyle();

			// onRecordingTime feeds the bar and onProgressChange reacts to it, so max and min must
			// be in the same unit as the scaled recording time.
			mTimeProgressBar.setMax(maxRecordTime);
			mTimeProgressBar.setMin(minRecordTime);
			mTimeProgressBar.setProgress(0);
			mTimeProgressBar.setDrawMinLen(true);
			// 设置进度监听
			mTimeProgressBar.setOnProgressBarListener(this);

			// 语音输入按钮
			mVoiceInputIV.setOnClickListener(this);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// This also runs when the play page replaces this fragment, so leaving for playback
			// always ends the recording. currRecordFile is kept, so a finished take can be played
			// again after coming back from the play page.
			mRecorderClient.stopRecorder();
		}

		@Override
		public void onDetach() {
			super.onDetach();
			mRecorderClient.release();
		}

		/**
		 * 初始化语音图片
		 */
		private void initVoiceDrawables() {
			// 未开始录音
			voiceNomaleDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_MRIO_Q, Color.WHITE, 40, 40);
			// 播放
			voicePlayDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_ICPLAY, Color.WHITE, 25, 25);
			// 暂停
			voicePauseDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_ICPAUSE, Color.WHITE, 25, 25);
		}

		/**
		 * 初始化控件
		 */
		private void initViews() {
			mRerecordingTV = (TextView) mRootView.findViewById(R.id.rerecording_btn);
			mNextTV = (TextView) mRootView.findViewById(R.id.next_btn);
			// 进度条
			mTimeProgressBar = (TimeProgressBar) mRootView.findViewById(R.id.time_progress_bar);

			mVoiceInputLayout = (RelativeLayout) mRootView.findViewById(R.id.voice_input_layout);
			mVoiceInputIV = (ImageView) mRootView.findViewById(R.id.voice_input_iv);
		}

		/**
		 * 设置控件的属性
		 */
		private void setViewStyle() {
			// 重新录制
			Drawable recordingDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_RECORDING, Color.WHITE, 25, 25);
			mRerecordingTV.setCompoundDrawables(null, recordingDrawable, null, null);
			mRerecordingTV.setTextColor(Color.WHITE);
			mRerecordingTV.setOnClickListener(this);

			// 下一步
			Drawable nextDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_ICNEXT, Color.WHITE, 25, 25);
			mNextTV.setCompoundDrawables(null, nextDrawable, null, null);
			mNextTV.setTextColor(Color.WHITE);
			mNextTV.setOnClickListener(this);

			// 语音输入按钮
			Drawable voiceBgDrawable = MaterialUtils.createSolidStrokeBg(Color.parseColor("#031826"), AppMaterial.NUMBER_1_INT, 8, 360);
			mVoiceInputIV.setBackgroundDrawable(voiceBgDrawable);
			mVoiceInputIV.setImageDrawable(voiceNomaleDrawable);

			mRerecordingTV.setVisibility(View.GONE);
			mNextTV.setVisibility(View.GONE);

			// mCurrStatus is cleared first because changeRecordingViewStatus returns early on an
			// unchanged status. This forces the new view to show the kept state; for example,
			// RECORDED re-shows the play icon and both buttons that were hidden just above.
			RecordingStatus status = mCurrStatus;
			mCurrStatus = null;
			changeRecordingViewStatus(status);
		}

		@Override
		public void onClick(View v) {
			// After a finished take, re-record drops the path and resets the view directly. During
			// recording or a pause it only stops the recorder, and onStopRecorded then returns to
			// NOMARL unless the maximum was reached.
			if (v == mRerecordingTV) {
				if (mCurrStatus == RecordingStatus.RECORDED) {
					isRecordingMaxTime = false;
					currRecordFile = null;
					changeRecordingViewStatus(RecordingStatus.NOMARL);
				} else {// 停止录音
					mRecorderClient.stopRecorder();
				}
			} else if (v == mNextTV) {// 下一步，进入播放页面
				// This button becomes visible only once progress reaches the minimum or the state
				// is RECORDED.
				toVoicePlayFragment(currRecordFile);
			} else if (v == mVoiceInputIV) {
				// A click only asks the recorder to act. The icon and mCurrStatus change later, in
				// onStartRecorded, onResumeRecord or onPauseRecord.
				if (mCurrStatus == RecordingStatus.NOMARL) {
					mRecorderClient.startRecorder();
				} else if (mCurrStatus == RecordingStatus.PAUSEED) { // 继续录音
					mRecorderClient.startRecorder();
				} else if (mCurrStatus == RecordingStatus.RECORDING) { // 暂停录音
					mRecorderClient.pauseRecorder();
				} else if (mCurrStatus == RecordingStatus.RECORDED) { // 已录制结束
					ToastUtils.showMsg(getActivity(), getResources().getString(R.string.recorde_voice_over_tips));
				}
			}
		}

		/**
		 * 跳转到播放录音的Fragment
		 * 
		 * @param voiceFile 要播放的语音文件
		 */
		private void toVoicePlayFragment(String voiceFile) {
			Fragment playVoiceFragment = PlayVoiceFragment.newInstance(voiceFile);

			FragmentTransaction ft = getFragmentManager().beginTransaction();

			// Replacing destroys this fragment's view, which stops the recorder in onDestroyView.
			// The path has already been copied into the new fragment's arguments.
			ft.replace(R.id.fragment_stub, playVoiceFragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// The back-stack entry lets both the activity's back button and the play page's
			// re-record button return to this same fragment instance.
			ft.addToBackStack(null);
			ft.commit();
		}

		/**
		 * 切换录制语音时的视图状态
		 * 
		 * @param status 新的录制状态
		 */
		private void changeRecordingViewStatus(RecordingStatus status) {
			// Skipping an unchanged status avoids redoing view work on repeated callbacks. A
			// caller that needs a forced refresh clears mCurrStatus first, as setViewStyle does.
			if (status == mCurrStatus) {
				return;
			}
			mCurrStatus = status;
			switch (mCurrStatus) {
			case RECORDING:
				mVoiceInputIV.setImageDrawable(voicePauseDrawable);
				break;
			// PAUSEED and RECORDED both show the play icon. Only RECORDED also forces both buttons
			// visible; a pause leaves them as onProgressChange set them.
			case PAUSEED:
				mVoiceInputIV.setImageDrawable(voicePlayDrawable);
				break;
			// NOMARL is the only state that hides both buttons and zeroes the bar, so starting
			// over also clears the shown progress.
			case NOMARL:
				mVoiceInputIV.setImageDrawable(voiceNomaleDrawable);
				mRerecordingTV.setVisibility(View.GONE);
				mNextTV.setVisibility(View.GONE);
				mTimeProgressBar.setProgress(0);
				break;
			case RECORDED:
				mVoiceInputIV.setImageDrawable(voicePlayDrawable);
				mRerecordingTV.setVisibility(View.VISIBLE);
				mNextTV.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		@Override
		public void onProgressChange(int currProgress, int minProgress, int maxProgress) {
			// With the defaults (min 5000, max 60000): at 1000 only re-record shows, and at 5000
			// next shows too. At 60000 the flag is set and the recorder is stopped, which
			// onStopRecorded turns into RECORDED.
			if (currProgress > 0) {
				mRerecordingTV.setVisibility(View.VISIBLE);
			}

			if (currProgress >= minProgress) {
				mNextTV.setVisibility(View.VISIBLE);
			}
			if (currProgress >= maxProgress) {
				isRecordingMaxTime = true;
				// 已经达到录音的最大时长，就要停止录音
				mRecorderClient.stopRecorder();
			}
		}

		@Override
		public void onStartRecorded(String filePath) {
			// The path is set when recording starts. Resuming after a pause arrives through
			// onResumeRecord and leaves it unchanged.
			currRecordFile = filePath;
			changeRecordingViewStatus(RecordingStatus.RECORDING);
		}

		@Override
		public void onResumeRecord() {
			changeRecordingViewStatus(RecordingStatus.RECORDING);
		}

		@Override
		public void onPauseRecord(String filePath) {
			changeRecordingViewStatus(RecordingStatus.PAUSEED);
		}

		@Override
		public void onStopRecorded(String filePath) {
			Log.e("devuser", "onStopRecorded  filePath = " + filePath);
			// Only a stop caused by reaching the maximum keeps the take as RECORDED. Any other
			// stop, such as one from the re-record button, returns to NOMARL.
			if (isRecordingMaxTime) {
				changeRecordingViewStatus(RecordingStatus.RECORDED);
			} else {
				changeRecordingViewStatus(RecordingStatus.NOMARL);
			}
		}

		@Override
		public void onRecordingTime(long time) {
			// The cast binds to time before the multiplication, so the scaling is int arithmetic.
			// Each unit of time becomes 1000 progress units; for example, 5 gives 5000, the
			// default minimum.
			mTimeProgressBar.setProgress((int) time * 1000);
		}

		@Override
		public void onMicBase(int mic) {
			Log.e("devuser", "mic = " + mic);
		}
	}

	/**
	 * 播放录音的页面
	 */
	public static class PlayVoiceFragment extends Fragment implements View.OnClickListener, AudioPlayer.AudioPlayerHandler {

		private View mRootView;

		/**
		 * 完成按钮
		 */
		private TextView mPlayFinishTv;

		/**
		 * 重新录音
		 */
		private TextView mPlayRecoardingTv;

		/**
		 * 时间进度条
		 */
		private TimeProgressBar mTimeProgressBar;

		/**
		 * Built by the first onPrepare and reused by later calls; destroyed in onDetach.
		 */
		private AudioPlayer mAudioPlayer;

		/**
		 * 录音文件
		 */
		private String voiceFile = "";

		public static Fragment newInstance(String voiceFile) {
			Fragment fragment = new PlayVoiceFragment();
			Bundle arg = new Bundle();
			arg.putString(KEY_RESLUT_DATA, voiceFile);
			fragment.setArguments(arg);
			return fragment;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Replaced with the path stored by newInstance; this is the file handed back in the
			// result.
			voiceFile = getArguments().getString(KEY_RESLUT_DATA);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_play_voice, null);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			mRootView = view;
			initViews();
			setViewStyle();
			// setViewStyle must run first, because it finds the play view and keeps it INVISIBLE.
			// The view stays unclickable until onPrepared reports the total length.
			onPrepare();
			changePlayView(true);
		}

		/**
		 * A player that already exists is destroyed and given the same file again; only the first
		 * call builds a new AudioPlayer. Both paths end in start().
		 */
		private void onPrepare() {
			if (mAudioPlayer != null) {
				mAudioPlayer.destroy();
				mAudioPlayer.setDataSource(voiceFile);
			} else {
				mAudioPlayer = new AudioPlayer(getActivity(), voiceFile, this);
				mAudioPlayer.setPreparedToPlay(false);
			}

			mAudioPlayer.start();
		}

		@Override
		public void onDetach() {
			super.onDetach();
			mAudioPlayer.destroy();
		}

		@Override
		public void onClick(View v) {
			if (v == mPlayRecoardingTv) {
				// Returns to the kept RecordingFragment, whose rebuilt view shows its saved
				// status.
				getFragmentManager().popBackStack(null, 0);
			} else if (v == mPlayFinishTv) {
				finishAndReturnData((BaseActivity) getActivity(), voiceFile);
			} else if (v == mPlayView) {
				// The view is disabled here and re-enabled by setPlayViewEnabled after 1000 ms, so
				// at most one toggle is accepted per second.
				v.setEnabled(false);
				setPlayViewEnabled();
				// The icon shows the next action: after pausing it shows play, and while playing
				// it shows pause.
				if (mAudioPlayer.isPlaying()) {
					mAudioPlayer.pause();
					changePlayView(true);
				} else {
					mAudioPlayer.play();
					changePlayView(false);
				}
			}
		}

		/**
		 * Bound to the looper of the thread that builds the fragment, which runs the delayed
		 * re-enable.
		 */
		private Handler handler = new Handler();

		private void setPlayViewEnabled() {
			handler.postDelayed(new Runnable() {
				public void run() {
					mPlayView.setEnabled(true);
				}
			}, 1000);
		}

		/**
		 * isStop true means playback is not running, so it shows the play icon and no maximum
		 * label; false shows the pause icon and the label.
		 */
		private void changePlayView(boolean isStop) {
			if (isStop) {
				mPlayView.setImageResource(R.drawable.ic_play);
				mTimeProgressBar.setDrawMaxText(false);
			} else {
				mPlayView.setImageResource(R.drawable.ic_pause);
				mTimeProgressBar.setDrawMaxText(true);
			}
		}

		/**
		 * 初始化控件
		 */
		private void initViews() {
			mPlayRecoardingTv = (TextView) mRootView.findViewById(R.id.play_rerecording_btn);
			mPlayFinishTv = (TextView) mRootView.findViewById(R.id.finish_btn);
			mTimeProgressBar = (TimeProgressBar) mRootView.findViewById(R.id.time_progress_bar);
		}

		private ImageView mPlayView;

		/**
		 * 设置控件的属性
		 */
		private void setViewStyle() {
			// 重新录制
			Drawable recordingDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_RECORDING, Color.WHITE, 25, 25);
			mPlayRecoardingTv.setCompoundDrawables(null, recordingDrawable, null, null);
			mPlayRecoardingTv.setTextColor(Color.WHITE);
			mPlayRecoardingTv.setOnClickListener(this);

			// 完成
			Drawable saveDrawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SAVE, Color.WHITE, 25, 25);
			mPlayFinishTv.setCompoundDrawables(null, saveDrawable, null, null);
			mPlayFinishTv.setTextColor(Color.WHITE);
			mPlayFinishTv.setOnClickListener(this);

			mPlayView = (ImageView) mRootView.findViewById(R.id.iv_play);
			mPlayView.setVisibility(View.INVISIBLE);
			mPlayView.setOnClickListener(this);
		}

		@Override
		public void onError(String msg) {

		}

		@Override
		public void onCompleted() {
			// When playback ends, the bar returns to 0 and the same file is loaded again through
			// onPrepare, so the player is ready for another press of play.
			mTimeProgressBar.setProgress(0);
			onPrepare();
			changePlayView(true);
		}

		@Override
		public void onBuffered(int progress) {

		}

		@Override
		public void onLoading() {

		}

		@Override
		public void onPrepared(int totalPlayTime) {
			mTimeProgressBar.setDrawMaxText(true);
			// The bar's maximum becomes the reported total length, so onPlayedTime values fill it.
			// This is also where the play view first becomes clickable.
			mTimeProgressBar.setMax(totalPlayTime);
			mPlayView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPlayedTime(int playedTime) {
			mTimeProgressBar.setProgress(playedTime);
		}

		/**
		 * The path goes back twice with the same Bundle: through BaseActivity.setResultForKey and
		 * through the standard setResult Intent extras under KEY_RESLUT_DATA. Then the activity
		 * finishes.
		 */
		private void finishAndReturnData(BaseActivity activity, String voiceFile) {
			Bundle data = new Bundle();
			data.putString(KEY_RESLUT_DATA, voiceFile);
			Intent result = new Intent();
			result.putExtras(data);
			activity.setResultForKey(Activity.RESULT_OK, data);
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}

}
