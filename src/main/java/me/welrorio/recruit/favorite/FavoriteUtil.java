/*
 * Gathers the favorites-folder UI helpers. One helper fetches the folder list from the server,
 * adds a "create folder" entry at the end, and shows the list in a dimmed full-screen popup so the
 * caller can pick a folder. Two dialogs collect a folder name, one for creating a folder and one
 * for renaming. Both send the name back through a listener along with a code that says which
 * action it was. A last dialog shows help text and sets a stored settings flag when tapped.
 */
package me.welrorio.recruit.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;

import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.favorite.adapter.ResumeDeatailFavoriteClassifyAdapter;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;

/**
 * 所有跟收藏夹模块相关功能的Utils
 * 
 */
@SuppressLint("NewApi")
public class FavoriteUtil {

	/**
	 * 收藏简历的弹窗
	 */
	public static void showFavorteClassifyWindow(final BaseTitleActvity context, final View locationView,
			final ClassifySeclectListener listener) {
		// The loading dialog stays up until the folder list request either succeeds or fails. The
		// popup opens only on success.
		context.showLoadDialog();
		context.getFinalHttp().get(QUrls.Q_FAVORITE_CLASSIFY_LIST,
				new GsonCallBackHandler<ArrayList<FavoriteClassifyData>>() {
					@Override
					public void onResultSuccess(ArrayList<FavoriteClassifyData> result) {
						context.dismissLoadDialog();
						popFavoriteWindow(context, locationView, result, listener);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						context.dismissLoadDialog();
						ToastUtils.showMsg(context, strMsg);
					}
				});

	}

	/**
	 * Fragment version of the same flow. It uses the fragment's loading dialog, and it shows the
	 * popup and toast in the fragment's activity.
	 */
	public static void showFavorteClassifyWindow(final BaseTitleFragment context, final View locationView,
			final ClassifySeclectListener listener) {
		context.showLoadingDialog();
		context.getFinalHttp().get(QUrls.Q_FAVORITE_CLASSIFY_LIST,
				new GsonCallBackHandler<ArrayList<FavoriteClassifyData>>() {
					@Override
					public void onResultSuccess(ArrayList<FavoriteClassifyData> result) {
						context.dismissLoadingDialog();
						popFavoriteWindow(context.getActivity(), locationView, result, listener);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						context.dismissLoadingDialog();
						ToastUtils.showMsg(context.getActivity(), strMsg);
					}
				});
	}

