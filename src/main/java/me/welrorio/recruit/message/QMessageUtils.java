/*
 * Shows a bottom popup listing quick replies. Tapping an item passes it to the listener, the
 * manage link opens the management screen with the whole list, and a tap on the outer view
 * dismisses the popup. The popup fills the screen over a translucent dark background, and the list
 * area takes 40% of the screen height.
 */
package me.welrorio.recruit.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.utils.DeviceConfiger;

import java.util.ArrayList;

import me.welrorio.kz.R;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.message.adapter.QuickRepalyListAdapter;
import me.welrorio.recruit.message.type.QuikReplyData;

public class QMessageUtils {
	
	/**
	 * Receives the quick reply picked in the popup.
	 */
	public interface QuickPopSeclectListener{
		void selectedQuick(QuikReplyData quickData);
	}
	
	
	/**
	 * 选择常用语
	 * 
	 * @param context
	 * @param locationView
	 * @param ccts
	 * @param listener
	 */
	public static void selectMyResume(final BaseTitleActvity context, View locationView,
			final ArrayList<QuikReplyData> ccts, final QuickPopSeclectListener listener) {
		View outerView = LayoutInflater.from(context).inflate(R.layout.q_quick_list_pop, null);
		
		View contentView = outerView.findViewById(R.id.q_quick_pop_content);
		ListView ccwv = (ListView) outerView.findViewById(R.id.q_quick_pop_listview);
		TextView tvManagerQuick = (TextView) outerView.findViewById(R.id.q_quick_pop_manager_tv);
		// Content height is 40% of DeviceConfiger.sHeight, truncated: 1920 gives 768.
		int height = (int) (DeviceConfiger.sHeight * 0.4);
		ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
		contentViewLayoutParams.height = height;
		contentView.setLayoutParams(contentViewLayoutParams);
		// Full size and focusable, so the dim background covers the screen and its outer view
		// catches taps outside the list.
		final PopupWindow distancePopupWindow = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		outerView.setFocusableInTouchMode(true);
		ColorDrawable cd = new ColorDrawable(Color.argb(136, 0, 0, 0));
		distancePopupWindow.setBackgroundDrawable(cd);
		distancePopupWindow.setOutsideTouchable(true);
		distancePopupWindow.setAnimationStyle(R.anim.popuwindow);
		distancePopupWindow.showAtLocation(locationView,Gravity.BOTTOM, 0, 0);
		
		tvManagerQuick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle managerBundle = new Bundle();
				// The manager screen receives the same list under quick_manager_list_key.
				managerBundle.putParcelableArrayList("quick_manager_list_key", ccts);
				context.startActivityByKey(QInentAction.Q_ACTION_QUICK_REPLY_MANAGER, managerBundle);
				distancePopupWindow.dismiss();
			}
		});
		
		ccwv.setAdapter(new QuickRepalyListAdapter(ccts, context));
		ccwv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes ccts directly, the same list that backs the adapter.
				QuikReplyData resume = ccts.get(position);
				listener.selectedQuick(resume);
				distancePopupWindow.dismiss();
			}
		});
		
		outerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				distancePopupWindow.dismiss();
			}
		});
	}
}
