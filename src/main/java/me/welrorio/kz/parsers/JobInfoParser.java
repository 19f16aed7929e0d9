/*
 * Turns one job JSON object into a JobInfo, copying each known key into its setter when the key is
 * present. Nearly every value is read as text with getString, so counts, flags and coordinates all
 * reach JobInfo as strings. Three keys get more handling: require_resume is handed to
 * RequireResumeParser, and requirements_desc_tag and require both feed the same require list. The
 * checks run in a fixed order, so a later key can replace what an earlier one set. Any
 * JSONException raised while reading a value is not caught and ends the whole parse.
 */
package me.welrorio.kz.parsers;

import android.text.TextUtils;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.type.JobInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for a single job record, plugged into the AbstractParser framework so it can be used
 * wherever a JobInfo parser is expected.
 */
public class JobInfoParser extends AbstractParser<JobInfo> {

    /**
     * Builds the result by checking each key with has() before reading it, because getString
     * throws JSONException for a missing key; keys that are absent leave the matching JobInfo
     * field at whatever JobInfo sets by default.
     */
    @Override
    public JobInfo parse(JSONObject json) throws JSONException {
        // A new JobInfo is made on every call, so parsed results never share state with each
        // other.
        JobInfo obj = new JobInfo();
        if (json.has("company_code")) {
            // On Android's org.json, getString turns non-string values such as numbers into their
            // text, so a numeric code still arrives as a string.
            obj.setCompanyCode(json.getString("company_code"));
        }
        if (json.has("company_name")) {
            obj.setCompanyName(json.getString("company_name"));
        }
        if (json.has("job_code")) {
            obj.setJobCode(json.getString("job_code"));
        }
        if (json.has("job_name")) {
            obj.setJobName(json.getString("job_name"));
        }
        if (json.has("logo")) {
            obj.setLogo(json.getString("logo"));
        }
        if (json.has("salary_code")) {
            obj.setSalaryCode(json.getString("salary_code"));
        }
        if (json.has("salary")) {
            obj.setSalary(json.getString("salary"));
        }
        if (json.has("salary_calc_type")) {
            obj.setSalaryCalcType(json.getString("salary_calc_type"));
        }
        if (json.has("is_nice")) {
            obj.setIsNice(json.getString("is_nice"));
        }
        if (json.has("praise_degree")) {
            obj.setPraiseDegree(json.getString("praise_degree"));
        }
        if (json.has("comment_nice")) {
            obj.setCommentNice(json.getString("comment_nice"));
        }
        if (json.has("comment_ok")) {
            obj.setCommentOk(json.getString("comment_ok"));
        }
        if (json.has("comment_bad")) {
            obj.setCommentBad(json.getString("comment_bad"));
        }
        if (json.has("refresh_time")) {
            obj.setRefreshTime(json.getString("refresh_time"));
        }
        if (json.has("require_resume")) {
            // The value is first read as text only so its JSON type can be checked; it is parsed
            // as a nested object only when JSONUtils reports an object type, and any other form is
            // skipped with the resume requirement left unset.
            String requireJson = json.getString("require_resume");
            if (JSONUtils.getJSONType(requireJson) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                // The same key is read again with getJSONObject so RequireResumeParser gets a real
                // JSONObject rather than the text form.
                obj.setResumeRequire(new RequireResumeParser().parse(json.getJSONObject("require_resume")));
            }
        }
        if (json.has("is_batch_delivery")) {
            obj.setIsBatchDelivery(json.getString("is_batch_delivery"));
        }
        if (json.has("easemob_login_name")) {
            obj.setEasemobLoginName(json.getString("easemob_login_name"));
        }
        if (json.has("easemob_title")) {
            obj.setEasemobTitle(json.getString("easemob_title"));
        }
        if (json.has("apply_num")) {
            obj.setApplyNum(json.getString("apply_num"));
        }
        if (json.has("city_id")) {
            obj.setCityId(json.getString("city_id"));
        }
        if (json.has("comment_num")) {
            obj.setCommentNum(json.getString("comment_num"));
        }
        if (json.has("company_total_comment_score")) {
            obj.setCompanyTotalCommentScore(json.getString("company_total_comment_score"));
        }
        if (json.has("detail_addr")) {
            obj.setDetailAddr(json.getString("detail_addr"));
        }
        if (json.has("end_date")) {
            obj.setEndDate(json.getString("end_date"));
        }
        if (json.has("fav_num")) {
            obj.setFavNum(json.getString("fav_num"));
        }
        if (json.has("gis")) {
            obj.setGis(json.getString("gis"));
        }
        if (json.has("gis_latitude")) {
            obj.setGisLatitude(json.getString("gis_latitude"));
        }
        if (json.has("gis_longitude")) {
            obj.setGisLongitude(json.getString("gis_longitude"));
        }
        if (json.has("requirements_desc_tag")) {
            String tagString = json.getString("requirements_desc_tag");
            // The length check stops an empty value from becoming a list with one empty tag, since
            // "".split(",") yields one empty string.
            if (tagString != null && tagString.length() > 0) {
                // Splitting on commas keeps empty pieces in the middle but drops trailing ones:
                // "a,,b" gives three tags including an empty one, while "a,b," gives just "a" and
                // "b".
                String[] tags = tagString.split(",");
                List<String> mTags = new ArrayList<String>();
                for (String tag : tags) {
                    mTags.add(tag);
                }
                // This list can be replaced later by the require array, which goes through the
                // same setter.
                obj.setRequire(mTags);
            }
        }
        if (json.has("gis_type")) {
            obj.setGisType(json.getString("gis_type"));
        }
        if (json.has("is_fav")) {
            obj.setIsFav(json.getString("is_fav"));
        }
        if (json.has("is_person")) {
            obj.setIsPerson(json.getString("is_person"));
        }
        if (json.has("is_apply")) {
            obj.setIsApply(json.getString("is_apply"));
        }
        if (json.has("is_praise")) {
            obj.setIsPraise(json.getString("is_praise"));
        }
        if (json.has("job_category")) {
            obj.setJobCategory(json.getString("job_category"));
        }
        if (json.has("job_num")) {
            obj.setJobNum(json.getString("job_num"));
        }
        if (json.has("job_type")) {
            obj.setJobType(json.getString("job_type"));
        }
        if (json.has("link_email")) {
            obj.setLinkEmail(json.getString("link_email"));
        }
        if (json.has("link_mobile")) {
            obj.setLinkMobile(json.getString("link_mobile"));
        }
        if (json.has("link_phone")) {
            obj.setLinkPhone(json.getString("link_phone"));
        }
        if (json.has("link_phone_ext")) {
            obj.setLinkPhoneExt(json.getString("link_phone_ext"));
        }
        if (json.has("link_phone_img")) {
            obj.setLinkPhoneImg(json.getString("link_phone_img"));
        }
        if (json.has("link_user")) {
            obj.setLinkUser(json.getString("link_user"));
        }
        if (json.has("lmt_edu")) {
            obj.setLmtEdu(json.getString("lmt_edu"));
        }
        if (json.has("lmt_edu_id")) {
            obj.setLmtEduId(json.getString("lmt_edu_id"));
        }
        if (json.has("lmt_experience")) {
            obj.setLmtExperience(json.getString("lmt_experience"));
        }
        if (json.has("lmt_experience_id")) {
            obj.setLmtExperienceId(json.getString("lmt_experience_id"));
        }
        if (json.has("lmt_gender")) {
            obj.setLmtGender(json.getString("lmt_gender"));
        }
        if (json.has("main_product_id")) {
            obj.setMainProductId(json.getString("main_product_id"));
        }
        if (json.has("match_num")) {
            obj.setMatchNum(json.getString("match_num"));
        }
        if (json.has("other_desc")) {
            obj.setOtherDesc(json.getString("other_desc"));
        }
        if (json.has("owner_industry_code")) {
            obj.setOwnerIndustryCode(json.getString("owner_industry_code"));
        }
        if (json.has("people_num")) {
            obj.setPeopleNum(json.getString("people_num"));
        }
        if (json.has("photo")) {
            // photo is not parsed
        }
        if (json.has("praise_num")) {
            obj.setPraiseNum(json.getString("praise_num"));
        }
        if (json.has("prov_id")) {
            obj.setProvId(json.getString("prov_id"));
        }
        if (json.has("recruiter_code")) {
            obj.setRecruiterCode(json.getString("recruiter_code"));
        }
        // Runs after requirements_desc_tag, so when both keys are present the require array wins;
        // an empty value is skipped, but any non-empty value that is not a JSON array makes
        // getJSONArray throw and ends the parse.
        if (json.has("require") && !TextUtils.isEmpty(json.getString("require"))) {
            JSONArray jsonArr = json.getJSONArray("require");
            List<String> requires = new ArrayList<String>();
            // Each array element is copied in order as text, so ["a","b"] becomes a two-item list
            // ["a","b"].
            for (int i = 0; i < jsonArr.length(); i++) {
                requires.add(jsonArr.getString(i));
            }
            obj.setRequire(requires);
        }
        if (json.has("requirements_desc")) {
            obj.setRequirementsDesc(json.getString("requirements_desc"));
        }
        if (json.has("responsibility_desc")) {
            obj.setResponsibilityDesc(json.getString("responsibility_desc"));
        }
        if (json.has("share_num")) {
            obj.setShareNum(json.getString("share_num"));
        }
        if (json.has("start_date")) {
            obj.setStartDate(json.getString("start_date"));
        }
        if (json.has("total_hire")) {
            obj.setTotalHire(json.getString("total_hire"));
        }
        if (json.has("total_interview")) {
            obj.setTotalInterview(json.getString("total_interview"));
        }
        if (json.has("total_view")) {
            obj.setTotalView(json.getString("total_view"));
        }
        if (json.has("valid_days")) {
            obj.setValidDays(json.getString("valid_days"));
        }
        // Unlike most fields, welfare is only set when its text is non-empty, so an empty string
        // leaves the field unset rather than storing "".
        if (json.has("welfare") && !TextUtils.isEmpty(json.getString("welfare"))) {
            obj.setWelfare(json.getString("welfare"));
        }
        if (json.has("work_detail_addr")) {
            obj.setWorkDetailAddr(json.getString("work_detail_addr"));
        }
        if (json.has("work_time")) {
            obj.setWorkTime(json.getString("work_time"));
        }
        if (json.has("work_type")) {
            obj.setWorkType(json.getString("work_type"));
        }
        // These two keys are camelCase while the rest use underscores; has() matches keys exactly
        // and by case, so "share_id" would not be picked up here.
        if (json.has("shareId")) {
            obj.setShareId(json.getString("shareId"));
        }
        if (json.has("shareUrl")) {
            obj.setShareUrl(json.getString("shareUrl"));
        }
        // The object comes back partly filled when the input lacks keys; callers cannot tell a
        // missing key from a default value.
        return obj;
    }
}
