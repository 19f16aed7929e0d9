/*
 * Builds a CommentReplayItem from one comment-and-reply JSON object, copying up to eleven optional
 * string keys. A missing key leaves its field unset, and a JSONException from getString propagates
 * to the caller.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.CommentReplayItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplayItemParser extends AbstractParser<CommentReplayItem>{

	@Override
	public CommentReplayItem parse(JSONObject json) throws JSONException {
		CommentReplayItem obj = new CommentReplayItem();
		if(json.has("company_code")){
			obj.setCompanyCode(json.getString("company_code"));
		}
		if(json.has("company_logo")){
			obj.setCompanyLogo(json.getString("company_logo"));
		}
		if(json.has("company_name")){
			obj.setCompanyName(json.getString("company_name"));
		}
		if(json.has("content")){
			obj.setContent(json.getString("content"));
		}
		if(json.has("create_time")){
			obj.setCreateTime(json.getString("create_time"));
		}
		if(json.has("post_id")){
			obj.setPostId(json.getString("post_id"));
		}
		// The reply_ keys fill separate reply fields, so a comment and its reply sit on one
		// object, and either half may be absent.
		if(json.has("reply_content")){
			obj.setReplyContent(json.getString("reply_content"));
		}
		if(json.has("reply_create_time")){
			obj.setReplyCreateTime(json.getString("reply_create_time"));
		}
		if(json.has("reply_post_id")){
			obj.setReplyPostId(json.getString("reply_post_id"));
		}
		// total_score is kept as text with no numeric parse, so a value such as "4.5" or "" is
		// stored as given.
		if(json.has("total_score")){
			obj.setTotalScore(json.getString("total_score"));
		}
		if(json.has("user_code")){
			obj.setUserCode(json.getString("user_code"));
		}
		return obj;
	}

}
