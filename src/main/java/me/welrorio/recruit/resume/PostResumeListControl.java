/*
 * Runs the applicant-resume list for one job post: the per-row swipe menu, the action sheets it
 * opens, a batch mode with a bottom bar, and the screens and server calls these lead to. A swipe
 * tap stores its row in menuOperaItem, and the action-sheet callback later reads that row. Opening
 * a row stores it in itemClickInfo, so onResultReceive can remove it when the detail screen
 * reports a deletion. Mark-read and delete requests send comma-joined apply codes, then update the
 * adapter when they succeed. The constructor runs first, then setListView and initBottomLayout;
 * setBatchOpationMode and onClick use the views those two store.
 */
package me.welrorio.recruit.resume;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ActionSheet;
import com.rentalor.appformwork.view.ssxlistview.SSXStickyListHeadersListView;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.resume.adapter.PostResumeListAdapter;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;
import me.welrorio.recruit.resume.type.ResumeInfo;

public class PostResumeListControl implements View.OnClickListener,ActionSheet.ActionSheetListener,XSwipeMenuListView.OnMenuItemClickListener{
	
	private PostResumeListActivity mActivity;
	private PostResumeListAdapter mAdapter;
	private SSXStickyListHeadersListView mSSXListView;
	private FinalHttp mFinalHttp;
	/**
	 * Request code for the detail screen opened by toResumeDetail, not only for deletes;
	 * onResultReceive also handles its invite result under this code.
	 */
	private final int DEL_RESUME_REQUEST_CODE=11;
	/**
	 * Shared by single and batch invites, so both lead to a list refresh on RESULT_OK.
	 */
	private final int INVITE_RESUME_REQUEST_CODE=12;
	/**
	 * Row last opened through toResumeDetail, kept for onResultReceive.
	 */
	private ResumeInfo itemClickInfo;
	/**
	 * Always replaced by the constructor argument; it picks the bottom-bar style in
	 * initBottomLayout.
	 */
	private String status="-1";
	private PostResumeListPageFragment fragment;
	private LinearLayout mBottomLayout;
	private TextView mMarkReadBtn,mInviteBtn,mDelBtn;
	private boolean isBatchMode;

	/**
	 * The fragment's activity is cast to PostResumeListActivity, so this control only works inside
	 * that activity.
	 */
	public PostResumeListControl(PostResumeListPageFragment fragment,String status) {
		super();
		this.status=status;
		this.fragment=fragment;
		this.mFinalHttp=fragment.getFinalHttp();
		this.mActivity=(PostResumeListActivity) fragment.getActivity();
	}
	
	public void initBottomLayout(View layout){
		mBottomLayout=(LinearLayout) layout.findViewById(R.id.bottom_layout);
		mMarkReadBtn=(TextView) layout.findViewById(R.id.mark_read_btn);
		mInviteBtn=(TextView) layout.findViewById(R.id.invite_btn);
		mDelBtn=(TextView) layout.findViewById(R.id.del_btn);
		// Runs after the three buttons are found, because setItemStyle styles all of them.
		setItemStyle(status);
	}
	
	public void setListView(SSXStickyListHeadersListView listview,PostResumeListAdapter adapter){
	    mSSXListView=listview;
	    mAdapter=adapter;
        // Swipe-menu taps reach onMenuItemClick, which needs mAdapter to be set here as well.
        mSSXListView.setOnMenuItemClickListener(this);
	}
	
	/**
	 * For status "70", mark-read and invite are greyed and disabled and only delete stays active;
	 * any other status, null included, enables all three.
	 */
	public void setItemStyle(String status) {
		if("70".equals(status)){ //已面试
			setItemStyleDisable(mMarkReadBtn,IcomoonIcon.ICON_READ_Q,mActivity.getString(R.string.post_resume_readed_text));
			setItemStyleDisable(mInviteBtn,IcomoonIcon.ICON_REQUEST_Q,mActivity.getString(R.string.post_resume_invite_metting_text));
			setItemStyleNomal(mDelBtn,IcomoonIcon.ICON_IC_TRASH,mActivity.getString(R.string.delete));
		}else{ //未读  未面试
			setItemStyleNomal(mMarkReadBtn,IcomoonIcon.ICON_READ_Q,mActivity.getString(R.string.post_resume_readed_text));
			setItemStyleNomal(mInviteBtn,IcomoonIcon.ICON_REQUEST_Q,mActivity.getString(R.string.post_resume_invite_metting_text));
			setItemStyleNomal(mDelBtn,IcomoonIcon.ICON_IC_TRASH,mActivity.getString(R.string.delete));
		}
	}
	
