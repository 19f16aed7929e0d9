/*
 * Serializable model of one selectable answer to a questionnaire question, linked back by question
 * id and holding id, name, content, code, score and order as strings. Only the content has a
 * getter; every other field is set-only.
 */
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
	/**
	 * Score is kept as text, so any arithmetic on it needs parsing by the caller.
	 */
	private String mAnswerScore;
	private String mAnswerOrder;

	public void setQuestionId(String questionId) {
		mQuestionId = questionId;
	}

	public void setAnswerId(String answerId) {
		mAnswerId = answerId;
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

	public void setAnswerCode(String answerCode) {
		mAnswerCode = answerCode;
	}

	public void setAnswerScore(String answerScore) {
		mAnswerScore = answerScore;
	}

	public void setAnswerOrder(String answerOrder) {
		mAnswerOrder = answerOrder;
	}
}
