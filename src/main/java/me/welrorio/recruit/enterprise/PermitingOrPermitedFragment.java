/*
 * Shows the state of one enterprise permit (pending, rejected or approved) from a
 * CompanyPermitInfo passed in through newInstance's arguments. The host must be a
 * NewEnterprisePermitActivity, since onAttach casts to it and later steps use its warning color
 * and right-button helper. onViewCreated first looks up the views, then loads the photo and picks
 * a title, texts and buttons from the check-result code. Re-permitting, from the button or from
 * the approved screen's right button, swaps this fragment for a PermitFragment built from the same
 * info.
 */
package me.welrorio.recruit.enterprise;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleFragment;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.enterprise.type.CompanyPermitInfo;

public class PermitingOrPermitedFragment extends BaseTitleFragment implements
		View.OnClickListener {
	private View rootView;
	private NewEnterprisePermitActivity activity;
	private CompanyPermitInfo permitInfo;
	private BitmapLoader mBitmapLoader;
	private ImageView ivPhoto;
	private Button btnRePermit;
	private Button btnTousu;
	private TextView tvName;
	private TextView tvFailed;
	private TextView tvFailedResult;

	/**
	 * Stores the info under "permitInfo" so onAttach can read it back; a fragment made any other
	 * way has null arguments, and onAttach throws a NullPointerException.
	 */
	public static Fragment newInstance(CompanyPermitInfo permitInfo) {
		Fragment fragment = new PermitingOrPermitedFragment();
		Bundle args = new Bundle();
		args.putSerializable("permitInfo", permitInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException for any other host activity.
		this.activity = (NewEnterprisePermitActivity) activity;
		permitInfo = (CompanyPermitInfo) getArguments().getSerializable(
				"permitInfo");
		mBitmapLoader = RecruitApplication.getBitmapLoader(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, layout parameters on the layout's root are not taken from the
		// container.
		return inflater.inflate(R.layout.frg_enterprise_permiting, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		// initView must run before initData, because setStatus writes into the views that initView
		// looks up.
		initView();
		setRightView(null);
		initData();
	}

	private void initView() {
		ivPhoto = (ImageView) rootView.findViewById(R.id.iv_photo);
		ivPhoto.setOnClickListener(this);
		btnRePermit = (Button) rootView.findViewById(R.id.btn_repermit);
		btnRePermit.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER(activity.warningColor));
		btnRePermit.setOnClickListener(this);
		btnTousu = (Button) rootView.findViewById(R.id.btn_tousu);
		btnTousu.setOnClickListener(this);
		tvName = (TextView) rootView.findViewById(R.id.tv_name);
		tvFailed = (TextView) rootView.findViewById(R.id.tvPermitFailed);
		tvFailedResult = (TextView) rootView.findViewById(R.id.tvFailedResult);

		// The failure label gets a 15 by 15 icon on its left, tinted with the host's warning color
		// like its text.
		tvFailed.setCompoundDrawables(
				AppMaterial.getDrawable(IcomoonIcon.ICON__Q, activity.warningColor, 15, 15),
				null,
				null,
				null);
		tvFailed.setTextColor(activity.warningColor);
		tvFailed.setText("认证失败");
		tvFailedResult.setTextColor(activity.warningColor);
	}

	private void initData() {

		String url = permitInfo.getUrl();
		mBitmapLoader.display(ivPhoto, url);
		String state = permitInfo.getCheckResult();
		setStatus(state);
	}

	/**
	 * Each branch sets the title, the failure label and memo, and both buttons. Example: state
	 * "21" shows the memo with the re-permit button but no complaint button, while "20" shows both
	 * buttons. Any other code, null included, only hides the failure texts and leaves the title
	 * and buttons as the layout has them.
	 */
	private void setStatus(String state) {
		tvName.setText(permitInfo.getVerifyData());
		// 0:待审核 10:审核通过 20:审核失败
		if ("0".equals(state)) {
			setTitle(getResources().getString(R.string.permit_checking_text));
			tvFailed.setVisibility(View.GONE);
			tvFailedResult.setVisibility(View.GONE);
			btnRePermit.setVisibility(View.VISIBLE);
			btnTousu.setVisibility(View.GONE);
		} else if ("1".equals(state) || "2".equals(state) || "21".equals(state)) {
			setTitle(getResources()
					.getString(R.string.permit_check_failed_text));
			tvFailed.setVisibility(View.VISIBLE);
			tvFailedResult.setVisibility(View.VISIBLE);
			tvFailedResult.setText(permitInfo.getCheckMemo());
			btnRePermit.setVisibility(View.VISIBLE);
			btnTousu.setVisibility(View.GONE);
		} else if ("20".equals(state)) {
			setTitle(getResources()
					.getString(R.string.permit_check_failed_text));
			tvFailed.setVisibility(View.VISIBLE);
			tvFailedResult.setVisibility(View.VISIBLE);
			tvFailedResult.setText(permitInfo.getCheckMemo());
			btnRePermit.setVisibility(View.VISIBLE);
			btnTousu.setVisibility(View.VISIBLE);
		} else if ("10".equals(state)) {
			setTitle(getResources()
					.getString(R.string.permit_check_ok_text));
			btnRePermit.setVisibility(View.GONE);
			btnTousu.setVisibility(View.GONE);
			tvFailed.setVisibility(View.GONE);
			tvFailedResult.setVisibility(View.GONE);
			// Only the approved branch adds a right-hand title button, and it leads to the same
			// re-permit screen as the button hidden above.
			activity.addRightButtonText(getResources().getString(
					R.string.permit_check_change_text),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toChangePermite();
						}
					});
		} else {
			tvFailed.setVisibility(View.GONE);
			tvFailedResult.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			// The viewer gets a one-item list holding the photo URL, opened at index 0. The cast
			// holds because the list is created as an ArrayList.
			List<String> list = new ArrayList<String>();
			list.add(permitInfo.getUrl());
			Bundle args = new Bundle();
			args.putStringArrayList("list_media_url", (ArrayList<String>) list);
			args.putInt("defult_index", 0);
			activity.startActivityByKey(IntentAction.ACTION_PICTURE_VIEWER,
					args);
			break;
		case R.id.btn_tousu:
			CommonUtils.telPhone(activity, "012345678901");
			break;
		case R.id.btn_repermit:
			toChangePermite();
			break;
		default:
			break;
		}
	}

	public void toChangePermite() {
		// The replace is not added to the back stack, so pressing back does not return to this
		// fragment.
		Fragment permitFragment = PermitFragment.newInstance(permitInfo);
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment_stub, permitFragment).commit();
	}

}