	private void setItemStyleNomal(TextView item,IcomoonIcon bottonResId,String textId){
		int nomalColor=Color.parseColor("#7d7d7d");
		int selectedColor=AppMaterial.NUMBER_1_INT;
		// The icon is a state drawable: grey when idle and AppMaterial.NUMBER_1_INT in the
		// selected state, drawn at 18x18 against 16x16 for disabled items.
		Drawable iconDrawable=AppMaterial.getStateDrawable(bottonResId, nomalColor, bottonResId, selectedColor, 18,18);
		item.setCompoundDrawables(null, iconDrawable, null, null);
		item.setText(textId);
		item.setEnabled(true);
		item.setOnClickListener(this);
		item.setTextColor(AppMaterial.COLOR_STATE(nomalColor,selectedColor));
	}
	
	private void setItemStyleDisable(TextView item,IcomoonIcon bottonResId,String textId){
		int nomalColor=Color.parseColor("#dddddd");
		Drawable iconDrawable=AppMaterial.getDrawable(bottonResId, nomalColor, 16,16);
		item.setCompoundDrawables(null, iconDrawable, null, null);
		item.setText(textId);
		// The listener is still attached, but a disabled view does not deliver taps, so onClick
		// gets none from it.
		item.setEnabled(false);
		item.setOnClickListener(this);
		item.setTextColor(nomalColor);
	}
	
	public boolean isBatchOpationMode() {
		return isBatchMode;
	}

