/*
 * Copies item_id and item_name from a tag object into a new JobTag when present, leaving absent
 * keys unset.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.JobTag;

import org.json.JSONException;
import org.json.JSONObject;

public class JobTagParser extends AbstractParser<JobTag> {
    @Override
    public JobTag parse(JSONObject json) throws JSONException {
        JobTag result = new JobTag();
        if (json.has("item_id")) {
            result.setItemId(json.getString("item_id"));
        }
        if (json.has("item_name")) {
            result.setItemName(json.getString("item_name"));
        }
        return result;
    }
}
