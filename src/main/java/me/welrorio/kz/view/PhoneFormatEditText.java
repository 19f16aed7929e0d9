/*
 * Formats typed digits as a dashed number shaped xxx-xxxx-xxxx, with dashes at indexes 3 and 8 and
 * 13 characters at most. The field watches its own text. On each change, onTextChanged classifies
 * the text with parsePhoneNumber and makes one edit. That edit fires the watcher again, so repairs
 * chain until the text classifies as 0.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PhoneFormatEditText extends EditText implements TextWatcher {

	private static final char SEPARATOR = '-';
	private static final int FIRST_SEPARATOR_POSITION = 3;
	private static final int SECOND_SEPARATOR_POSITION = 7;

	public PhoneFormatEditText(Context context) {
		this(context, null);
	}

	public PhoneFormatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhoneFormatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable phoneNumberEditable = getEditableText();

		// 删除一位为 '-' 符号时的相应处理
		if (before == 1 && (start == FIRST_SEPARATOR_POSITION || start == 8)) {
			return;
		}

		// 解析已输入电话号码,以‘-’作为分隔依据
		int separatorParseResult = parsePhoneNumber(phoneNumberEditable
				.toString());
		// For example, typing "1234" makes index 3 a digit, so case 2 inserts a dash and gives
		// "123-4".
		switch (separatorParseResult) {
		case -1:
			break;
		case 1:
			int oneInvalidSeparatorIndex = getOneInvalidSeparatorIndex(phoneNumberEditable
					.toString());
			phoneNumberEditable.delete(oneInvalidSeparatorIndex,
					oneInvalidSeparatorIndex + 1);
			break;
		case 2:
			phoneNumberEditable.insert(FIRST_SEPARATOR_POSITION,
					String.valueOf(SEPARATOR));
			break;
		case 3:
			phoneNumberEditable.insert(8,
					String.valueOf(SEPARATOR));
			break;
		case 4:
			// The text is longer than 13 characters, so the last character is trimmed.
			phoneNumberEditable.delete(phoneNumberEditable.length() - 1,
					phoneNumberEditable.length());
			break;
		case 0:
		default:
			break;
		}
	}

	/**
	 * 解析电话号码
	 * 
	 * @param phoneNumber
	 * @return -1:非法号码 0:合法号码
	 */
	private int parsePhoneNumber(String phoneNumber) {
		if (phoneNumber == null) {
			return -1;
		}
		// Checks run in order: stray dashes first, then a missing first dash, then a missing
		// second dash, then length.
		if (getOneInvalidSeparatorIndex(phoneNumber) != -1) {
			return 1;
		} else if (phoneNumber.length() > FIRST_SEPARATOR_POSITION
				&& phoneNumber.charAt(FIRST_SEPARATOR_POSITION) != SEPARATOR) {
			return 2;
		} else if (phoneNumber.length() > 8
				&& phoneNumber.charAt(8) != SEPARATOR) {
			return 3;
		} else if (phoneNumber.length() > 13) {
			return 4;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the index of the first dash found at any position other than 3 or 8, or -1 if there
	 * is none.
	 */
	private int getOneInvalidSeparatorIndex(String phoneNumber) {
		if (phoneNumber != null) {
			for (int i = 0; i < phoneNumber.length(); i++) {
				if (i != FIRST_SEPARATOR_POSITION
						&& i != 8
						&& phoneNumber.charAt(i) == SEPARATOR) {
					return i;
				}
			}
		}
		return -1;
	}
}
