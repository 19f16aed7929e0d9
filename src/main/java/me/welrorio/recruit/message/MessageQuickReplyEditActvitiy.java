/*
 * Edits or creates one quick-reply phrase. onCreate reads the title and an optional QuikReplyData
 * from the intent extras, and when that data is absent the screen is in create mode. The right
 * button sends the text to the add or modify endpoint that matches the mode. On success the saved
 * item is handed back to the caller under QUICK_REPLY_EDIT_DATA and the screen finishes; on
 * failure only the server message is shown and the screen stays open.
 */
package me.welrorio.recruit.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.message.type.QuikReplyData;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageQuickReplyEditActvitiy extends BaseTitleActvity implements TextWatcher {
	/**
	 * Extra keys: one for the title string, one for the QuikReplyData being edited, which is also
	 * the key under which the result is returned.
	 */
	public final static String QUICK_REPLY_TITILE = "quick_titile";
	public final static String QUICK_REPLY_EDIT_DATA = "quick_edit_data";

	private EditText quickEdit;
	private TextView contentCountTv;
	/**
	 * True when no QuikReplyData arrived in the extras; it picks both the endpoint and the success
	 * branch.
	 */
	private boolean isCreateQuick;
	private QuikReplyData quickReplyData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.q_quick_reply_edit_layout);
		setupNavigationBar(R.id.navigation_bar);

		Bundle mBundle = getIntent().getExtras();
		String title = mBundle.getString(QUICK_REPLY_TITILE);
		setTitle(title);

		addLeftButtonText("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addRightButtonText("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String quickContent = quickEdit.getText().toString();
				// Empty text is rejected here with a toast, so no request is sent for it.
				if (TextUtils.isEmpty(quickContent)) {
					ToastUtils.showMsg(MessageQuickReplyEditActvitiy.this,
							getResources().getString(R.string.tag_content_tips));
					return;
				}

				editQuickData(quickContent);
			}
		});

		quickReplyData = mBundle.getParcelable(QUICK_REPLY_EDIT_DATA);
		if(quickReplyData == null){
			isCreateQuick = true;
		}else{
			isCreateQuick = false;
		}
		initView();
	}

	private void initView() {
		quickEdit = (EditText) findViewById(R.id.q_quick_edit);
		contentCountTv = (TextView) findViewById(R.id.q_quick_count_tv);
		if(quickReplyData != null){
			quickEdit.setText(quickReplyData.getMsg());
		}
		// Caps input at 300 characters, the same limit shown by the counter in afterTextChanged.
		quickEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		quickEdit.addTextChangedListener(this);
	}

	private void editQuickData(final String quickContent) {
		showLoadDialog();

		AjaxParams params = new AjaxParams();
		params.put("msg", quickContent);
		String requestUrl = QUrls.Q_QUICKREPLY_ADD;
		// Modify requests also carry pk_id of the item being edited; create requests send only
		// msg.
		if(!isCreateQuick){
			requestUrl = QUrls.Q_QUICKREPLY_MODIFY;
			params.put("pk_id", quickReplyData.getPkId());
		}

		getFinalHttp().post(requestUrl,
				params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						dismissLoadDialog();
						if(isCreateQuick){
							ToastUtils.showMsg(MessageQuickReplyEditActvitiy.this, getResources()
									.getString(R.string.edit_enterprise_add_suc_tips));
							createQuickResult(t, quickContent);
						}else{
							// The edit path updates the same object received in the extras and
							// returns it with the new text.
							Bundle modifyBundle = new Bundle();
							quickReplyData.setMsg(quickContent);
							modifyBundle.putParcelable(QUICK_REPLY_EDIT_DATA, quickReplyData);
							setResultForKey(RESULT_OK, modifyBundle);
						}
						finish();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dismissLoadDialog();
						ToastUtils.showMsg(MessageQuickReplyEditActvitiy.this, strMsg);
					}
				});
	}

	private void createQuickResult(String t, String quickContent) {
		// The create path sets a result only when the response holds a non-empty pk_id. An empty
		// body, or JSON without that key, leaves pkId empty, so no result is set, yet onSuccess
		// still finishes the activity.
		if(TextUtils.isEmpty(t)){
			return;
		}
		
		String pkId = "";
		try {
			JSONObject json = new JSONObject(t);
			pkId = json.getString("pk_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(!TextUtils.isEmpty(pkId)){
			quickReplyData = new QuikReplyData();
			quickReplyData.setMsg(quickContent);
			quickReplyData.setPkId(pkId);
			Bundle createBundle = new Bundle();
			createBundle.putParcelable(QUICK_REPLY_EDIT_DATA, quickReplyData);
			setResultForKey(RESULT_OK, createBundle);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the current length against the limit; for example, 12 characters gives "12/300".
		contentCountTv.setText(quickEdit.getText().toString().length() + "/300");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isCreateQuick = false;
		quickReplyData = null;
	}
}