	/**
	 * Batch mode turns off pull-to-refresh and the swipe menu and puts the adapter into check
	 * mode; leaving it restores all three and hides the bar.
	 */
	public void setBatchOpationMode(boolean isBatchMode) {
		this.isBatchMode = isBatchMode;
		if(isBatchMode){
			mSSXListView.setPullRefreshEnable(false);
			mSSXListView.setSwipeMenuEnabled(false);
			mAdapter.setChoosedMod(true);
			mBottomLayout.setVisibility(View.VISIBLE);
		}else{
			mSSXListView.setPullRefreshEnable(true);
			mSSXListView.setSwipeMenuEnabled(true);
			mAdapter.setChoosedMod(false);
			mBottomLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		List<ResumeInfo> resumeInfos=mAdapter.getCheckedItems();
		// Taps with nothing checked do nothing, which also keeps the list passed to
		// getBatchResumeInfo non-empty.
		if(resumeInfos !=null && !resumeInfos.isEmpty()){
			if(mMarkReadBtn == v){
				signResumeReaded(resumeInfos);
			}else if(mInviteBtn==v){
				ResumeInfo batchInfo=getBatchResumeInfo(resumeInfos);
				toBatchInterviewInvite(batchInfo);
			}else if(mDelBtn==v){
				delteApplyResume(resumeInfos);
			}
		}
	}
	
	private void toBatchInterviewInvite(ResumeInfo batchInfo) {
		Bundle bundle=new Bundle();
		// Sends the same "type_key" value as toInterviewInvite, so the invite screen gets one
		// merged ResumeInfo as if it were one row.
		bundle.putString("type_key", "1");
		bundle.putSerializable("bundle_data_key", batchInfo);
		fragment.startActivityForResultByKey(QInentAction.Q_ACTION_INTERVIEW_INVITE, bundle, INVITE_RESUME_REQUEST_CODE);
	}
	
	private void toInterviewInvite(ResumeInfo info){
		Bundle bundle=new Bundle();
		bundle.putString("type_key", "1");
		bundle.putSerializable("bundle_data_key", info);
		fragment.startActivityForResultByKey(QInentAction.Q_ACTION_INTERVIEW_INVITE, bundle, INVITE_RESUME_REQUEST_CODE);
	}
	
	/**
	 * Needs a non-empty list, or deleteCharAt(-1) throws. A copy of the first checked item is
	 * returned, with each code field replaced by the comma-joined codes of all items. For example,
	 * apply codes "a" and "b" give "a,b".
	 */
	private ResumeInfo getBatchResumeInfo(List<ResumeInfo> resumeInfos) {
		// A copy is edited rather than the first list item, so the row shown in the adapter keeps
		// its own codes.
		ResumeInfo tempInfo=copyResumeInfo(resumeInfos.get(0));
		StringBuffer resumeCodeSB=new StringBuffer();
		StringBuffer personCodeSB=new StringBuffer();
		StringBuffer applyCodeSB=new StringBuffer();
		StringBuffer favoritCodeSB=new StringBuffer();
		for(ResumeInfo info : resumeInfos){
			resumeCodeSB.append(info.getResumeCode()+",");
			personCodeSB.append(info.getUserCode()+",");
			applyCodeSB.append(info.getApplyCode()+",");
			favoritCodeSB.append(info.getFavoritCode()+",");
		}
		resumeCodeSB.deleteCharAt(resumeCodeSB.length()-1);
		personCodeSB.deleteCharAt(personCodeSB.length()-1);
		applyCodeSB.deleteCharAt(applyCodeSB.length()-1);
		favoritCodeSB.deleteCharAt(favoritCodeSB.length()-1);
		tempInfo.setResumeCode(resumeCodeSB.toString());
		tempInfo.setUserCode(personCodeSB.toString());
		tempInfo.setApplyCode(applyCodeSB.toString());
		tempInfo.setFavoritCode(favoritCodeSB.toString());
		return tempInfo;
	}

	/**
	 * Deep-copies through Java serialization, so ResumeInfo and everything it holds must be
	 * Serializable; any failure is rethrown unchecked.
	 */
	private ResumeInfo copyResumeInfo(ResumeInfo info) {
		try {
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			ObjectOutputStream out=new ObjectOutputStream(bos);
			out.writeObject(info);
			out.close();
			ObjectInputStream in=new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			ResumeInfo copy=(ResumeInfo) in.readObject();
			in.close();
			return copy;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The tag tells the two sheets apart: "unread_sheet" has buttons [mark read, delete] and
		// "delete_sheet" has only [delete]. So index 0 deletes or marks as read by tag, and index
		// 1 can only be delete.
		String tag=actionSheet.getTag();
		switch (index) {
		case 0:
			if("delete_sheet".equals(tag)){
				// Acts on the row stored by the last onMenuItemClick.
				delteApplyResume(menuOperaItem);
			}else {
				signResumeReaded(menuOperaItem);
			}
			break;
		case 1:
			delteApplyResume(menuOperaItem);
			break;
		default:
			break;
		}
	}
	
	private ResumeInfo menuOperaItem;

	@Override
	public boolean onMenuItemClick(int position, XSwipeMenu menu, int index) {
		// Stored for onOtherButtonClick, which runs later when a sheet button is tapped.
		menuOperaItem=mAdapter.getItem(position);
		String procResult=menuOperaItem.getCmpProcResult();
		
		if(index==0){
			// Only rows with procResult "0" get the mark-read choice; any other value offers
			// delete alone.
			if("0".equals(procResult)){
				showActionSheet("unread_sheet",mActivity.getString(R.string.post_resume_readed_text),mActivity.getString(R.string.delete));
			}else {
				showActionSheet("delete_sheet",mActivity.getString(R.string.delete));
			}
		}else if(index==1){
			// A row at "70" gets a toast instead of a second invite.
			if("70".equals(procResult)){
				ToastUtils.showMsg(mActivity, mActivity.getString(R.string.post_resume_invited_of_text));
			}else {
				toInterviewInvite(menuOperaItem);
			}
			
		}
		return false;
	}
	
	private void  showActionSheet(String tag,String ...title){
	    mActivity.setTheme(R.style.ActionSheetStyleIOS7);
	    ActionSheet.Builder builder = ActionSheet.createBuilder(mActivity, fragment.getChildFragmentManager())
	    .setCancelButtonTitle(mActivity.getResources().getString(R.string.btn_cancel))
		.setCancelableOnTouchOutside(true);
	    // Titles become buttons in the given order, which fixes the indexes onOtherButtonClick
	    // receives.
	    builder.setOtherButtonTitles(title);
	    // The tag lets onOtherButtonClick tell which sheet a tap came from.
	    builder.setTag(tag);
	    builder.setListener(PostResumeListControl.this).show();
	}
	
	public void onResultReceive(int requestCode,int resultCode,Bundle resultData){
		switch (requestCode) {
		case DEL_RESUME_REQUEST_CODE:
			// RESULT_DELETE removes the row last opened through toResumeDetail, and RESULT_INVITE
			// reloads the whole list.
			if (ResumeDetailActivity.RESULT_DELETE == resultCode) {
				mAdapter.remove(itemClickInfo);
				mAdapter.notifyDataSetChanged();
			} else if (ResumeDetailActivity.RESULT_INVITE == resultCode) {
				mSSXListView.toRefreshing();
			}
			break;
		case INVITE_RESUME_REQUEST_CODE:
			// Only a RESULT_OK from the invite screen reloads the list; this case has no break and
			// falls into default, which only breaks.
			if(resultCode==Activity.RESULT_OK){
				mSSXListView.toRefreshing();
			}
		default:
			break;
		}
	}

	public void toResumeDetail(final ResumeInfo itemClickInfo) {
		// Stored before the request so onResultReceive can remove this exact row after the detail
		// screen closes.
		this.itemClickInfo=itemClickInfo;
		mActivity.showLoadDialog();
		String url=QUrls.getUrlAppendPath(QUrls.Q_RESUME_DETAIL, new NameValue("resume_code",itemClickInfo.getResumeCode()),new NameValue("apply_code",itemClickInfo.getApplyCode()));
		mFinalHttp.get(url,new GsonCallBackHandler<ResumeDetailInfo>() {
			public void onResultSuccess(ResumeDetailInfo result) {
				mActivity.dismissLoadDialog();
				if(result!=null){
					Bundle bundle=new Bundle();
					bundle.putSerializable("list_item_resume_info", itemClickInfo);
					bundle.putSerializable("resume_info", result);
					// The list row and the fetched detail are both passed, and the result returns
					// under DEL_RESUME_REQUEST_CODE.
					fragment.startActivityForResultByKey(QInentAction.Q_ACTION_RESUME_DETAIL, bundle, DEL_RESUME_REQUEST_CODE);
					// Only the local row changes here; no mark-read request is sent, and
					// notifyDataSetChanged redraws it.
					if("0".equals(itemClickInfo.getCmpProcResult())){//从未读变成已读
						itemClickInfo.setCmpProcResult("10");
						mAdapter.notifyDataSetChanged();
					}
				}else {
					// A success with a null body is shown as a failure and no screen opens.
					ToastUtils.showMsg(mActivity, mActivity.getString(R.string.getinfo_failed_text));
				}
			};
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The load dialog is closed on every path, success, null result or failure.
				mActivity.dismissLoadDialog();
				ToastUtils.showMsg(mActivity, strMsg);
			}
		});
	}
	
	
	/**
	 * Wraps one row in a list so the single and batch paths share one request.
	 */
	public void signResumeReaded(ResumeInfo menuOperaItem){
		List<ResumeInfo> infos=new ArrayList<ResumeInfo>();
		infos.add(menuOperaItem);
		signResumeReaded(infos);
	}
	
	public void signResumeReaded(List<ResumeInfo> items){
		// For example, rows with apply codes "a" and "b" send "a,b".
		String applyCode=getResumeApplyCodes(items);
		signReSumeReaded(applyCode, items);
	}
	
	public void signReSumeReaded(final String applyCode,final List<ResumeInfo> items){
		mActivity.showLoadDialog();
		AjaxParams params=new AjaxParams();
		params.put("apply_code", applyCode);
		mFinalHttp.post(QUrls.Q_APPLY_RESUME_SIGNREAD, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mActivity.dismissLoadDialog();
				if(items!=null){
					// Rows are updated in place, so the adapter that holds them sees the change
					// without a reload.
					for (int i = 0; i < items.size();i++) {
						if("0".equals(items.get(i).getCmpProcResult())){
							items.get(i).setCmpProcResult("10");
						}
					}
				}
				
				mAdapter.notifyDataSetChanged();
				mActivity.toNonmalView();
				// The list also reloads from the server after the local update.
				mSSXListView.toRefreshing();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mActivity.dismissLoadDialog();
				ToastUtils.showMsg(mActivity, strMsg);
			}
		});
	}
	
	public void delteApplyResume(ResumeInfo menuOperaItem) {
		List<ResumeInfo> infos=new ArrayList<ResumeInfo>();
		infos.add(menuOperaItem);
		delteApplyResume(infos);
	}
	
	public void delteApplyResume(List<ResumeInfo> items){
		String applyCode=getResumeApplyCodes(items);
		delteApplyResume(applyCode, items);
	}
	
	public void delteApplyResume(final String applyCode,final List<ResumeInfo> items){
		mActivity.showLoadDialog();
		AjaxParams params=new AjaxParams();
		params.put("apply_code", applyCode);
		mFinalHttp.post(QUrls.Q_APPLY_RESUME_DEL, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mActivity.dismissLoadDialog();
				// Removes the same instances that were sent, so the list changes only after the
				// server accepts the delete; on failure the rows stay.
				mAdapter.removeAll(items);
				mActivity.toNonmalView();
				mAdapter.notifyDataSetChanged();
				ToastUtils.showMsg(mActivity,  mActivity.getString(R.string.action_success));
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mActivity.dismissLoadDialog();
				ToastUtils.showMsg(mActivity, strMsg);
			}
		});
	}
	
	/**
	 * Joins apply codes with commas and no trailing comma; one code gives just that code, and an
	 * empty list gives "".
	 */
	private String getResumeApplyCodes(List<ResumeInfo> resumeInfos) {
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < resumeInfos.size(); i++) {
			sb.append(resumeInfos.get(i).getApplyCode());
			if(i<resumeInfos.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
