/*
 * Shows bottom dialogs made of NumberPicker columns for dictionary items, one or two text lists,
 * year-month, year-month-day and interview time. Each public method turns its data into string
 * arrays, works out the starting position of each column and builds the pickers through
 * createPicker. It then passes them to showDialog with a Runnable that maps the picker positions
 * back to the arrays and calls the listener. Cancelling or touching outside never calls the
 * listener. The arrays each Runnable captures must stay the ones its pickers display.
 */
package com.rentalor.appformwork.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.Calendar;
import java.util.List;


/**
 * 底部弹出的滚轮选择框: 单列、双列、年月、年月日、面试时间
 */
public class WheelViewUtil {

	/** 文字滚轮的回调 */
	public interface OnWheelViewListener {
		/** 单列选择 */
		void Confirm(String select, int index);

		/** 双列选择(年月、年龄范围) */
		void doubleConfirm(String selectLeft, String selectRight);

		/** 年月日选择, 文字形如 1990年、5月、7日 */
		void dateConfirm(String selectYear, String selectMouth, String selectDay, int indexYear,
				int indexMouth, int indexDate);
	}

	/** 字典项滚轮的回调 */
	public interface OnCfgWheelListener {
		/**
		 * Receives the chosen element of the list that was passed in, and its position there.
		 */
		void Confirm(CfgCommonType select, int index);

		/** 自定义薪资范围 */
		void CustomSalayConfirm(String min, String max);
	}

	/** 面试时间滚轮的回调 */
	public interface OnInterviewInviteWheelListener {
		/**
		 * @param dateIndex 日期列表里的位置
		 * @param halfText 上午/下午
		 * @param hour 12小时制的小时 1-12
		 * @param minute 两位分钟 00-59
		 */
		void doConfirmInvite(int dateIndex, String halfText, String hour, String minute);
	}

	/**
	 * Index 0 is morning and 1 is afternoon, matching the half value computed in
	 * showInterviewTimeWheelView.
	 */
	private static final String[] HALF_DAY = { "上午", "下午" };

	/** 默认生日年份离今年的年数 */
	private static final int DEFAULT_BIRTH_AGE = 25;

	// ------------------------------------------------------------------ 字典项单列

	public static void showSingleWheel(Activity activity, View v, List<CfgCommonType> list,
			OnCfgWheelListener listener, int titleRes, String selectName) {
		// Resolves the title resource and defers to the name-matching overload.
		showSingleWheel(activity, v, list, listener, activity.getString(titleRes), selectName);
	}

	/** 单列字典项, 按名称定位初始项 */
	public static void showSingleWheel(Activity activity, View v, List<CfgCommonType> list,
			OnCfgWheelListener listener, String title, String selectName) {
		// Falls back to the first item when selectName is null or matches no name; with duplicate
		// names the first match wins.
		int index = 0;
		if (list != null && selectName != null) {
			for (int i = 0; i < list.size(); i++) {
				if (selectName.equals(list.get(i).getName())) {
					index = i;
					break;
				}
			}
		}
		showCfgWheel(activity, v, list, listener, title, index);
	}

	/** 单列字典项, 按id定位初始项 */
	public static void showSingleWheel2(Activity activity, View v, List<CfgCommonType> list,
			OnCfgWheelListener listener, String title, String selectId) {
		// Same search as showSingleWheel, but against getId.
		int index = 0;
		if (list != null && selectId != null) {
			for (int i = 0; i < list.size(); i++) {
				if (selectId.equals(list.get(i).getId())) {
					index = i;
					break;
				}
			}
		}
		showCfgWheel(activity, v, list, listener, title, index);
	}

