package me.welrorio.kz.parsers;

import android.annotation.SuppressLint;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.Comment;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CommentParser extends AbstractParser<Comment> {

	public CommentParser() {
		super();
	}

	@Override
	public Comment parse(JSONObject json) throws JSONException {
		Comment com = new Comment();
		if(json.has("nick_name")){
			com.setName(json.getString("nick_name"));;
		}
		if(json.has("comment")){
			com.setContent(json.getString("comment"));
		}
		// score must be an integer string. A value such as "4.5" or an empty string throws
		// NumberFormatException; such a score is skipped and left unset.
		if(json.has("score")){
			try {
				com.setScore(Integer.parseInt(json.getString("score")));
			} catch (NumberFormatException e) {
				// leave the score unset
			}
		}
		// Times are stored unparsed, exactly as sent.
		if(json.has("comment_time")){
			com.setTime(json.getString("comment_time"));
		}
		if(json.has("reply_code")){
			com.setReplyCode(json.getString("reply_code"));
		}
		if(json.has("reply_content")){
			com.setReplyContent(json.getString("reply_content"));
		}
		if(json.has("reply_time")){
			com.setReplyTime(json.getString("reply_time"));
		}
		return com;
	}
}
