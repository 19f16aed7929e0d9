/*
 * Shows a dialog-style screen about the result of an enterprise verification. The layout is chosen
 * by a numeric status in the starting intent, which also carries a message and a count. onCreate
 * parses the status and picks one of three layouts, or closes at once for any other or unparsable
 * status. The buttons either dismiss the screen, reopen the verification flow, or flag job sync
 * and open the home screen on the position list. The back key is swallowed, and a
 * FinishPermitDailogEvent on the event bus closes the screen.
 */
package me.welrorio.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseActivity;
import com.squareup.otto.Subscribe;
import com.obtedor.util.Log;

import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.RecruitHomeActivity;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.enterprise.event.FinishPermitDailogEvent;

public class PermitErrorActivity extends BaseActivity {

	public static final String EXTRA_MESSAGE = "permit_msg";
	public static final String EXTRA_STATUS = "permit_status";
	public static final String EXTRA_NUMBER = "permit_number";

	private String message;
	private String status;
	private String numbers;

	private MicroRecruitSettings mSettings;

	private RelativeLayout rootView;
	private TextView titleView;
	private TextView msgView;
	private Button leftBtn;
	private Button rightBtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_permit_error);

		mSettings = RecruitApplication.getSettings(this);
		message = getIntent().getStringExtra(EXTRA_MESSAGE);
		status = getIntent().getStringExtra(EXTRA_STATUS);
		numbers = getIntent().getStringExtra(EXTRA_NUMBER);
		// A missing or non-numeric status becomes -1, which falls to the default branch and
		// finishes the screen.
		int statusInt = PermitErrorActivity.parseInt(status, -1);

		rootView = (RelativeLayout) findViewById(R.id.rl_relogin);
		titleView = (TextView) findViewById(R.id.tv_title);
		msgView = (TextView) findViewById(R.id.msg_text);
		leftBtn = (Button) findViewById(R.id.btn_left);
		rightBtn = (Button) findViewById(R.id.btn_right);

		// Statuses 1, 2 and 21 share the failure layout. Status 10 gets the pass layout, and 20
		// gets the layout for a company already verified by another account.
		switch (statusInt) {
		case 1:
		case 2:
		case 21:
			initPermitFailView();
			break;
		case 10:
			initPermitPassView();
			break;
		case 20:
			initPermitFailEchoView();
			break;
		default:
			finish();
			break;
		}

	}

	/**
	 * 初始企业认证通过弹框
	 */
	private void initPermitPassView() {

		// The count decides the layout. For example, numbers "3" parses to 3 and shows the sync
		// offer. Null, "0" or non-numeric text gives 0 or -1 and shows a single acknowledge
		// button.
		int num = PermitErrorActivity.parseInt(numbers, -1);
		if (num > 0) {
			titleView.setVisibility(View.VISIBLE);
			msgView.setVisibility(View.VISIBLE);
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);

			titleView.setText(R.string.permit_pass_tips);
			// The raw numbers string, not the parsed int, is formatted into the message.
			msgView.setText(getString(R.string.permit_syhc_tips, numbers));
			rightBtn.setText(R.string.permit_syhc_now_tips);
			leftBtn.setText(R.string.cancel);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toSyncJobs();
					finish();
				}
			});
			leftBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

		} else {
			titleView.setVisibility(View.GONE);
			msgView.setVisibility(View.VISIBLE);
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);

			msgView.setText(R.string.permit_pass_tips);
			rightBtn.setText(R.string.permit_know_tips);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 初始企业认证失败弹框
	 */
	private void initPermitFailView() {
		titleView.setVisibility(View.VISIBLE);
		msgView.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);

		titleView.setText(R.string.permit_failed_tips);
		// Shows the message from the intent as it is, and it may be null.
		msgView.setText(message);
		rightBtn.setText(R.string.permit_agin_tips);
		leftBtn.setText(R.string.cancel);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toPermit();
				finish();
			}
		});
	}

	/**
	 * 初始企业认证失败重存在公司弹框
	 */
	private void initPermitFailEchoView() {
		titleView.setVisibility(View.VISIBLE);
		msgView.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.VISIBLE);

		titleView.setText(R.string.permit_failed_tips);
		msgView.setText("该企业已被其他账号认证");
		rightBtn.setText(R.string.permit_look_tips);
		// Unlike the other layouts, this button opens verification without calling finish, so this
		// screen stays open.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toPermit();
			}
		});
	}

	/**
	 * 去处理招聘职位的同步
	 */
	private void toSyncJobs() {
		// Saves the sync flag in settings first, then opens the home screen with def_uri set to
		// the position-list route.
		mSettings.Q_COMPANY_JOB_SYNC.setValue(true);
		String tag = "mod://mr_main_QPositionList";
		Intent intent = new Intent(this, RecruitHomeActivity.class);
		Bundle bd = new Bundle();
		bd.putString("def_uri", tag);
		intent.putExtras(bd);
		startActivity(intent);
	}

	/**
	 * 重新认证
	 */
	private void toPermit() {
		startActivityByKey(QInentAction.Q_ACTION_ENTERPRISEPERMIT, null);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the back key, which consumes it so the screen can only be closed
		// through its buttons or the bus event. Other keys return false and never reach the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	/**
	 * Returns defValue whenever parsing throws, which covers null, empty text, non-numeric text
	 * and values outside the int range. For example, ("20", -1) gives 20 and ("abc", -1) gives -1.
	 */
	public static int parseInt(String intString, int defValue) {
		try {
			defValue = Integer.parseInt(intString);
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * Otto subscriber. Otto calls it only while this activity is registered on the bus.
	 */
	@Subscribe
	public void onFinishPermitDailogEvent(FinishPermitDailogEvent envent) {
		Log.e("dev_trace", "onFinishPermitDailogEvent");
		finish();
	}

}
