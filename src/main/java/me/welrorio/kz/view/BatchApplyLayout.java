/*
 * A batch-apply bar that inflates its own content, shows a checked/remaining count and a limit
 * tip, and forwards taps on its two buttons to an OnBatchApplyOperation listener. show() and
 * hide() play resource animations and keep the enabled state of the bar and both buttons in step:
 * show() enables at once, and hide() disables only after its animation ends. While enabled, the
 * bar consumes touches so they don't fall through to views beneath it.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;

import me.welrorio.kz.R;

public class BatchApplyLayout extends RelativeLayout implements View.OnClickListener{

	private TextView mUncheckText;
	private OnBatchApplyOperation mOperation;
	private TextView mBatchApplyBtn;
	private TextView mCheckCountText;
	private TextView mApplyTipsText;

	private Animation mShowAnimation;
	private Animation mHideAnimation;
	/**
	 * True only between an animation's start and end callbacks, so repeated show() or hide() calls
	 * don't restart a running animation.
	 */
	private boolean isAnimaShowRunning;
	private boolean isAnimaHideRunning;
	
	
	public BatchApplyLayout(Context context) {
		super(context);
		init(context);
	}

	public BatchApplyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BatchApplyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.batch_apply_show_anim);
		mHideAnimation = AnimationUtils.loadAnimation(context, R.anim.batch_apply_hide_anim);
		
		// Inflates into this view, so the findViewById lookups below search the new children and
		// must come after this line.
		inflate(context, R.layout.batch_apply_layout, this);
		
		setBackgroundColor(Color.parseColor("#fafafa"));
		mUncheckText = (TextView)findViewById(R.id.uncheck_text);
		mBatchApplyBtn = (TextView)findViewById(R.id.batch_apply_btn);
		mCheckCountText = (TextView)findViewById(R.id.check_count_text);
		mApplyTipsText = (TextView)findViewById(R.id.apply_tips_text);
		
		// The apply button gets a solid rounded background in the same color used for the checked
		// count in getCheckedText().
		mBatchApplyBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER(Color.parseColor("#ffff7e00")));
		
		mUncheckText.setOnClickListener(this);
		mBatchApplyBtn.setOnClickListener(this);
		
	}
	
	public void setOperation(OnBatchApplyOperation mOperation) {
		this.mOperation = mOperation;
	}

	@Override
	public void onClick(View v) {
		// Taps are told apart by view identity; with no listener set, they are ignored.
		if(v == mUncheckText){
			if(mOperation != null)
				mOperation.onUncheckedClick();
		}else if(v == mBatchApplyBtn){
			if(mOperation != null)
				mOperation.onApplayClick();
		}
	}
	
	public boolean isShow(){
		// Unlike the animation flags, this checks only visibility, so it is also true while the
		// hide animation plays.
		return getVisibility() == VISIBLE;
	}
	
	public void show(){
		if(isAnimaHideRunning){
			clearAnimation();
		}
		if(!isAnimaShowRunning){
			setVisibility(VISIBLE);
			// Enabled before the animation starts, so the buttons respond while the bar is still
			// animating in.
			setEnabled(true);
			mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimaShowRunning = true;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimaShowRunning = false;
				}
			});
			startAnimation(mShowAnimation);
		}
	}
	
	public void hide(){
		if(isAnimaShowRunning){
			clearAnimation();
		}
		// There is no branch for a repeat call: while a hide animation runs, another hide() does
		// nothing.
		if(!isAnimaHideRunning){
			// Kept VISIBLE so the animation can be seen; GONE and disabled are applied only in
			// onAnimationEnd.
			setVisibility(VISIBLE);
			mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimaHideRunning = true;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimaHideRunning = false;
					setVisibility(GONE);
					setEnabled(false);
				}
			});
			startAnimation(mHideAnimation);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Passes the state on to both buttons, so they stop reacting once the bar is disabled.
		super.setEnabled(enabled);
		mUncheckText.setEnabled(enabled);
		mBatchApplyBtn.setEnabled(enabled);
	}
	
	public void setCheckedText(long totCount, long checkedCount, long surplusCount){
		mCheckCountText.setText(getCheckedText(checkedCount, surplusCount));
		// The apply_limit_prompt format string receives totCount as its argument.
		mApplyTipsText.setText(getResources().getString(R.string.apply_limit_prompt, totCount));
	}
	
	public CharSequence getCheckedText(long checkedCount, long surplusCount){
		StringBuilder sb = new StringBuilder();
		// For checked 3 and surplus 10, this builds "3/" in the accent color followed by plain
		// "10", then parses it into styled text.
		sb.append("<font color='#ff7e00'>"+checkedCount+"/</font>");
		sb.append(surplusCount);
		return Html.fromHtml(sb.toString());
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        //启用时消费touch事件
        return super.onTouchEvent(event) | isEnabled();
    }
	
	/**
	 * Callbacks for the two buttons: one for the uncheck text and one for the apply button.
	 */
	public interface OnBatchApplyOperation{
		void onUncheckedClick();
		void onApplayClick();
	}

}
