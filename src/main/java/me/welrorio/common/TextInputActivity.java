/*
 * Shows a single-field text editor that gets its initial text, title, hint, optional character
 * limit and an empty-check flag from intent extras. On finish it returns the trimmed text under
 * KEY_EXTRA_DATA. The activity is its own TextWatcher, trimming input to the limit and updating
 * the counter.
 */
package me.welrorio.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;

public class TextInputActivity extends BaseTitleActvity implements  TextWatcher {
	public static final String KEY_EXTRA_DATA = "data";
	public static final String KEY_EXTRA_TITLE = "title";
	public static final String KEY_EXTRA_HINT = "hint";
	public static final String KEY_INPUT_NUM_LIMIT = "number_limit";
	public static final String KEY_IS_CHECK = "is_check"; // 完成前是否需要判断
	/**
	 * Integer.MAX_VALUE means no limit, and the counter is then hidden.
	 */
	private int numberLimit = Integer.MAX_VALUE;
	private EditText mContentET;
	private TextView mCountTV;
	private String mData;
	private String mTitle;
	private String mHnit;
	private KeyboardService mKeyboardService ;
	
	private boolean isCheck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyinfo_activity);
		setupNavigationBar(R.id.navigation_bar);
		mKeyboardService = new KeyboardService(this );
		
		Intent receIntent = getIntent();
		mData = receIntent.getStringExtra(KEY_EXTRA_DATA);
		mTitle = receIntent.getStringExtra(KEY_EXTRA_TITLE);
		mHnit = receIntent.getStringExtra(KEY_EXTRA_HINT);
		numberLimit = receIntent.getIntExtra(KEY_INPUT_NUM_LIMIT, Integer.MAX_VALUE);
		isCheck = receIntent.getBooleanExtra(KEY_IS_CHECK, false);
		// Empty or missing title and hint fall back to string resources.
		if(TextUtils.isEmpty(mTitle)){
			
			mTitle = getResources().getString(R.string.tag_edit_tips);
		}
		if(TextUtils.isEmpty(mHnit)){
			
			mHnit = getResources().getString(R.string.tag_input_edit_tips);
		}
		setTitle(mTitle);
		addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mKeyboardService.hideKeyboardDelayed(mContentET);
				finish();
			}
		});
		mContentET = (EditText) findViewById(R.id.etContent);
		mCountTV = (TextView) findViewById(R.id.tv_content_count);
		if (numberLimit == Integer.MAX_VALUE) {
			mCountTV.setVisibility(View.GONE);
		} else {
			mCountTV.setVisibility(View.VISIBLE);
			mCountTV.setText(new StringBuilder().append("0").append("/").append(Integer.toString(numberLimit)));
		}
		// Attached before setText, so seeded text is trimmed to the limit and counted.
		mContentET.addTextChangedListener(this);
		
		mContentET.setHint(mHnit);
        if (!TextUtils.isEmpty(mData))
        {
            mContentET.setText(mData);
            // Places the cursor at the end of the seeded text.
            mContentET.setSelection(mContentET.getText().length());
        }
        addRightButtonText("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the check flag set, empty or whitespace-only input shows a toast and keeps
				// the screen open.
				if(isCheck){
					String checkContent = mContentET.getText().toString().trim();
					if(TextUtils.isEmpty(checkContent)){
						ToastUtils.showMsg(TextInputActivity.this, TextInputActivity.this.getResources().getString(R.string.tag_content_tips));
						return;						
					}
				}
				mKeyboardService.hideKeyboardDelayed(mContentET);
				setResultAndFinish();
			}
		});
        
        showKeyboard();
	}
	
	private void showKeyboard() {
        // The Handler is created on the main thread and shows the keyboard 200 ms after onCreate
        // rather than immediately.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
            	mKeyboardService.showKeyboard(mContentET);
            }
        }, 200);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setResultAndFinish() {
        Bundle bundle = new Bundle();
        // Leading and trailing whitespace is dropped; the same bundle is delivered through both
        // setResult and setResultForKey.
        bundle.putString(KEY_EXTRA_DATA, mContentET.getText().toString().trim());
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        setResultForKey(RESULT_OK, bundle);
        finish();
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int mSelectionStart = mContentET.getSelectionStart();
		int mSelectionEnd = mContentET.getSelectionEnd();
		// When the cursor is at 0 and the text is too long, trimming happens from the end; with a
		// limit of 10, 13 characters lose the last 3.
		if (mSelectionStart <= 0 && s.length() > numberLimit) {
			mSelectionStart = s.length();
			mSelectionEnd = s.length();
		}
		// Detached so that the deletions below do not call this method again.
		mContentET.removeTextChangedListener(this);
		while (mContentET.getText().length() > numberLimit) {
			// Removes the character before the cursor on each pass, so the most recently entered
			// characters go first.
			s.delete(mSelectionStart - 1, mSelectionEnd);
			mSelectionStart--;
			mSelectionEnd--;
		}
		mContentET.setSelection(mSelectionStart);
		mContentET.addTextChangedListener(this);
		// Updated only when a limit was given, for example "4/20".
		if (mCountTV.getVisibility() == View.VISIBLE) {
			mCountTV.setText(new StringBuilder().append(mContentET.getText().toString().length()).append("/").append(numberLimit));
		}
	}
}
