/*
 * Turns dates into relative labels such as just now, minutes or hours ago, yesterday, the day
 * before, or N days ago, using string resources from BaseApplication. Dates can be given as
 * yyyy-MM-dd strings, millisecond longs or second timestamps, and the same class offers plain
 * yyyy-MM-dd and HH:mm formatting. Formatters are held per thread because SimpleDateFormat keeps
 * mutable parse state. Day distances are found by adding the local time zone offset to each
 * instant and integer-dividing by 86400000, which gives local calendar day numbers.
 */
package com.rentalor.appformwork.utils;

import android.content.Context;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.base.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FriendDateFormat {

	/**
	 * ThreadLocal gives each thread its own formatter, so concurrent callers never share one
	 * SimpleDateFormat instance.
	 */
	private final static ThreadLocal<SimpleDateFormat> FORMATER_DATE = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	private final static ThreadLocal<SimpleDateFormat> FORMATER_TIME = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("HH:mm");
		}
	};

	/**将日期格式转化为友好的显示信息*/
	public static String friendlyTime(String sdate) {
		// toDate returns null for text that doesn't match yyyy-MM-dd, which makes the result "未知".
		Date time = toDate(sdate);
		return friendlyTime(time);
	}

	/**将Long格式时间转化为友好的显示信息*/
	public static String friendlyTime(long milliseconds) {
		Date time = new Date(milliseconds);
		return friendlyTime(time);
	}

	/**传入秒数UTC格式时间对象，输出友好的显示信息*/
	public static String freindTimeBySec(String utcTimeSec) {
		// If parsing fails, the fallback is the current time in seconds, so bad input yields the
		// just-now label.
		long milliseconds = System.currentTimeMillis() / 1000;
		try {
			milliseconds = Long.parseLong(utcTimeSec);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return freindTimeBySec(milliseconds);
	}
	
	public static boolean hasSevenDayLater(String time){
		// A non-numeric string falls back to now, which is zero days ago, so the result is false.
		long milliseconds = System.currentTimeMillis() / 1000;
		try {
			milliseconds = Long.parseLong(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		milliseconds *= 1000;
		Date dateTime = new Date(milliseconds);
		return checkLaterTime(dateTime);
	}

	/**传入秒数UTC格式时间对象，输出友好的显示信息*/
	public static String freindTimeBySec(long utcTimeSec) {
		// Seconds become milliseconds; for example, 1,700,000 s becomes 1,700,000,000 ms.
		long milliseconds = utcTimeSec * 1000;
		return friendlyTime(milliseconds);
	}
	
	/**将日期格式转化为友好的显示信息*/
	public static String friendlyTime(Date date) {
		String ftime = "";
		Context context = BaseApplication.getInstance();
		if (date == null) {
			ftime = "未知";
		} else {
		
			Calendar cal = Calendar.getInstance();

			String curDate = FORMATER_DATE.get().format(cal.getTime());
			String paramDate = FORMATER_DATE.get().format(date);
			// Same-day dates are labelled by elapsed time, and all other dates by the local day
			// difference.
			if (curDate.equals(paramDate)) {
				// Integer division truncates. A date 90 minutes earlier gives 5,400,000 /
				// 3,600,000 = 1, so the label is "1 hour ago".
				int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / (60 * 60 * 1000));
				if (hour == 0) {
					long mTime = cal.getTimeInMillis() - date.getTime();
					// A later time on the same day gives a negative mTime, which also falls under
					// the just-now label.
					if(mTime < 60*1000){
						ftime = context.getString(R.string.just_now);
					}else{
						// Math.max keeps the count at least 1, so 59.9 seconds is never shown as 0
						// minutes.
						ftime = context.getString(R.string.minute_ago, Math.max(mTime / (60 * 1000), 1) );
					}
				} else {
					ftime = context.getString(R.string.hour_ago, Math.abs(hour) );
				}
				return ftime;
			}

			// Shifting by the zone offset before dividing makes midnight the local day boundary
			// rather than the UTC one.
			long lt = (date.getTime() + cal.getTimeZone().getOffset(date.getTime())) / 86400000;
			long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
			int days = (int) (ct - lt);
			if (days == 0) {
				int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / (60 * 60 * 1000));
				if (hour == 0)
					ftime = context.getString(R.string.minute_ago, Math.max(
							(cal.getTimeInMillis() - date.getTime()) / (60 * 1000), 1));
				else
					ftime = context.getString(R.string.hour_ago, Math.abs(hour));
			} else if (days == 1) {
				ftime = context.getString(R.string.yesterday);
			}  else if(days == 2){
				ftime = context.getString(R.string.before_yesterday);
			}else if (days > 2 && days <= 10) {
				ftime = context.getString(R.string.day_ago, days);
			} else if (days > 10) {
				ftime = FORMATER_DATE.get().format(date);
			}
		}
		return ftime;
	}
	
	/**
	 * Returns true only when the date falls 7 or more local days before today; null returns false.
	 */
	public static boolean checkLaterTime(Date date){
		boolean flag = false;
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			long lt = (date.getTime() + cal.getTimeZone().getOffset(date.getTime())) / 86400000;
			long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
			int days = (int) (ct - lt);
			if(days >= 7){
				flag = true;
			}
		}
		return  flag;
	}
	
	/**
	 * The input is in seconds. For example, 45 gives "45s" and 125 gives "2'5"; the seconds are
	 * not zero-padded.
	 */
	public static String longTimeFormat(long time){
		String recrodTime;
		if(time < 60){
			recrodTime = time +"s";
		}
		else{
			 recrodTime = (time/60) +"'"+ (time%60);
		}
		return recrodTime;
	}

	public static Date toDate(String sdate) {
		try {
			// Only the yyyy-MM-dd pattern is accepted; a ParseException becomes null.
			return FORMATER_DATE.get().parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}
	
	/*** 
	 * 获取日期yyyy-MM-dd 
	 * @param milliseconds
	 * @return
	 */ 
	public static String toFormateDate(long milliseconds){
		Date date = new Date(milliseconds); 
		String paramDate = FORMATER_DATE.get().format(date);
		return paramDate;
	}
	
	/**日期转化成UTC毫秒数【13位毫秒数】*/
	public static long fromDateMillisecondsUtcTime(String strDate){
		Date date = toDate(strDate);
		// Unparseable input returns 0L rather than throwing.
		return date != null ? date.getTime() : 0L;
	}
	
	/**毫秒数--->HH:mm时间格式字符*/
	public static String fromTimeUtc(long milliseconds){
		// format receives a boxed Long, which SimpleDateFormat treats as epoch milliseconds in the
		// default time zone.
		return FORMATER_TIME.get().format(milliseconds);
	}
	
}
