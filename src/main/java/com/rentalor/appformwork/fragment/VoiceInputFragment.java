/*
 * Shows a dialog that starts speech recognition as soon as its activity is created, builds its
 * layout in code, and hands the recognized text to a listener. startListening creates the
 * recognizer and registers mRecognizerListener. That listener's callbacks update the level view
 * and the status text, and append each partial result to mText. After the last result, the text
 * goes to onInputText and the dialog closes. Every close goes through safeDismiss, which waits for
 * onResume when the fragment is not resumed. onDismiss and onDestroy both call release, and
 * onFinish fires on each dismissal.
 */
package com.rentalor.appformwork.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.parsers.VoiceInputParser;
import com.rentalor.appformwork.view.VoiceInputView;

/**
 * 语音输入对话框: 打开即开始听写, 显示音量; 一句话识别完成后把文字交给 VoiceInputListener 并关闭。
 */
public class VoiceInputFragment extends DialogFragment {

	public interface VoiceInputListener {
		/** 识别出的文字 */
		void onInputText(String content);

		/** 对话框关闭(无论是否识别出文字) */
		void onFinish();
	}

	/**
	 * May stay null; every call on it is guarded, so results and the finish notice are simply
	 * dropped.
	 */
	private VoiceInputListener mListener;
	/**
	 * Set in startListening and nulled by release, so a second release does nothing.
	 */
	private SpeechRecognizer mIat;
	private VoiceInputView mVoiceView;
	private TextView mStatusView;
	private Button mActionBtn;
	/**
	 * Collects the text of all partial results of one session; it is cleared at each start.
	 */
	private final StringBuilder mText = new StringBuilder();
	/**
	 * Set when a close is requested while the fragment is not resumed; onResume consumes it.
	 */
	private boolean mPendingDismiss;

	public void setListener(VoiceInputListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme while removing the title bar.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// All sizes below are dp scaled by density; for example, 20 dp of padding at density 2.0
		// becomes 40 px.
		float density = getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (20 * density);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		layout.setBackground(bg);

		mVoiceView = new VoiceInputView(getActivity());
		// VoiceInputView 占满给它的高度, 故给定高度
		layout.addView(mVoiceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (80 * density)));

		mStatusView = new TextView(getActivity());
		mStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mStatusView.setTextColor(Color.parseColor("#333333"));
		mStatusView.setGravity(Gravity.CENTER);
		mStatusView.setText("请说话…");
		LinearLayout.LayoutParams statusLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		statusLp.topMargin = (int) (12 * density);
		layout.addView(mStatusView, statusLp);

		// The label starts as cancel and onError relabels it, but a click always just closes the
		// dialog.
		mActionBtn = new Button(getActivity());
		mActionBtn.setText("取消");
		mActionBtn.setTextColor(Color.WHITE);
		mActionBtn.setBackground(AppMaterial.BUTTON_BG_SOLID_CORNER());
		mActionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				safeDismiss();
			}
		});
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams((int) (200 * density),
				(int) (44 * density));
		btnLp.topMargin = (int) (16 * density);
		layout.addView(mActionBtn, btnLp);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Recognition begins only once the activity exists, because getActivity is needed to
		// create the recognizer.
		startListening();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Completes a close that safeDismiss deferred while the state was saved.
		if (mPendingDismiss) {
			mPendingDismiss = false;
			dismiss();
		}
	}

	/** 界面状态已保存时不能立即关闭, 等回到前台再关 */
	private void safeDismiss() {
		if (isResumed()) {
			dismiss();
		} else {
			mPendingDismiss = true;
		}
	}

	private void startListening() {
		mIat = SpeechRecognizer.createRecognizer(getActivity(), null);
		mIat.setParameter("params", null);
		mIat.setParameter("domain", "iat");
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		mIat.setParameter("asr_ptt", "no");
		// Reset so that text from an earlier session does not carry into this one.
		mText.setLength(0);
		mIat.startListening(mRecognizerListener);
	}

	private final RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onVolumeChanged(int volume) {
			// Each callback null-checks the view it touches before updating it.
			if (mVoiceView != null) {
				mVoiceView.setAF(volume);
			}
		}

		@Override
		public void onBeginOfSpeech() {
			if (mStatusView != null) {
				mStatusView.setText("正在听…");
			}
		}

		@Override
		public void onEndOfSpeech() {
			if (mStatusView != null) {
				mStatusView.setText("正在识别…");
			}
		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			// Parsed text is appended, so the status line shows the running sentence; for example,
			// results "A" then "B" display "A" then "AB".
			mText.append(VoiceInputParser.parseIatResult(result.getResultString()));
			if (mStatusView != null) {
				mStatusView.setText(mText);
			}
			if (isLast) {
				// An empty result is not reported, yet the dialog still closes.
				if (mText.length() > 0 && mListener != null) {
					mListener.onInputText(mText.toString());
				}
				safeDismiss();
			}
		}

		@Override
		public void onError(SpeechError error) {
			if (mStatusView != null) {
				// On error the dialog stays open with the description shown, and the user closes
				// it with the relabelled button.
				mStatusView.setText(error.getPlainDescription(true));
			}
			if (mActionBtn != null) {
				mActionBtn.setText("关闭");
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The recognizer is stopped before the listener is told the dialog finished.
		release();
		if (mListener != null) {
			mListener.onFinish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers destruction without a dismissal; if onDismiss already ran, mIat is null and this
		// does nothing.
		release();
	}

	private void release() {
		if (mIat != null) {
			// cancel stops any running session before destroy frees the recognizer, and nulling
			// the field stops later use.
			mIat.cancel();
			mIat.destroy();
			mIat = null;
		}
	}
}
