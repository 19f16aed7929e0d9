/*
 * Binds ResumeBasicInfo entries to rows showing name, gender, hoped job names, refresh date, view
 * count and either an avatar image or the name as a text avatar. getView reuses rows through a
 * ViewHolder tag. Each row's refresh button hands the resume code to the EventHandler, stamps the
 * resume with the current time in seconds, and re-sorts the list newest first. It then spins the
 * refresh icon for one second, and the list is redrawn only when the spin ends. Because the list
 * is held by reference, the sort also reorders the caller's list; setData swaps the list and
 * redraws at once.
 */
package me.welrorio.kz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.provider.RecruitDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.welrorio.kz.R;
import me.welrorio.kz.type.ResumeBasicInfo;
import me.welrorio.kz.util.CommonUtils;

public class ResumeListAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private Context mContext;
//	用于加载图片
	private BitmapLoader mBitmapLoader;
	private RecruitDataManager dataManager;
//	刷新消息交互
	private EventHandler eventHandler;
	private ArrayList<ResumeBasicInfo> myResumes;

	public void setData(ArrayList<ResumeBasicInfo> myResumes){
		this.myResumes = myResumes;
		notifyDataSetChanged();
	}
	public ResumeListAdapter(Context context, RecruitDataManager dataManager, 
			BitmapLoader bitmapLoader, ArrayList<ResumeBasicInfo> myResumes, EventHandler eventHandler) {
		// 根据context上下文获取布局生成器，用于从布局文件(xml)创建视图
		this.infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.myResumes = myResumes;
		this.dataManager = dataManager;
		this.mBitmapLoader = bitmapLoader;
		this.eventHandler = eventHandler;
	}
	
	public class ViewHolder{
		ImageView logoImage;
		TextView userHeadTv;
		TextView tvName;
		TextView tvGender;
		TextView tvWorkPosition;
		TextView tvLookCount;
		TextView tvRefreshDate;
		View refresh;
		ImageView ivRefresh;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			// Inflated without a parent, so the layout's root layout parameters are not applied.
			convertView = infalter.inflate(R.layout.myresumelist_item_layout, null);
			holder = new ViewHolder();
			holder.logoImage = (ImageView) convertView.findViewById(R.id.my_resume_list_userhead);
			holder.userHeadTv = (TextView) convertView.findViewById(R.id.my_resume_list_head_text);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvGender = (TextView) convertView.findViewById(R.id.tv_gender); 
			holder.tvWorkPosition = (TextView) convertView.findViewById(R.id.tv_work_position); 
			holder.tvLookCount = (TextView) convertView.findViewById(R.id.tv_browser); 
			holder.tvRefreshDate = (TextView) convertView.findViewById(R.id.tvRefreshDate);
			holder.refresh = convertView.findViewById(R.id.llRefresh);
			// The button background and refresh icon do not depend on the item, so they are set
			// only when a row is first inflated.
			holder.refresh.setBackground(
					AppMaterial.BUTTON_BG_SOLID_STROKE(AppMaterial.NUMBER_1_INT, AppMaterial.NUMBER_21_INT, AppMaterial.NUMBER_7_INT));
			holder.ivRefresh = (ImageView) convertView.findViewById(R.id.iv_refresh);
			holder.ivRefresh.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_REFRESH2, AppMaterial.NUMBER_1_INT, 20, 20));
			convertView.setTag(holder); 
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ResumeBasicInfo myResume = myResumes.get(position);
		holder.tvName.setText(myResume.getPersonName());
		// A gender of "1" shows R.string.man; any other value, null included, shows
		// R.string.famale.
		if ("1".equals(myResume.getPersonGender())) {
			holder.tvGender.setText(R.string.man);
		}else{
			holder.tvGender.setText(R.string.famale);
		}
		String workPositionStr = myResume.getHopeJobClassName();
		// Commas become semicolons, so "A,B" shows as "A;B". An empty or null value uses
		// INVISIBLE, which keeps the view's space in the row.
		if (!TextUtils.isEmpty(myResume.getHopeJobClassName())) {
			workPositionStr = workPositionStr.replace(",", ";");
			holder.tvWorkPosition.setText(workPositionStr);
			holder.tvWorkPosition.setVisibility(View.VISIBLE);
		}else {
			holder.tvWorkPosition.setVisibility(View.INVISIBLE);
		}
		String formatString =CommonUtils.freindDateFormat(myResume.getRefreshTime());
			holder.tvRefreshDate.setText(formatString);
		
		// Only the exact string "0" hides the counter. Any other value, null included, is shown
		// through the look_view format.
		if("0".equals(myResume.getNumView())){
			holder.tvLookCount.setVisibility(View.GONE);
		}else {
			holder.tvLookCount.setVisibility(View.VISIBLE);
			holder.tvLookCount.setText(mContext.getString(R.string.look_view,myResume.getNumView()));
		}
		// With a logo URL the loader fills the image, using default_avatar as fallback. Without
		// one, the name text takes the avatar's place.
		if (! TextUtils.isEmpty(myResume.getPersonLogo())) {
			holder.userHeadTv.setVisibility(View.GONE);
			holder.logoImage.setVisibility(View.VISIBLE);
			mBitmapLoader.display(holder.logoImage,
					myResume.getPersonLogo(), R.drawable.default_avatar);
		} else {
			holder.logoImage.setVisibility(View.GONE);
			holder.userHeadTv.setVisibility(View.VISIBLE);
			holder.userHeadTv.setText(myResume.getPersonName());
		}
		
		// Final copy so the click listener can reach this row's icon.
		final ViewHolder resumeHolder = holder; 
		holder.refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通知刷新简历，并更新刷新时间后重新排序
				eventHandler.onRefreshResume(myResume.getResumeCode());
				// Stored as a decimal string of seconds, the same form the sort below compares.
				myResume.setRefreshTime("" + System.currentTimeMillis() / 1000l);
				// Compares refresh-time strings with rhs before lhs, giving descending string
				// order. For equal-length second timestamps, the resume just stamped comes first.
				Collections.sort(myResumes, new Comparator<ResumeBasicInfo>() {
					@Override
					public int compare(ResumeBasicInfo lhs, ResumeBasicInfo rhs) {
						return rhs.getRefreshTime().compareTo(lhs.getRefreshTime());
					}
				});
				// One full turn around the icon's centre over 1000 ms.
				Animation refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				refreshAnimation.setDuration(1000);
				resumeHolder.ivRefresh.startAnimation(refreshAnimation);
				// Redrawing is deferred to the end of the spin, so rows keep their old order while
				// the icon turns.
				refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						notifyDataSetChanged();
					}
				});
			}
		});
		return convertView;
	}
	
	@Override
	public int getCount() {
		return myResumes.size() ;
	}

	@Override
	public Object getItem(int position) {

		return  myResumes.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids move when the list is re-sorted.
		return position;
	}
	
	/**
	 * Receives the code of the resume whose refresh button was tapped. It is called before the
	 * local time stamp and sort.
	 */
	public interface EventHandler{
		public void onRefreshResume(String id);	
	}

}
