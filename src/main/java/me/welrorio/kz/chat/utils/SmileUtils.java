/*
 * Maps emoticon codes of the form "[ee_N]" to drawables and draws them as image spans inside text.
 * The zero-based index is shared by getResId and getCode, so index i pairs EMOTION_RES[i] with the
 * code "[ee_(i+1)]", which getSmiledText turns back into the same image.
 */
package me.welrorio.kz.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.welrorio.kz.R;

/**
 * 聊天表情：消息中的 "[ee_1]" ~ "[ee_35]" 显示为对应的表情图片。
 */
public class SmileUtils {

	private static final int[] EMOTION_RES = { R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3,
			R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8,
			R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13,
			R.drawable.ee_14, R.drawable.ee_15, R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18,
			R.drawable.ee_19, R.drawable.ee_20, R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23,
			R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28,
			R.drawable.ee_29, R.drawable.ee_30, R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33,
			R.drawable.ee_34, R.drawable.ee_35 };

	/**
	 * One or two digits match, so "[ee_0]" and "[ee_99]" are found but then rejected by the range
	 * check below; "[ee_100]" does not match at all.
	 */
	private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[ee_(\\d{1,2})\\]");

	/** 表情个数 */
	public static int getCount() {
		return EMOTION_RES.length;
	}

	/** 第 index 个（从 0 起）表情的图片与文字 "[ee_N]" */
	public static int getResId(int index) {
		// Valid indexes run from 0 to getCount() - 1; any other index throws
		// ArrayIndexOutOfBoundsException.
		return EMOTION_RES[index];
	}

	public static String getCode(int index) {
		// For example, index 0 gives "[ee_1]" and index 34 gives "[ee_35]".
		return "[ee_" + (index + 1) + "]";
	}

	/**
	 * 把文字中的表情替换为图片。图片加载不到的表情保留为文字。
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// A null text is treated as empty, so the result is never null.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
		Matcher matcher = EMOTION_PATTERN.matcher(spannable);
		while (matcher.find()) {
			// For example, "[ee_12]" gives group "12" and index 11, which is R.drawable.ee_12.
			int index = Integer.parseInt(matcher.group(1)) - 1;
			Drawable drawable = index >= 0 && index < EMOTION_RES.length
					? loadDrawable(context, EMOTION_RES[index]) : null;
			if (drawable != null) {
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	private static Drawable loadDrawable(Context context, int resId) {
		try {
			Drawable drawable = context.getResources().getDrawable(resId);
			// 与文字同高
			int size = (int) (context.getResources().getDisplayMetrics().density * 20);
			drawable.setBounds(0, 0, size, size);
			return drawable;
		} catch (RuntimeException e) {
			// A resource that cannot be loaded yields null, so its code stays as plain text.
			return null;
		}
	}
}
