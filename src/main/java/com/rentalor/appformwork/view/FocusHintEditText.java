/*
 * A compound row that inflates focus_hint_edit_text, with a summary label and an EditText
 * configured from FocusHintEditText XML attributes. The attributes cover the text, hint, colours,
 * maximum length, input type, allowed digits and focusability. When the input is set
 * non-focusable, a right-arrow drawable marks the field. Clicks on the inner EditText are passed
 * to the listener registered on this view, with the compound view as the source. Each setter
 * updates both the cached field and the child view.
 */
package com.rentalor.appformwork.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.R;

public class FocusHintEditText extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener{
	/**
	 * Used as the length limit when android:maxLength is not given.
	 */
	private static final int MAX_length = 50;
	private TextView summaryTextView;
	private EditText inputEditText;
	
	private String summaryText, inputHint, inputText;
	private int summaryColor, inputTextColor;
	private boolean inputFocusable;
	private boolean isFocusableImgGone;
	
	private ImageView focusImageView;
	public FocusHintEditText(Context context) {
		this(context, null);
	}

	public FocusHintEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	
	@SuppressLint("NewApi")
	public FocusHintEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// defStyle is passed as the default style attribute, so a theme attribute can supply
		// values that the XML doesn't set.
		TypedArray  typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusHintEditText, defStyle , 0);
		summaryText = typedArray.getString(R.styleable.FocusHintEditText_summary_text);
		inputHint = typedArray.getString(R.styleable.FocusHintEditText_input_hint);
		inputText = typedArray.getString(R.styleable.FocusHintEditText_input_text);
		
		// Both colours default to opaque black when the attribute is absent.
		summaryColor = typedArray.getColor(R.styleable.FocusHintEditText_summary_text_color, 0xFF000000);
		inputTextColor = typedArray.getColor(R.styleable.FocusHintEditText_input_text_color, 0xFF000000);
		inputFocusable = typedArray.getBoolean(R.styleable.FocusHintEditText_input_focusable, true);
		isFocusableImgGone = typedArray.getBoolean(R.styleable.FocusHintEditText_focusable_img_gone, true);
		int maxLength = typedArray.getInt(R.styleable.FocusHintEditText_android_maxLength, MAX_length);
		int inputType = typedArray.getInt(R.styleable.FocusHintEditText_android_inputType, 15);
		String digits = typedArray.getString(R.styleable.FocusHintEditText_android_digits);
		// The TypedArray must be recycled once all values are read; no attribute is read after
		// this point.
		typedArray.recycle();
		
		inflate(context, R.layout.focus_hint_edit_text, this);
		summaryTextView = (TextView)findViewById(R.id.summary_text);
		summaryTextView.setTextColor(summaryColor);
		summaryTextView.setText(summaryText);
		
		inputEditText = (EditText)findViewById(R.id.input_text);
		inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength)});
		// The digits restriction is applied only when the attribute holds non-empty text;
		// otherwise the default key handling remains.
		if(!TextUtils.isEmpty(digits)){
			inputEditText.setKeyListener(DigitsKeyListener.getInstance(digits));// 再次针对EdiText进行设置
		}
		inputEditText.setInputType(inputType);
		inputEditText.setTextColor(inputTextColor);
		inputEditText.setHint(inputHint);
		inputEditText.setText(inputText);
		// A non-focusable field still receives clicks through the listener set on the next line,
		// so it can work as a tap target.
		inputEditText.setFocusable(inputFocusable);
		inputEditText.setOnClickListener(this);
		
		if(!inputFocusable){
			Drawable rightArrow = getResources().getDrawable(R.drawable.focus_edit_arrow);
			// setCompoundDrawables uses the drawable's own bounds, so without setBounds the arrow
			// would have zero size and not appear.
			rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
			inputEditText.setCompoundDrawables(null, null, rightArrow, null);
		}

		inputEditText.setOnFocusChangeListener(this);
	}
	
	//******************* 添加java设置方法 *******************//
	/**输入提示文字*/
	public void setInputHint(String hint){
		this.inputHint = hint;
		inputEditText.setHint(inputHint);
	}
	/**获得输入文字*/
	public String getInputText(){
		// Returns the raw text without trimming.
		return inputEditText.getText().toString();
	}
	public EditText getInputTextView(){
		return inputEditText;
	}
	/**输入初始化文字*/
	public void setInputText(String txt){
		this.inputText = txt;
		inputEditText.setText(inputText);
	}
	public void setSummaryText(String txt){
		this.summaryText = txt;
		summaryTextView.setText(summaryText);
	}
	public void setSummaryColor(int summaryTextColor){
		this.summaryColor = summaryTextColor;
		summaryTextView.setTextColor(summaryColor);
	}
	public void setSummarySize(float summaryTextSize){
		summaryTextView.setTextSize(summaryTextSize);
	}
	public void setInputTextColor(int summaryTextColor){
		this.inputTextColor = summaryTextColor;
		inputEditText.setTextColor(inputTextColor);
	}
	public void setInputTextSize(float summaryTextSize){
		inputEditText.setTextSize(summaryTextSize);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only when focusable_img_gone is false, which defaults to true. INVISIBLE keeps the
		// icon's space so the row does not shift.
		if(!isFocusableImgGone){
			if(hasFocus){
				focusImageView.setVisibility(View.VISIBLE);
			}else{
				focusImageView.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Stored here instead of on the LinearLayout, because clicks arrive through the inner
	 * EditText.
	 */
	OnClickListener onClickListener;
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The inner EditText takes this view's id as well as the listener.
		inputEditText.setId(getId());
		onClickListener = l;
	}

	@Override
	public void onClick(View v) {
		if(onClickListener != null){
			// Passes this view rather than the EditText, so one listener can handle several rows
			// by their ids.
			onClickListener.onClick(this);
		}
	}
	
}
