/*
 * Lists interview invitation records under two radio tabs. RadioTabManager switches between them
 * in the q_stub_layout container, and each tab is an InviteMettingRecordListPageFragment. Each
 * tab's tag string is also passed as that fragment's request_type argument ("30" or "-1"). The
 * manager calls tabView to build each tab's button. The title bar's search icon opens the record
 * search screen.
 */
package me.welrorio.recruit.enterprise;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.RadioTabManager;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;

import me.welrorio.kz.R;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.umeng.MobclickAgentProxy;

public class InviteMettingRecordActivity extends BaseTitleActvity implements
		RadioTabManager.BuildViewFactory {

	private RelativeLayout searchLayout;
	private RadioGroup mTabContain;
	private RadioTabManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_invite_metting_layout);
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.invite_record_title);
		addBackBtn(null);
		// The "{name}" text is icon markup that IconifyUtils.addIcons turns into the icomoon
		// search glyph on the next call.
		TextView addRightButtonText = (TextView) addRightButtonText("{"
				+ IcomoonIcon.ICON_IC_SEARCH.name() + "}", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivityByKey(QInentAction.Q_ACTION_INVITE_RECORD_SEARCH);
			}
		});
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, addRightButtonText);
		initView();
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

	private void initView() {
		mTabContain = (RadioGroup) findViewById(R.id.q_tab_contain);
		mManager = new RadioTabManager(getActivity(), getSupportFragmentManager(),
				mTabContain, R.id.q_stub_layout, this);

		// The tag and request_type are the same string; tabView sets text only for these two tags,
		// so any new tag needs its own branch there.
		Bundle args_agree = new Bundle();
		args_agree.putString("request_type", "30");
		mManager
				.addTab("30", InviteMettingRecordListPageFragment.class, args_agree);
		Bundle args_nomal = new Bundle();
		args_nomal.putString("request_type", "-1");
		mManager.addTab("-1", InviteMettingRecordListPageFragment.class, args_nomal);

		// The "30" tab is selected when the screen opens.
		mManager.setCurrFragmentByTag("30");
	}

	@Override
	public View tabView(String tag, ViewGroup parent) {
		RadioButton tabView = newRadioButton();
		if ("30".equals(tag)) {
			tabView.setText(getResources().getString(R.string.agree_invite));
		} else if ("-1".equals(tag)) {
			tabView.setText(getResources().getString(R.string.invite_info_all));
			// Only the "-1" tab adds a divider to the tab container.
			appendDividerView(parent);
		}
		return tabView;
	}

	private RadioButton newRadioButton() {
		RadioButton btn = new RadioButton(getActivity());
		// An empty BitmapDrawable replaces the radio circle, so only the centered text shows.
		btn.setButtonDrawable(new BitmapDrawable());
		btn.setGravity(Gravity.CENTER);
		// The text color is a two-color state list built by AppMaterial from black and the
		// NUMBER_1_INT color.
		btn.setTextColor(AppMaterial.COLOR_STATE(Color.BLACK, AppMaterial.NUMBER_1_INT));
		return btn;
	}

	private void appendDividerView(ViewGroup parent) {
		View div = new View(getActivity());
		div.setBackgroundResource(R.color.gray_for_div);
		// This is ViewGroup.addView(child, width, height), so the divider is appended 1 pixel wide
		// and tab_div_h tall.
		parent.addView(div, 1,
				getResources().getDimensionPixelSize(R.dimen.tab_div_h));
	}
}
