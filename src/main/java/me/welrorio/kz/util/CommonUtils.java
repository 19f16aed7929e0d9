/*
 * Static helpers for the app's Android screens. Date helpers turn picker strings such as "2011年",
 * "7月", "5日" into compact digit strings, then into dashed or slashed display forms, and compute an
 * age from a stored yyyyMM birth value. A login gate sends the user to login or register, and MD5
 * hex hashes passwords. Tag chips are built into a FlowLayout, with a tip dialog and a delete
 * popup beside them. A resume counter is kept as a string in the settings object and checked
 * against a configured maximum. The only state held here is a per-thread date formatter;
 * everything else lives in the settings, config cache and views passed in.
 */
package me.welrorio.kz.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppContext;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.FlowLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.ConfigCache;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.type.Subscription;

public class CommonUtils {
	/**
	 * Lowercase hex characters indexed by a 4-bit value (0 to 15), used to print each digest byte
	 * as two characters.
	 */
	static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance instead of sharing
	 * one.
	 */
	private static final ThreadLocal<SimpleDateFormat> FORMATER_DATE_BIRTH = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyyMM"); // 出生日期格式化 年份+月份 201107
		}
	};

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; it does not place the call. The
	 * number is appended after "tel:" as given.
	 */
	public static void telPhone(Context ctx, String phone) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:" + phone));
		ctx.startActivity(intent);
	}

	/**
	 * 将字符串列表里面的字符以逗号拼接
	 * 
	 * @param <T>
	 * @param list
	 * @return
	 */
	public static <T> String listToStringCommaSeparated(List<T> list) {
		// An empty list gives "". For [1, 2, 3] the loop adds a comma after every element but the
		// last, giving "1,2,3".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i).toString());
			if (i < list.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * 获取当前城市 如果用户选择了城市 优先用户选择的城市 否则先用GIS城市
	 * 
	 * @param application
	 * @return
	 */
	public static String getCurrCity(RecruitApplication application) {
		// A non-empty city chosen by the user wins over the located GIS city. When nothing was
		// chosen (""), the GIS name is returned as is.
		String gis_city = application.getSettings().GIS_CITY_NAME.getValue();
		String select_city = application.getSettings().SELECT_CITY_NAME
				.getValue();
		if (!select_city.equals("")) {
			gis_city = select_city;
		}
		return gis_city;
	}

	/**
	 * Hashes the bytes with MD5 and returns 32 lowercase hex characters, two per digest byte.
	 */
	public static String encryptMD5ToHex(byte[] data)
			throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(data);

		byte[] bytes = md.digest();
		int j = bytes.length;
		char[] chars = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte b = bytes[i];
			// The byte is widened to int with sign extension, so the high nibble needs masking.
			// Byte 0xA3 (-93) becomes 0xFFFFFFA3; >>> 4 then & 0xf gives 0xA ('a'), and the next
			// line gives 3, so the output is "a3".
			chars[k++] = HEX_DIGITS[b >>> 4 & 0xf];
			chars[k++] = HEX_DIGITS[b & 0xf];
		}
		return new String(chars);
	}

	/**
	 * Removes the 年/月/日 suffixes and zero-pads month and day to two digits. "2011年", "7月", "5日"
	 * gives "20110705", and an empty day gives "201107". A month or day that is not numeric throws
	 * NumberFormatException.
	 */
	public static String formatDate(String selectYear, String selectMouth,
			String selectDay) {

		int mouth = Integer.parseInt(selectMouth.replace("月", ""));
		String s = mouth <= 9 ? ("0" + mouth) : ("" + mouth);

		String birthday = selectYear.replace("年", "") + s;

		if (!TextUtils.isEmpty(selectDay)) {
			int day = Integer.parseInt(selectDay.replace("日", ""));
			s = day <= 9 ? ("0" + day) : ("" + day);
			birthday += s;
		}
		return birthday;
	}

	/**
	 * Same as formatDate without the day. "2011年", "12月" gives "201112".
	 */
	public static String formatNoDayDate(String selectYear, String selectMouth) {
		int mouth = Integer.parseInt(selectMouth.replace("月", ""));
		String s = mouth <= 9 ? ("0" + mouth) : ("" + mouth);
		return selectYear.replace("年", "") + s;
	}

	/**
	 * @param selectYear
	 *            xxxx年
	 * @param selectMouth
	 *            yy月
	 * @param selectDay
	 *            dd日
	 * @return yyyy-MM-dd
	 */
	public static String formatStandardDate(String selectYear,
			String selectMouth, String selectDay) {
		String date = formatDate(selectYear, selectMouth, selectDay);
		return formatStandardDate(date);
	}

	/**
	 * @param date
	 *            8位 yyyymmdd
	 * @return yyyy-MM-dd 6位 yyyymm
	 * @return yyyy-MM
	 */
	public static String formatStandardDate(String date) {
		// Input is split only by its length. 8 digits "20110705" gives "2011-07-05", 6 digits
		// "201107" gives "2011-07", and any other length gives "".
		String formatDate = "";
		if (date.length() == 8) {
			formatDate = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6, 8);
		} else if (date.length() == 6) {
			formatDate = date.substring(0, 4) + "-" + date.substring(4, 6);
		}
		return formatDate;
	}


	/**
	 * 格式化为yyyy-MM-dd，如果传入的常量为-1则表示至今
	 *
	 * @param date
	 *            8位 yyyymmdd
	 * @param ctx
	 *            上下文
	 * @return yyyy-MM-dd
	 */
	public static String formatStandardDate(String date, Context ctx) {
		String formatDate = "";
		if (date.length() == 8) {
			formatDate = date.substring(0, 4) + "-" + date.substring(4, 6)
					+ "-" + date.substring(6, 8);
		} else {
			// Only the marker "-1" maps to the localized nowTime string. A 6-digit date also falls
			// here and gives "", unlike the one-argument overload.
			formatDate = "-1".equals(date) ? ctx.getString(R.string.nowTime)
					: "";
		}
		return formatDate;
	}

	/**
	 * 格式化日期为slash分割的日期，如果传入的常量为-1则表示至今
	 *
	 * @param date
	 *            8位 yyyymmdd
	 * @return yyyy/MM
	 */
	public static String formatMouthDate(String date, Context ctx) {

		String formatDate = "";
		// Keeps only year and month of an 8-digit date, so "20110705" gives "2011/07". The day is
		// dropped.
		if (date.length() == 8) {
			formatDate = date.substring(0, 4) + "/" + date.substring(4, 6);
		} else {
			formatDate = "-1".equals(date) ? ctx.getString(R.string.nowTime)
					: "";
		}
		return formatDate;
	}

	/**
	 * 将秒级时间戳格式化为友好的时间描述
	 *
	 * @param refreshTime
	 * @return
	 */
	public static String freindDateFormat(String refreshTime) {
		//得到上次刷新时间
		long refreshTimeMilSeconds = 0;
		// The input is in seconds and is multiplied by 1000 for the millisecond API. If it does
		// not parse, the value stays 0, and time 0 is what gets formatted.
		try {
			refreshTimeMilSeconds = Long.parseLong(refreshTime) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return FriendDateFormat.friendlyTime(refreshTimeMilSeconds);
	}

	/**
	 * 获取加密的密码
	 * @param password
	 * @return
	 */
	public static String getEncryptPassword(String password) {

		try {
			// If MD5 is unavailable, the exception is printed and the plain password is returned
			// unchanged.
			password = CommonUtils.encryptMD5ToHex(password
					.getBytes());
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		return password;
	}

	public static void jumpSubscription(BaseActivity act, Subscription subscription) {
		// Only the subscription's city code is passed on to the search screen, under the key
		// "city_id".
		Bundle bd = new Bundle();
		bd.putString("city_id", subscription.getCityCode());
		act.startActivityByKey(IntentAction.ACTION_SEARCH, bd);
	}

	public static int parserStrToInt(String intStr, int defValue) {
		// Any failure, including a null or non-numeric string, returns defValue. For example,
		// "12a" with a default of 0 returns 0.
		try {
			defValue = Integer.parseInt(intStr);
		} catch (Exception e) {

		}
		return defValue;
	}
	
	public static boolean isCollectionEmpty(Collection<?> collection) {
		// A null collection counts as empty.
		if (collection == null || collection.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/***
	 * 检查用户是否已经登录，如果没有登录，则跳转到登录或注册页面
	 * 
	 * @param appContext
	 * @return  如果已经跳转到登陆页面，返回true,否则返回false
	 */
	public static boolean checkIfLogin(AppContext appContext) {

		boolean result = false;
		MicroRecruitSettings settings = RecruitApplication
				.getSettings(appContext.getActivity());
		// A user counts as logged in only when a user code is stored. A result of true means the
		// user was not logged in and was redirected, so callers should stop their own action.
		if (TextUtils.isEmpty(settings.LOGIN_USER_CODE.getValue())) {
			result = true;
			// A stored account name means the user has had an account, so the login screen opens;
			// otherwise registration opens.
			if (!TextUtils.isEmpty(settings.LOGIN_ACCOUNT_NAME.getValue())) {
				// 进入登录注册界面
				appContext.startActivityByKey(IntentAction.ACTION_LOGIN);
			} else {
				appContext.startActivityByKey(IntentAction.ACTION_REGISTER);
			}
		}
		return result;
	}

	public static String formatTime(String time) {
		String formatedTime = "";
		try {
			// Seconds are converted to milliseconds. Any parse failure, including null, leaves the
			// result as "".
			formatedTime = FriendDateFormat.fromTimeUtc(Long.parseLong(time) * 1000);
		} catch (Exception e) {
		}
		return formatedTime;
	}
	
	
	
	/**
	 * 计算生日字符串的年龄
	 *
	 * @param birthStr
	 * @return
	 */
	public static int calAgeByBirthDay(String birthStr) {
		// Returns -1 for null, "", "0", an unparseable value or a future date. Longer strings such
		// as "20110705" are cut to their first six characters, "201107", to match the yyyyMM
		// formatter.
		int age = -1;
		if (birthStr != null && !"".equals(birthStr) && !"0".equals(birthStr)) {

			if (birthStr.length() > 6) {
				birthStr = birthStr.substring(0, 6);
			}
			try {
				Date birthDay = FORMATER_DATE_BIRTH.get().parse(birthStr);
				// The Date overload throws for a birth date after now, and the catch here turns
				// that into the -1 result.
				age = calAgeByBirthDay(birthDay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return age;
	}

	/**
	 * 通过出生日期计算年龄
	 *
	 * @param birthDay
	 * @return
	 */
	public static int calAgeByBirthDay(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH); // 当前月份
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
		// The current year, month and day must be read before the same Calendar is moved to the
		// birth date.
		cal.setTime(birthDay);

		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth; // 计算整岁数

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// In the birth month, the birthday has not passed yet only when today's day is
				// smaller. On the birthday itself the full age is kept.
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;// 当前日期在生日之前，年龄减一
				}
			} else {
				age--;// 当前月份在生日之前，年龄减一
			}
		}
		return age;
	}
	

	/**
	 * 获取android系统中的型号，可以做为数据上传中的手机系统型号
	 * 
	 * @return
	 */
	public static String getPhoneModel() {
		// Returns the device model string from Build.MODEL.
		return new Build().MODEL;
	}

	public static int getSystemVersion() {
		// The running platform's API level.
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 将文本copy到剪贴板
	 * @param context
	 * @param text
	 */
	public static void text2Clip(Context context,String text)
	{	
		// Empty or null text does nothing and shows no toast. Otherwise a toast reports whether
		// the copy succeeded.
		if(!TextUtils.isEmpty(text))
		{
			boolean success = setText2ClipBoards(context, text);
			if(success)
			{
				ToastUtils.showMsg(context, context.getResources().getString(R.string.app_copy_ban_text));
			}else
			{
				ToastUtils.showMsg(context, context.getResources().getString(R.string.app_copy_failed));
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static boolean setText2ClipBoards(Context context,String text)
	{
		boolean success = false;
		// Any exception from getting the service or setting the text is reported as failure
		// instead of being thrown.
		try
		{
			ClipboardManager clip = (ClipboardManager)
					context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text);
            success = true;
		}catch (Exception e)
		{
			success = false;
		}
		return success;
	}
	
	
	/**
	 * 创建标签视图
	 * @param context
	 * @param tag 标签字符串
	 * @return
	 */
	public static TextView createTagView(Context context,String tag,int textColor,String bgColor)
	{
		TextView tagView = new TextView(context);
		Drawable bg = MaterialUtils.createTabItemBg(bgColor, bgColor);
		tagView.setBackgroundDrawable(bg);
		tagView.setText(tag);
		tagView.setSingleLine(true);
		tagView.setGravity(Gravity.CENTER);
		int padding = DeviceConfiger.dp2px(5);
		int paddingTB = DeviceConfiger.dp2px(1);
		tagView.setPadding(padding, paddingTB, padding, paddingTB);
		tagView.setTextColor(textColor);
		int size = DeviceConfiger.dp2sp(14);
		tagView.setTextSize(size);
		return tagView;
	}

	/**
	 * Same chip layout, but with the fixed blue_solid_white_body_shape background and
	 * AppMaterial.NUMBER_1_INT text color.
	 */
	public static TextView createTagView(Context context, String tag) {
		TextView tagView = new TextView(context);
		tagView.setBackgroundResource(R.drawable.blue_solid_white_body_shape);
		tagView.setText(tag);
		tagView.setSingleLine(true);
		tagView.setGravity(Gravity.CENTER);
		int padding = DeviceConfiger.dp2px(5);
		int paddingTB = DeviceConfiger.dp2px(1);
		tagView.setPadding(padding, paddingTB, padding, paddingTB);
		tagView.setTextColor(AppMaterial.NUMBER_1_INT);
		int size = DeviceConfiger.dp2sp(14);
		tagView.setTextSize(size);
		return tagView;
	}
	
	/**
	 * 展示tag标签视图
	 * @param containLayout
	 * @param requireTagList
	 */
	public static void addStrTagViews( FlowLayout containLayout,List<String> requireTagList){
		// Default style: white text on an AppMaterial.NUMBER_1 background.
		addStrTagViews(containLayout, requireTagList, "#ffffff", AppMaterial.NUMBER_1);
	}
	
	/**
	 * 展示tag标签视图
	 * @param containLayout
	 * @param requireTagList
	 */
	public static void addStrTagViews( FlowLayout containLayout,List<String> requireTagList,String textColor,String bgColor){
		// Old chips are removed first, so repeated calls replace the chips instead of adding to
		// them. A null list leaves the layout empty.
		containLayout.removeAllViews();
		if(requireTagList!=null)
		{			
			for (int i = 0; i < requireTagList.size(); i++) {
				Context context = containLayout.getContext();
				String value = requireTagList.get(i);
				// textColor must be a color string that Color.parseColor accepts, such as
				// "#ffffff". Otherwise parseColor throws IllegalArgumentException.
				TextView itemView = createTagView(context, value,Color.parseColor(textColor),bgColor);
				containLayout.addView(itemView);
			}
		}
	}
	
	/**
	 * 展示选中样式的tag标签视图
	 * @param containLayout
	 * @param requireTagList
	 */
	public static void addNewTagViews( FlowLayout containLayout,List<NewTag> requireTagList)
	{
		// Filled style for NewTag items: white text on NUMBER_1, showing each tag's getTagValue().
		containLayout.removeAllViews();
		if(requireTagList!=null)
		{			
			for (int i = 0; i < requireTagList.size(); i++) {
				NewTag tag = requireTagList.get(i);
				Context context = containLayout.getContext();
				String value = tag.getTagValue();
				TextView itemView = createTagView(context, value,Color.WHITE,AppMaterial.NUMBER_1);
				containLayout.addView(itemView);
			}
		}
	}

	public static void showTagWoringDialog(Context context){
		// The dialog is final so the button's click listener can dismiss it.
		final Dialog dialog = new Dialog(context, R.style.q_favorite_add_dialog_theme);
		View dialogContentView = LayoutInflater.from(context).inflate(
				R.layout.q_show_create_and_hlep_dialog, null);
		TextView lineOneTv = (TextView)dialogContentView.findViewById(R.id.q_resume_line_one);
		// INVISIBLE hides the first line but keeps its space in the layout, unlike GONE.
		lineOneTv.setVisibility(View.INVISIBLE);
		TextView lineTwoTv = (TextView)dialogContentView.findViewById(R.id.q_resume_line_two);
		lineTwoTv.setText(context.getResources().getString(R.string.app_tag_global_tips));
		TextView crateTv = (TextView)dialogContentView.findViewById(R.id.q_resume_show_help_tips);
		crateTv.setTextColor(Color.parseColor("#4fb4e9"));
		crateTv.setText(context.getResources().getString(R.string.app_know_tips));
		crateTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogContentView);
		// The window width is fixed at 300dp after the content view is set. Touches outside do not
		// cancel the dialog, so the "know" button is the dismiss shown here.
		int width = DeviceConfiger.dp2px(300);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width;
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 展示未选中样式的tag标签视图
	 * @param containLayout
	 * @param requireTagList
	 */
	public static void addNewTagViewsUnSelect( FlowLayout containLayout,List<NewTag> requireTagList)
	{
		// Outline style: each NewTag value is drawn with the fixed-background createTagView, with
		// no click handling.
		containLayout.removeAllViews();
		if(requireTagList!=null)
		{			
			for (int i = 0; i < requireTagList.size(); i++) {
				NewTag tag = requireTagList.get(i);
				Context context = containLayout.getContext();
				String value = tag.getTagValue();
				TextView itemView = createTagView(context, value);
				containLayout.addView(itemView);
			}
		}
	}

	/**
	 * 展示未选中样式的tag标签视图，点击标签时回调其位置
	 * @param containLayout
	 * @param requireTagList
	 * @param clickListener
	 */
	public static void addNewTagViewsUnSelect( FlowLayout containLayout, List<NewTag> requireTagList, final IDeleteTagListner clickListener)
	{
		containLayout.removeAllViews();
		if(requireTagList!=null)
		{			
			for (int i = 0; i < requireTagList.size(); i++) {
				NewTag tag = requireTagList.get(i);
				// The loop index is copied into a final local so each chip's listener reports its
				// own position in requireTagList as it was when the chips were built.
				final int position = i;
				Context context = containLayout.getContext();
				String value = tag.getTagValue();
				TextView itemView = createTagView(context, value);
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null listener is allowed; clicks are then ignored.
						if(clickListener != null){
							clickListener.deleteTagPosition(v, position);
						}
					}
				});
				containLayout.addView(itemView);
			}
		}
	}

	/**
	 * 展示删除标签的弹框
	 * @param context
	 * @param v
	 * @param delListener
	 */
	public static void showTagDeleteWindow(final Activity context,final View v,final View.OnClickListener delListener ){
		// Shows a small popup below the anchor v, shifted 7dp left and 1dp down, holding one white
		// "删除" label.
		final PopupWindow delTagWindow = new PopupWindow(context);
		TextView textView = new TextView(context);
		textView.setText("删除");
		textView.setTextColor(Color.WHITE);
		int paddingw = DeviceConfiger.dp2px(10);
		int paddingh = DeviceConfiger.dp2px(5);
		textView.setPadding(paddingw, paddingh, paddingw, paddingh);
		textView.setGravity(Gravity.CENTER);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View vv) {
				// The popup closes before the delete callback runs. The callback receives the
				// label view, not the anchor v.
				delTagWindow.dismiss();
				if (vv!=null) {
					delListener.onClick(vv);
				}
			}
		});
		delTagWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		delTagWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		delTagWindow.setContentView(textView);
		delTagWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popu_base_menu_bg));
		delTagWindow.setOutsideTouchable(true);
		delTagWindow.setFocusable(true);
		delTagWindow.setTouchable(true);
		int xOff = DeviceConfiger.dp2px(7);
		int yOff = DeviceConfiger.dp2px(1);
		delTagWindow.setAnimationStyle(R.style.fitler_window_anima);
		delTagWindow.showAsDropDown(v , -xOff, yOff);
	}

	/**
	 * Callback for a tapped tag chip, given the chip view and its index in the list it was built
	 * from.
	 */
	public interface IDeleteTagListner{
		void deleteTagPosition(View v,int poitntion);
	}




	/**
	 * 计算是否能够创建简历
	 * @param currentResume
	 * @return
	 */
	public static boolean canCreateResume(int currentResume){
		// Creation is allowed only while the current count is strictly below the maximum. With the
		// default of 20, counts 0 to 19 are allowed and 20 is not.
		int max = maxResumeNumber();
		return currentResume<max;
	}

	/**
	 * 计算最大简历数
	 * @return
	 */
	public static int maxResumeNumber(){
		// Reads the configured resume limit from the shared ConfigCache, passing 20 as the
		// default, and narrows the long to int.
		return (int) ConfigCache.getInstance().getAppLimitCfg(ConfigCache.LIMIT_MAX_RESUME_NUMBER,20L);
	}

	/**
	 * 添加简历数量
	 * @param setting
	 */
	public static void addResumeNumber(MicroRecruitSettings setting){
		String n = setting.RESUME_NUMBER.getValue();
		// An empty stored count is left unchanged, not started at 1. A non-numeric value throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(n)){
			int num = Integer.parseInt(n);
			num++;
			setting.RESUME_NUMBER.setValue(""+num);
		}
	}

	/**
	 * 减少简历数量
	 * @param setting
	 */
	public static void reduceResumeNumber(MicroRecruitSettings setting){
		String n = setting.RESUME_NUMBER.getValue();
		// Same empty-value rule as addResumeNumber. There is no lower bound, so "0" becomes "-1".
		if(!TextUtils.isEmpty(n)){
			int num = Integer.parseInt(n);
			num--;
			setting.RESUME_NUMBER.setValue(""+num);
		}
	}

	/**
	 * 获取简历数量
	 * @param setting
	 */
	public static int getResumeNumber(MicroRecruitSettings setting){
		String n = setting.RESUME_NUMBER.getValue();
		// An empty stored count reads as 0.
		if(!TextUtils.isEmpty(n)){
			return Integer.parseInt(n);
		}
		return 0;
	}
	
	
}
