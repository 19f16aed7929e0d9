/*
 * Press-and-hold voice input. A finger down shows a recording dialog, creates a Mandarin dictation
 * recognizer and starts listening. Recognized fragments pile up in mVoiceText and appear in the
 * dialog. Sliding up more than a fifth of the view's height above it switches to cancel mode. On
 * release the text goes to the listener unless it was cancelled or already sent, then the
 * recognizer is torn down and the buffer cleared. The recognizer restarts after each final result
 * while the finger stays down. Once the text exceeds ten characters it is sent early.
 */
package me.welrorio.kz.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.parsers.VoiceInputParser;
import com.rentalor.appformwork.utils.ToastUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import me.welrorio.kz.R;

/***
 * 语音输入识别视图
 * 
 */
@SuppressLint("NewApi")
public class SpeechRecognitionView extends LinearLayout {
	private Context mContext;
	private boolean mIsCancel;// 语音录入是否要取消
	private SpeechTextListener mListener;
	private Dialog mVoiceDialog;
	private SpeechRecognizer mIat;
	private LinearLayout voiceRecordLayout, voiceRecordCancelLayout;
	private TextView voiceRecordVolumChangeIv;
	private TextView useableTv;
	private TextView unuseTv;
	private ImageView voiceRecrodCancelIv;
	/**
	 * Set on release or cancel. onResult reads it to decide whether to restart listening.
	 */
	private boolean figerIsUp;
	/**
	 * Set when text is sent early from onResult, so release does not send it again. Reset on each
	 * finger down.
	 */
	private boolean mTextSent;
	/**
	 * Icon markup for volume levels 0 to 4, chosen by onVolumeChanged.
	 */
	private String[] mVoiceVolumes = {
			"{" + IcomoonIcon.ICON_IC_MICRO1.name() + "}",
			"{" + IcomoonIcon.ICON_IC_MICRO22.name() + "}",
			"{" + IcomoonIcon.ICON_IC_MICRO3.name() + "}",
			"{" + IcomoonIcon.ICON_IC_MICRO4.name() + "}",
			"{" + IcomoonIcon.ICON_IC_MICRO5.name() + "}" };
	/**
	 * Holds all fragments from this press. It is cleared on release and on cancel.
	 */
	private StringBuffer mVoiceText = new StringBuffer();

	public interface SpeechTextListener {
		public abstract void speechText(String content);

		public abstract void fingerDown();

		public abstract void fingerUp();
	}

	public SpeechRecognitionView(Context context) {
		super(context);
		init(context);
	}

