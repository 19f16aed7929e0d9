/*
 * Bottom bar for the preview mode of the job post detail screen, with one button that closes the
 * preview and one that publishes. Publishing chooses between the add and edit endpoints by whether
 * the job has a job code, then posts the job's parameters through the activity's FinalHttp. On
 * success it stores values parsed from the response into settings, runs the caller's callback,
 * shows a toast and posts RefreshPostList on the bus. A loading dialog is shown before each
 * request and dismissed on both success and failure. setRecruitJobInfo must be called before the
 * publish button is pressed.
 */
package me.welrorio.recruit.post;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.event.RefreshPostList;
import me.welrorio.recruit.post.type.RecruitJobInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JobPostDetailBottomPerview implements View.OnClickListener,
		IJobPostDetailBottom {
	private BaseTitleActvity mActivity;
	private RecruitJobInfo mRecruitJobInfo;
	private FinalHttp mFinalHttp;
	private MicroRecruitSettings mSettings;

	private TextView mBottomPerviewEditBtn;
	private TextView mBottomPublishBtn;

	/**
	 * Shares the activity's HTTP client and loads the app settings that the add and edit responses
	 * write into.
	 */
	public JobPostDetailBottomPerview(BaseTitleActvity mActivity) {
		this.mActivity = mActivity;
		this.mFinalHttp = mActivity.getFinalHttp();
		mSettings = RecruitApplication.getSettings(mActivity);
	}

	@Override
	public void setupBottomLayout() {
		ViewStub mViewStub = (ViewStub) mActivity
				.findViewById(R.id.bottom_layout_perview);
		mViewStub.inflate();
		mBottomPerviewEditBtn = (TextView) mActivity
				.findViewById(R.id.perview_edit_btn);
		mBottomPublishBtn = (TextView) mActivity.findViewById(R.id.publish_btn);

		// The edit button's text switches by state between the theme color and white, over a
		// solid-stroke background. The publish button has white text on a solid rounded
		// background.
		mBottomPerviewEditBtn.setTextColor(AppMaterial.COLOR_STATE(
				AppMaterial.NUMBER_1_INT, Color.WHITE));
		mBottomPerviewEditBtn
				.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_STROKE());

		mBottomPublishBtn.setTextColor(Color.WHITE);
		mBottomPublishBtn
				.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());

		// 预览编辑
		mBottomPerviewEditBtn.setOnClickListener(this);
		// 发布按钮
		mBottomPublishBtn.setOnClickListener(this);

	}

	/**
	 * Preview mode starts no activity for a result, so nothing is handled here.
	 */
	@Override
	public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
	}

	@Override
	public void onClick(View v) {
		// The edit button only finishes this screen, with no result set, which returns to
		// whichever screen opened the preview.
		if (v == mBottomPerviewEditBtn) {
			// 编辑
			mActivity.finish();
		} else if (v == mBottomPublishBtn) {
			// 保存
			publishJobPost(new IPublishCallBack() {
				@Override
				public void onSuccess() {
					// Sets a result under RESULT_KEY_PUBLISH_OK with no data before finishing, so
					// the opener can tell that a publish succeeded.
					mActivity.setResultForKey(JobPostDetailAcitivty.RESULT_KEY_PUBLISH_OK, null);
					mActivity.finish();
				}
			});
		}
	}

	/**
	 * 发表帖子
	 */
	public void publishJobPost(IPublishCallBack callBack) {

		String jobCode = mRecruitJobInfo.getJobCode();
		// A null or empty job code is treated as a new post and goes to the add endpoint;
		// otherwise the post goes to the edit endpoint.
		if (TextUtils.isEmpty(jobCode)) {
			// add post
			requestAddPost(mRecruitJobInfo, callBack);
		} else {
			// update post
			requestEditPost(mRecruitJobInfo, callBack);
		}
	}

	public void requestAddPost(final RecruitJobInfo recruitJobInfo,
			final IPublishCallBack callBack) {
		// 显示加载框
		mActivity.showLoadDialog();
		// Both endpoints send the body from getPostParams on the same RecruitJobInfo; only the URL
		// and the response handling differ.
		mFinalHttp.post(QUrls.Q_JOB_SETJOBINFO,
				recruitJobInfo.getPostParams(), new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						mActivity.dismissLoadDialog();
						// Add responses carry a job count and company tags, both written to
						// settings; parse failures fall back to 0 and "".
						int job_num = parseJobNumber(t);
						mSettings.Q_JOB_NUM.setValue(job_num);
						mSettings.Q_COMPANY_WELFARE.setValue(parseCompanyTags(t));
						// The callback runs before the toast and the bus event; in onClick that
						// callback sets the result and finishes the activity.
						callBack.onSuccess();
						ToastUtils.showMsg(mActivity, mActivity.getResources()
								.getString(R.string.job_post_send_suc));
						// RefreshPostList lets bus subscribers reload their post lists after the
						// change.
						BusProvider.getInstance().post(new RefreshPostList());
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// 隐藏载入框
						mActivity.dismissLoadDialog();
						// Failure shows the HTTP layer's message as a toast and does not call the
						// callback, so the preview stays open.
						ToastUtils.showMsg(mActivity, strMsg);
					}
				});
	}

	/**
	 * Any JSON or number error yields 0. Example: {"job_num":"3"} gives 3, while a missing key
	 * gives "" from optString, which parseInt rejects, so the result is 0.
	 */
	private int parseJobNumber(String resultStr) {
		int job_num = 0;
		try {
			JSONObject jobj = new JSONObject(resultStr);
			String job_numStr = jobj.optString("job_num");
			job_num = Integer.parseInt(job_numStr);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job_num;
	}

	/**
	 * optString returns "" for a missing key, and invalid JSON also ends in "".
	 */
	private String parseCompanyTags(String resultStr) {
		try {
			JSONObject jobj = new JSONObject(resultStr);
			return jobj.optString("tag");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public void requestEditPost(final RecruitJobInfo recruitJobInfo,
			final IPublishCallBack callBack) {
		// 显示加载框
		mActivity.showLoadDialog();
		mFinalHttp.post(QUrls.Q_JOB_EDITJOBINFO,
				recruitJobInfo.getPostParams(), new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						mActivity.dismissLoadDialog();
						// Edit responses update only the company tags; the saved job count is left
						// unchanged.
						mSettings.Q_COMPANY_WELFARE.setValue(parseCompanyTags(t));
						callBack.onSuccess();
						ToastUtils.showMsg(mActivity, mActivity.getResources()
								.getString(R.string.job_post_modify_suc));
						BusProvider.getInstance().post(new RefreshPostList());
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// 隐藏载入框
						mActivity.dismissLoadDialog();
						ToastUtils.showMsg(mActivity, strMsg);
					}
				});
	}

	@Override
	public void setRecruitJobInfo(RecruitJobInfo recruitJobInfo) {
		this.mRecruitJobInfo = recruitJobInfo;
	}

	public interface IPublishCallBack {
		void onSuccess();
	}

}
