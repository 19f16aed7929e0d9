/*
 * A multi-autocomplete field that keeps confirmed entries as tokens: each is a three-character
 * placeholder whose first two characters carry a TokenImageSpan drawing a bitmap of the subclass's
 * view for the object. Text typed after the last token becomes an object through defaultObject
 * when a split character is typed, Enter is pressed or Done is chosen, via performCompletion and
 * addObject. A TextWatcher treats damage to any part of a placeholder's span as deleting the whole
 * token, and syncObjects rebuilds the object list from the spans in text order. The mSyncing flag
 * marks edits made by this class so the watcher ignores them.
 */
package com.rentalor.appformwork.view.autotag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签输入框：已确认的对象以getViewForObject生成的视图(画成图片)显示在文字中，
 * 输入分隔符(逗号、分号、换行)或按完成键时，把正在输入的文字通过defaultObject转成对象。
 * 删除标签图片即移除对应对象。
 */
public abstract class TokenCompleteTextView extends MultiAutoCompleteTextView implements TextView.OnEditorActionListener {

	/** 每个标签在文字中占用的占位符 */
	private static final String TOKEN_PLACEHOLDER = ",, ";
	/**
	 * Characters that end an entry: ASCII and full-width comma and semicolon, and newline.
	 */
	private static final List<Character> SPLIT_CHARS = Arrays.asList(',', '，', ';', '；', '\n');

	/**
	 * Rebuilt from the spans by syncObjects; the spans in the text are the source of truth.
	 */
	private final List<Object> mObjects = new ArrayList<Object>();
	/**
	 * True while this class makes its own edits, so the watcher leaves them alone.
	 */
	private boolean mSyncing = false;

	public TokenCompleteTextView(Context context) {
		super(context);
		init();
	}

