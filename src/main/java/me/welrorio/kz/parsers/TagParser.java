/*
 * Builds a common Tag from one JSON object, copying each of its nine keys into the matching setter
 * when the key exists. The keys cover the codes, type, value, display order, weight and creation
 * time.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.common.Tag;

import org.json.JSONException;
import org.json.JSONObject;

public class TagParser extends AbstractParser<Tag> {

	@Override
	public Tag parse(JSONObject json) throws JSONException {
		Tag result = new Tag();
		if (json.has("primary_code")) {
			result.setPrimaryCode(json.getString("primary_code"));
		}
		if (json.has("resume_code")) {
			result.setResumeCode(json.getString("resume_code"));
		}
		if (json.has("user_code")) {
			result.setUserCode(json.getString("user_code"));
		}
		if (json.has("tag_type")) {
			result.setTagType(json.getString("tag_type"));
		}
		if (json.has("tag_code")) {
			result.setTagCode(json.getString("tag_code"));
		}
		if (json.has("tag_value")) {
			result.setTagValue(json.getString("tag_value"));
		}
		// display_order and tag_weight are stored as strings, so comparing them as text would put
		// "10" before "9". Convert them to numbers before sorting or ranking.
		if (json.has("display_order")) {
			result.setDisplayOrder(json.getString("display_order"));
		}
		if (json.has("tag_weight")) {
			result.setTagWeight(json.getString("tag_weight"));
		}
		if (json.has("create_time")) {
			result.setCreateTime(json.getString("create_time"));
		}
		return result;
	}
}
