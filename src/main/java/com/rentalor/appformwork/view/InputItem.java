/*
 * A form row built from item_input, with a left label, an EditText, a right arrow icon and a
 * 1-pixel divider, configured from InputItem attributes. The divider takes
 * AppMaterial.NUMBER_1_INT while the EditText has focus and gray_line otherwise. Clicks on the
 * EditText reach the listener set on the row, with the row as the source. Setters change the
 * label, text, hint colour and divider margin after inflation.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.DeviceConfiger;

public class InputItem extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {
	/**
	 * Used as the length limit when android:maxLength is absent.
	 */
	private static final int MAX_length = 30;
	private LinearLayout line;

	private TextView tvLeft;
	private EditText etRight;
	private ImageView rightIcon;
	
	private Context context;


	public InputItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.item_input, this);

		line = (LinearLayout) findViewById(R.id.item_input_line);
		rightIcon = (ImageView) findViewById(R.id.item_input_arrow);

		tvLeft = (TextView) findViewById(R.id.item_input_tvLeft);
		etRight = (EditText) findViewById(R.id.item_input_tvRight);

		// Without attributes, the children keep the values from the layout and no listeners are
		// attached.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputItem);
			
			int drawableType = typedArray.getInt(R.styleable.InputItem_divider_visible, 0);
			// Case 0 has no break and falls into default, so every divider_visible value runs the
			// same configuration.
			switch (drawableType) {
			case 0:
				
				
			default:
				
				// The default of 1 keeps the icon invisible but still taking space, so text stays
				// aligned with rows that show it.
				int hasDrawable = typedArray.getInt(R.styleable.InputItem_rightIcon_visible, 1);
				switch (hasDrawable) {
				
				case -1://不显示Icon
					rightIcon.setVisibility(View.GONE);
					break;
					
				case 0://显示Icon，隐藏光标
					rightIcon.setVisibility(View.VISIBLE);
					etRight.setCursorVisible(false);
					break;
					
				case 1://INVISIBLE 占位 不可见
					rightIcon.setVisibility(View.INVISIBLE);
					break;
					
				default:
					break;
				}
				
				// Only 0 and 1 change gravity; any other value keeps the gravity set in the
				// layout.
				int gravity = typedArray.getInt(R.styleable.InputItem_editTextGravity,0);
				switch (gravity) {
				
				case 1:
					etRight.setGravity(Gravity.RIGHT);
					break;
					
				case 0:
					etRight.setGravity(Gravity.LEFT);
					break;
					
				default:
					break;
				}
				
				tvLeft.setText(typedArray.getString(R.styleable.InputItem_leftText));
				
				int maxLength = typedArray.getInt(R.styleable.InputItem_android_maxLength, MAX_length);
				// The length filter replaces any filters set in the layout.
				etRight.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength)});
				
				etRight.setText(typedArray.getString(R.styleable.InputItem_editText));
				etRight.setHint(typedArray.getString(R.styleable.InputItem_android_hint));
				etRight.setInputType(typedArray.getInt(R.styleable.InputItem_android_inputType, 15));

				// Focusability defaults to true.
				etRight.setFocusable(typedArray.getBoolean(R.styleable.InputItem_edit_focusable,true));

				etRight.setOnFocusChangeListener(this);// 最后添加对EditText的监听
				etRight.setOnClickListener(this);

				// The same icon and colour are given for both states, so the arrow looks the same
				// in every state. It is drawn at 12 by 12.
				rightIcon.setImageDrawable(AppMaterial.getStateDrawable(
						IcomoonIcon.ICON_ARROW_RIGHT,								context.getResources().getColor(R.color.gray_text_sub1),									
						IcomoonIcon.ICON_ARROW_RIGHT,									context.getResources().getColor(R.color.gray_text_sub1),
									12,12));

				// Height 1 is in pixels. The left margin is read from line_marginLeft, and 10 dp
				// converted to pixels is the fallback.
				LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				params.setMargins(
						(int) typedArray.getDimension(R.styleable.InputItem_line_marginLeft, DeviceConfiger.dp2px(10)), 0, 0, 0);
				line.setLayoutParams(params);

				// Recycled inside the branch, after the last attribute read.
				typedArray.recycle();
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus on the EditText drives the divider colour.
		setLineFocus(hasFocus);
	}
	
	public void setLineFocus(boolean hasFocus){
		if(hasFocus){
			line.setBackgroundColor(AppMaterial.NUMBER_1_INT);
		}else{
			line.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
		}
	}

	/** 传出内容 */
	public String getInputText() {
		// Leading and trailing spaces are removed, so an input of "  a " returns "a".
		return etRight.getText().toString().trim();
	}

	/** 提示文字颜色 */
	public void setHintTextColor(int colorId) {
		etRight.setHintTextColor(colorId);
	}

	/** 设置内容 */
	public void setInputText(String inputText) {
		etRight.setText(inputText);
	}

	/** 设置左侧文字 */
	public void setLeftText(String text) {
		tvLeft.setText(text);
	}

	/** 设置分割线左边距 */
	public void setLineLeftMargins(int leftDp) {
		// Builds new 1-pixel params, replacing any earlier margins. leftDp is converted to pixels
		// first.
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		params.setMargins(DeviceConfiger.dp2px(leftDp), 0, 0, 0);
		line.setLayoutParams(params);
	}
	
	public EditText getEditText(){
		return etRight;
	}

	OnClickListener onClickListener;

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The EditText takes the row's id; clicks arrive in onClick and are passed on with the row
		// as the source.
		etRight.setId(getId());
		onClickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (onClickListener != null) {
			onClickListener.onClick(this);
		}
	}
}
