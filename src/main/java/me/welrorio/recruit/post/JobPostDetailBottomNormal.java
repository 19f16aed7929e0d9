/*
 * Builds the bottom bar of the job post detail screen in normal mode and routes its three button
 * clicks. Edit opens the post editor and waits for a result. Copy opens the same editor with a
 * clone flag. Pause/resume sends an operation through PositionOperatesControl, whose success
 * callback updates the job status and relabels the button. setRecruitJobInfo needs
 * setupBottomLayout to have run first, because it restyles the pause button that setup looks up.
 */
package me.welrorio.recruit.post;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import me.welrorio.kz.R;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.post.type.RecruitJobInfo;

/**
 * 常规模式的底部布局
 * 
 */
public class JobPostDetailBottomNormal implements View.OnClickListener,
		IJobPostDetailBottom, PositionOperatesControl.IOnPostOperateCallback {
	/**
	 * Request code for the edit screen; onResultReceive handles only results that carry this code.
	 */
	private static final int RC_EDIT = 0x11;
	private BaseTitleActvity mActivity;
	private RecruitJobInfo mRecruitJobInfo;
	private FinalHttp mFinalHttp;

	private TextView mBottomEditBtn;
	private TextView mBottomCoypBtn;
	private TextView mBottomPauseBtn;
	// 帖子操作的业务逻辑类
	private PositionOperatesControl mOperatesControl;

	/**
	 * Registers itself as the operate callback, so the outcome of a pause/resume request comes
	 * back to onPostOperateSuccess.
	 */
	public JobPostDetailBottomNormal(BaseTitleActvity mActivity) {
		this.mActivity = mActivity;
		this.mFinalHttp = mActivity.getFinalHttp();
		this.mOperatesControl = new PositionOperatesControl(mActivity);
		mOperatesControl.setCallBack(this);
	}

	@Override
	public void setupBottomLayout() {
		ViewStub mViewStub = (ViewStub) mActivity
				.findViewById(R.id.bottom_layout_nomal);
		// The stub id no longer resolves after inflation, so this setup runs once; the button ids
		// can only be found after this call.
		mViewStub.inflate();
		mBottomEditBtn = (TextView) mActivity.findViewById(R.id.edit_btn);
		mBottomCoypBtn = (TextView) mActivity.findViewById(R.id.copy_btn);
		mBottomPauseBtn = (TextView) mActivity.findViewById(R.id.pause_btn);
		// setItemStyle also attaches this object as the click listener, which is how onClick
		// receives these three views.
		this.setItemStyle(mBottomEditBtn, IcomoonIcon.ICON_EDIT_Q, "编辑");
		this.setItemStyle(mBottomCoypBtn, IcomoonIcon.ICON_COPY_Q, "复制");
		this.setItemStyle(mBottomPauseBtn, IcomoonIcon.ICON_CLOSE_Q, "暂停");
	}

	/**
	 * Only the exact status "50" keeps the pause icon and label; any other value, null included,
	 * shows the renew icon and "恢复".
	 */
	public void switchBottomBtnPuaseOrResume(String jobStatus) {
		if ("50".equals(jobStatus)) {
			// 修改 暂停/继续
			this.setItemStyle(mBottomPauseBtn, IcomoonIcon.ICON_CLOSE_Q, "暂停");
		} else {
			// 修改 暂停/继续
			this.setItemStyle(mBottomPauseBtn, IcomoonIcon.ICON_IC_RENEW_Q,
					"恢复");
		}
	}

	@Override
	public void setRecruitJobInfo(RecruitJobInfo recruitJobInfo) {
		this.mRecruitJobInfo = recruitJobInfo;
		// 开始更新“暂停”按钮的状态
		switchBottomBtnPuaseOrResume(mRecruitJobInfo.getJobStatus());
	}

	@Override
	public void onPostOperateSuccess(String type) {
		// Type "1" sets status "20" and type "2" sets "50"; other types leave the status as is but
		// still refresh the button. Example: with status "50", a tap sends "1", success sets "20",
		// and the button switches to "恢复".
		if ("1".equals(type)) {
			mRecruitJobInfo.setJobStatus("20");
		} else if("2".equals(type)){
			mRecruitJobInfo.setJobStatus("50");
		}
		this.switchBottomBtnPuaseOrResume(mRecruitJobInfo.getJobStatus());
	}

	@Override
	public void onClick(View v) {
		if (v == mBottomEditBtn) {
			// 编辑
			this.toEditInfo();
		} else if (v == mBottomCoypBtn) {
			// 复制
			this.toClone();
		} else if (v == mBottomPauseBtn) {
			// 激活和暂停
			String optype = null;
			// Chooses the optype by the same test as switchBottomBtnPuaseOrResume: status "50"
			// sends "1", anything else sends "2".
			if ("50".equals(mRecruitJobInfo.getJobStatus())) {
				optype = "1";
			} else {
				optype = "2";
			}
			mOperatesControl
					.requestPostOpiation(mRecruitJobInfo.getJobCode(), optype);
		}
	}

	private void toClone() {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("post_obj", mRecruitJobInfo);
		// Uses the same editor action as editing, marked with is_clone and started without a
		// request code, so nothing comes back to onResultReceive.
		mBundle.putBoolean("is_clone", true);
		mActivity.startActivityByKey(QInentAction.Q_ACTION_NEW_AND_EDIT_RECRUIT,
				mBundle);
	}

	private void toEditInfo() {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("post_obj", mRecruitJobInfo);
		mActivity.startActivityForResultByKey(
				QInentAction.Q_ACTION_NEW_AND_EDIT_RECRUIT, mBundle,
				RC_EDIT);
	}

	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
		// Only a successful return from the edit screen is handled. The edited post comes back
		// under "post_obj", and the activity is cast to JobPostDetailAcitivty to refresh its
		// views.
		if(requestCode == RC_EDIT && resultCode == Activity.RESULT_OK){
			RecruitJobInfo ri = (RecruitJobInfo) resultData.getSerializable("post_obj");
			((JobPostDetailAcitivty)mActivity).refViewsInfo(ri);
		}
	}
	private void setItemStyle(final TextView view, IcomoonIcon icon,
			String text) {
		int nomalColor = Color.parseColor("#7d7d7d");
		int selectColor = AppMaterial.NUMBER_1_INT;
		// The same icon is used in the normal and selected colors, sized 18 by 18 and placed above
		// the text. The text color uses the same pair, so icon and label change together.
		Drawable mDrawable = AppMaterial.getStateDrawable(icon, nomalColor,
				icon, selectColor, 18, 18);
		view.setCompoundDrawables(null, mDrawable, null, null);
		view.setText(text);
		view.setOnClickListener(this);
		view.setTextColor(AppMaterial.COLOR_STATE(nomalColor, selectColor));
	}
}
