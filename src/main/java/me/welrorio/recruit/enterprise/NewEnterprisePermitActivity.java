/*
 * Hosts the enterprise permit flow: on creation it queries the permit status from the server,
 * caches the result in settings and puts a fragment into fragment_stub according to the check
 * result. A failed or empty query ends the activity, so a fragment is shown only after a
 * successful response.
 */
package me.welrorio.recruit.enterprise;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.enterprise.type.CompanyPermitInfo;

public class NewEnterprisePermitActivity extends BaseTitleActvity {
	private BitmapLoader mBitmapLoader;

	private MicroRecruitSettings mSettings;

	private CompanyPermitInfo permitInfo;

	public int warningColor = Color.parseColor("#FF6060");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		removeLifeCycleListener(permitCallback);
		setContentView(R.layout.activity_recording_voice);
		setupNavigationBar(R.id.navigation_bar);
		mSettings = RecruitApplication.getSettings(this);
		mBitmapLoader = BaseApplication.getInstance().getBitmapLoader();
		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the top back-stack entry when one exists; with an empty stack the back
				// button closes the activity.
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStack(null, 0);
				} else {
					finish();
				}
			}
		});
		initData();
	}

	private void initData() {
		// initData runs only from onCreate, and the field is set only in the callback, so here it
		// is still null and the status is fetched from the server.
		if (permitInfo == null) {
			getCompanyPermitInfo();
		} else {
			permitInfo = mSettings.getQPermitInfo();
			toWhere(permitInfo);
		}

	}

	private void getCompanyPermitInfo() {
		showLoadDialog();
		// 清掉上一次请求
		permitCallback.cancelTask();
		getFinalHttp().get(Urls.QUERY_PERMIT, permitCallback);
	}

	private GsonCallBackHandler permitCallback = new GsonCallBackHandler<CompanyPermitInfo>() {

		@Override
		public void onResultSuccess(CompanyPermitInfo companyPermitInfo) {
			super.onResultSuccess(companyPermitInfo);
			dismissLoadDialog();
			if (companyPermitInfo != null) {
				permitInfo = companyPermitInfo;
				mSettings.setQPermitInfo(permitInfo);
				// Only check result "10" copies the verify data into Q_COMPANY_NAME, which
				// PermitFragment later pre-fills into its name field.
				if("10".equals(permitInfo.getCheckResult())){
					mSettings.Q_COMPANY_NAME.setValue(companyPermitInfo.getVerifyData());
				}
				toWhere(permitInfo);
			} else {

				finish();
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(NewEnterprisePermitActivity.this, strMsg);
			finish();
		}
	};

	public void toWhere(CompanyPermitInfo permitInfo) {
		String status = permitInfo.getCheckResult();
		// Status "50" opens the editable PermitFragment, which sets its own title. The six listed
		// statuses set the waiting title and show PermitingOrPermitedFragment, and any other
		// status leaves fragment_stub unchanged.
		if ("50".equals(status)) {
			Fragment newFragment = PermitFragment.newInstance(permitInfo);
			turnFragment(newFragment);
		} else if ("0".equals(status)||"1".equals(status)||"2".equals(status)
				||"21".equals(status)||"20".equals(status)||
				"10".equals(status)) {
			setTitle(R.string.new_permit_check_wait_text);
			Fragment newFragment = PermitingOrPermitedFragment.newInstance(permitInfo);
			turnFragment(newFragment);
		}
	}

	private void turnFragment(Fragment frg) {
		// The replace is not added to the back stack, so the back button has no entry for it to
		// pop.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.fragment_stub, frg).commit();
	}
}
