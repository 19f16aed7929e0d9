/*
 * Collects feedback after a failed interview: it loads a question set from the server, builds one
 * block of views per question, and posts the answers back as a single comment. The question load
 * starts in onCreate, and InterviewCallBack fills llInterviewFeedback. Choice questions (type "2")
 * get single-choice check boxes whose listeners record the chosen position in answerIndex and
 * answerIndexes, and text questions (type "1") get an edit box. The confirm button checks
 * answerIndex, then createUploadAjaxParms reads questions, answerIndexes and the edit box to build
 * the request, and a successful post closes the screen.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.QuestionParser;
import me.welrorio.kz.type.Interview;
import me.welrorio.kz.type.Question;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotsuccessfulInterviewActivity  extends BaseTitleActvity {
    /**
     * Read from the launching intent under "interview"; its company code is sent as link_obj_code.
     */
    private Interview interview;
    private LinearLayout llInterviewFeedback;
    /**
     * Set when a type "1" question is built. With several such questions it ends up pointing at
     * the last one's box, and every type "1" entry sends that text.
     */
    private EditText answer_org_edit;
    private TextView confirm_btn, tvDesc;
    private CheckBox check1, check2, check3, check4;
    private ArrayList<CheckBox> checkBoxs;
    /**
     * 0 means no option chosen and blocks submitting. Otherwise it is the 1-based position of the
     * last checked box within its own choice question.
     */
    private int answerIndex = 0;
    /**
     * Maps each choice question object to the 1-based position checked in it. A question with
     * nothing checked has no entry and is sent as 0.
     */
    private HashMap<Question, Integer> answerIndexes = new HashMap<Question, Integer>();
    /**
     * Null until InterviewCallBack succeeds.
     */
    private ArrayList<Question> questions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notsuccessful_interview);
        setupNavigationBar(R.id.navigation_bar);
        setTitle(R.string.interview_fail);
        addBackBtn(null);
        interview = (Interview) getIntent().getSerializableExtra("interview");
        showLoadDialog();
        // The request is sent before the feedback container and checkBoxs are set up below;
        // InterviewCallBack uses both when it builds the views.
        getFinalHttp().get(getInterviewUrl(), new InterviewCallBack());
        llInterviewFeedback = (LinearLayout) findViewById(R.id.llInterviewFeedback);
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);
        checkBoxs = new ArrayList<CheckBox>();
        addEvents();
    }

    private String getInterviewUrl() {
       // The config url is built by Urls.getUrlAppendPath with paperCode set to
       // interview_feedback, the same paper code that the upload sends.
       String url = Urls.getUrlAppendPath(Urls.COMMENT_GETCONFIG, new BasicNameValuePair("paperCode", "interview_feedback"));
        return url;
    }

    /**
     * Builds the "comment" parameter as one JSON string. Type "2" sends its own checked position, type "1"
     * sends the typed text with a fixed index "1", and any other type leaves an empty object at
     * its position. Needs questions loaded.
     */
    public AjaxParams createUploadAjaxParms() {
        AjaxParams params = new AjaxParams();
        JSONObject js = new JSONObject();
        try {
            js.put("paper_code", "interview_feedback");
            js.put("link_obj_code", interview.getCompanyCode());
            // reply_post_id is always sent as an empty string.
            js.put("reply_post_id", "");
            JSONArray array = new JSONArray();
            for (int i = 0; i < questions.size(); i++) {
                JSONObject feedback = new JSONObject();
                if ("2".equals(questions.get(i).getAnswerType())) {
                    feedback.put("question_id", questions.get(i).getQuestionId());
                    // question_index carries the question id, as question_id does.
                    feedback.put("question_index", questions.get(i).getQuestionId());
                    // Each type "2" question sends the 1-based position checked within it, or 0.
                    Integer chosen = answerIndexes.get(questions.get(i));
                    int questionAnswer = chosen == null ? 0 : chosen;
                    feedback.put("answer_index", questionAnswer);
                    feedback.put("answer_code", questionAnswer);
                } else if ("1".equals(questions.get(i).getAnswerType())) {
                    feedback.put("question_id", questions.get(i).getQuestionId());
                    feedback.put("question_index", questions.get(i).getQuestionId());
                    feedback.put("answer_index", "1");
                    feedback.put("answer_code", "1");
                    feedback.put("answer_org", answer_org_edit.getText().toString());
                }
                // Writing at index i keeps details in the same order as questions, one entry per
                // question.
                array.put(i, feedback);
            }
            js.put("details", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("comment", js.toString());
        return params;
    }
    private void addEvents() {
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // answerIndex turns non-zero only through a listener made in InterviewCallBack, so
                // submitting cannot run before questions is set. One checked option in any
                // question is enough to submit, and unchecking a box does not reset it to 0.
                if (answerIndex == 0) {
                    ToastUtils.showMsg(NotsuccessfulInterviewActivity.this, getResources().getString(R.string.not_suc_choose_tips));
                } else {
                    getFinalHttp().post(Urls.COMMENT_ADDCOMMENT, createUploadAjaxParms(), mAjaxSuccessCallBack);
                }
            }
        });
    }

    protected AjaxCallBack<String> mAjaxSuccessCallBack = new AjaxCallBack<String>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String str) {
            super.onSuccess(str);
            dismissLoadDialog();
            // Success closes the screen without a message, and the reply body is not read.
            NotsuccessfulInterviewActivity.this.finish();
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            dismissLoadDialog();
            // Failure keeps the screen open with the answers intact, so the user can press confirm
            // again.
            ToastUtils.showMsg(NotsuccessfulInterviewActivity.this.getApplicationContext(), (strMsg));
        }
    };


    private class InterviewCallBack extends AjaxCallBack<String> {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissLoadDialog();
            ToastUtils.showMsg(NotsuccessfulInterviewActivity.this, strMsg, 1000);
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            dismissLoadDialog();
            questions=JSONUtils.parser(json, new GroupParser(new QuestionParser()));
            // Questions of any other type still add an empty vertical block.
            for (Question question : questions) {
                LinearLayout llQuestion=new LinearLayout(NotsuccessfulInterviewActivity.this);
                llQuestion.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if ("2".equals(question.getAnswerType())) {
                    TextView tv=new TextView(NotsuccessfulInterviewActivity.this);
                    tv.setBackgroundResource(R.drawable.focus_edit_div_bg);
                    tv.setText(question.getQuestionTitle());
                    tv.setPadding(10, 15, 0, 0);
                    tv.setTextColor(getResources().getColor(R.color.gray_text));
                    llQuestion.addView(tv,params);
                    // group holds only this question's boxes and current holds this question. The
                    // listeners below capture both, so each question keeps its own single choice.
                    final ArrayList<CheckBox> group = new ArrayList<CheckBox>();
                    final Question current = question;
                    for (int i = 0; i < question.getQuestionAnswers().size(); i++) {
                        LinearLayout llanswer=(LinearLayout) LayoutInflater.from(NotsuccessfulInterviewActivity.this).inflate(R.layout.interview_feedback_table, null);
                        llQuestion.addView(llanswer,params);
                        final CheckBox checkBox=(CheckBox) llanswer.findViewById(R.id.check_box);
                        // Options are also kept per question, so each question has its own index.
                        checkBoxs.add(checkBox);
                        group.add(checkBox);
                        TextView tvContent=(TextView) llanswer.findViewById(R.id.tvContent);
                        tvContent.setText(question.getQuestionAnswers().get(i).getAnswerContent());
                        // single choice: uncheck the others and remember the 1-based position of the checked one
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Example with three options where the second is checked: the loop
                                // unchecks all three, finds the match at i equal to 1, and stores
                                // 2 in answerIndex and answerIndexes; then the box is checked
                                // again. Unchecking reaches this listener with isChecked false and
                                // changes nothing.
                                if (isChecked) {
                                    for (int i = 0; i < group.size(); i++) {
                                        group.get(i).setChecked(false);
                                        if (group.get(i) == checkBox) {
                                            answerIndex = i + 1;
                                            answerIndexes.put(current, i + 1);
                                        }
                                    }
                                    // The loop also unchecked the tapped box itself, so it is
                                    // checked again here to keep it selected.
                                    checkBox.setChecked(true);
                                }
                            }
                        });
                    }
                } else if ("1".equals(question.getAnswerType())) {
                    LinearLayout llanswer=(LinearLayout) LayoutInflater.from(NotsuccessfulInterviewActivity.this).inflate(R.layout.interview_feedback_desc, null);
                    answer_org_edit = (EditText) llanswer.findViewById(R.id.answer_org_edit);
                    tvDesc = (TextView) llanswer.findViewById(R.id.tvDesc);
                    tvDesc.setText(question.getQuestionTitle());
                    llQuestion.addView(llanswer,params);
                }
                // Blocks are appended in the order the server lists the questions.
                llInterviewFeedback.addView(llQuestion);
            }
        }
    }
}
