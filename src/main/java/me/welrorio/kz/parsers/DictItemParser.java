/*
 * Fills a CfgCommonType dictionary entry from long keys or one-letter keys, all read as strings.
 * Two pairs of keys write the same field, and since the steps run top to bottom the later key wins
 * when both are present.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.type.CfgCommonType;

import org.json.JSONException;
import org.json.JSONObject;

public class DictItemParser extends AbstractParser<CfgCommonType>{

	@Override
	public CfgCommonType parse(JSONObject json) throws JSONException {
		CfgCommonType dictItem = new CfgCommonType();
		if(json.has("item_id")){
			dictItem.setId(json.getString("item_id"));
		}
		if(json.has("t")){
			dictItem.setType(json.getString("t"));
		}
		if(json.has("parent_item_id")){
			dictItem.setPid(json.getString("parent_item_id"));
		}
		if(json.has("n")){
			dictItem.setName(json.getString("n"));
		}
		if(json.has("f")){
			dictItem.setFullName(json.getString("f"));
		}
		// i overwrites the id taken from item_id; for example item_id "10" with i "11" leaves the
		// id as "11".
		if(json.has("i")){
			dictItem.setId(json.getString("i"));
		}
		if(json.has("v")){
			dictItem.setItemAppendValue(json.getString("v"));
		}

		if(json.has("o")){
			dictItem.setDisplayOrder(json.getString("o"));
		}
		// pk_id likewise overwrites a pid already set from parent_item_id.
		if(json.has("pk_id")){
			dictItem.setPid(json.getString("pk_id"));
		}
		if(json.has("r1")){
			dictItem.setReserved1(json.getString("r1"));
		}
		if(json.has("r2")){
			dictItem.setReserved2(json.getString("r2"));
		}
		return dictItem;
	}

}
