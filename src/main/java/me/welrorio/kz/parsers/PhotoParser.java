/*
 * Builds a Photo from a JSON object, copying thumb_url and url only when the inherited hasValue
 * check passes; keys that fail it leave the fields at their defaults.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoParser extends AbstractParser<Photo> {

	@Override
	public Photo parse(JSONObject json) throws JSONException {
		Photo photo = new Photo();
		if (hasValue(json, "thumb_url")) {
			photo.setThumbUrl(json.getString("thumb_url"));
		}
		if (hasValue(json, "url")) {
			photo.setUrl(json.getString("url"));
		}
		return photo;
	}

}
