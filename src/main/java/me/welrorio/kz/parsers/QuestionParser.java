/*
 * Builds a Question from one question object. Scalar keys are copied as strings when present, and
 * answer_list is expanded into QuestionAnswer items by wrapping QuestionAnswerParser in a
 * GroupParser.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;

import me.welrorio.kz.type.Question;
import me.welrorio.kz.type.QuestionAnswer;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParser extends AbstractParser<Question> {

	@Override
	public Question parse(JSONObject json) throws JSONException {
		Question result = new Question();
		if (json.has("question_id")) {
			result.setQuestionId(json.getString("question_id"));
		}
		if (json.has("paper_code")) {
			result.setPaperCode(json.getString("paper_code"));
		}
		if (json.has("question_title")) {
			result.setQuestionTitle(json.getString("question_title"));
		}
		// Reads question_orde, the same shortened spelling that QuestionAnswerParser uses for
		// answer_orde.
		if (json.has("question_orde")) {
			result.setQuestionOrder(json.getString("question_orde"));
		}
		if (json.has("answer_type")) {
			result.setAnswerType(json.getString("answer_type"));
		}
		if (json.has("max_score")) {
			result.setMaxScore(json.getString("max_score"));
		}
		// This key is gated by the inherited hasValue check rather than has. Only a key that
		// passes that check reaches getJSONArray, which still throws JSONException if the value is
		// not an array.
		if (hasValue(json, "answer_list")) {
			GroupParser<QuestionAnswer> parser = new GroupParser<QuestionAnswer>(
					new QuestionAnswerParser());
			result.setQuestionAnswers(parser.parse(json
					.getJSONArray("answer_list")));
		}
		return result;
	}

}
