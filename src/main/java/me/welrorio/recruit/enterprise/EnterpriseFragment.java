/*
 * Builds the enterprise home page: five tappable rows for company details, verification status,
 * interview invitations, collections and comments, each opening its own screen by action key.
 * Settings are fetched in onAttach because initView and onResume both read the company name from
 * them. onResume re-reads the name so the first row's summary follows the saved value. initView
 * also hands three of the rows to QBadgeViewManager, and opening the comment screen is followed by
 * a call to its setNoCommontView.
 */
package me.welrorio.recruit.enterprise;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.QBadgeViewManager;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.enterprise.type.CompanyPermitInfo;
import me.welrorio.recruit.view.EnterpriseItemView;
import me.welrorio.umeng.MobclickAgentProxy;

public class EnterpriseFragment extends BaseTitleSelfFragment implements View.OnClickListener{


	private CompanyPermitInfo permitInfo;
	private MicroRecruitSettings mSettinns;

	private EnterpriseItemView enterpriseInfoLayout;
	private EnterpriseItemView enterprisePermitLayout;
	private EnterpriseItemView offerMettingLayout;
	private EnterpriseItemView collectionLayout;
	private EnterpriseItemView commentLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must run before onViewCreated and onResume, which both read Q_COMPANY_NAME through this
		// object.
		mSettinns = RecruitApplication.getSettings(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.q_enterprise_fragment_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.q_enterprise_fragment_title);
		// The right-hand title button opens the enterprise settings screen.
		addRightButtonText(getSafeString(R.string.setting),new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivityByKey(QInentAction.Q_ACTION_ENTERPRISESETTING);
			}
		});
		// getView returns the root inflated in onCreateView, the same view passed in here.
		initView(getView());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onPageStart("EnterpriseFragment");
		// Re-read on every resume; an empty or null name falls back to the edit prompt text
		// instead of leaving the old summary in place.
		String companyName = mSettinns.Q_COMPANY_NAME.getValue();
		// Null until initView has run.
		if (enterpriseInfoLayout!=null) {
			if (!TextUtils.isEmpty(companyName)) {
				enterpriseInfoLayout.setSummaryText(companyName);
			}else {
				enterpriseInfoLayout.setSummaryText(getSafeString(R.string.edit_enterprise_edit));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPageEnd("EnterpriseFragment");
	}
	
	/**
	 * Each row gets this fragment as its click listener, an icon font name with a color, a title
	 * and a summary. onClick tells the rows apart by their view ids, so a new row needs both a
	 * listener here and a case there.
	 */
	private void initView(View view){
		
		enterpriseInfoLayout = (EnterpriseItemView) view.findViewById(R.id.q_enterprise_info_layout);
		enterpriseInfoLayout.setOnClickListener(this);
		enterpriseInfoLayout.setTitleText(getSafeString(R.string.q_enterprise_fragment_company_text));
		enterpriseInfoLayout.setLogoRes(IcomoonIcon.ICON_FEEDIC_RESUME.name(),"#4fb4e9");
		// Same name check as in onResume, so the row is labeled before the first resume.
		String companyName = mSettinns.Q_COMPANY_NAME.getValue();
		if (!TextUtils.isEmpty(companyName)) {
			enterpriseInfoLayout.setSummaryText(companyName);
		}else {
			enterpriseInfoLayout.setSummaryText(getSafeString(R.string.edit_enterprise_edit));
		}
		
		enterprisePermitLayout  = (EnterpriseItemView) view.findViewById(R.id.q_enterprise_permit_layout);
		enterprisePermitLayout.setOnClickListener(this);
		enterprisePermitLayout.setTitleText(getSafeString(R.string.q_enterprise_fragment_company_v_statu));
		enterprisePermitLayout.setLogoRes(IcomoonIcon.ICON_IC_VIP_Q.name(),"#FF833F");
		// The verification row starts with fixed tips text in the accent color; the badge manager
		// below receives this row along with the activity.
		enterprisePermitLayout.setSummaryText(getSafeString(R.string.q_enterprise_fragment_unversit_tips));
		enterprisePermitLayout.setSummaryTextColor(Color.parseColor("#FF833F"));
		offerMettingLayout = (EnterpriseItemView) view.findViewById(R.id.q_offermeet_layout);
		offerMettingLayout.setLogoRes(IcomoonIcon.ICON_IC_A_Q.name(),"#ff833f");
		offerMettingLayout.setTitleText(getSafeString(R.string.q_enterprise_fragment_invite_text));
		offerMettingLayout.setSummaryText(getSafeString(R.string.q_enterprise_fragment_invite_statu));
		offerMettingLayout.setOnClickListener(this);
		
		collectionLayout = (EnterpriseItemView) view.findViewById(R.id.q_collection_layout);
		collectionLayout.setLogoRes(IcomoonIcon.ICON_FEEDIC_COLLECTION.name(),"#ffb14b");
		collectionLayout.setTitleText(getSafeString(R.string.q_enterprise_fragment_collect_text));
		collectionLayout.setSummaryText(getSafeString(R.string.q_enterprise_fragment_collect_statu));
		collectionLayout.setOnClickListener(this);
		
		commentLayout = (EnterpriseItemView) view.findViewById(R.id.q_comment_layout);
		commentLayout.setLogoRes(IcomoonIcon.ICON_IC_COMMENT_Q.name(),"#1dcbb4");
		commentLayout.setTitleText(getSafeString(R.string.comment));
		commentLayout.setSummaryText(getSafeString(R.string.q_enterprise_fragment_comment_text));
		commentLayout.setOnClickListener(this);
		
		// Registers the invitation, comment and verification rows with QBadgeViewManager after all
		// their texts are set.
		QBadgeViewManager.setInterviewView(offerMettingLayout);
		QBadgeViewManager.setCommontView(commentLayout);
		QBadgeViewManager.setEnterprisePermitView(getActivity(),enterprisePermitLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.q_enterprise_info_layout:
			startActivityByKey(QInentAction.Q_ACTION_ENTERPRISE_DETAILS);
			break;
		case R.id.q_enterprise_permit_layout:
			// An empty bundle is passed, so the permit screen gets no extra arguments from here.
			Bundle bundle = new Bundle();
			startActivityByKey(QInentAction.Q_ACTION_ENTERPRISEPERMIT,bundle);
			break;
		case R.id.q_offermeet_layout:
			startActivityByKey(QInentAction.Q_ACTION_INVITE_MEETING);
			break;
		case R.id.q_collection_layout:
			startActivityByKey(QInentAction.Q_ACTION_COLLECTIONFOLDERS);
			break;
		case R.id.q_comment_layout:
			startActivityByKey(QInentAction.Q_ACTION_ENTERPRISECOMMENT);
			// Called right after starting the comment screen.
			QBadgeViewManager.setNoCommontView();
			break;
		default:
			break;
		}
	}

}
