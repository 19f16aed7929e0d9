/*
 * Compound horizontal row holding a label and an editable field, inflated from a layout and set up
 * from XML attributes. The row uses a focus-state background and is marked selected while the
 * field has focus, so the background follows focus. Text changes in the field are forwarded to an
 * optional InputTextChangedLisenter. Setters update the stored value and the child view together.
 */
package me.welrorio.kz.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;

import me.welrorio.kz.R;

@SuppressLint("NewApi")
public class SummaryEditText extends LinearLayout implements TextWatcher {
	private String summaryText;
	private String inputHint;
	private String inputText;
	private int summaryColor;
	private EditText inputTextView;
	private TextView summaryTextView;
	private int inputTextColor;
	private InputTextChangedLisenter textChangedLisenter;

	public InputTextChangedLisenter getTextChangedLisenter() {
		return textChangedLisenter;
	}

	public void setTextChangedLisenter(
			InputTextChangedLisenter textChangedLisenter) {
		this.textChangedLisenter = textChangedLisenter;
	}

	/**
	 * Only the two- and three-argument constructors inflate the children and read attributes. This
	 * one only calls the superclass.
	 */
	public SummaryEditText(Context context) {
		super(context);
	}

	public SummaryEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SummaryEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SummaryEditText, defStyle, 0);
		// Defaults: max length 30, input type 15, and black for both colours.
		summaryText = a.getString(R.styleable.SummaryEditText_summaryText);
		// Applied later as a LengthFilter, which limits typed and pasted text alike.
		int maxLength = a.getInt(R.styleable.SummaryEditText_android_maxLength, 30);
		inputHint = a.getString(R.styleable.SummaryEditText_inputHint);
		inputText = a.getString(R.styleable.SummaryEditText_inputText);
		summaryColor = a.getColor(R.styleable.SummaryEditText_summaryTextColor,
				Color.BLACK);
		inputTextColor = a.getColor(R.styleable.SummaryEditText_inputTextColor,
				Color.BLACK);
		int inputType = a.getInt(R.styleable.SummaryEditText_android_inputType, 15);
		// The attributes are all read into locals and fields before recycling, since the
		// TypedArray must not be used afterwards.
		a.recycle();
		inflate(context, R.layout.summary_edit_text, this);
		summaryTextView = (TextView) findViewById(R.id.summary_text);
		summaryTextView.setTextColor(summaryColor);
		summaryTextView.setText(summaryText);
		inputTextView = (EditText) findViewById(R.id.input_text);
		// The watcher is added before setText, so the initial XML text fires onTextChanged. The
		// listener is still null at that point, so nothing is forwarded.
		inputTextView.addTextChangedListener(this);
		inputTextView.setTextColor(inputTextColor);
		inputTextView.setHint(inputHint);
		inputTextView.setText(inputText);
		// setFilters replaces any filters the inflated layout gave the field.
		inputTextView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		inputTextView.setInputType(inputType);
		
		// The background reacts to the row's selected state, which the focus listener below sets.
		setBackgroundDrawable(AppMaterial.CREATE_INPUT_BG_FOCUSSTATE());
		inputTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Selection mirrors the field's focus, so the row background shows whether the
				// field has focus.
				if(hasFocus)
					setSelected(true);
				else 
					setSelected(false);
			}
		});
	}

	public void setInputHint(String inputHint) {
		this.inputHint = inputHint;
		inputTextView.setHint(this.inputHint);
	}

	public String getInputText() {
		// Leading and trailing whitespace is dropped, so a field of only spaces returns an empty
		// string.
		return inputTextView.getText().toString().trim();
	}

	public EditText getInputTextView() {
		return inputTextView;
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
		// setText fires onTextChanged, so a registered listener hears about this change.
		inputTextView.setText(this.inputText);
	}

	public void setSummaryText(String summaryText) {
		this.summaryText = summaryText;
		summaryTextView.setText(this.summaryText);
	}

	public void setSummaryColor(int summaryColor) {
		this.summaryColor = summaryColor;
		summaryTextView.setTextColor(this.summaryColor);
	}

	public void setInputTextColor(int inputTextColor) {
		this.inputTextColor = inputTextColor;
		inputTextView.setTextColor(this.inputTextColor);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	/**
	 * Forwards each change unchanged. afterTextChanged and beforeTextChanged are not forwarded.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (textChangedLisenter != null) {
			textChangedLisenter.onTextChanged(s, start, before, count);
		}
	}
	
	public interface InputTextChangedLisenter {
		public abstract void onTextChanged(CharSequence s, int start,
				int before, int count);
	}
}
