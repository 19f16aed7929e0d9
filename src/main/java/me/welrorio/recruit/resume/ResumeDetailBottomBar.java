/*
 * Drives the bottom action bar of the resume detail screen: it inflates a ViewStub, then shows
 * either the normal bar (delete, favorite, call, invite) or the contact bar (favorite plus a
 * fetch-contact button), depending on whether a mobile number is already known. Clicks all go
 * through onClick, which dispatches by view identity to HTTP requests whose callbacks update the
 * shared mInfo and isCollected state and restyle both favorite buttons together. Call the
 * constructor, then the optional page-source setters, then setupBottomBar once before any click.
 * The activity must forward invite results to onResultReceive.
 */
package me.welrorio.recruit.resume;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.NoToggleCheckBox;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.event.NotifyItemEvent;
import me.welrorio.recruit.favorite.FavoriteUtil;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;
import me.welrorio.recruit.resume.type.ResumeInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历详情底部收藏，删除，打电话，邀请面试栏
 * 
 * 两套底部barView，已联系和未联系，已联系显示为之前的样式未联系则显示，联系更多剩余量，获取联系人信息
 */
public class ResumeDetailBottomBar implements View.OnClickListener,
		FavoriteUtil.ClassifySeclectListener, FavoriteUtil.ICreateGroupListener {

	/**
	 * Owning screen; it supplies the HTTP client, the loading dialog, navigation and result
	 * reporting used by every request here.
	 */
	private ResumeDetailActivity mActivity;
	private FinalHttp mFinalHttp;
	private LinearLayout mNormalLayout;
	private RelativeLayout mErrorLayout;
	private TextView mErrorTotalCountTv;
	private TextView mErrorSurplusCountTv;
	private TextView mErrorCollectTipsTv;
	private TextView mErrorBtn;
	/**
	 * Kept after inflation because it is the anchor view passed when opening the favorite classify
	 * window.
	 */
	private ViewStub stub;
	/**
	 * True while the resume is in a favorite group; it decides whether a star click removes the
	 * favorite or opens the group picker, and only the add and remove success callbacks change it
	 * after setup.
	 */
	private boolean isCollected;
	private TextView mDelBtn;
	/**
	 * This star and mErrorCollectBtn belong to the two alternative layouts, so every favorite
	 * state change restyles both of them.
	 */
	private NoToggleCheckBox mCollectBtn;//contact
	private TextView mCallPhoneBtn;
	private TextView mInviteBtn;
	private MicroRecruitSettings mSettings;
	private NoToggleCheckBox mErrorCollectBtn;//error

	/**
	 * Passed when starting the invite screen and matched in onResultReceive to recognise its
	 * result.
	 */
	public static final int INVITE_RESUME_REQUEST_CODE = 11;
	
	/**
	 * Detail record shared by every action; the contact fetch fills in its mobile and email, and
	 * adding a favorite stores the returned code in it, which removal later sends back.
	 */
	private ResumeDetailInfo mInfo;
	/**
	 * 是不是从邀请页面跳转来的
	 */
	private boolean mFromInvitePage ;
	
	/**
	 * List item the screen was opened from, which may be null; delete does nothing without it, and
	 * invite builds a substitute from mInfo.
	 */
	private ResumeInfo itemResumeInfo;
	/**
	 * 是不是从搜索页面跳转来的
	 */
	private boolean isFromeSearchResume;
	/**
	 * 是不是从收藏页面跳转来的
	 */
	private boolean isFromeCollectResume;
	
	/**
	 * Reads the HTTP client from the activity right away, so the activity must already provide it
	 * when this object is built.
	 */
	public ResumeDetailBottomBar(ResumeDetailActivity activity, ResumeDetailInfo detailInfo,ResumeInfo listItemResumeInfo,
			boolean isFromInviteList) {
		mSettings = RecruitApplication.getSettings(activity);
		mActivity = activity;
		mInfo = detailInfo;
		itemResumeInfo = listItemResumeInfo;
		mFinalHttp = mActivity.getFinalHttp();
		mFromInvitePage = isFromInviteList;
	}
	
	/**
	 * When this and the favorites flag are both set, the invite type_key uses the search value
	 * "3".
	 */
	public void setIsSearch(boolean isSearchPage){
		this.isFromeSearchResume = isSearchPage;
	}
	
	public void setIsCollect(boolean isCollect){
		this.isFromeCollectResume = isCollect;
	}

	/**
	 * Must run only once: a ViewStub can be inflated a single time, and every findViewById below
	 * depends on the inflated layout. mInfo must be non-null here, because it is read without a
	 * check.
	 */
	public void setupBottomBar() {
		stub = (ViewStub) mActivity.findViewById(R.id.q_resume_detail_bottom);
		stub.inflate();
		mNormalLayout = (LinearLayout) mActivity
				.findViewById(R.id.q_resume_bottome_normal_layout);
		mErrorLayout = (RelativeLayout) mActivity
				.findViewById(R.id.q_resume_bottome_error_layout);
		mErrorCollectTipsTv = (TextView) mActivity
				.findViewById(R.id.q_error_collect_tip_tv);
		mErrorSurplusCountTv = (TextView) mActivity
				.findViewById(R.id.q_error_surplus_count_tv);
		mErrorTotalCountTv = (TextView) mActivity
				.findViewById(R.id.q_error_total_count_tv);
		mErrorBtn = (TextView) mActivity.findViewById(R.id.q_error_invite_btn_tv);
		mErrorBtn.setOnClickListener(this);
		
		// An empty mobile means contact details are not unlocked yet, so the contact bar replaces
		// the normal one.
		String linkMobile = mInfo.getLinkMobile();
		if (TextUtils.isEmpty(linkMobile)) {
			mNormalLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.VISIBLE);
			//联系更多或错误提示
			showErrorView();
		}else{
			mNormalLayout.setVisibility(View.VISIBLE);
			mErrorLayout.setVisibility(View.GONE);	
		}

		//btn mCollectBtn
		mCollectBtn = ((NoToggleCheckBox) mActivity
				.findViewById(R.id.collect_btn));
		//error mCollectBtn
		mErrorCollectBtn = (NoToggleCheckBox) mActivity
				.findViewById(R.id.q_error_collect_btn);
				
		mDelBtn = (TextView) mActivity.findViewById(R.id.del_btn);
		if (mFromInvitePage) {
			mDelBtn.setVisibility(View.INVISIBLE);
		}
		// An empty code or "0" both mean the resume is not a favorite; any other value is treated
		// as an existing favorite code.
		String favoriteCode = mInfo.getFavoriteCode();
		if (TextUtils.isEmpty(favoriteCode) || "0".equals(favoriteCode)) {
			isCollected = false;
			setSelectStyle(mCollectBtn, IcomoonIcon.ICON_IC_STAR_NORMAL,
							Color.parseColor("#7d7d7d"),
							mActivity.getString(R.string.company_collect_text));
			setSelectStyle(mErrorCollectBtn, IcomoonIcon.ICON_IC_STAR_NORMAL,
					Color.parseColor("#7d7d7d"),"");
		} else {
			isCollected = true;
			setSelectStyle(mCollectBtn, IcomoonIcon.ICON_IC_STAR_SOLID,
					AppMaterial.NUMBER_1_INT,
					mActivity.getString(R.string.company_collect_already_text));
			setSelectStyle(mErrorCollectBtn, IcomoonIcon.ICON_IC_STAR_SOLID,
							AppMaterial.NUMBER_1_INT,"");
		}

		mCollectBtn.setOnClickListener(this);
		mErrorCollectBtn.setOnClickListener(this);

		mCallPhoneBtn = ((TextView) mActivity.findViewById(R.id.call_phone_btn));
		mInviteBtn = ((TextView) mActivity.findViewById(R.id.invite_btn));

		// Uses the same trash icon for the normal and selected states, so only the colour changes
		// when the button is pressed.
		setStyle1(mDelBtn, IcomoonIcon.ICON_IC_TRASH,
				IcomoonIcon.ICON_IC_TRASH, mActivity.getString(R.string.delete));
		mDelBtn.setOnClickListener(this);

		setStyle2(mCallPhoneBtn, mActivity.getString(R.string.call_phone));
		mCallPhoneBtn.setOnClickListener(this);

		setStyle2(mInviteBtn, mActivity.getString(R.string.interview_invite));

		// Either condition marks the resume as already invited, so the invite button is disabled.
		// It still gets a click listener, but a disabled view does not deliver clicks.
		if (mInfo != null
				&& ("70".equals(mInfo.getCmpProcResult()) || "1".equals(mInfo.getHaveBeenInvited())) ) {
			setStyle3(mInviteBtn, mActivity.getString(R.string.post_resume_invited_text));
		}
		mInviteBtn.setOnClickListener(this);

	}
	
	
	/**
	 * A stored count of "0" disables the fetch-contact button and gives it a pale fill with the
	 * tip text. Any other count enables it and shows the count text.
	 */
	private void showErrorView() {
		String surplusCount = mSettings.getResumeSurplusNumber();
		// The stored value must parse as an integer, or this line throws NumberFormatException
		// before any view is changed.
		int surplusInt = Integer.parseInt(surplusCount);
		if ("0".equals(surplusCount)) {
			mErrorCollectTipsTv.setVisibility(View.VISIBLE);
			mErrorSurplusCountTv.setVisibility(View.GONE);
			mErrorTotalCountTv.setVisibility(View.GONE);
			int invalidColor = Color.parseColor("#b9e1f6");
			mErrorBtn.setText(mActivity.getString(R.string.resume_detail_look_full_tips));
			mErrorBtn.setEnabled(false);
			mErrorBtn.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER(invalidColor, invalidColor));
		}else{
			mErrorCollectTipsTv.setVisibility(View.GONE);
			mErrorSurplusCountTv.setVisibility(View.VISIBLE);
			mErrorTotalCountTv.setVisibility(View.VISIBLE);
			// Example: a stored count of "5" makes surplusInt 5, so the label reads "15/".
			mErrorSurplusCountTv.setText((20 - surplusInt)+"/");
			mErrorBtn.setText(mActivity.getString(R.string.resume_detail_look_contact));
			mErrorBtn.setEnabled(true);
			mErrorBtn.setBackgroundResource(R.drawable.selector_button_solid_p);
		}
	}


	/**
	 * Builds a 20x20 icon in the given colour and sets it as the left compound drawable. The text
	 * is always cleared, so the textStr argument has no visible effect.
	 */
	private void setSelectStyle(TextView view, IcomoonIcon icon, int color,
			String textStr) {
		Drawable drawable = AppMaterial.getDrawable(icon, color,20, 20);
		view.setCompoundDrawables(drawable, null, null, null);
		view.setText("");
	}

	private void setStyle1(TextView view, IcomoonIcon IconNormal,
			IcomoonIcon IconSelect, String textStr) {

		int normalColor = Color.parseColor("#7d7d7d");
		int selectColor = AppMaterial.NUMBER_1_INT;
		Drawable drawable = AppMaterial.getStateDrawable(IconNormal,
				normalColor, IconSelect, selectColor, 20, 20);
		view.setCompoundDrawables(drawable, null, null, null);
		view.setText("");

	}
	/**
	 * 实心
	 */
	private void setStyle2(TextView view, String textStr) {
		view.setTextColor(Color.WHITE);
		view.setText(textStr);
		view.setBackgroundDrawable(AppMaterial
				.BUTTON_BG_SOLID_CORNER());
	}

	/**
	 * 不可点击
	 * 
	 */
	private void setStyle3(TextView view, String textStr) {
		view.setTextColor(Color.WHITE);
		view.setText(textStr);
		int invalidColor = Color.parseColor("#b9e1f6");
		view.setEnabled(false);
		view.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER(invalidColor, invalidColor));
		
	}
	
	/**
	 * The two star buttons share one branch and so behave the same; choosing a group in the picker
	 * comes back through selectedClassify.
	 */
	@Override
	public void onClick(View v) {
		if (v == mDelBtn) {
			if (itemResumeInfo != null) {
				delteApplyResume(itemResumeInfo.getApplyCode());
			}
		} else if (v == mCallPhoneBtn) {
			callPhone();
		} else if (v == mInviteBtn) {
			toInterviewInvite(itemResumeInfo);
		} else if (v == mCollectBtn || v == mErrorCollectBtn) {
			if (isCollected) {
				deleteResumeCollect();
			} else {
				FavoriteUtil.showFavorteClassifyWindow(mActivity, stub, this);
			}
		}else if (v == mErrorBtn) {
			getContactInfo();
		}

	}
	
	/**
	 * Sends a GET with the company code and resume code added to the URL. An empty response only
	 * closes the dialog and leaves the contact bar in place, while a failure shows the server
	 * message.
	 */
	private void getContactInfo() {
		mActivity.showLoadDialog();
		String requestUrl = QUrls
				.getUrlAppendPath(
						QUrls.Q_RESUME_GET_CONTACT,
						new BasicNameValuePair("company_code",
								mSettings.Q_COMPANY_CODE.getValue()),
						new BasicNameValuePair("resume_code", mInfo
								.getResumeCode()));
		mFinalHttp.get(requestUrl, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mActivity.dismissLoadDialog();
				if (!TextUtils.isEmpty(t)) {
					parseContactInfo(t);
				}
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
	 * 解析沟通联系信息
	 * 
	 * @param t
	 */
	private void parseContactInfo(String t) {
		// optString returns an empty string for missing keys. The new contact info is only stored
		// and shown when a mobile number arrives, but the bar switches to the normal layout in any
		// case. Malformed JSON prints a stack trace and changes no views.
		try {
			JSONObject jsonObj = new JSONObject(t);
			String linkMobile = jsonObj.optString("link_mobile");
			String linkEmail = jsonObj.optString("link_email");
			if (!TextUtils.isEmpty(linkMobile)) {
				mInfo.setLinkMobile(linkMobile);
				mInfo.setLinkEmail(linkEmail);
				mActivity.showLinkInfo(mInfo);
			}
			// The remaining count is saved even when no mobile was returned.
			String surplusCount = jsonObj.optString("left_resume_view_number");
			mSettings.Q_INVITE_SURPLUS_COUNT.setValue(surplusCount);

			mNormalLayout.setVisibility(View.VISIBLE);
			mErrorLayout.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Success clears isCollected and resets both stars to the grey outline, but leaves the old
	 * code in mInfo. That is harmless only because isCollected now routes the next click to the
	 * picker.
	 */
	private AjaxCallBack<String> mDeleteFavoriteResumeCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			isCollected = false;
			mActivity.dismissLoadDialog();
			ToastUtils.showMsg(mActivity, mActivity
					.getString(R.string.resume_detail_cancel_collect));
			setSelectStyle(mCollectBtn, IcomoonIcon.ICON_IC_STAR_NORMAL,
					Color.parseColor("#7d7d7d"),
							mActivity.getString(R.string.company_collect_text));
			setSelectStyle(mErrorCollectBtn, IcomoonIcon.ICON_IC_STAR_NORMAL,
					Color.parseColor("#7d7d7d"),"");
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			mActivity.dismissLoadDialog();
			ToastUtils.showMsg(mActivity, strMsg);
		}

	};
	
	/**
	 * 删除收藏简历：取消收藏
	 */
	private void deleteResumeCollect() {
		// Sends nothing, and shows no dialog, unless the stored favorite code is a real one (not
		// empty and not "0").
		if (mInfo != null) {
			String favoriteCode = mInfo.getFavoriteCode();
			if (!TextUtils.isEmpty(favoriteCode) && !"0".equals(favoriteCode)) {
				mActivity.showLoadDialog();
				AjaxParams params = new AjaxParams();
				params.put("favorit_code", favoriteCode);
				mActivity.getFinalHttp().post(QUrls.Q_FAVORITE_RESUME_DELETE,
						params, mDeleteFavoriteResumeCallback);
			}
		}
	}
	
	/**
	 * When there is no list item, builds a ResumeInfo that carries only the resume and user codes
	 * from the detail. If mInfo is also null, a null payload is put in the bundle.
	 */
	private void toInterviewInvite(ResumeInfo info){
		if (info == null && mInfo != null) {
			info = new ResumeInfo();
			info.setResumeCode(mInfo.getResumeCode());
			info.setUserCode(mInfo.getUserCode());
		}
		Bundle bundle = new Bundle();
		if (isFromeSearchResume) {
			bundle.putString("type_key", "3");
		}else if(isFromeCollectResume){
			bundle.putString("type_key", "2");
		}else{
			bundle.putString("type_key", "1");
		}
		bundle.putSerializable("bundle_data_key", info);
		mActivity.startActivityForResultByKey(QInentAction.Q_ACTION_INTERVIEW_INVITE,
				bundle, INVITE_RESUME_REQUEST_CODE);
	}

	/**
	 * Prefers the mobile number and falls back to the landline. It only shows a toast when both
	 * are empty or there is no detail record.
	 */
	private void callPhone() {
		if (mInfo == null) {
			ToastUtils.showMsg(mActivity, R.string.no_data);
		} else if (TextUtils.isEmpty(mInfo.getLinkMobile()) && TextUtils.isEmpty(mInfo.getLinkPhone())) {
			ToastUtils.showMsg(mActivity, R.string.no_canDailPhone);
		} else if (!TextUtils.isEmpty(mInfo.getLinkMobile())) {
			CommonUtils.telPhone(mActivity, mInfo.getLinkMobile());
		} else if (!TextUtils.isEmpty(mInfo.getLinkPhone())) {
			CommonUtils.telPhone(mActivity, mInfo.getLinkPhone());
		}
	}
	
	/**
	 * On RESULT_OK it reports the invite to the caller, disables the invite button with the
	 * invited text, and posts a bus event only when the screen was opened from search.
	 */
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		switch (requestCode) {
		case INVITE_RESUME_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// 通知列表刷新状态
				mActivity.setResultForKey(ResumeDetailActivity.RESULT_INVITE, null);
				setStyle3(mInviteBtn, mActivity.getString(R.string.post_resume_invited_text));
				// 如果是从搜索结果列表跳转过来的，发新的通知更新搜索列表
				if (isFromeSearchResume) {
					BusProvider.getInstance().post(new NotifyItemEvent("key_invited"));
				} 
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * 删除简历
	 * @param applyCode
	 */
	public void delteApplyResume(String applyCode) {
		mActivity.showLoadDialog();
		AjaxParams params = new AjaxParams();
		params.put("apply_code", applyCode);
		mFinalHttp.post(QUrls.Q_APPLY_RESUME_DEL, params, new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mActivity.dismissLoadDialog();
				mActivity.setResultForKey(ResumeDetailActivity.RESULT_DELETE,null);
				mActivity.finish();
				ToastUtils.showMsg(mActivity, mActivity.getString(R.string.action_success));
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mActivity.dismissLoadDialog();
				ToastUtils.showMsg(mActivity, strMsg);
			}
		});
		
	}

	@Override
	public void selectedClassify(FavoriteClassifyData itemData) {
		String favoritId = itemData.getFavoritId();
		boolean isNew = false;
		if ("create".equals(favoritId)) {
			isNew = true;
			FavoriteUtil.addFavoriteGroup(mActivity, this, isNew);
		} else {
			addResumeCollect(favoritId, true);
		}
	}
	
	/**
	 * 简历收藏
	 * 
	 * @param favoriteId
	 * @param showLoding
	 */
	private void addResumeCollect(final String favoriteId, final boolean showLoding) {
		if (mInfo != null) {
			final String resumeCode = mInfo.getResumeCode();
			if (!TextUtils.isEmpty(resumeCode)) {
				if (showLoding) {
					mActivity.showLoadDialog();
				}
				AjaxParams params = new AjaxParams();
				params.put("resume_code", resumeCode);
				params.put("favorit_id", favoriteId);
				mActivity.getFinalHttp().post(QUrls.Q_FAVORITE_RESUME_ADD, params, new AjaxCallBack<String>() {

						
						@Override
						public void onSuccess(String t) {
							isCollected = true;
							// the answer is the new favourite code, which cancelling sends back
							mInfo.setFavoriteCode(t);
							mActivity.dismissLoadDialog();
							ToastUtils.showMsg(mActivity,mActivity.getString(R.string.job_detail_collect_success));
							// The new favorite code is the bus event payload, so listeners receive
							// it as their key.
							BusProvider.getInstance().post(new NotifyItemEvent(t));
							setSelectStyle(mCollectBtn,IcomoonIcon.ICON_IC_STAR_SOLID,
									AppMaterial.NUMBER_1_INT,mActivity
											.getString(R.string.company_collect_already_text));
							setSelectStyle(mErrorCollectBtn,IcomoonIcon.ICON_IC_STAR_SOLID,
									AppMaterial.NUMBER_1_INT,mActivity
										.getString(R.string.company_collect_already_text));
							
							//显示 新建并分类完成窗口
							new Handler().postDelayed(new Runnable() {
								public void run() {
									// Runs 2000 ms after success. Only in the create-group path,
									// and only while the setting is still false, does it show the
									// create-and-collect dialog.
									if (!showLoding) {
										Boolean isHadCreateAndCollected = mSettings.Q_RESUME_HAD_CREATE_AND_COLLECTED.getValue();
										if (!isHadCreateAndCollected) {
											FavoriteUtil.showCreatAndCollectDialog(mActivity, mSettings);
										}
									}

								}
							}, 2000);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							mActivity.dismissLoadDialog();
							ToastUtils.showMsg(mActivity, strMsg);
						}

					});
			}
		}
	}

	/**
	 * A null result ends the flow with a failure toast. Otherwise the loading dialog stays open
	 * while the resume is collected into the new group, whose callback closes it.
	 */
	private GsonCallBackHandler<FavoriteClassifyData> mAddFavoriteGroupCallback = new GsonCallBackHandler<FavoriteClassifyData>() {

		@Override
		public void onResultSuccess(FavoriteClassifyData result) {
			if (result == null) {
				mActivity.dismissLoadDialog();
				ToastUtils.showMsg(mActivity,mActivity.getString(R.string.manager_favorite_add_failed));
			} else {
				addResumeCollect(result.getFavoritId(), false);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			mActivity.dismissLoadDialog();
			ToastUtils.showMsg(mActivity, strMsg);
		}

	};

	/**
	 * Posts only the group name. The dialog opened here is closed by either the group callback or
	 * the favorite-add callback that it chains into.
	 */
	@Override
	public void createGroup(int whatDone, String groupName,
			boolean isCreateAndCollecte) {
		mActivity.showLoadDialog();
		AjaxParams params = new AjaxParams();
		params.put("favorit_name", groupName);
		mActivity.getFinalHttp().post(QUrls.Q_FAVORITE_GROUP_ADD, params,
				mAddFavoriteGroupCallback);
	}


}
