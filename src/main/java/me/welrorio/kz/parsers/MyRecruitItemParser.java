/*
 * Turns one entry of a recruiter's posted-jobs list into a MyRecruitItem. Plain keys are copied as
 * text when present, one guarded statement each. The lmt_infos array is parsed into a group of
 * JobTag objects by pairing GroupParser with JobTagParser. Work area is kept as four separate
 * numbered codes alongside work_area_code, each copied without being combined.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;

import me.welrorio.kz.type.MyRecruitItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecruitItemParser extends AbstractParser<MyRecruitItem> {

    /**
     * Each key is tested with has() before it is read, so absent keys leave fields unset, while a
     * key that is present but holds a value the reader cannot take throws JSONException out of
     * parse.
     */
    @Override
    public MyRecruitItem parse(JSONObject json) throws JSONException {
        MyRecruitItem obj = new MyRecruitItem();
        // Counts such as apply_num are stored as strings, so any arithmetic on them needs a later
        // conversion.
        if (json.has("apply_num")) obj.setApplyNum(json.getString("apply_num"));
        if (json.has("comment_num")) obj.setCommentNum(json.getString("comment_num"));
        if (json.has("company_code")) obj.setCompanyCode(json.getString("company_code"));
        if (json.has("company_name")) obj.setCompanyName(json.getString("company_name"));
        if (json.has("is_person")) obj.setIsPerson(json.getString("is_person"));
        if (json.has("job_class_code_1")) obj.setJobClassCode1(json.getString("job_class_code_1"));
        if (json.has("job_class_code_2")) obj.setJobClassCode2(json.getString("job_class_code_2"));
        if (json.has("job_code")) obj.setJobCode(json.getString("job_code"));
        if (json.has("job_name")) obj.setJobName(json.getString("job_name"));
        if (json.has("link_mobile")) obj.setLinkMobile(json.getString("link_mobile"));
        if (json.has("link_phone")) obj.setLinkPhone(json.getString("link_phone"));
        if (json.has("link_user")) obj.setLinkUser(json.getString("link_user"));
        // lmt_infos must be a JSON array; getJSONArray throws for any other value, which ends the
        // parse.
        if (json.has("lmt_infos")) {
            // A new GroupParser built around a JobTagParser takes the whole array in one call and
            // its result is stored directly as the item's list.
            obj.setLmtInfos(new GroupParser(new JobTagParser()).parse(json.getJSONArray("lmt_infos")));
        }
        if (json.has("logo")) obj.setLogo(json.getString("logo"));
        if (json.has("owner_industry_code"))
            obj.setOwnerIndustryCode(json.getString("owner_industry_code"));
        if (json.has("publish_time")) obj.setPublishTime(json.getString("publish_time"));
        if (json.has("refresh_time")) obj.setRefreshTime(json.getString("refresh_time"));
        if (json.has("salary")) obj.setSalary(json.getString("salary"));
        if (json.has("salary_code")) obj.setSalaryCode(json.getString("salary_code"));
        if (json.has("share_num")) obj.setShareNum(json.getString("share_num"));
        if (json.has("total_view")) obj.setTotalView(json.getString("total_view"));
        if (json.has("work_area_code")) obj.setWorkAreaCode(json.getString("work_area_code"));
        // The numbered area codes are independent keys, so one can be present without the others
        // and each is copied as it stands.
        if (json.has("work_area_code_1")) obj.setWorkAreaCode1(json.getString("work_area_code_1"));
        if (json.has("work_area_code_2")) obj.setWorkAreaCode2(json.getString("work_area_code_2"));
        if (json.has("work_area_code_3")) obj.setWorkAreaCode3(json.getString("work_area_code_3"));
        if (json.has("work_area_code_4")) obj.setWorkAreaCode4(json.getString("work_area_code_4"));
        if (json.has("work_detail_addr"))
            obj.setWorkDetailAddr(json.getString("work_detail_addr"));
        if (json.has("responsibility_desc"))
            obj.setResponsibilityDesc(json.getString("responsibility_desc"));
        if (json.has("requirements_desc"))
            obj.setRequirementsDesc(json.getString("requirements_desc"));
        if (json.has("work_type"))
            obj.setWorkType(json.getString("work_type"));
        // Returns the item with only the keys found in the input filled in.
        return obj;
    }
}
