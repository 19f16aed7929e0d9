/*
 * Builds a SearchJobItem from one JSON object describing a job listing, copying each recognized
 * key into its matching setter. Every key is read only when the inherited hasValue check accepts
 * it, so a rejected key leaves that field as a new SearchJobItem starts it. All scalar fields are
 * read with getString, including counts and flags such as apply_num or is_online, so callers
 * receive them as text. The one nested value, company_img_list, is handed to a GroupParser
 * wrapping SearchJobCompanyImgItemParser. SearchJobResultParser uses this class for both its list
 * and similarity_list arrays.
 */
package me.welrorio.kz.parsers;

import com.rentalor.appformwork.parsers.AbstractParser;
import com.rentalor.appformwork.parsers.GroupParser;

import me.welrorio.kz.type.SearchJobItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobItemParser extends AbstractParser<SearchJobItem>{

	@Override
	public SearchJobItem parse(JSONObject json) throws JSONException {
		SearchJobItem obj = new SearchJobItem();
		// Guarding with hasValue before getString matters because getString throws JSONException
		// for an absent key, which would abort the whole item.
		if(hasValue(json, "apply_num")){
			obj.setApplyNum(json.getString("apply_num"));
		}
		if(hasValue(json, "comment_num")){
			obj.setCommentNum(json.getString("comment_num"));
		}
		if(hasValue(json, "company_code")){
			obj.setCompanyCode(json.getString("company_code"));
		}
		if(hasValue(json, "company_img_list")){
			// getJSONArray throws JSONException if this value is not a JSON array, so one
			// malformed image list fails the entire item rather than just this field.
			obj.setCompanyImgList(new GroupParser(new SearchJobCompanyImgItemParser()).parse(json.getJSONArray("company_img_list")));
		}
		if(hasValue(json, "company_logo")){
			obj.setCompanyLogo(json.getString("company_logo"));
		}
		if(hasValue(json, "company_name")){
			obj.setCompanyName(json.getString("company_name"));
		}
		if(hasValue(json, "credit")){
			obj.setCredit(json.getString("credit"));
		}
		if(hasValue(json, "icon")){
			obj.setIcon(json.getString("icon"));
		}
		if(hasValue(json, "is_apply")){
			// Flags such as is_apply stay strings here; unlike UserInfoNoticeParser, no mapping to
			// boolean is done.
			obj.setIsApply(json.getString("is_apply"));
		}
		if(hasValue(json, "is_batch_delivery")){
			obj.setIsBatchDelivery(json.getString("is_batch_delivery"));
		}
		if(hasValue(json, "is_nice")){
			obj.setIsNice(json.getString("is_nice"));
		}
		if(hasValue(json, "is_valid")){
			obj.setIsValid(json.getString("is_valid"));
		}
		if(hasValue(json, "is_online")){
			obj.setIsOnline(json.getString("is_online"));
		}
		if(hasValue(json, "is_person")){
			obj.setIsPerson(json.getString("is_person"));
		}
		if(hasValue(json, "is_view")){
			obj.setIsView(json.getString("is_view"));
		}
		if(hasValue(json, "job_category")){
			obj.setJobCategory(json.getString("job_category"));
		}
		if(hasValue(json, "job_category_code")){
			obj.setJobCategoryCode(json.getString("job_category_code"));
		}
		if(hasValue(json, "job_code")){
			obj.setJobCode(json.getString("job_code"));
		}
		if(hasValue(json, "job_name")){
			obj.setJobName(json.getString("job_name"));
		}
		if(hasValue(json, "lmt_infos")){
			obj.setLmtInfos(json.getString("lmt_infos"));
		}
		if(hasValue(json, "recruiter_code")){
			obj.setRecruiterCode(json.getString("recruiter_code"));
		}
		if(hasValue(json, "refresh_time")){
			obj.setRefreshTime(json.getString("refresh_time"));
		}
		if(hasValue(json, "salary")){
			obj.setSalary(json.getString("salary"));
		}
		if(hasValue(json, "salary_code")){
			obj.setSalaryCode(json.getString("salary_code"));
		}
		if(hasValue(json, "share_num")){
			obj.setShareNum(json.getString("share_num"));
		}
		if(hasValue(json, "welfares")){
			obj.setWelfares(json.getString("welfares"));
		}
		if(hasValue(json, "work_area")){
			obj.setWorkArea(json.getString("work_area"));
		}
		return obj;
	}

}
