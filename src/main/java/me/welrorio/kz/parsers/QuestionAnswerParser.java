/*
 * Builds a QuestionAnswer from one answer object, copying each present key as a string.
 * QuestionParser applies it to every element of a question's answer_list.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.QuestionAnswer;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnswerParser extends AbstractParser<QuestionAnswer> {

	@Override
	public QuestionAnswer parse(JSONObject json) throws JSONException {
		QuestionAnswer result = new QuestionAnswer();
		if (json.has("question_id")) {
			result.setQuestionId(json.getString("question_id"));
		}
		if (json.has("answer_id")) {
			result.setAnswerId(json.getString("answer_id"));
		}
		if (json.has("answer_name")) {
			result.setAnswerName(json.getString("answer_name"));
		}
		if (json.has("answer_content")) {
			result.setAnswerContent(json.getString("answer_content"));
		}
		if (json.has("answer_code")) {
			result.setAnswerCode(json.getString("answer_code"));
		}
		if (json.has("answer_score")) {
			result.setAnswerScore(json.getString("answer_score"));
		}
		// The key read is answer_orde, so the response must use exactly that spelling for the
		// order to be filled.
		if (json.has("answer_orde")) {
			result.setAnswerOrder(json.getString("answer_orde"));
		}
		return result;
	}

}
