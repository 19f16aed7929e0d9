/*
 * Turns a login response into a LoginResult, guarding every key with hasValue from AbstractParser
 * rather than has(). Flat fields are copied as text, while base, privacy, notice and subscribe are
 * each handed to their own user-info parser. A JSONException from any read, including a nested
 * parse, ends the whole parse.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;

import me.welrorio.kz.type.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser extends AbstractParser<LoginResult> {
    /**
     * Checks each key and then copies or parses it into one new LoginResult; the order of the
     * checks does not matter because no two keys write the same field.
     */
    @Override
    public LoginResult parse(JSONObject json) throws JSONException {
        LoginResult obj = new LoginResult();
        if (hasValue(json, "user_code")) {
            obj.setUserCode(json.getString("user_code"));
        }
        if (hasValue(json, "user_token")) {
            obj.setUserToken(json.getString("user_token"));
        }
        if (hasValue(json, "resume_code")) {
            obj.setResumeCode(json.getString("resume_code"));
        }
        if (hasValue(json, "resume_number")) {
            obj.setResumeNumber(json.getString("resume_number"));
        }
        if (hasValue(json, "apply_code")) {
            obj.setApplyCode(json.getString("apply_code"));
        }
        if (hasValue(json, "is_recruiter")) {
            obj.setIsRecruiter(json.getString("is_recruiter"));
        }
        // The nested value is read with getJSONObject, which throws if it is not a JSON object,
        // and a fresh parser is made for each part so no parser state is shared between them.
        if (hasValue(json, "base")) {
            obj.setBase(new UserInfoBaseParser().parse(json.getJSONObject("base")));
        }
        if (hasValue(json, "privacy")) {
            obj.setPrivacy(new UserInfoPrivacyParser().parse(json.getJSONObject("privacy")));
        }
        if (hasValue(json, "notice")) {
            obj.setNotice(new UserInfoNoticeParser().parse(json.getJSONObject("notice")));
        }
        if (hasValue(json, "subscribe")) {
            obj.setSubscribe(new UserInfoSubscribeParser().parse(json.getJSONObject("subscribe")));
        }
        // The key spelling must match the server's field exactly, since hasValue and getString are
        // both given this literal.
        if (hasValue(json, "cfgeaesmob")) {
            obj.setCfgeaesmob(json.getString("cfgeaesmob"));
        }
        if (hasValue(json, "left_apply_job_number")){
            obj.setLeftApplyJobNumber(json.getString("left_apply_job_number"));
        }

        // The four promotion fields are copied on their own, so a response may carry only some of
        // them and the rest stay unset.
        if (hasValue(json, "promotion_credit")){
            obj.setPromotionCredit(json.getString("promotion_credit"));
        }
        if (hasValue(json, "promotion_menu_icon")){
            obj.setPromotionMenuIcon(json.getString("promotion_menu_icon"));
        }
        if (hasValue(json, "promotion_menu_title")){
            obj.setPromotionMenuTitle(json.getString("promotion_menu_title"));
        }
        if (hasValue(json, "promotion_url")){
            obj.setPromotionUrl(json.getString("promotion_url"));
        }
        return obj;
    }
}
