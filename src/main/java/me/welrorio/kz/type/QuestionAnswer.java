package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 问题的可选答案
 */
public class QuestionAnswer implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	private String mQuestionId;
	private String mAnswerId;
	private String mAnswerName;
	private String mAnswerContent;
	private String mAnswerCode;
	private String mAnswerScore;
	private String mAnswerOrder;

	public String getQuestionId() {
		return mQuestionId;
	}

	public void setQuestionId(String questionId) {
		mQuestionId = questionId;
	}

	public String getAnswerId() {
		return mAnswerId;
	}

	public void setAnswerId(String answerId) {
		mAnswerId = answerId;
	}

	public String getAnswerName() {
		return mAnswerName;
	}

	public void setAnswerName(String answerName) {
		mAnswerName = answerName;
	}

	public String getAnswerContent() {
		return mAnswerContent;
	}

	public void setAnswerContent(String answerContent) {
		mAnswerContent = answerContent;
	}

	public String getAnswerCode() {
		return mAnswerCode;
	}

	public void setAnswerCode(String answerCode) {
		mAnswerCode = answerCode;
	}

	public String getAnswerScore() {
		return mAnswerScore;
	}

	public void setAnswerScore(String answerScore) {
		mAnswerScore = answerScore;
	}

	public String getAnswerOrder() {
		return mAnswerOrder;
	}

	public void setAnswerOrder(String answerOrder) {
		mAnswerOrder = answerOrder;
	}
}
