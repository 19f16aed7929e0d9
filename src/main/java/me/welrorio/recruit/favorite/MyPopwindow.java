/*
 * Covers the screen with a translucent dark layer that shows a list of favorite groups and a
 * manager entry, and reports taps through MyPopwindowListener. The constructor creates the inner
 * PopupWindow, which inflates the layout, fills the outer fields animationView and mListView, and
 * builds both animations. showWindow drops the window below an anchor and slides the content down.
 * dismissPop slides the content up, and the window is dismissed only when that animation ends,
 * which then fires onPopDissmis. A tap on the background reports onBlankspaceClickListener(false),
 * and a tap on the manager text reports true.
 */
package me.welrorio.recruit.favorite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.favorite.adapter.FavoriteClassifyAdapter;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;

/**
 * 弹出窗口的窗口类
 *
 */
public class MyPopwindow{
	
	
	/**
	 * Created in the constructor; its own constructor writes to animationView and mListView of
	 * this object.
	 */
	private MyWindow window;
	private List<FavoriteClassifyData> mClassifyDatas;
	
	/**动画的view**/
	private View animationView;
	
	private ListView mListView;
	
	private MyPopwindowListener myPopwindowListener;
	
	/**
	 * set1 is the exit slide and set is the enter slide; both act on animationView.
	 */
	private AnimationSet set1;
	private AnimationSet set;
	
	public MyPopwindow(Context context,List<FavoriteClassifyData> mFavoriteClassifyDatas) {
		this.mClassifyDatas = mFavoriteClassifyDatas;
		// mClassifyDatas must be assigned first, because the MyWindow constructor reads it to
		// build the adapter.
		window=new MyWindow(context);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(myPopwindowListener!=null)
					myPopwindowListener.onPopDissmis();
				
			}
		});
	}
	
	/**
	 * 窗口监听
	 *
	 */
	public interface MyPopwindowListener{
		
		/**点击空白处的回调方法**/
		void onBlankspaceClickListener(boolean gotoManager);
		
		/**点击pop的item回调方法**/
		void onPopItemClickListener(FavoriteClassifyData favoriteData);
		
		/**pop消失的回调方法**/
		void onPopDissmis();
	}
	
	
	/**
	 * Measures the view with UNSPECIFIED specs to get its natural height before layout, then
	 * slides it from 0 to minus that height; a 400 px panel moves up 400 px in 300 ms.
	 */
	private void initExitAnimation(){
		
		int wRaw = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int hRaw = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		animationView.measure(wRaw, hRaw);
		animationView.getMeasuredWidth();
		int measuredHeight = animationView.getMeasuredHeight();
		//整体移动
		
		set1 = new AnimationSet(true);
		TranslateAnimation ta = new TranslateAnimation(0.0f,0.0f,0.0f,-measuredHeight);
		set1.setDuration(300);
		
		set1.addAnimation(ta);
		
		set1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The window is dismissed only here, so it stays visible while the content slides
				// away.
				window.dismiss();
			}
		});
	}
	
	
	/**
	 * Slides the panel from minus its measured height down to 0 over 500 ms; the view stays GONE
	 * until the animation starts, so it never shows at its final place first.
	 */
	private void initEnterAnimation(){
		
		int wRaw = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int hRaw = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		animationView.measure(wRaw, hRaw);
		animationView.getMeasuredWidth();
		int measuredHeight = animationView.getMeasuredHeight();
		
		animationView.setVisibility(View.GONE);
		
		set = new AnimationSet(true);
		TranslateAnimation ta = new TranslateAnimation(0.0f,0.0f,-measuredHeight,0.0f);
		set.setDuration(500);
		set.addAnimation(ta);
		
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				animationView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	private class MyWindow extends PopupWindow{

		public MyWindow(Context context) {
			super(context);
			View v=LayoutInflater.from(context).inflate(R.layout.q_favorite_pop_layout, null);
			animationView = v.findViewById(R.id.ll_transView);
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (myPopwindowListener!=null) {
						myPopwindowListener.onBlankspaceClickListener(false);
					}
				}
			});
			mListView = (ListView) v.findViewById(R.id.q_favorite_pop_listview);
			// A null or empty list hides the ListView, but the adapter is still built with that
			// list.
			if(mClassifyDatas == null || mClassifyDatas.isEmpty())
                mListView.setVisibility(View.GONE);
			FavoriteClassifyAdapter classifyAdapter = new FavoriteClassifyAdapter(context, mClassifyDatas);
			classifyAdapter.setPopItemListener(new FavoriteClassifyAdapter.PopItemClickListener() {
				
				@Override
				public void popItemClick(FavoriteClassifyData favoriteData) {
				    
					if(myPopwindowListener!=null)
						myPopwindowListener.onPopItemClickListener(favoriteData);
				}
			});
			mListView.setAdapter(classifyAdapter);
			TextView managerTv = (TextView) v.findViewById(R.id.q_favorite_pop_manager_tv);
			managerTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(myPopwindowListener != null)
						myPopwindowListener.onBlankspaceClickListener(true);
				}
			});
			
			// The animations can only be built after animationView has been found in the inflated
			// layout.
			initEnterAnimation();
			initExitAnimation();
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			
			setContentView(v);
			// Black at alpha 0x88 (136 of 255, about 53%) dims the screen behind the panel.
			ColorDrawable cd = new ColorDrawable(Color.argb(0x88, 0, 0, 0));
			setBackgroundDrawable(cd);
			setAnimationStyle(R.style.q_pop_animation_style);
		}
	}
	
	public void setMyPopwindowListener(MyPopwindowListener myPopwindowListener) {
		this.myPopwindowListener = myPopwindowListener;
	}
	
	/**
	 * 开启popwindow的入场动画
	 */
	private void startEnterAnimation() {
		animationView.startAnimation(set);
	}
	
	/**
	 * 开启popwindow的出场动画
	 */
	private void startExitAnimation() {
		animationView.startAnimation(set1);
	}

	public void showWindow(View v){
		// The window must be showing before the enter animation starts on its content.
		window.showAsDropDown(v);
		startEnterAnimation();
	}
	/**
	 * 是否显示
	 */
	public boolean isShowing(){
		return window.isShowing();
	}

	public void dismissPop() {
		// isShowing stays true until the 300 ms exit animation ends and calls window.dismiss.
		startExitAnimation();
	}
}
