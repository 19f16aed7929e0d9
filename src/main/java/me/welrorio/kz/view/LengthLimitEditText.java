/*
 * Limits an EditText by a weighted length in which each character with a code from 1 to 126 counts
 * half, every other character counts one, and the total is rounded. Every constructor registers
 * the view as its own text watcher. afterTextChanged then deletes characters just before the
 * cursor until the weighted length fits within mChineseWordMaxCount.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

public class LengthLimitEditText extends EditText implements TextWatcher {
	/**
	 * Integer.MAX_VALUE means there is no limit until setChineseWordMaxCount is called.
	 */
	private int mChineseWordMaxCount = Integer.MAX_VALUE;

	public LengthLimitEditText(Context context) {
		super(context);
        addTextChangedListener(this);  
	}
	
	public LengthLimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}
	
    public LengthLimitEditText(Context context, AttributeSet attrs,int defStyle) {  
    	super(context, attrs, defStyle);
        addTextChangedListener(this);  
    }

	@Override
	public void afterTextChanged(Editable s) {
		int editStart = getSelectionStart();
		int editEnd = getSelectionEnd();
        // The watcher is detached while deleting so that s.delete does not re-enter
        // afterTextChanged; it is re-attached after the cursor is restored.
        this.removeTextChangedListener(this);  
        // Example with a maximum of 2: "abcde" with the cursor at 5 weighs round(2.5)=3, so index
        // 4 is deleted, leaving "abcd" with weight 2 and the cursor at 4.
        while (calculateLength(s.toString()) > mChineseWordMaxCount) {  
        	Log.e("LengthLimit", "editStart = " + editStart + ", editEnd = " + editEnd + " calculateLength(s.toString()) = " 
        			+ calculateLength(s.toString()));
        	// With the cursor at 0, the character at index 0 is removed and the cursor stays at 0.
        	if (editStart == 0) {
        		editStart = 1;
        	}
            s.delete(editStart-1, editStart);  
            editStart--;  
        }  
        setSelection(editStart);  
        this.addTextChangedListener(this);  
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Math.round rounds a half up, so three ASCII letters weigh 2. Code 0 and codes from 127
	 * upward count as a full unit.
	 */
	private  long calculateLength(CharSequence c) {  
        double len = 0;  
        for (int i = 0; i < c.length(); i++) {  
            int tmp = (int) c.charAt(i);  
            if (tmp > 0 && tmp < 127) {  
                len += 0.5;  
            } else {  
                len++;  
            }  
        }  
        return Math.round(len);  
    }  
	
	/**
	 * 获取已经输入的文字或者数字数量
	 */
	public long getInputCount(){
		return calculateLength(getText().toString());  
	}

	public int getChineseWordMaxCount() {
		return mChineseWordMaxCount;
	}

	public void setChineseWordMaxCount(int mMaxCount) {
		this.mChineseWordMaxCount = mMaxCount;
	}  
}
