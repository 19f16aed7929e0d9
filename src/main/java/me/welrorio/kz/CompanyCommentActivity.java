/*
 * Shows a form where the user rates a company and writes a comment, then posts both to the server.
 * On create it starts a one-shot location request, which fills userAddress with city and district,
 * and it fetches the comment question list, whose second entry's title labels the score row.
 * Submitting needs a rating above zero, non-blank text and a loaded list of exactly two questions;
 * the comment is then built as a JSON string around the first question's id and posted. On success
 * a Comment built locally from the same input goes back to the caller under KEY_COMMENT and the
 * activity finishes.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.BaiduLocationManager;
import me.welrorio.kz.base.LocationCallBack;
import me.welrorio.kz.base.MyLocation;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.QuestionParser;
import me.welrorio.kz.type.Comment;
import me.welrorio.kz.type.Question;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.message.BasicNameValuePair;

/**
 * 发表评论界面
 */
public class CompanyCommentActivity extends BaseTitleActvity implements
		TextWatcher, View.OnClickListener {
	/**
	 * Bundle key of the Serializable Comment returned to the caller after a successful post.
	 */
	public static final String KEY_COMMENT = "comment";
	private EditText etComment;
	private RatingBar rbScore;
	private Button btnSubmit;
	private View contentView;
	private TextView commentTvScore;
	/**
	 * 问题列表
	 */
	private ArrayList<Question> questions;

	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_comment_activity);
		contentView = findViewById(R.id.company_comment_input_layout);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		initLocation();
		setupEmptyLoadingView(R.id.emptyLayout);
		hideLoadingView();
		initTitleView();
		initContentView();
		showLoadDialog();
		// The loading dialog shown just above stays up until CompanyCommentCallBack dismisses it;
		// the question list this request loads must be present before any submit can go through.
		getFinalHttp().get(getCompanyCommentUrl(), new CompanyCommentCallBack());
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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

	@Override
	protected void onDestroy() {
		// The location callback unregisters itself once it answers; this covers leaving the screen
		// before any answer arrives.
		if (mLocationManager != null && mLocationCallBack != null) {
			mLocationManager.unregsterLocationCallBack(mLocationCallBack);
		}
		super.onDestroy();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		// 初始化标题栏
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle(R.string.positon_comments);

	}

	/**
	 * 初始化内容视图
	 */
	private void initContentView() {
		etComment = (EditText) findViewById(R.id.commentEtContent);
		etComment.setHint(getResources().getString(
				R.string.company_comment_say_something_hint));
		rbScore = (RatingBar) findViewById(R.id.commentRbScore);
		btnSubmit = (Button) findViewById(R.id.commetBtnSubmit);
		commentTvScore = (TextView) findViewById(R.id.commentTvScore);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		etComment.addTextChangedListener(this);
		btnSubmit.setOnClickListener(this);
	}
	/**
	 * 获取公司评论问题接口
	 * @return
	 */
	private String getCompanyCommentUrl() {
		// Builds the config URL with paperCode=company_comment, the same paper code that is
		// written into the submitted JSON.
		String url = Urls
				.getUrlAppendPath(
						Urls.COMMENT_GETCONFIG,
						new BasicNameValuePair("paperCode", "company_comment"));
		return url;
	}

	InputMethodManager imm;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touches that no child view consumes hide the soft keyboard on finger down.
			imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			String text = etComment.getText().toString();
			// A rating of zero, or text that is empty or only whitespace, shows the input prompt
			// toast instead of submitting.
			if (rbScore.getRating() > 0 && !TextUtils.isEmpty(text.trim())) {
				if (questions != null) {
					// Submission needs exactly two questions, and the first supplies the id for
					// the text answer; with any other count the click does nothing, and with no
					// list loaded a failure toast is shown.
					if (questions.size() == 2) {
						Question question = questions.get(0);
							submitComment(question.getQuestionId());
					}
				} else {
					ToastUtils.showMsg(this, getResources().getString(R.string.company_comment_failed_tips));
				}
			} else {
				ToastUtils.showMsg(this, R.string.please_inputComentsAndScore);
			}
		}
	}
	/**
	 * 提交评论
	 * @param questionId
	 */
	@SuppressLint("SimpleDateFormat")
	private void submitComment(String questionId) {
		showLoadDialog();
		// 转义反斜杠和引号，保证拼接出的 JSON 合法
		String newContent = etComment.getText().toString().replaceAll("\n", "")
				.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\r", "").replace("\t", "\\t");
		// userAddress stays null until the location callback succeeds, and string concatenation
		// then writes the text null. The rating is a float, so 4 stars goes out as 4.0, and the
		// question id fills both question_id and question_index.
		String comment = "{ \"paper_code\": \"company_comment\",\"user_addr\":\""
				+ userAddress
				+ "\",\"link_obj_code\":\""
				+ getIntent().getStringExtra("company_code")+"\",\"total_score\": \""
				+ rbScore.getRating()
				+ "\", \"details\": [ { \"question_id\": \""
				+ questionId
				+ "\", \"question_index\": \""
				+ questionId
				+ "\",\"answer_index\": \"1\", \"answer_code\": \"1\", \"answer_org\": \""
				+ newContent + "\" }]}";
		AjaxParams params = new AjaxParams();
		params.put("comment", comment);

		// This Comment is built from the raw text, not the escaped one, and travels inside the
		// callback, so the caller gets it only after the post succeeds.
		Comment comments = new Comment();
		comments.setContent(etComment.getText().toString());
		comments.setName(((RecruitApplication) getApplication()).getSettings().USER_INFO_NICENAME.getValue());
		// The float rating is truncated, so 3.5 stars is stored as 3.
		comments.setScore((int) rbScore.getRating());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		comments.setTime(sdf.format(new Date(System.currentTimeMillis())));
		getFinalHttp().post(Urls.URL_COMPANY_ADD_COMMENT, params,
				new CommentCallBack(comments));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private String userAddress = null;
	private TextView tvLocation;
	private BaiduLocationManager mLocationManager;
	private LocationCallBack mLocationCallBack;

	/**
	 * 定位当前地理位置
	 */
	private void initLocation() {
		mLocationManager = RecruitApplication.getLocationManager(this);
		mLocationCallBack = new LocationCallBack() {

			@Override
			public void onSuccess(MyLocation location) {
				// Unregistering on both success and failure makes this a one-shot callback.
				mLocationManager.unregsterLocationCallBack(this);
				if (location != null) {
					// The address is the city and district joined by a dot; a null location leaves
					// userAddress unchanged.
					userAddress = location.getCity() + "."
							+ location.getDistrict();
				}

			}

			@Override
			public void onFail(String error) {
				ToastUtils.showMsg(getActivity(), R.string.locate_fail);
				mLocationManager.unregsterLocationCallBack(this);
			}
		};
		mLocationManager.registerLocationCallBack(mLocationCallBack);
		mLocationManager.requestLocation();

	}

	/**
	 * 添加评论回调
	 */
	private class CommentCallBack extends AjaxCallBack<Object> {
		private Comment comment;

		public CommentCallBack(Comment comment) {
			this.comment = comment;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(CompanyCommentActivity.this, strMsg);
		}

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			dismissLoadDialog();
			Bundle resultData = new Bundle();
			resultData.putSerializable(KEY_COMMENT, comment);
			// Result code 2 carries the Comment under KEY_COMMENT back to the calling screen.
			setResultForKey(2, resultData);
			finish();
			ToastUtils.showMsg(CompanyCommentActivity.this,
					R.string.coments_success);
		}
	}

	@SuppressLint("ShowToast")
	private class CompanyCommentCallBack extends AjaxCallBack<String> {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dismissLoadDialog();
			ToastUtils.showMsg(CompanyCommentActivity.this, strMsg, 1000);
		}

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			dismissLoadDialog();
			// The parsed list replaces questions, which onClick checks before submitting; the
			// score label is set only when at least two entries exist.
			questions = JSONUtils.parser(json, new GroupParser<Question>(
					new QuestionParser()));
			if (questions !=null && questions.size()>=2) {
				
				commentTvScore.setText(questions.get(1).getQuestionTitle());
			}
		}

	}
}
