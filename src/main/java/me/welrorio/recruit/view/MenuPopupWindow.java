/*
 * A popup menu that stacks its titles vertically as white text rows with thin dividers between
 * them. The rows are built once in the constructor, each with its array index as view id, and a
 * tap closes the window and reports that index to the listener. Builder gathers the context,
 * titles and listener and opens a new window near the top right of the anchor's window on each
 * show call.
 */
package me.welrorio.recruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.kz.R;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private LinearLayout mContentView;
	private IMenuClickListener mListener;
	private String[] menuTitles;

	public MenuPopupWindow(Context context, String[] menuTitles,
			IMenuClickListener mListener) {

		super(context);
		this.mContext = context;
		this.menuTitles = menuTitles;
		this.mListener = mListener;
		init(mContext);

	}

	private void init(Context context) {

		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		// setOutsideTouchable together with a background drawable lets a touch outside the popup
		// close it.
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.pop_menu_bg));

		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.VERTICAL);

		mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
		// menuTitles must not be null here. Three titles give rows with ids 0, 1 and 2, with
		// dividers before rows 1 and 2; an empty array gives an empty column.
		for (int i = 0; i < menuTitles.length; i++) {
			addMenu(menuTitles[i], i);
		}

		setContentView(mContentView);

	}

	private void addMenu(String title, int index) {

		if (index > 0) {
			appendDividerView(mContentView);
		}
		int paddingV = DeviceConfiger.dp2px(10);
		int paddingH = DeviceConfiger.dp2px(20);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		TextView menuView = new TextView(mContext);
		menuView.setText(title);
		// The id is the title's index, which onClick reports back; it is not a resource id.
		menuView.setId(index);
		menuView.setPadding(paddingH, paddingV, paddingH, paddingV);
		menuView.setTextColor(Color.WHITE);
		menuView.setOnClickListener(this);
		mContentView.addView(menuView, params);
	}

	private void appendDividerView(ViewGroup parent) {
		int hight = DeviceConfiger.dp2px(1);
		int width = DeviceConfiger.dp2px(70);
		View div = new View(mContext);
		div.setBackgroundColor(Color.parseColor("#444444"));
		// 70dp wide and 1dp tall, added straight to the column.
		parent.addView(div, width, hight);
	}

	/**
	 * Only stores the array; rows are built in the constructor, so an existing window keeps its
	 * rows.
	 */
	public void setMenuTitles(String[] menuTitles) {
		this.menuTitles = menuTitles;
	}

	/**
	 * Takes effect on the next tap, since onClick reads mListener at that time.
	 */
	public void setMenuclickListener(IMenuClickListener listener) {
		this.mListener = listener;
	}

	@SuppressLint("NewApi")
	public static class Builder {

		private Context context;
		private String[] titles;
		private IMenuClickListener mListener;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setTitles(String... titles) {
			this.titles = titles;
			return this;
		}

		public Builder setListener(IMenuClickListener listener) {
			mListener = listener;
			return this;

		}

		/**
		 * Creates a new window on each call. With RIGHT|TOP gravity the offsets place it 5dp in
		 * from the right edge and 70dp down from the top of the anchor's window. context and
		 * titles must be set first, since the constructor walks the titles array.
		 */
		public void show(View anchor) {

			int offsizeX = DeviceConfiger.dp2px(5);
			int offsizeY = DeviceConfiger.dp2px(70);
			new MenuPopupWindow(context, titles, mListener)
					.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP,
							offsizeX, offsizeY);

		}
	}

	@Override
	public void onClick(View v) {

		// Without a listener a tap neither closes the window nor reports anything.
		if (mListener != null) {
			dismiss();
			mListener.onMenuClick(v.getId());
		}

	}

	public interface IMenuClickListener {
		public void onMenuClick(int id);
	}

}
