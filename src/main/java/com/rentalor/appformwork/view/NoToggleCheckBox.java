/*
 * A CheckBox that a click does not tick or untick, because toggle is overridden to do nothing;
 * only setChecked or manualTaggle change its state.
 */
package com.rentalor.appformwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 点击不会自动切换选中状态的CheckBox，状态只由setChecked或manualTaggle改变
 */
public class NoToggleCheckBox extends CheckBox {

	public NoToggleCheckBox(Context context) {
		super(context);
	}

	public NoToggleCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * CompoundButton's click handling calls toggle, so leaving this empty keeps a tap from
	 * changing the checked state.
	 */
	@Override
	public void toggle() {
		// 点击不切换
	}

	/**
	 * 手动切换选中状态
	 */
	public void manualTaggle() {
		setChecked(!isChecked());
	}
}
