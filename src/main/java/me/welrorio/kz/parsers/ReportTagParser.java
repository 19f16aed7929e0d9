/*
 * Builds a ReportTag from one JSON object, copying each of its nine keys as a string when present
 * and leaving missing ones at the object's defaults.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.type.ReportTag;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTagParser extends AbstractParser<ReportTag> {

	@Override
	public ReportTag parse(JSONObject json) throws JSONException {
		ReportTag obj = new ReportTag();

		// Values that look numeric, such as display_order, item_id, parent_item_id and pk_id, are
		// kept as strings, so any numeric ordering or comparison on them must convert them first.
		if (json.has("display_order")) {
			obj.setDisplayOrder(json.getString("display_order"));
		}
		if (json.has("full_name")) {
			obj.setFullName(json.getString("full_name"));
		}
		if (json.has("item_append_value")) {
			obj.setItemAppendValue(json.getString("item_append_value"));
		}
		if (json.has("item_id")) {
			obj.setItemId(json.getString("item_id"));
		}
		if (json.has("item_name")) {
			obj.setItemName(json.getString("item_name"));
		}
		if (json.has("parent_item_id")) {
			obj.setParentItemId(json.getString("parent_item_id"));
		}
		if (json.has("pk_id")) {
			obj.setPkId(json.getString("pk_id"));
		}
		if (json.has("reserved_1")) {
			obj.setReserved1(json.getString("reserved_1"));
		}
		if (json.has("reserved_2")) {
			obj.setReserved2(json.getString("reserved_2"));
		}
		return obj;
	}

}
