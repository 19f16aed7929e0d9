/*
 * Serializable model of one questionnaire question: id, paper code, title, order, answer type,
 * maximum score and the list of selectable answers. Getters exist only for id, title, answer type
 * and the answer list; the other fields can only be set.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷中的问题
 */
public class Question implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	private String mQuestionId;
	/**问卷码*/
	private String mPaperCode;
	private String mQuestionTitle;
	private String mQuestionOrder;
	/**1为文字回答，2为选择*/
	private String mAnswerType;
	private String mMaxScore;
	/**可选答案*/
	private List<QuestionAnswer> mQuestionAnswers;

	public String getQuestionId() {
		return mQuestionId;
	}

	public void setQuestionId(String questionId) {
		mQuestionId = questionId;
	}

	public void setPaperCode(String paperCode) {
		mPaperCode = paperCode;
	}

	public String getQuestionTitle() {
		return mQuestionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		mQuestionTitle = questionTitle;
	}

	public void setQuestionOrder(String questionOrder) {
		mQuestionOrder = questionOrder;
	}

	public String getAnswerType() {
		return mAnswerType;
	}

	public void setAnswerType(String answerType) {
		mAnswerType = answerType;
	}

	public void setMaxScore(String maxScore) {
		mMaxScore = maxScore;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show in this question;
	 * null until setQuestionAnswers is called.
	 */
	public List<QuestionAnswer> getQuestionAnswers() {
		return mQuestionAnswers;
	}

	public void setQuestionAnswers(List<QuestionAnswer> questionAnswers) {
		mQuestionAnswers = questionAnswers;
	}
}
