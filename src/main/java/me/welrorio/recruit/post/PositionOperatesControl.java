/*
 * Sends job-post management actions (pause, resume, refresh, delete) as one POST carrying the job
 * code and an action type. The result is reported through an optional callback. After a delete,
 * the remaining job count from the response is stored in the app settings. A helper also joins the
 * codes of selected posts into a comma-separated string.
 */
package me.welrorio.recruit.post;

import android.text.TextUtils;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.post.type.JobPostItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionOperatesControl {
	/**
	 * The type values are sent as the POST "type" field: "1" pause, "2" resume, "3" refresh, "4"
	 * delete.
	 */
	public final static String OPT_TYPE_PAUS = "1";
	public final static String OPT_TYPE_RESUME = "2";
	public final static String OPT_TYPE_REF = "3";
	public final static String OPT_TYPE_DEL = "4";

	private BaseTitleActvity mActivity;

	private FinalHttp mFinalHttp;

	private MicroRecruitSettings mSettings;

	private IOnPostOperateCallback mCallBack;

	public static interface IOnPostOperateCallback {
		public void onPostOperateSuccess(String optationType);
	}

	public PositionOperatesControl(BaseTitleActvity acitvity) {
		mActivity = acitvity;
		mFinalHttp = mActivity.getFinalHttp();
		mSettings = RecruitApplication.getSettings(mActivity);
	}

	public void setCallBack(IOnPostOperateCallback callBack) {
		this.mCallBack = callBack;
	}

	/**
	 * 请求职位操作
	 * 
	 * @param jobCode
	 * @param optType
	 */
	public void requestPostOpiation(String jobCode, final String optType) {
		mActivity.showLoadDialog();
		AjaxParams params = new AjaxParams();
		params.put("job_code", jobCode);
		params.put("type", optType);
		mFinalHttp.post(QUrls.Q_JOB_MANAGEJOB, params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						mActivity.dismissLoadDialog();
						// The success message, the job-count update and the callback run only when
						// a callback was set. Without one, the fail message is shown instead.
						if (mCallBack != null) {
							ToastUtils
									.showMsg(
											mActivity,
											mActivity.getResources().getString(
													R.string.action_success));
							// Only a delete with a non-empty response body updates the stored job
							// count.
							if (OPT_TYPE_DEL.equals(optType)
									&& !TextUtils.isEmpty(t)) {
								// 保存职位个数
								int jobNum = parseJobNumber(t);
								mSettings.Q_JOB_NUM.setValue(jobNum);
							}

							mCallBack.onPostOperateSuccess(optType);
						} else {
							ToastUtils.showMsg(
									mActivity,
									mActivity.getResources().getString(
											R.string.action_fail));
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToastUtils.showMsg(mActivity, strMsg);
						mActivity.dismissLoadDialog();
					}

				});
	}

	/**
	 * 获取职位Code，以逗号分隔
	 * 
	 * @param choosedItems　已选择的职位
	 * @return
	 */
	public String getJobsCode(List<JobPostItem> choosedItems) {
		// For codes "A1" and "B2" the result is "A1,B2". A null or empty list gives "".
		StringBuilder sb = new StringBuilder();
		if (choosedItems != null && !choosedItems.isEmpty()) {
			for (int i = 0; i < choosedItems.size(); i++) {
				sb.append(choosedItems.get(i).getJobCode());
				if (i < choosedItems.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 解析 剩余职位数
	 * 
	 * @param jsonstring
	 * @return
	 */
	private int parseJobNumber(String jsonstring) {
		// Any parse problem leaves the result at 0. For {"job_num":"5"} it returns 5. A missing
		// key makes optString return "", parseInt then throws, and 0 is returned.
		int number = 0;
		try {
			JSONObject json = new JSONObject(jsonstring);
			String jobnum = json.optString("job_num");
			number = Integer.parseInt(jobnum);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return number;
	}
}
