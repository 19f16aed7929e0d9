/*
 * Shows a screen for editing a list of tags and an optional description, seeded from the starting
 * intent's extras and returned to the caller in a result bundle under the same keys. initDatas
 * reads the extras before any view is filled, and the saved tags are then put into the
 * TagCompletionView. Text the user turns into a tag becomes a NewTag with code "-1" that is shown
 * at once and posted to the server by requestAddTag. The callback then copies in the server's code
 * and value, or removes the tag from the view on failure. When the user finishes, text still
 * waiting in the tag field is posted first, and the result is returned only after that request
 * succeeds.
 */
package me.welrorio.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.view.TagCompletionView;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * Acts as the tag view's listener, so text the user adds becomes a NewTag and each object is
 * displayed by its tag value.
 */
@SuppressLint("NewApi")
public class TagAndDescEditActivity extends BaseTitleActvity implements TagCompletionView.OnAddTagListener{
	
	/**
	 * The caller uses these keys for the incoming extras; the description and tag-list keys are
	 * also used for the returned bundle.
	 */
	public static final String KEY_DESC_CONTENT = "desc_content";
	public static final String KEY_TAG_LIST = "tag_list";
	public static final String KEY_TITLE = "title";
	public static final String KEY_DESC_HINT = "desc_hint";
	private TagCompletionView mTagEditView;
	
	private RelativeLayout mDescEditLayout;
	private TextView mAddDescTv;
	private EditText mDescEdit;
	private TextView mDescNumTv;
	
	private String mDescContent;
	private KeyboardService mKeyboardService ;
	/**
	 * Seeded from the extras and rebuilt from the tag view on finish; it must be an ArrayList,
	 * because the result bundle casts it to one.
	 */
	private List<NewTag> mNewTagList;
	
	private String mTitle;
	
