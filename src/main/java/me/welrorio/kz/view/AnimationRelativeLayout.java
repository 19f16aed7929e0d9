/*
 * A RelativeLayout that plays a show or hide animation loaded from resources and tracks which one
 * is running, so that show() and hide() can interrupt each other. Visibility and the enabled flag
 * follow the animations: hide() applies GONE and disabled only when its animation ends, and show()
 * re-enables at the end of its animation. The enabled flag also drives touch handling: touches are
 * consumed while enabled and kept from the children while disabled.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import me.welrorio.kz.R;

public class AnimationRelativeLayout extends RelativeLayout{

	
	private Animation mShowAnimation;
	private Animation mHideAnimation;
	/**
	 * Set in onAnimationStart and cleared in onAnimationEnd, so these flags are true only while an
	 * animation is actually playing, not from the moment startAnimation is called.
	 */
	private boolean isAnimaShowRunning;
	private boolean isAnimaHideRunning;
	
	public AnimationRelativeLayout(Context context) {
		super(context);
		initAnimas(context);
	}

	public AnimationRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimas(context);
	}

	public AnimationRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAnimas(context);
	}
	
	private void initAnimas(Context context){
		mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.batch_apply_show_anim);
		mHideAnimation = AnimationUtils.loadAnimation(context, R.anim.batch_apply_hide_anim);
	}
	
	public boolean isShow(){
		// The view counts as shown while its show animation runs, and also during a hide
		// animation, because hide() keeps it VISIBLE until the end.
		return getVisibility() == VISIBLE || isAnimaShowRunning;
	}
	
	public void show(){
		// A running hide animation is cleared from the view before the show animation replaces it.
		if(isAnimaHideRunning){
			clearAnimation();
		}
		if(!isAnimaShowRunning){
			setVisibility(VISIBLE);
			// The listener is set again on each call, and its end callback re-enables the view for
			// touches.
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
					setEnabled(true);
				}
			});
			startAnimation(mShowAnimation);
		}else{
			// Calling show() while the show animation runs jumps straight to the end state: the
			// animation is dropped and the view becomes enabled and VISIBLE.
			isAnimaShowRunning = false;
			clearAnimation();
			mShowAnimation.cancel();
			setEnabled(true);
			setVisibility(VISIBLE);
		}
	}
	
	public void hide(){
		if(isAnimaShowRunning){
			clearAnimation();
		}
		if(!isAnimaHideRunning){
			// Forced VISIBLE so the hide animation can be seen even if the view was GONE; GONE
			// itself is applied only when the animation ends.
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
		}else{
			// A second hide() during the hide animation jumps straight to GONE and disabled.
			clearAnimation();
			mHideAnimation.cancel();
			isAnimaHideRunning = false;
			setVisibility(GONE);
			setEnabled(false);
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // The non-short-circuit | lets the superclass still handle the event; while enabled, the
        // touch is always reported as consumed.
        return super.onTouchEvent(event) | isEnabled();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// While disabled, every touch is intercepted, so the children never receive it.
    	return !isEnabled() || super.onInterceptTouchEvent(ev);
    }
}
