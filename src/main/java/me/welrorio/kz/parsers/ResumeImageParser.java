/*
 * Builds a ResumeImage from one image record, copying the site, image, resume and user codes, the
 * type, title, URL, order, validity flag and timestamps as strings when their keys are present.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.ResumeImage;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeImageParser extends AbstractParser<ResumeImage> {

	@Override
	public ResumeImage parse(JSONObject json) throws JSONException {
		ResumeImage result = new ResumeImage();
		if (json.has("site_code")) {
			result.setSiteCode(json.getString("site_code"));
		}
		if (json.has("image_code")) {
			result.setImageCode(json.getString("image_code"));
		}
		if (json.has("resume_code")) {
			result.setResumeCode(json.getString("resume_code"));
		}
		if (json.has("user_code")) {
			result.setUserCode(json.getString("user_code"));
		}
		if (json.has("image_type")) {
			result.setImageType(json.getString("image_type"));
		}
		if (json.has("image_title")) {
			result.setImageTitle(json.getString("image_title"));
		}
		if (json.has("image_url")) {
			result.setImageUrl(json.getString("image_url"));
		}
		// display_order and is_valid are stored as raw strings, so sorting by order or filtering
		// by validity needs the caller to convert them. Absent keys leave those fields at their
		// defaults.
		if (json.has("display_order")) {
			result.setDisplayOrder(json.getString("display_order"));
		}
		if (json.has("is_valid")) {
			result.setIsValid(json.getString("is_valid"));
		}
		if (json.has("create_time")) {
			result.setCreateTime(json.getString("create_time"));
		}
		if (json.has("modify_time")) {
			result.setModifyTime(json.getString("modify_time"));
		}
		return result;
	}

}