	public static void popFavoriteWindow(final Activity context, final View locationView,
			final ArrayList<FavoriteClassifyData> result, final ClassifySeclectListener listener) {
		/** "新建收藏夹"添加到集合最后，一起显示在弹窗列表中 **/
		FavoriteClassifyData data = new FavoriteClassifyData();
		data.setFavoritName(context.getResources().getString(R.string.favorite_create_text));
		// The id "create" marks this added entry, so a listener can tell it apart from a real
		// folder.
		data.setFavoritId("create");
		// The caller's list is changed in place. Passing the same list again adds another "create"
		// entry each time.
		result.add(data);
		View outerView = LayoutInflater.from(context).inflate(R.layout.q_resumedetail_collect_whell_view, null);
		
		final View contentView = outerView.findViewById(R.id.contentLayout);
		ListView ccwv = (ListView) outerView.findViewById(R.id.lvFavorite);
		TextView tvCancel = (TextView) outerView.findViewById(R.id.tvCancel);
		// The content area is 40% of the screen height, truncated. For example, a height of 1920
		// gives 768.
		int height = (int) (DeviceConfiger.sHeight*0.4);
		ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
		contentViewLayoutParams.height = height;
		contentView.setLayoutParams(contentViewLayoutParams);
		// The popup fills the whole window and is focusable. The 136-alpha black background dims
		// everything outside the content area.
		final PopupWindow distancePopupWindow = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		outerView.setFocusableInTouchMode(true);
		ColorDrawable cd = new ColorDrawable(Color.argb(136, 0, 0, 0)); 
		distancePopupWindow.setBackgroundDrawable(cd);
		distancePopupWindow.setOutsideTouchable(true);
		distancePopupWindow.setAnimationStyle(R.anim.popuwindow);
		distancePopupWindow.showAtLocation(locationView, Gravity.BOTTOM, 0, 0);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				distancePopupWindow.dismiss();
			}
		});
		final ResumeDeatailFavoriteClassifyAdapter favoriteClassifyAdapter = new ResumeDeatailFavoriteClassifyAdapter(
				context, result);
		ccwv.setAdapter(favoriteClassifyAdapter);
		ccwv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The index points into the same list the adapter shows, so tapping the last row
				// hands back the "create" entry. The listener is called before the popup closes,
				// and a null listener just closes it.
				FavoriteClassifyData classifyData = result.get(arg2);
				if (listener != null) {
					listener.selectedClassify(classifyData);
				}
				distancePopupWindow.dismiss();
			}
		});
		
		
		// A click on the dimmed area outside the content closes the popup.
		outerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				distancePopupWindow.dismiss();
			}
		});
	}

	/**
	 * Shows a dialog that asks for a new folder name. When isCreateAndCollect is true, the button
	 * text changes and the flag is passed on to the listener.
	 */
	public static void addFavoriteGroup(final Context context, final ICreateGroupListener groupListener,
			final boolean isCreateAndCollect) {
		final Dialog dialog = new Dialog(context, R.style.q_favorite_add_dialog_theme);
		View dialogContentView = LayoutInflater.from(context).inflate(R.layout.q_add_group_favorite_dialog, null);
		final EditText groupEdit = (EditText) dialogContentView.findViewById(R.id.q_add_group_favorite_edit);
		groupEdit.setBackground(MaterialUtils.createSolidStrokeBg(1,
				Color.parseColor("#dddddd")));
		TextView crateTv = (TextView) dialogContentView.findViewById(R.id.q_add_group_favorite_create);
		if (isCreateAndCollect) {
			crateTv.setText(context.getResources().getString(R.string.favorite_create_fav_text));
		}
		crateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goupName = groupEdit.getText().toString();
				// An empty name keeps the dialog open and shows a hint. The dialog closes only
				// after a listener has received the name.
				if (TextUtils.isEmpty(goupName)) {
					ToastUtils.showMsg(context, context.getResources().getString(R.string.favorite_input_hint));
				} else {
					if (groupListener != null) {
						groupListener.createGroup(ICreateGroupListener.ADD_GROUP_WHAT, goupName, isCreateAndCollect);
						dialog.dismiss();
					}
				}
			}
		});
		dialog.setContentView(dialogContentView);

		// The dialog window is set to 300dp wide, converted to pixels, after its content view is
		// in place.
		int width = DeviceConfiger.dp2px(300);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width;
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Reuses the create dialog's layout with a new title and button text, and fills in the current
	 * name when there is one. It reports MODIFY_GROUP_WHAT with the flag always false.
	 */
	public static void modifyFavoriteGroup(final Context context, final ICreateGroupListener groupListener,
			final String groupName) {
		final Dialog dialog = new Dialog(context, R.style.q_favorite_add_dialog_theme);
		View dialogContentView = LayoutInflater.from(context).inflate(R.layout.q_add_group_favorite_dialog, null);
		TextView titleView = (TextView) dialogContentView.findViewById(R.id.q_add_group_favorite_title);
		titleView.setText(context.getResources().getString(R.string.favorite_modify_text));
		final EditText groupEdit = (EditText) dialogContentView.findViewById(R.id.q_add_group_favorite_edit);
		groupEdit.setBackground(MaterialUtils.createSolidStrokeBg(1,
				Color.parseColor("#dddddd")));
		if (!TextUtils.isEmpty(groupName)) {
			groupEdit.setText(groupName);
		}
		TextView crateTv = (TextView) dialogContentView.findViewById(R.id.q_add_group_favorite_create);
		crateTv.setText(context.getResources().getString(R.string.favorite_modify_str));
		crateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goupName = groupEdit.getText().toString();
				if (TextUtils.isEmpty(goupName)) {
					ToastUtils.showMsg(context, context.getResources().getString(R.string.favorite_input_hint));
				} else {
					if (groupListener != null) {
						groupListener.createGroup(ICreateGroupListener.MODIFY_GROUP_WHAT, goupName, false);
						dialog.dismiss();
					}
				}
			}
		});
		dialog.setContentView(dialogContentView);

		int width = DeviceConfiger.dp2px(300);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width;
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Closing this dialog by touching outside it is turned off. Tapping the tips text sets the
	 * stored "had create and collect" flag to true and then closes it.
	 */
	public static void showCreatAndCollectDialog(final Context context, final MicroRecruitSettings mSettings) {
		final Dialog dialog = new Dialog(context, R.style.q_favorite_add_dialog_theme);
		View dialogContentView = LayoutInflater.from(context).inflate(R.layout.q_show_create_and_hlep_dialog, null);
		TextView crateTv = (TextView) dialogContentView.findViewById(R.id.q_resume_show_help_tips);
		crateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSettings.Q_RESUME_HAD_CREATE_AND_COLLECTED.setValue(true);
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogContentView);
		int width = DeviceConfiger.dp2px(300);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width;
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Receives the folder the user picked from the popup, which may be the added "create" entry.
	 */
	public static interface ClassifySeclectListener {
		public void selectedClassify(FavoriteClassifyData classifyData);
	}

	/**
	 * The two codes let a single listener tell a new folder name (12) from a renamed folder (13).
	 */
	public static interface ICreateGroupListener {
		int ADD_GROUP_WHAT = 12;
		int MODIFY_GROUP_WHAT = 13;

		public void createGroup(int what, String name, boolean isCreateAndCollect);
	}

}
