/*
 * Carries one request from a static start call into a fresh activity instance, where onCreate
 * either shows the board or goes straight to a platform. The platform reports back through the
 * three PlatformActionListener methods, and each one goes through the mDelivered flag so the
 * caller's ResultListener hears exactly one outcome. onDestroy turns any request still unanswered
 * into a cancel, so a caller is never left waiting. The activity finishes after every outcome,
 * including the case where no request was waiting.
 */
package com.rentalor.sharesdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.sharesdk.OpenAccountManager;
import com.rentalor.sharesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible host for one share or authorization: platforms need an activity to open their pages
 * and to get the results back. With no platform given for a share it first shows the share board
 * of enabled platforms. It finishes once the outcome is delivered; leaving it any other way counts
 * as a cancel.
 */
public class ShareHookActivity extends Activity implements Platform.PlatformActionListener {

	/**
	 * Outcome of a request; platform is null when the user closed the share board.
	 */
	public interface ResultListener {
		void onComplete(int action, PlatformEntity platform, Bundle values);

		void onError(int action, PlatformEntity platform, Throwable error);

		void onCancel(int action, PlatformEntity platform);
	}

	/**
	 * The arguments of start, kept in memory rather than in the intent because the listener is a
	 * plain callback object that intent extras cannot carry.
	 */
	private static class Request {
		int action;
		PlatformEntity platform;
		Platform.ShareParams params;
		ResultListener listener;
	}

	/**
	 * The request waiting for the activity to start; only one runs at a time.
	 */
	private static Request sPending;

	/**
	 * mCurrent is the platform actually in use: the given one, the one tapped on the board, or
	 * null while the board is still open.
	 */
	private Request mRequest;
	private Platform mPlatform;
	private PlatformEntity mCurrent;
	/**
	 * Set once the listener has been called, or once there is nothing to report; every later
	 * outcome or cancel then only finishes.
	 */
	private boolean mDelivered;

	/**
	 * @param action Config.ACTION_AUTH or Config.ACTION_SHARE
	 * @param platform the platform to use, or null to let the user pick one (share only)
	 * @param params what to share; null for an authorization
	 */
	public static void start(Context context, int action, PlatformEntity platform,
			Platform.ShareParams params, ResultListener listener) {
		Request request = new Request();
		request.action = action;
		request.platform = platform;
		request.params = params;
		request.listener = listener;
		// A second start before this activity's onCreate runs replaces the earlier request, and
		// only the newer listener is called.
		sPending = request;
		Intent intent = new Intent(context, ShareHookActivity.class);
		// A non-activity context, such as the application context OpenAccountManager falls back
		// to, needs a new task to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Taking and clearing the pending request means an instance created without a fresh start,
		// such as one recreated by the system, finds null and finishes without calling anyone.
		mRequest = sPending;
		sPending = null;
		if (mRequest == null) {
			mDelivered = true;
			finish();
			return;
		}
		// An authorization with a null platform also goes to startPlatform, where createPlatform
		// returns null and the request ends in an error.
		if (mRequest.platform == null && mRequest.action == Config.ACTION_SHARE) {
			showShareBoard();
		} else {
			startPlatform(mRequest.platform);
		}
	}

	private void startPlatform(PlatformEntity entity) {
		// mCurrent is set before the platform is created, so an error raised while creating it
		// still reports the entity that was asked for.
		mCurrent = entity;
		mPlatform = OpenAccountManager.createPlatform(this, entity);
		if (mPlatform == null) {
			// The platform argument is null here because none was built; onError only passes
			// mCurrent on to the listener.
			onError(null, mRequest.action, new RuntimeException("不支持的平台"));
			return;
		}
		mPlatform.setPlatformActionListener(this);
		if (mRequest.action == Config.ACTION_AUTH) {
			mPlatform.authorize();
		} else {
			mPlatform.share(mRequest.params);
		}
	}