	private static void showCfgWheel(Activity activity, View v, final List<CfgCommonType> list,
			final OnCfgWheelListener listener, String title, int index) {
		// A null or empty list shows nothing and never calls the listener.
		if (list == null || list.isEmpty()) {
			return;
		}
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			String name = list.get(i).getName();
			// Null names become empty strings so every wheel row has text.
			names[i] = name == null ? "" : name;
		}
		final NumberPicker picker = createPicker(activity, names, index);
		showDialog(activity, v, title, new Runnable() {
			@Override
			public void run() {
				// The picker value is a list position, so the callback gets the matching
				// CfgCommonType directly.
				int i = picker.getValue();
				if (listener != null) {
					listener.Confirm(list.get(i), i);
				}
			}
		}, picker);
	}

	// ------------------------------------------------------------------ 文字单列/双列

	/** 兼职薪资结算单位, 顺序即所选下标 */
	private static final String[] JZ_SALARY_CALC_TYPES = { "元/时", "元/日", "元/周", "元/月" };

	/** 兼职薪资结算单位(元/时、元/日...) */
	public static void showJZSalaryCalcType(Activity activity, View v,
			final OnWheelViewListener listener, String selectName) {
		final String[] names = JZ_SALARY_CALC_TYPES;
		// A null or unknown selectName starts on the first unit.
		final NumberPicker picker = createPicker(activity, names, indexOf(names, selectName));
		showDialog(activity, v, "计薪方式", new Runnable() {
			@Override
			public void run() {
				int i = picker.getValue();
				if (listener != null) {
					listener.Confirm(names[i], i);
				}
			}
		}, picker);
	}

	/** 双列文字, 如年龄范围 */
	public static void showDoubleWheel(Activity activity, View v,
			final OnWheelViewListener listener, final List<String> leftList,
			final List<String> rightList, String title, String leftSelect, String rightSelect) {
		// If either list is null or empty, the method returns without a dialog.
		if (leftList == null || leftList.isEmpty() || rightList == null || rightList.isEmpty()) {
			return;
		}
		final String[] left = leftList.toArray(new String[leftList.size()]);
		final String[] right = rightList.toArray(new String[rightList.size()]);
		// The two columns are separate pickers, and each starts on its own exact text match or at
		// index 0.
		final NumberPicker leftPicker = createPicker(activity, left, indexOf(left, leftSelect));
		final NumberPicker rightPicker = createPicker(activity, right, indexOf(right, rightSelect));
		showDialog(activity, v, title, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.doubleConfirm(left[leftPicker.getValue()], right[rightPicker.getValue()]);
				}
			}
		}, leftPicker, rightPicker);
	}

	// ------------------------------------------------------------------ 日期

	/**
	 * 年月选择, 回调 doubleConfirm("1990年", "5月")
	 * 
	 * @param year 初始年份, 如 "1990", 为空时用今年
	 * @param month 初始月份, 如 "5", 为空时用本月
	 */
	public static void showDateWheelView(Activity activity, View v,
			final OnWheelViewListener listener, String title, String year, String month) {
		Resources res = activity.getResources();
		final String[] years = res.getStringArray(R.array.years);
		final String[] months = res.getStringArray(R.array.months);
		// Calendar.MONTH is zero-based, hence the +1 before it is compared with month numbers.
		Calendar now = Calendar.getInstance();
		// Matching uses the digits in each entry, so "1990" finds an item such as "1990年"; a year
		// outside the array falls back to the current year, then to index 0.
		final NumberPicker yearPicker = createPicker(activity, years,
				indexOfNumber(years, year, now.get(Calendar.YEAR)));
		final NumberPicker monthPicker = createPicker(activity, months,
				indexOfNumber(months, month, now.get(Calendar.MONTH) + 1));
		showDialog(activity, v, title, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.doubleConfirm(years[yearPicker.getValue()],
							months[monthPicker.getValue()]);
				}
			}
		}, yearPicker, monthPicker);
	}

	/**
	 * 年月日选择, 回调 dateConfirm("1990年", "5月", "7日", 各列位置)
	 * 
	 * @param year 初始年份, 如 "1990", 为空时用默认生日年份
	 * @param month 初始月份, 如 "5"
	 * @param day 初始日, 如 "7"
	 */
	public static void showWheelView(Activity activity, View v,
			final OnWheelViewListener listener, String title, String year, String month,
			String day) {
		final Resources res = activity.getResources();
		final String[] years = res.getStringArray(R.array.years);
		final String[] months = res.getStringArray(R.array.months);
		// With no year given, the wheel starts 25 years back, and month and day fall back to 1.
		int defYear = Calendar.getInstance().get(Calendar.YEAR) - DEFAULT_BIRTH_AGE;
		int yearIndex = indexOfNumber(years, year, defYear);
		int monthIndex = indexOfNumber(months, month, 1);
		// monthIndex + 1 is taken as the month number, so the months array must run from January
		// at index 0 to December.
		String[] days = daysOf(res, years[yearIndex], monthIndex + 1);
		int dayIndex = indexOfNumber(days, day, 1);

		final NumberPicker yearPicker = createPicker(activity, years, yearIndex);
		final NumberPicker monthPicker = createPicker(activity, months, monthIndex);
		final NumberPicker dayPicker = createPicker(activity, days, dayIndex);
		// Rebuilds the day column when the year or month changes and keeps the chosen position
		// where it fits. Day 31 in March becomes 30 when April is picked, and day 30 becomes 28 in
		// a February that is not a leap year.
		NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				String[] newDays = daysOf(res, years[yearPicker.getValue()],
						monthPicker.getValue() + 1);
				setValues(dayPicker, newDays, dayPicker.getValue());
			}
		};
		// dayPicker gets no listener, since the day does not decide the other columns.
		yearPicker.setOnValueChangedListener(dayUpdater);
		monthPicker.setOnValueChangedListener(dayUpdater);
		showDialog(activity, v, title, new Runnable() {
			@Override
			public void run() {
				int y = yearPicker.getValue();
				int m = monthPicker.getValue();
				// Days are recomputed and the index is clamped again, so the reported day always
				// fits the confirmed year and month.
				String[] curDays = daysOf(res, years[y], m + 1);
				int d = Math.min(dayPicker.getValue(), curDays.length - 1);
				if (listener != null) {
					listener.dateConfirm(years[y], months[m], curDays[d], y, m, d);
				}
			}
		}, yearPicker, monthPicker, dayPicker);
	}

	/**
	 * 面试时间: 日期、上午/下午、时、分
	 * 
	 * @param dates 可选日期的显示文字
	 * @param hour 初始小时(24小时制)
	 * @param minute 初始分钟
	 */
	public static void showInterviewTimeWheelView(Activity activity, View v,
			final OnInterviewInviteWheelListener listener, List<String> dates, int hour,
			int minute) {
		// No dates means no dialog.
		if (dates == null || dates.isEmpty()) {
			return;
		}
		Resources res = activity.getResources();
		final String[] dateArr = dates.toArray(new String[dates.size()]);
		final String[] hours = res.getStringArray(R.array.time_hour);
		final String[] minutes = res.getStringArray(R.array.time_minute);
		// 上午 1-12 为 01:00-12:00, 下午 1-11 为 13:00-23:00, 下午 12 为 00:00
		int half;
		int hour12;
		// Example: hour 0 gives afternoon 12, 9 gives morning 9, 12 gives morning 12, and 15 gives
		// afternoon 3.
		if (hour == 0) {
			half = 1;
			hour12 = 12;
		} else if (hour <= 12) {
			half = 0;
			hour12 = hour;
		} else {
			half = 1;
			hour12 = hour - 12;
		}
		// The date column always starts at the first entry, whatever hour is given.
		final NumberPicker datePicker = createPicker(activity, dateArr, 0);
		final NumberPicker halfPicker = createPicker(activity, HALF_DAY, half);
		// Lookup is by number, so hour 3 finds "3" or "03"; an hour missing from the array falls
		// back to 10, then to index 0.
		final NumberPicker hourPicker = createPicker(activity, hours,
				indexOfNumber(hours, String.valueOf(hour12), 10));
		// Minute 5 finds "05"; a minute not listed falls back to the entry for 0, then to index 0.
		final NumberPicker minutePicker = createPicker(activity, minutes,
				indexOfNumber(minutes, String.valueOf(minute), 0));
		showDialog(activity, v, "面试时间", new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// The date is reported by its position in dates, and the other columns by
					// their displayed text.
					listener.doConfirmInvite(datePicker.getValue(),
							HALF_DAY[halfPicker.getValue()], hours[hourPicker.getValue()],
							minutes[minutePicker.getValue()]);
				}
			}
		}, datePicker, halfPicker, hourPicker, minutePicker);
	}

	// ------------------------------------------------------------------ 内部

	/** 某年某月的日列表 */
	private static String[] daysOf(Resources res, String yearText, int month) {
		// A year that cannot be read counts as 2000, a leap year.
		int year = parseNumber(yearText, 2000);
		int arrayId;
		if (month == 2) {
			// Gregorian rule: 1996 and 2000 are leap years, while 1900 and 1999 are not.
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			arrayId = leap ? R.array.days_29 : R.array.days_28;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			arrayId = R.array.days_30;
		} else {
			arrayId = R.array.days_31;
		}
		return res.getStringArray(arrayId);
	}

	/** 取出文字里的数字, 如 "1990年" 得 1990, "05" 得 5 */
	private static int parseNumber(String text, int defValue) {
		if (text == null) {
			return defValue;
		}
		// All non-digits are dropped, so "2-3" reads as 23; more digits than an int holds throw
		// NumberFormatException and give defValue.
		String digits = text.replaceAll("[^0-9]", "");
		if (digits.length() == 0) {
			return defValue;
		}
		try {
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** 按数字找位置; 找不到用默认数字, 仍找不到返回0 */
	private static int indexOfNumber(String[] items, String select, int defNumber) {
		// Entries without digits parse to -1 and never match a non-negative target.
		int target = parseNumber(select, defNumber);
		for (int i = 0; i < items.length; i++) {
			if (parseNumber(items[i], -1) == target) {
				return i;
			}
		}
		// This second pass runs when select names a number that is not on the wheel, for example
		// year "1800".
		for (int i = 0; i < items.length; i++) {
			if (parseNumber(items[i], -1) == defNumber) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Exact, case-sensitive text match; the first hit wins, otherwise 0.
	 */
	private static int indexOf(String[] items, String select) {
		if (select != null) {
			for (int i = 0; i < items.length; i++) {
				if (select.equals(items[i])) {
					return i;
				}
			}
		}
		return 0;
	}

	private static NumberPicker createPicker(Context context, String[] values, int index) {
		NumberPicker picker = new NumberPicker(context);
		// 只能滚动选择, 不弹出键盘编辑
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		setValues(picker, values, index);
		return picker;
	}

	private static void setValues(NumberPicker picker, String[] values, int index) {
		// The displayed values are cleared before the range changes and set again after it. The
		// picker therefore never holds an array shorter than its range while the day column
		// switches between 28 and 31 entries.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		// Out-of-range indexes are clamped: -1 gives 0, and 40 on a 31-day list gives 30.
		picker.setValue(Math.max(0, Math.min(index, values.length - 1)));
		// Wrapping is off, so the ends do not loop round; December does not lead back to January.
		picker.setWrapSelectorWheel(false);
	}

	/**
	 * Converts dp to px with the context's metrics, truncating any fraction.
	 */
	private static int dp(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	private static TextView createHeaderButton(Context context, String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER);
		int pad = dp(context, 16);
		tv.setPadding(pad, 0, pad, 0);
		// Matches the header height so the whole height of the button strip is clickable.
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return tv;
	}

	/** 底部弹框: 取消、标题、确定, 下面一排滚轮 */
	private static void showDialog(Activity activity, View v, String title,
			final Runnable onConfirm, NumberPicker... pickers) {
		// For a missing or finishing activity nothing is shown and no callback follows.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Hides the keyboard from the view's window so it does not cover the bottom
				// dialog.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout header = new LinearLayout(activity);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setBackgroundColor(Color.parseColor("#f5f5f5"));
		// Takes the confirm color from AppMaterial and switches to a fixed blue when that color's
		// alpha is 0.
		int confirmColor = AppMaterial.NUMBER_1_INT;
		if (Color.alpha(confirmColor) == 0) {
			confirmColor = Color.parseColor("#4fb4e9");
		}
		TextView cancelView = createHeaderButton(activity, "取消", Color.parseColor("#666666"));
		TextView confirmView = createHeaderButton(activity, "确定", confirmColor);
		TextView titleView = new TextView(activity);
		titleView.setText(title == null ? "" : title);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setGravity(Gravity.CENTER);
		titleView.setMaxLines(1);
		header.addView(cancelView);
		// Weight 1 with zero width lets the title take all the space between the two buttons.
		header.addView(titleView, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		header.addView(confirmView);
		root.addView(header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(activity, 48)));

		LinearLayout wheels = new LinearLayout(activity);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(activity, 8);
		wheels.setPadding(pad, pad, pad, pad);
		for (NumberPicker picker : pickers) {
			// Each picker gets an equal share of the width.
			wheels.addView(picker, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheels, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed before the callback, so a listener that opens another
				// dialog does so after this one has started closing.
				dialog.dismiss();
				onConfirm.run();
			}
		});

		dialog.setContentView(root);
		// An outside touch closes the dialog like Cancel does, without calling onConfirm.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The window is adjusted after show(): it is placed at the bottom, stretched to full width
		// and given a plain white background.
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
}
