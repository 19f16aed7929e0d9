/*
 * Countdown timer that shows the remaining whole seconds in a text view and zooms the view on each
 * tick. When time runs out it hides the view, starts recording through the listener's handler and
 * asks the button controller to show its recording state. The view is held by a soft reference, so
 * each callback checks that it is still there before touching it.
 */
package com.obtedor.handler;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rentalor.appformwork.R;
import com.obtedor.listener.CameraBridgeListener;

import java.lang.ref.SoftReference;

/**
 * @ClassName: PrepareTimeCountHandler
 * @Description:计时器触发类
 */
public class PrepareTimeCountHandler extends CountDownTimer{
	
	/**
	 * 提示文本控件
	 */
	private SoftReference<TextView> mTextView;
	
	private CameraBridgeListener mCbListener;

	public PrepareTimeCountHandler(CameraBridgeListener listener,TextView view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = new SoftReference<TextView>(view);
		this.mCbListener = listener;
	}

	public void setmTextView(SoftReference<TextView> mTextView) {
		this.mTextView = mTextView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if(mTextView.get()!=null){
			mTextView.get().setVisibility(View.VISIBLE);
			// Integer division drops the fraction, for example 2999 ms left shows "2".
			String showText = Long.toString(millisUntilFinished/1000); 
			mTextView.get().setText(showText); 
			executeAnim(mTextView.get());
		}
	}

	@Override
	public void onFinish() {
		if(mTextView.get()!=null){
			mTextView.get().setVisibility(View.GONE);
		}
		
		// getMrHandler() is used without a check, so a non-null listener must return a non-null
		// handler when the timer finishes.
		if(mCbListener!=null){
			//开始录制
			mCbListener.getMrHandler().startRecord();
		}
		if(mCbListener!=null && mCbListener.getRecordButtonControllerListener()!=null){
			//显示下压缩录制按钮  
			mCbListener.getRecordButtonControllerListener().downRecordButtonView();
		}
	}
	
	/**
	 * 倒数播放动画
	 */
	private void executeAnim(final TextView view){
		view.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.zoom_anim);
		view.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) { }
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Compares the view's text with "1". When it matches, the view is hidden as soon
				// as that tick's zoom ends.
				if("1".equals(view.getText())){
					if(mTextView.get()!=null){
						mTextView.get().setVisibility(View.GONE);
					}
				}
			}
		});
	}

}
