/*
 * Lets the user edit a list of tags and hands the list back to the caller. The list arrives in the
 * KEY_TAG_LIST extra, and each new tag is first posted to the server and only added after the
 * reply. Deletion goes through a popup before the item is removed. After every change the whole
 * list is passed again to CommonUtils.addNewTagViewsUnSelect, with this activity as the delete
 * listener. The finish button returns the list with RESULT_OK, while the back button closes
 * without setting a result.
 */
package me.welrorio.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;

public class TagAddActivity extends BaseTitleActvity implements CommonUtils.IDeleteTagListner {
	
	public final static String KEY_TAG_LIST = "tag_list";
	
	private KeyboardService service;
	
	private List<NewTag> mNewTagList;
	
	private FlowLayout mTagLayout;
	private EditText mTagEdittext;
	private TextView mAddTv;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_add_tag_layout);
		setupNavigationBar(R.id.navigation_bar);
		
		setTitle(R.string.tag_add_title_tips);
		
		// service is assigned later in onCreate, but this listener reads it only on a click, after
		// onCreate has finished.
		addBackBtn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				service.hideKeyboard(mTagEdittext);
				finish();
			}
		});
		
		addRightButtonText(R.string.finish,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				service.hideKeyboard(mTagEdittext);
				Bundle bundle = new Bundle();
				// The cast holds because mNewTagList is either the list from
				// getParcelableArrayList or a new ArrayList.
				bundle.putParcelableArrayList(KEY_TAG_LIST, (ArrayList<NewTag>) mNewTagList);
				setResultForKey(RESULT_OK, bundle);
				finish();
			}
		});
		// getExtras() must be non-null here; a missing list becomes an empty one.
		mNewTagList = getIntent().getExtras().getParcelableArrayList(KEY_TAG_LIST);
		if(mNewTagList == null){
			mNewTagList = new ArrayList<NewTag>();
		}
		
		service = new KeyboardService(this);
		initView();
	}
	private void initView(){
		mTagLayout = (FlowLayout) findViewById(R.id.add_tag_flowlayout);
		
		if(mNewTagList != null && !mNewTagList.isEmpty()){
			CommonUtils.addNewTagViewsUnSelect(mTagLayout, mNewTagList, this);
		}
		
		mTagEdittext = (EditText) findViewById(R.id.add_tag_edittext);
		mTagEdittext.setBackgroundDrawable(MaterialUtils.createSolidStrokeBg(1, Color.parseColor("#dddddd")));
		mAddTv = (TextView) findViewById(R.id.add_tag_go_tv);
		mAddTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addTagView();
			}
		});
	}
	private void addTagView(){
		// Adding stops at five tags: with five or more held, only the warning dialog shows.
		if(mNewTagList.size()>= 5){
			CommonUtils.showTagWoringDialog(this);
		}else{
			String tagContent = mTagEdittext.getText().toString();
			// Only empty text is skipped; text made of spaces is still sent.
			if(!TextUtils.isEmpty(tagContent)){
				NewTag result = new NewTag();
				// -1 marks a tag with no server code yet; a successful reply overwrites both code
				// and value.
				result.setTagCode("-1");
				result.setTagValue(tagContent);
				
				requestAddTag(result);
			}
		}
		
	}
	private void requestAddTag(NewTag tag){
		showLoadDialog();
		getFinalHttp().post(Urls.LEARN_ADDNEWTAGS,
					createAddNewTagsAjaxParms("11",tag.getTagValue()),new AddNewTagsCallBack(tag));
	}
	
	/**
	 * Carries the pending tag so the reply can fill it in before it joins the list.
	 */
	private class AddNewTagsCallBack extends GsonCallBackHandler<List<NewTag>>{
		private final NewTag mResult;
		public AddNewTagsCallBack(NewTag result) {
			mResult = result;
		}
		@Override
		public void onResultSuccess(List<NewTag> result) {
			super.onResultSuccess(result);
			dismissLoadDialog();
			// A null or empty reply adds nothing and leaves the typed text in place.
			if(result != null && result.size()> 0){
				mResult.setTagCode(result.get(0).getTagCode());
				mResult.setTagValue(result.get(0).getTagValue());
				//添加标签
				mNewTagList.add(mResult);
				CommonUtils.addNewTagViewsUnSelect(mTagLayout, mNewTagList, TagAddActivity.this);
				//清空textview内容
				mTagEdittext.setText("");
			}
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			dismissLoadDialog();
			ToastUtils.showMsg(TagAddActivity.this.getApplicationContext(), strMsg);
		}
	}
	
	
	public AjaxParams createAddNewTagsAjaxParms(String tag_class,String tagvalue) {
		AjaxParams params = new AjaxParams();
		params.put("tag_class", tag_class);
		// Only one value is put under the tag_value[] key.
		params.put("tag_value[]", tagvalue);
		return params;
	}
	/**
	 * 删除标签
	 * @param v 点击的标签view
	 * @param position 点击的位置
	 */
	@Override
	public void deleteTagPosition(View v, final int position) {
		CommonUtils.showTagDeleteWindow(this, v, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position was captured when the popup opened; it indexes mNewTagList, and the tag
				// views are rebuilt from the list right after removal.
				mNewTagList.remove(position);
				CommonUtils.addNewTagViewsUnSelect(mTagLayout, mNewTagList, TagAddActivity.this);
			}
		});
	}
}