	public SpeechRecognitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SpeechRecognitionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		switch (event.getAction()) {
		// The dialog is built before listening starts because onResult and onVolumeChanged write
		// to views it creates.
		case MotionEvent.ACTION_DOWN:
			figerIsUp = false;
			mTextSent = false;
			initVoiceDialog();
			setVoiceParam();
			startVoiceListener();
			if (null != mListener)
				mListener.fingerDown();
			break;
		case MotionEvent.ACTION_MOVE:
			figerIsUp = false;
			// For example, with a height of 200 the threshold is -40. At y = -30 the view keeps
			// recording, and at y = -50 it enters cancel mode and returns early.
			if (event.getY() < 0) {
				if (event.getY() < -(height / 5)) {
					voiceRecordLayout.setVisibility(View.GONE);
					voiceRecordCancelLayout.setVisibility(View.VISIBLE);
					mIsCancel = true;
					return true;
				}
			}
			voiceRecordLayout.setVisibility(View.VISIBLE);
			voiceRecordCancelLayout.setVisibility(View.GONE);
			mIsCancel = false;
			break;
		case MotionEvent.ACTION_UP:
			figerIsUp = true;

			// The recognizer is cancelled and destroyed in both branches. Only the branch that was
			// not cancelled delivers the text.
			if (mVoiceDialog != null) {
				mVoiceDialog.dismiss();
			}
			if (!mIsCancel) {
				if (null != mListener && !mTextSent) {
					mListener.speechText(mVoiceText.toString());
				}
				mIat.cancel();
				mIat.destroy();
			} else {
				mIat.cancel();
				mIat.destroy();
			}
			mIsCancel = false;
			mVoiceText.delete(0, mVoiceText.length());
			if (null != mListener)
				mListener.fingerUp();
			break;
		// Same teardown as release, but text is never delivered.
		case MotionEvent.ACTION_CANCEL:
			figerIsUp = true;
			if (mVoiceDialog != null) {
				mVoiceDialog.dismiss();
			}
			mIat.cancel();
			mIat.destroy();
			mIsCancel = false;
			mVoiceText.delete(0, mVoiceText.length());
			if (null != mListener)
				mListener.fingerUp();
			break;
		default:
			break;
		}
		return true;
	}

	// 显示录音对话框
	private void initVoiceDialog() {
		// A new dialog is created on every press.
		mVoiceDialog = new Dialog(mContext, R.style.styleForVoiceDialog);
		mVoiceDialog.setContentView(R.layout.search_job_voice_pop_layout);
		voiceRecordLayout = (LinearLayout) mVoiceDialog
				.findViewById(R.id.voice_recording_layout);
		voiceRecordVolumChangeIv = (TextView) mVoiceDialog
				.findViewById(R.id.voice_volum_change_iv);
		voiceRecordVolumChangeIv.setText("{" + IcomoonIcon.ICON_IC_MICRO1.name() + "}");
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
				voiceRecordVolumChangeIv);
		useableTv = (TextView) mVoiceDialog.findViewById(R.id.voice_use_tv);
		unuseTv = (TextView) mVoiceDialog.findViewById(R.id.voice_unuse_tv);
		useableTv.setText(mContext.getResources().getString(R.string.speech_find_text));
		unuseTv.setVisibility(View.VISIBLE);
		voiceRecordCancelLayout = (LinearLayout) mVoiceDialog
				.findViewById(R.id.voice_record_cancel_layout);
		voiceRecrodCancelIv = (ImageView) mVoiceDialog
				.findViewById(R.id.voice_record_cancel_iv);
		voiceRecrodCancelIv.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CANCLE,
				Color.parseColor("#ffffffff"), 80, 80));
		mVoiceDialog.show();
	}

	/**
	 * A new recognizer is created on every press, and clearing "params" drops earlier settings
	 * first.
	 */
	private void setVoiceParam() {
		// 听写
		mIat = SpeechRecognizer.createRecognizer(mContext, null);
		// 清空参数
		mIat.setParameter("params", null);
		// 设置听写引擎
		mIat.setParameter("domain", "iat");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin");
		// 设置标点符号
		mIat.setParameter("asr_ptt", "no");
	}

	// 开始听写
	private synchronized void startVoiceListener() {
		// Synchronized because onResult also calls this to restart a session.
		mIat.startListening(mRecoListener);
	}

	private RecognizerListener mRecoListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			// A final result while the finger is still down starts a new session, so dictation
			// continues past pauses.
			if (isLast) {
				if (!figerIsUp) {
					startVoiceListener();
				}
			}
			String voiceStr = result.getResultString();
			String singleText = VoiceInputParser.parseIatResult(voiceStr);

			mVoiceText.append(singleText);
			useableTv.setText(mVoiceText);
			unuseTv.setVisibility(View.GONE);
			// Past ten characters the text is sent once and recognition stops, but only when a
			// listener is set.
			if (mVoiceText.length() > 10 && !mTextSent) {
				if(null!=mListener){
					mTextSent = true;
					mListener.speechText(mVoiceText.toString());
					mIat.cancel();
					mIat.destroy();
				}
			}
		}

		@Override
		public void onVolumeChanged(int volume) {
			// Volume is divided by 6 and capped at 4. For example, 14 gives icon 2, and 30 gives
			// 5, capped to 4.
			int voiceDB = (volume) / 6;
			if (voiceDB > 4) {
				voiceDB = 4;
			}
			voiceRecordVolumChangeIv.setText(mVoiceVolumes[voiceDB]);
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
					voiceRecordVolumChangeIv);
		}

		@Override
		public void onError(SpeechError error) {
			// Recognizer errors are shown as a toast. The session state is left as it is.
			String str = error.getPlainDescription(true);
			ToastUtils.showMsg(mContext, str);
		}

		@Override
		public void onEvent(int eventType, int param1, int param2, Bundle obj) {
		}
	};

	public void setSpeechListener(SpeechTextListener listener) {
		this.mListener = listener;
	}
}
