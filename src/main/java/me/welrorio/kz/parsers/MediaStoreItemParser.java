/*
 * Copies a media item's fields into a MediaStoreItem as text, setting only those keys the JSON
 * contains. Duration, size and display order come through as strings, so any numeric use needs a
 * later conversion.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.common.MediaStoreItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaStoreItemParser extends AbstractParser<MediaStoreItem> {
    @Override
    public MediaStoreItem parse(JSONObject json) throws JSONException {
        // A new item per call; on Android's org.json a numeric size such as 2048 is stored as the
        // string "2048".
        MediaStoreItem obj= new MediaStoreItem();
        if(json.has("create_time")){
            obj.setCreateTime(json.getString("create_time"));
        }
        if(json.has("display_order")){
            obj.setDisplayOrder(json.getString("display_order"));
        }
        if(json.has("duration")){
            obj.setDuration(json.getString("duration"));
        }
        if(json.has("media_code")){
            obj.setMediaCode(json.getString("media_code"));
        }
        if(json.has("media_type")){
            obj.setMediaType(json.getString("media_type"));
        }
        if(json.has("path")){
            obj.setPath(json.getString("path"));
        }
        if(json.has("screenshot")){
            obj.setScreenshot(json.getString("screenshot"));
        }
        if(json.has("size")){
            obj.setSize(json.getString("size"));
        }
        if(json.has("status")){
            obj.setStatus(json.getString("status"));
        }
        return obj;
    }
}
