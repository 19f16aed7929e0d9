/*
 * Builds a UserChat from one JSON object describing a chat entry. When each key exists, it copies
 * the codes and names of both users, the avatar, the message content, the creation time, the
 * unread count and a flag.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.UserChat;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChatParser extends AbstractParser<UserChat> {

	@Override
	public UserChat parse(JSONObject json) throws JSONException {
		UserChat result = new UserChat();
		if (json.has("chat_id")) {
			result.setChatId(json.getString("chat_id"));
		}
		if (json.has("user_code")) {
			result.setUserCode(json.getString("user_code"));
		}
		if (json.has("user_name")) {
			result.setUserName(json.getString("user_name"));
		}
		if (json.has("avatar")) {
			result.setAvatar(json.getString("avatar"));
		}
		if (json.has("content")) {
			result.setContent(json.getString("content"));
		}
		if (json.has("create_time")) {
			result.setCreateTime(json.getString("create_time"));
		}
		// unread_count is kept as a string; a caller needing a number must parse it, and nothing
		// here ensures the text is numeric.
		if (json.has("unread_count")) {
			result.setUnreadCount(json.getString("unread_count"));
		}
		if (json.has("to_user_code")) {
			result.setToUserCode(json.getString("to_user_code"));
		}
		if (json.has("to_user_name")) {
			result.setToUserName(json.getString("to_user_name"));
		}
		if(json.has("flag"))
		{
			result.setFlag(json.getString("flag"));
		}
		return result;
	}

}