	public TokenCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The comma tokenizer limits autocomplete to the text after the last comma.
		setTokenizer(new CommaTokenizer());
		// Adds the no-suggestions flag while keeping the existing input type flags.
		setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		setOnEditorActionListener(this);
		addTextChangedListener(new TokenTextWatcher());
	}

	/**
	 * 对象显示成的视图
	 */
	protected abstract View getViewForObject(Object object);

	/**
	 * 把输入的文字转成对象
	 */
	protected abstract Object defaultObject(String completionText);

	/**
	 * 当前所有标签对象(按显示顺序)
	 */
	public List<Object> getObjects() {
		// A copy, so callers cannot change the internal list.
		return new ArrayList<Object>(mObjects);
	}

	/**
	 * 最后一个标签之后正在输入的文字
	 */
	public String currentCompletionText() {
		Editable text = getText();
		int start = lastTokenEnd(text);
		// Example: with one token the text ",, abc " has lastTokenEnd 3, so this returns "abc".
		return text.subSequence(start, text.length()).toString().trim();
	}

	/**
	 * 添加一个标签(放在已有标签之后、正在输入的文字之前)
	 */
	public void addObject(Object object) {
		if (object == null) {
			return;
		}
		Editable text = getText();
		// Inserting after the last token keeps tokens ahead of any typed text.
		int insertAt = lastTokenEnd(text);
		SpannableStringBuilder ssb = new SpannableStringBuilder(TOKEN_PLACEHOLDER);
		// The span covers the two leading characters; the trailing space is the separator that
		// other methods cover with span end + 1.
		ssb.setSpan(new TokenImageSpan(buildDrawable(object), object), 0, TOKEN_PLACEHOLDER.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The flag stops the watcher from treating the insertion as a user edit; syncObjects then
		// picks up the new span.
		mSyncing = true;
		text.insert(insertAt, ssb);
		mSyncing = false;
		syncObjects();
		setSelection(getText().length());
	}

	/**
	 * 删除标签
	 */
	public void removeObject(Object object) {
		Editable text = getText();
		TokenImageSpan[] spans = text.getSpans(0, text.length(), TokenImageSpan.class);
		for (TokenImageSpan span : spans) {
			// Matches by identity or equals and removes every matching token, duplicates included,
			// along with each one's trailing space.
			if (span.getToken() == object || span.getToken().equals(object)) {
				int start = text.getSpanStart(span);
				// The clamp covers a span whose trailing space is missing at the end of the text.
				int end = Math.min(text.length(), text.getSpanEnd(span) + 1);
				text.removeSpan(span);
				text.delete(start, end);
			}
		}
		syncObjects();
	}

	/**
	 * 把正在输入的文字转成标签
	 */
	public void performCompletion() {
		Editable text = getText();
		int start = lastTokenEnd(text);
		String input = text.subSequence(start, text.length()).toString();
		StringBuilder clean = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Split characters are dropped anywhere in the input before trimming, so "tom;"
			// becomes "tom".
			if (!SPLIT_CHARS.contains(c)) {
				clean.append(c);
			}
		}
		String completion = clean.toString().trim();
		mSyncing = true;
		// The typed text is always cleared; if nothing remains after cleaning, no token is added.
		text.delete(start, text.length());
		mSyncing = false;
		if (completion.length() > 0) {
			Object object = defaultObject(completion);
			addObject(object);
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent event) {
		if (action == EditorInfo.IME_ACTION_DONE) {
			performCompletion();
			// Consuming Done keeps the editor from taking its default action.
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Enter turns the text into a token instead of inserting a newline.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			performCompletion();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 最后一个标签占位符之后的位置 */
	private int lastTokenEnd(Editable text) {
		int end = 0;
		TokenImageSpan[] spans = text.getSpans(0, text.length(), TokenImageSpan.class);
		for (TokenImageSpan span : spans) {
			// Span end + 1 includes the trailing space, clamped to the length; with no tokens this
			// is 0.
			end = Math.max(end, Math.min(text.length(), text.getSpanEnd(span) + 1));
		}
		return end;
	}

	/** 按文字中的标签重建对象列表 */
	private void syncObjects() {
		Editable text = getText();
		TokenImageSpan[] spans = text.getSpans(0, text.length(), TokenImageSpan.class);
		// getSpans does not promise text order, so the spans are sorted by start position.
		Arrays.sort(spans, new java.util.Comparator<TokenImageSpan>() {
			@Override
			public int compare(TokenImageSpan a, TokenImageSpan b) {
				return getText().getSpanStart(a) - getText().getSpanStart(b);
			}
		});
		mObjects.clear();
		for (TokenImageSpan span : spans) {
			mObjects.add(span.getToken());
		}
	}

	private BitmapDrawable buildDrawable(Object object) {
		View view = getViewForObject(object);
		// Once laid out, the bitmap's width is capped at the field's content width; before layout
		// it is unbounded.
		int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = maxWidth > 0 ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		// At least 1px each way, because a bitmap cannot be created with a zero size.
		int w = Math.max(1, view.getMeasuredWidth());
		int h = Math.max(1, view.getMeasuredHeight());
		// The view must be laid out before it draws, or its children have no positions.
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		drawable.setBounds(0, 0, w, h);
		return drawable;
	}

	/**
	 * 标签图片，持有对应对象
	 */
	protected static class TokenImageSpan extends ImageSpan {
		private final Object mToken;

		public TokenImageSpan(BitmapDrawable drawable, Object token) {
			super(drawable, ImageSpan.ALIGN_BOTTOM);
			mToken = token;
		}

		public Object getToken() {
			return mToken;
		}
	}

	private class TokenTextWatcher implements TextWatcher {
		/**
		 * Spans touched by a change are collected before it and dealt with after it.
		 */
		private final List<TokenImageSpan> mRemoved = new ArrayList<TokenImageSpan>();

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (mSyncing) {
				return;
			}
			mRemoved.clear();
			// Only deletions or replacements, where count is positive, can remove a token; spans
			// overlapping the replaced range are recorded.
			if (count > 0 && s instanceof Spannable) {
				Spannable text = (Spannable) s;
				int end = start + count;
				TokenImageSpan[] spans = text.getSpans(start, end, TokenImageSpan.class);
				for (TokenImageSpan span : spans) {
					// 占位符被删掉任意一部分都视为删除整个标签
					if (text.getSpanStart(span) < end && text.getSpanEnd(span) > start) {
						mRemoved.add(span);
					}
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable text) {
			if (mSyncing) {
				return;
			}
			// The watcher's own deletions run under the flag so they do not trigger it again.
			mSyncing = true;
			List<TokenImageSpan> removed = new ArrayList<TokenImageSpan>(mRemoved);
			mRemoved.clear();
			for (TokenImageSpan span : removed) {
				// After the change a span may have shrunk or been removed (start -1); the check
				// skips those with nothing left.
				int spanStart = text.getSpanStart(span);
				int spanEnd = text.getSpanEnd(span);
				text.removeSpan(span);
				if (spanStart >= 0 && spanEnd > spanStart) {
					// Removes what is left of the placeholder plus its trailing space.
					text.delete(spanStart, Math.min(text.length(), spanEnd + 1));
				}
			}
			mSyncing = false;
			syncObjects();
			// 输入了分隔符时把文字转成标签
			int start = lastTokenEnd(text);
			for (int i = start; i < text.length(); i++) {
				if (SPLIT_CHARS.contains(text.charAt(i))) {
					// Completion is posted to run after this change finishes rather than editing
					// the text inside the callback; the break keeps it to one post per change.
					post(new Runnable() {
						@Override
						public void run() {
							performCompletion();
						}
					});
					break;
				}
			}
		}
	}
}
