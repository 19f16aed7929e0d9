/*
 * compute scans text for brace pairs that name an IcomoonIcon and rebuilds the text with each
 * match replaced by one character carrying an IconSpan. It then moves the source's spans to their
 * shifted positions through map. addIcons applies this to each TextView with the typeface of the
 * given font.
 */
package com.rentalor.appformwork.fonticon;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 TextView 文本中的 "{ICON_名称}" 换成图标字符, 并只对图标字符使用图标字体,
 * 其余文字和原有的样式(如 Html 的颜色)保持不变。未知的名称原样保留。
 */
public class IconifyUtils {

	public static void addIcons(TypefaceManager.IconicTypeface iconicTypeface, TextView... textViews) {
		if (textViews == null) {
			return;
		}
		for (TextView textView : textViews) {
			if (textView == null) {
				continue;
			}
			// The typeface may be null, in which case IconSpan leaves the paint unchanged.
			Typeface typeface = iconicTypeface.getTypeface(textView.getContext());
			CharSequence text = compute(textView.getText(), typeface);
			// Null means no icon names were found, so the view's text is left untouched.
			if (text != null) {
				textView.setText(text);
			}
		}
	}

	/**
	 * @return 替换后的文本; 没有可替换的图标时返回 null
	 */
	public static CharSequence compute(CharSequence text, Typeface typeface) {
		if (text == null || text.length() == 0) {
			return null;
		}
		String s = text.toString();
		// 找出所有 {名称} 及对应图标
		List<int[]> tokens = new ArrayList<int[]>();
		List<IcomoonIcon> icons = new ArrayList<IcomoonIcon>();
		int from = 0;
		while (true) {
			int start = s.indexOf('{', from);
			if (start < 0) {
				break;
			}
			// The closing brace is searched for after the opening one; an opening brace with no
			// later closing brace ends the scan.
			int end = s.indexOf('}', start + 1);
			if (end < 0) {
				break;
			}
			IcomoonIcon icon = IcomoonIcon.fromName(s.substring(start + 1, end));
			if (icon != null) {
				tokens.add(new int[] { start, end + 1 });
				icons.add(icon);
				// After a match, scanning resumes past it; after a miss, one past the opening
				// brace. So in {{ICON_IC_EDIT} the inner pair is still found.
				from = end + 1;
			} else {
				from = start + 1;
			}
		}
		if (tokens.isEmpty()) {
			return null;
		}

		SpannableStringBuilder out = new SpannableStringBuilder();
		int last = 0;
		for (int i = 0; i < tokens.size(); i++) {
			int[] t = tokens.get(i);
			out.append(s, last, t[0]);
			int pos = out.length();
			out.append(icons.get(i).character());
			// Exclusive-exclusive, so text inserted next to the icon does not take the icon font.
			out.setSpan(new IconSpan(typeface), pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			last = t[1];
		}
		out.append(s, last, s.length());

		// 原有样式按新位置搬过来
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned) text;
			Object[] spans = spanned.getSpans(0, text.length(), Object.class);
			for (Object span : spans) {
				int st = map(spanned.getSpanStart(span), tokens);
				int en = map(spanned.getSpanEnd(span), tokens);
				if (st <= en && st >= 0) {
					out.setSpan(span, st, en, spanned.getSpanFlags(span));
				}
			}
		}
		return out;
	}

	/** 原文本中的位置换算到替换后文本中的位置 */
	private static int map(int p, List<int[]> tokens) {
		int shift = 0;
		for (int[] t : tokens) {
			if (p >= t[1]) {
				// Each token of length L becomes one char, shifting later positions by L - 1.
				// {ICON_IC_EDIT} is 14 chars, so it shifts them by 13.
				shift += (t[1] - t[0]) - 1;
			} else if (p > t[0]) {
				// 落在一个名称中间时, 归到图标字符之后
				return p - shift - (p - t[0]) + 1;
			} else {
				// Tokens are in ascending order, so the first token starting at or after p ends
				// the loop.
				break;
			}
		}
		return p - shift;
	}

	/** 只改字体的样式, 字号和颜色跟随所在文本 */
	public static class IconSpan extends MetricAffectingSpan {
		private final Typeface mTypeface;

		public IconSpan(Typeface typeface) {
			mTypeface = typeface;
		}

		@Override
		public void updateDrawState(TextPaint tp) {
			apply(tp);
		}

		@Override
		public void updateMeasureState(TextPaint tp) {
			apply(tp);
		}

		private void apply(Paint paint) {
			if (mTypeface != null) {
				paint.setTypeface(mTypeface);
			}
		}
	}
}
