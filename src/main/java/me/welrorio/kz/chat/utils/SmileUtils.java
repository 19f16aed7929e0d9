package me.welrorio.kz.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.welrorio.kz.R;

/**
 * 聊天表情：消息中的 "[ee_1]" ~ "[ee_35]" 显示为对应的表情图片。
 */
public class SmileUtils {

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	private static final int[] EMOTION_RES = { R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3,
			R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8,
			R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13,
			R.drawable.ee_14, R.drawable.ee_15, R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18,
			R.drawable.ee_19, R.drawable.ee_20, R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23,
			R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28,
			R.drawable.ee_29, R.drawable.ee_30, R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33,
			R.drawable.ee_34, R.drawable.ee_35 };

	/** 表情文字 -> 图片资源，按顺序 */
	private static final Map<String, Integer> emoticons = new LinkedHashMap<String, Integer>();

	static {
		for (int i = 0; i < EMOTION_RES.length; i++) {
			emoticons.put("[ee_" + (i + 1) + "]", EMOTION_RES[i]);
		}
	}

	private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[ee_\\d{1,2}\\]");

	/** 全部表情文字，供表情面板使用 */
	public static String[] getEmoticonKeys() {
		return emoticons.keySet().toArray(new String[emoticons.size()]);
	}

	/**
	 * 把 spannable 中的表情文字替换为图片。图片加载不到的表情保留为文字。
	 *
	 * @return 是否有替换
	 */
	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		Matcher matcher = EMOTION_PATTERN.matcher(spannable);
		while (matcher.find()) {
			Integer resId = emoticons.get(matcher.group());
			if (resId == null) {
				continue;
			}
			// 已经替换过的位置不再处理
			boolean set = true;
			for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
				if (spannable.getSpanStart(span) >= matcher.start()
						&& spannable.getSpanEnd(span) <= matcher.end()) {
					spannable.removeSpan(span);
				} else {
					set = false;
					break;
				}
			}
			if (!set) {
				continue;
			}
			Drawable drawable = loadDrawable(context, resId);
			if (drawable == null) {
				continue;
			}
			hasChanges = true;
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return hasChanges;
	}

	private static Drawable loadDrawable(Context context, int resId) {
		try {
			Drawable drawable = context.getResources().getDrawable(resId);
			if (drawable == null) {
				return null;
			}
			// 与文字同高
			int size = (int) (context.getResources().getDisplayMetrics().density * 20);
			drawable.setBounds(0, 0, size, size);
			return drawable;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		addSmiles(context, spannable);
		return spannable;
	}

	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}
}
