/*
 * Shows a summary label and seven day-of-week check boxes, and keeps a list of the chosen days'
 * value strings in step with them. Each box is tagged with its Week constant during initViews, so
 * one shared check handler can tell which day changed and add or remove its value. The
 * setChoosedWeeks methods replace the list and then set each box from it. Every box whose state
 * flips runs the handler again, which finds the list already updated and just notifies the
 * listener. The listener receives the live list, not a copy.
 */
package me.welrorio.recruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;

public class SummaryWeekChooseLayout extends DividerLineLayout implements CompoundButton.OnCheckedChangeListener{

	public enum Week {
		/**
		 * name is the label written on each box, and value is the string kept in the chosen list:
		 * "1" for monday through "7" for sunday.
		 */
		monday("周一", "1"), tuesday("周二", "2"), wednesday("周三", "3"), thursday(
				"周四", "4"), friday("周五", "5"), saturday("周六", "6"), sunday(
				"周日", "7");

		public String name;
		public String value;

		private Week(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public static Week findByValue(String value) {
			for (Week week_ : values()) {
				// Returns the first constant with a matching value. An unknown or null value
				// returns null, since equals(null) is false.
				if (week_.value.equals(value)) {
					return week_;
				}
			}
			return null;
		}
	}

	private TextView mSummaryText;
	private CheckBox mMonday, mTuesday, mWednesday, mThursday, mFriday,
			mSaturday, mSunday;
	/**
	 * Holds Week values as strings in the order they were checked; setChoosedWeeks may leave
	 * entries that match no box.
	 */
	private List<String> mChoosedWeeks;
	
	private IWeekChooseChangeListener mListener;

	public SummaryWeekChooseLayout(Context context) {
		super(context);
		initViews(context);
	}

	public SummaryWeekChooseLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public SummaryWeekChooseLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		mChoosedWeeks = new ArrayList<String>();
		inflate(context, R.layout.summary_week_choose_layout, this);
		setBackgroundColor(Color.WHITE);
		mSummaryText = (TextView) findViewById(R.id.summary_text);
		mMonday = (CheckBox) findViewById(R.id.monday);
		mTuesday = (CheckBox) findViewById(R.id.tuesday);
		mWednesday = (CheckBox) findViewById(R.id.wednesday);
		mThursday = (CheckBox) findViewById(R.id.thursday);
		mFriday = (CheckBox) findViewById(R.id.friday);
		mSaturday = (CheckBox) findViewById(R.id.saturday);
		mSunday = (CheckBox) findViewById(R.id.sunday);
		
		mMonday.setOnCheckedChangeListener(this);
		mTuesday.setOnCheckedChangeListener(this);
		mWednesday.setOnCheckedChangeListener(this);
		mThursday.setOnCheckedChangeListener(this);
		mFriday.setOnCheckedChangeListener(this);
		mSaturday.setOnCheckedChangeListener(this);
		mSunday.setOnCheckedChangeListener(this);
		
		// The tag set here lets onCheckedChanged cast getTag() to Week. No box is checked between
		// registering the listeners and tagging, so the handler never meets an untagged box.
		setWeekViewBG(mMonday,Week.monday);
		setWeekViewBG(mTuesday,Week.tuesday);
		setWeekViewBG(mWednesday,Week.wednesday);
		setWeekViewBG(mThursday,Week.thursday);
		setWeekViewBG(mFriday,Week.friday);
		setWeekViewBG(mSaturday,Week.saturday);
		setWeekViewBG(mSunday,Week.sunday);
	}
	
	public List<String> getmChoosedWeeks() {
		// Returns the internal list itself, so edits by the caller change the stored selection
		// without updating the boxes.
		return mChoosedWeeks;
	}

	public void setChoosedWeeks(List<String> choosedWeeks) {
		// Copying first matters when the caller passes the list from getmChoosedWeeks; otherwise
		// clearing mChoosedWeeks would empty the source before it is added back.
		List<String> weeks = choosedWeeks == null ? null : new ArrayList<String>(choosedWeeks);
		mChoosedWeeks.clear();
		if(weeks != null){
			mChoosedWeeks.addAll(weeks);
		}
		setViewChoosed();
	}
	
	/**
	 * The varargs form adds values in order, duplicates included, and a null array just clears the
	 * selection.
	 */
	public void setChoosedWeeks(String ... choosedWeeks) {
		mChoosedWeeks.clear();
		if(choosedWeeks != null){
			for (int i = 0; i < choosedWeeks.length; i++) {
				mChoosedWeeks.add(choosedWeeks[i]);
			}
		}
		setViewChoosed();
	}
	private void setViewChoosed(){
		// setChecked only fires the handler when a box's state changes, so each real flip sends
		// one listener call.
		mMonday.setChecked(mChoosedWeeks.contains(Week.monday.value));
		mTuesday.setChecked(mChoosedWeeks.contains(Week.tuesday.value));
		mWednesday.setChecked(mChoosedWeeks.contains(Week.wednesday.value));
		mThursday.setChecked(mChoosedWeeks.contains(Week.thursday.value));
		mFriday.setChecked(mChoosedWeeks.contains(Week.friday.value));
		mSaturday.setChecked(mChoosedWeeks.contains(Week.saturday.value));
		mSunday.setChecked(mChoosedWeeks.contains(Week.sunday.value));
	}

	private void setWeekViewBG(TextView view,Week week){
		Drawable drawable = AppMaterial.BUTTON_BG_SOLID_CORNER(Color.parseColor("#b3c3cc"), AppMaterial.NUMBER_1_INT);
		view.setBackgroundDrawable(drawable);
		view.setText(week.name);
		view.setTag(week);
		view.setTextColor(Color.WHITE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Week week = (Week) buttonView.getTag();
		if(isChecked){
			// The contains checks stop a value being added twice or a missing one being removed.
			if(!mChoosedWeeks.contains(week.value)){
				mChoosedWeeks.add(week.value);
			}
		}else{
			if(mChoosedWeeks.contains(week.value)){
				// remove(Object) drops the first equal string, not an element at an index.
				mChoosedWeeks.remove(week.value);
			}
		}
		if(mListener != null){
			mListener.onWeekChooseChanged(mChoosedWeeks);
		}
	}
	
	public void setWeekChooseChangeListener(IWeekChooseChangeListener listener){
		this.mListener = listener;
	}
	
	public interface IWeekChooseChangeListener{
		void onWeekChooseChanged(List<String> weeks);
	}

}