	/**
	 * The bottom board: a grid of enabled platforms and a cancel line; a tap outside cancels.
	 */
	private void showShareBoard() {
		final List<PlatformEntity> platforms = new ArrayList<PlatformEntity>();
		for (PlatformEntity entity : PlatformEntity.values()) {
			if (entity.enable) {
				platforms.add(entity);
			}
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.parseColor("#80000000"));
		// A tap on the dimmed area outside the panel cancels; the panel is made clickable so that
		// taps on it stay with it instead of reaching this listener.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelBoard();
			}
		});

		LinearLayout panel = new LinearLayout(this);
		panel.setId(R.id.bottom_action_ll);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setClickable(true);

		TextView title = new TextView(this);
		title.setId(R.id.tv_title);
		title.setText("分享到");
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, dp(14), 0, dp(6));
		panel.addView(title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		GridView grid = new GridView(this);
		grid.setId(R.id.gv_bottom);
		grid.setNumColumns(4);
		grid.setVerticalSpacing(dp(10));
		grid.setPadding(dp(10), dp(10), dp(10), dp(10));
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setAdapter(new BoardAdapter(platforms));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Once a platform is picked, mPlatform is set, so later taps outside the panel or
				// on its cancel line do nothing, while back still cancels.
				startPlatform(platforms.get(position));
			}
		});
		// Rows are rounded up to fill four columns: six enabled platforms give (6 + 3) / 4 = 2
		// rows, so a grid 2 * 90 + 20 = 200 dp high.
		int rows = (platforms.size() + 3) / 4;
		panel.addView(grid, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, rows * dp(90) + dp(20)));

		View line = new View(this);
		line.setBackgroundColor(Color.parseColor("#e5e5e5"));
		panel.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		TextView cancel = new TextView(this);
		cancel.setId(R.id.tv_cancel);
		cancel.setText("取消");
		cancel.setTextColor(Color.parseColor("#333333"));
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancel.setGravity(Gravity.CENTER);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelBoard();
			}
		});
		panel.addView(cancel, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	private void cancelBoard() {
		// Only while no platform was picked yet.
		if (mPlatform == null) {
			deliverCancel();
		}
	}

	private class BoardAdapter extends BaseAdapter {
		private List<PlatformEntity> items;

		BoardAdapter(List<PlatformEntity> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is built for every position and convertView is not reused, which is
			// cheap for at most six items.
			LinearLayout item = new LinearLayout(ShareHookActivity.this);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			PlatformEntity entity = items.get(position);

			ImageView icon = new ImageView(ShareHookActivity.this);
			icon.setId(R.id.iv_mylist);
			icon.setImageResource(entity.icon);
			item.addView(icon, new LinearLayout.LayoutParams(dp(50), dp(50)));

			TextView label = new TextView(ShareHookActivity.this);
			label.setId(R.id.tv_text);
			label.setText(entity.label);
			label.setTextColor(Color.parseColor("#666666"));
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			label.setGravity(Gravity.CENTER);
			label.setPadding(0, dp(6), 0, 0);
			item.addView(label, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return item;
		}
	}

	private int dp(int value) {
		// Converts dp to whole pixels by truncation; at a density of 2.0, dp(90) gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pages opened by the platform return here, and the platform hands their data to its SDK's
		// own listener.
		if (mPlatform != null) {
			mPlatform.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back cancels at any stage, including while a platform's page is still pending.
		deliverCancel();
	}

	@Override
	protected void onDestroy() {
		// The platform is released before the cancel goes out, so it has stopped by the time the
		// caller hears the result.
		if (mPlatform != null) {
			mPlatform.release();
		}
		// Closed before any outcome, e.g. by the system.
		if (!mDelivered) {
			mDelivered = true;
			if (mRequest != null && mRequest.listener != null) {
				// For a system close while the board was open, mCurrent is still null, so the
				// cancel reports no platform.
				mRequest.listener.onCancel(mRequest.action, mCurrent);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onComplete(Platform platform, int action, Bundle values) {
		if (!mDelivered) {
			mDelivered = true;
			if (mRequest.listener != null) {
				mRequest.listener.onComplete(action, mCurrent, values);
			}
		}
		// The activity finishes even when the outcome was already delivered, so a repeated
		// callback only ends the activity.
		finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		if (!mDelivered) {
			mDelivered = true;
			if (mRequest.listener != null) {
				mRequest.listener.onError(action, mCurrent, error);
			}
		}
		finish();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		deliverCancel();
	}

	/**
	 * All cancel routes end here: back, the board, and the platform's own cancel.
	 */
	private void deliverCancel() {
		if (!mDelivered) {
			mDelivered = true;
			if (mRequest != null && mRequest.listener != null) {
				mRequest.listener.onCancel(mRequest.action, mCurrent);
			}
		}
		finish();
	}
}
