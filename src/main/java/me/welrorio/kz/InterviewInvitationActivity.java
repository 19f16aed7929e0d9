/*
 * Lists interview invitations that the base list activity loads from a fixed URL. parseResponse
 * reads the "entries" array, and a non-empty result clears the interview badge. A tap reports the
 * invitation with process "10" and opens the job detail. A long tap asks for confirmation, deletes
 * the invitation on the server, and then removes it from the list. An empty result shows a
 * dedicated message.
 */
package me.welrorio.kz;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;

import java.util.List;

import me.welrorio.kz.adapter.InterviewInvitationAdapter;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.base.BaseListActivity;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.fragment.JobDetailFragment;
import me.welrorio.kz.parsers.InterviewParser;
import me.welrorio.kz.type.Interview;
import me.welrorio.kz.view.CommonDialogFactory;
import me.welrorio.umeng.MobclickAgentProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面试邀请列表
 */
public class InterviewInvitationActivity extends BaseListActivity<Interview>
		implements InterviewInvitationAdapter.OnClickListenerHolder {

	/**
	 * Kept so the request callbacks can update or remove rows.
	 */
	private InterviewInvitationAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.Interview_notice);
		addBackBtn(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	protected BaseListAdapter<Interview> onCreateAdapter() {
		// The activity serves as both the context and the listener holder for item taps.
		mAdapter = new InterviewInvitationAdapter(this, InterviewInvitationActivity.this);
		return mAdapter;
	}

	@Override
	protected String getRequestUrl() {
		return Urls.RECRUITMNG_LISTINTERVIEW;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<Interview> parseResponse(String response) {
		// Returns null when the entries are empty or the JSON cannot be parsed.
		try {
			List<Interview> res = new GroupParser(new InterviewParser())
					.parse(new JSONObject(response).getJSONArray("entries"));
			if (res != null && !res.isEmpty()) {
				// The badge is cleared only when at least one invitation arrives.
				BadgeViewManager.setNoInterview();
				return res;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onDataIsEmpty() {
		setCommonEmptyView(getResources().getString(R.string.inteview_null_data_text));
	}

	@Override
	public void onItemClick(Interview data) {
		Log.e("InterviewInvitation", "onItemClick");
		// The report is sent without waiting; the job screen opens at once, and the row updates
		// when the server answers.
		reportStatus(data);
		toJobDec(data);
	}

	@Override
	public void onItemLongClick(final Interview data) {
		// Arguments after the listener are the title, the cancel label, the ok label and the tip
		// text; confirming starts the delete, and cancelling does nothing.
		Dialog dialog = CommonDialogFactory.getOkCancelDialog(this, new CommonDialog.OnFinishInterface() {

			@Override
			public void onConfirm(String result) {
				requestDeleteInterView(data);
			}

			@Override
			public void onCancel(String msg) {

			}

		}, getResources().getString(R.string.invite_delete_dialog_title), getResources().getString(
				R.string.btn_cancel), getResources().getString(R.string.ok), getResources().getString(
				R.string.invite_delete_weak_tips));
		dialog.show();
	}

	private void toJobDec(Interview interview) {
		Bundle bundle = new Bundle();
		bundle.putString("job_code", interview.getJobCode());
		// job_code is always sent, and company_code only when it is present.
		if (!TextUtils.isEmpty(interview.getCompanyCode())) {
			bundle.putString("company_code", interview.getCompanyCode());
		}
		// Passes the job detail fragment's class name under tab_idx.
		bundle.putString("tab_idx", JobDetailFragment.class.getName());
		startActivityByKey(IntentAction.ACTION_COM_JOB, bundle, null);
	}

	private void reportStatus(final Interview interview) {
		AjaxParams params = new AjaxParams();
		params.put("interview_code", interview.getInterviewCode());
		params.put("process", "10");
		params.put("resume_code", interview.getResumeCode());
		params.put("job_code", interview.getJobCode());
		params.put("company_code", interview.getCompanyCode());
		params.put("recruiter_code", interview.getRecruiterCode());
		getFinalHttp().post(Urls.RECRUITMNG_PROCESSINtERVIEW, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The local item is marked "10" only after the server succeeds; on failure the
				// server message is shown as a toast.
				interview.setPerProcResult("10");
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ToastUtils.showMsg(getApplicationContext(), strMsg);
			}
		});
	}

	private void requestDeleteInterView(final Interview data) {
		AjaxParams params = new AjaxParams();
		params.put("interview_code", data.getInterviewCode());
		// The loading dialog is dismissed on both success and failure.
		showLoadDialog();
		getFinalHttp().post(Urls.RECRUITMNG_DELINTERVIEW, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissLoadDialog();
				ToastUtils.showMsg(getActivity(), strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dismissLoadDialog();
				// The row is removed only after the server confirms the delete.
				mAdapter.remove(data);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