	private String mDescHint;
	/**
	 * The description watcher trims input to this many characters.
	 */
	private static final int MAX_DESC_INPUT_COUNT = 300;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.my_light_spot_layout );

		mKeyboardService = new KeyboardService(this );
		// Must run before setTitle and the view setup below, which read the title, hint, content
		// and tag list it fills in.
		initDatas();
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mKeyboardService.hideKeyboardDelayed(mTagEditView);
				finish();
			}
		});
		
		setTitle(mTitle);
		addRightButtonText("完成", mFinishClickListener);
		
		mTagEditView = (TagCompletionView) findViewById(R.id.light_tag_edit);
		mTagEditView.setTagListener(this);
		mDescEditLayout = (RelativeLayout) findViewById(R.id.add_remark_layout);
		mDescEdit = (EditText) findViewById(R.id.add_remark_edit);
		mDescNumTv = (TextView) findViewById(R.id.remark_count_tv);
		mDescEdit.addTextChangedListener(editTextWatcher);
		mAddDescTv = (TextView) findViewById(R.id.add_remark_tv);
		mAddDescTv.setBackground(AppMaterial.BUTTON_BG_SOLID_STROKE());
		mAddDescTv.setOnClickListener(mAddDescClickListener);
		mDescEdit.setHint(mDescHint);
		// The watcher is already attached, so seeded text is trimmed to the limit and the counter
		// is set.
		mDescEdit.setText(mDescContent);
		for (int i = 0; i < mNewTagList.size(); i++) {
			mTagEditView.addObject(mNewTagList.get(i));
		}
		
		// The description area starts open only when there is seeded content; otherwise only the
		// add button is shown.
		if(!TextUtils.isEmpty(mDescContent)){
			showDescEdit();
		}
		
		
		mKeyboardService.showKeyboardDelayed(mTagEditView);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}


	private void initDatas() {
		// The starting intent is expected to carry extras; the title and hint fall back to string
		// resources, and the description falls back to an empty string.
		Bundle bundle = getIntent().getExtras();
		mTitle = bundle.getString(KEY_TITLE, getResources().getString(R.string.tag_extra_title_tips));
		mDescHint = bundle.getString(KEY_DESC_HINT, getResources().getString(R.string.tag_input_tips));
		mDescContent = bundle.getString(KEY_DESC_CONTENT, "");
		if(bundle.containsKey(KEY_TAG_LIST)){
			// The list comes back as an ArrayList, which the cast used when building the result
			// relies on.
			mNewTagList = bundle.getParcelableArrayList(KEY_TAG_LIST);
		}else{
			mNewTagList = new ArrayList<NewTag>();
		}
	}

	private void finshAndReturnDatas(){
		// Text typed in the tag field that has not yet become a tag.
		String unTagText = mTagEditView.currentCompletionText();
		mDescContent = mDescEdit.getText().toString();
		List<Object> objects = mTagEditView.getObjects();
		mNewTagList.clear();
		for (int i = 0; i < objects.size(); i++) {
			mNewTagList.add((NewTag)objects.get(i));
		}
		// Empty text, or text starting with "+", counts as no pending tag, so the result is
		// returned at once; any other text is posted first, and AddTextTagsCallBack returns the
		// result.
		if(TextUtils.isEmpty(unTagText) || unTagText.startsWith("+")){
			Bundle bundle = new Bundle();
			bundle.putString(KEY_DESC_CONTENT, mDescContent);
			bundle.putParcelableArrayList(KEY_TAG_LIST, (ArrayList<NewTag>)mNewTagList);
			setResultForKey(RESULT_OK, bundle);
			finish();
		}else{
			NewTag result = new NewTag();
			// Code "-1" marks a tag the server has not confirmed yet; the callback replaces it.
			result.setTagCode("-1");
			result.setTagValue(unTagText);
			requestAddTag(result,true);
		}
	}
	
	private View.OnClickListener mFinishClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//直接获取焦点
			View focusView = getWindow().getDecorView().findFocus();
			mKeyboardService.hideKeyboardDelayed(focusView);
			finshAndReturnDatas();
		}
	};
	
	private View.OnClickListener mAddDescClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showDescEdit();
		}
	};
	
	private void showDescEdit(){
		mDescEditLayout.setVisibility(View.VISIBLE);
		mDescEdit.setFocusable(true);
		mDescEdit.requestFocus();
		mAddDescTv.setVisibility(View.GONE);
	}
	
	@Override
	public Object onDefaultObject(String text) {
		NewTag result = new NewTag();
		result.setTagCode("-1");
		result.setTagValue(text);
		requestAddTag(result,false);
		return result;
	}

	@Override
	public String onObjectToString(Object obj) {
		// Assumes every object in the tag view is a NewTag.
		NewTag result = (NewTag)obj;
		return result.getTagValue();
	}
	
	
	/**
	 * isText picks the callback: true comes from the finish flow and closes the screen on success,
	 * false comes from typing and only updates the tag. The request always uses tag class "11".
	 */
	private void requestAddTag(NewTag result, boolean isText){
		showLoadDialog();
		getFinalHttp()
		.post(Urls.LEARN_ADDNEWTAGS, createAddNewTagsAjaxParms("11",result.getTagValue()),
				isText ? new AddTextTagsCallBack(result) : new AddNewTagsCallBack(result));
	}
	
	// Adds the pending text as a tag, then returns the results and closes the screen
	private class AddTextTagsCallBack extends GsonCallBackHandler<List<NewTag>>{

		private final NewTag mResult;
		public AddTextTagsCallBack(NewTag result) {
			mResult = result;
		}
		@Override
		public void onResultSuccess(List<NewTag> result) {
			super.onResultSuccess(result);
			dismissLoadDialog();
			// Only the first returned entry is used; on a null or empty response the dialog closes
			// but the screen stays open and no result is set.
			if (result != null && result.size() > 0) {
				mResult.setTagCode(result.get(0).getTagCode());
				mResult.setTagValue(result.get(0).getTagValue());
				// finshAndReturnDatas has already rebuilt this list from the view and stored
				// mDescContent, so appending the confirmed tag completes the result.
				mNewTagList.add(mResult);
				Bundle bundle = new Bundle();
				bundle.putString(KEY_DESC_CONTENT, mDescContent);
				bundle.putParcelableArrayList(KEY_TAG_LIST, (ArrayList<NewTag>)mNewTagList);
				TagAndDescEditActivity.this.setResultForKey(RESULT_OK, bundle);
				TagAndDescEditActivity.this.finish();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			dismissLoadDialog();
			// The screen stays open with the pending text, so pressing finish again retries the
			// request.
			ToastUtils.showMsg(getApplicationContext(), strMsg);
		}
		
	}
	
	private class AddNewTagsCallBack extends GsonCallBackHandler<List<NewTag>>{

		private final NewTag mResult;
		public AddNewTagsCallBack(NewTag result) {
			mResult = result;
		}
		@Override
		public void onResultSuccess(List<NewTag> result) {
			super.onResultSuccess(result);
			dismissLoadDialog();
			if (result != null && result.size() > 0) {
				mResult.setTagCode(result.get(0).getTagCode());
				mResult.setTagValue(result.get(0).getTagValue());
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			dismissLoadDialog();
			ToastUtils.showMsg(getApplicationContext(), strMsg);
			// Takes the placeholder added by onDefaultObject back out of the tag view.
			mTagEditView.removeObject(mResult);
		}
		
	}
	
	public AjaxParams createAddNewTagsAjaxParms(String tag_class,String tagvalue){	
	    AjaxParams params = new AjaxParams();
	    params.put("tag_class", tag_class);
	    // The array-style parameter name carries a single value here.
	    params.put("tag_value[]", tagvalue);
	    return params;
	}
	
	private TextWatcher editTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int mSelectionStart = mDescEdit.getSelectionStart();
			int mSelectionEnd = mDescEdit.getSelectionEnd();
			// If the cursor is at the start and the text is over the limit, trimming happens from
			// the end instead; for example, 305 characters with the cursor at 0 loses its last 5.
			if (mSelectionStart <= 0 && s.length() > MAX_DESC_INPUT_COUNT) {
				mSelectionStart = s.length();
				mSelectionEnd = s.length();
			}
			// Detached so that the deletions below do not call this method again.
			mDescEdit.removeTextChangedListener(this);
			// Deletes one character before the cursor per pass; with 302 characters and the cursor
			// at 302, it removes index 301 and then 300, leaving 300.
			while (mDescEdit.getText().length() > MAX_DESC_INPUT_COUNT) {
				s.delete(mSelectionStart - 1, mSelectionEnd);
				mSelectionStart--;
				mSelectionEnd--;
			}
			mDescEdit.setSelection(mSelectionStart);
			mDescEdit.addTextChangedListener(this);
			// Shows the current length against the limit, for example "12/300".
			mDescNumTv.setText(mDescEdit.getText().toString().length() + "/"
					+ MAX_DESC_INPUT_COUNT);
		}
	};
}
