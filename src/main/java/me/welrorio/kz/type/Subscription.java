/*
 * Holds one saved job search or subscription. Its filter codes cover area, industry, job class,
 * salary, education, experience and company, alongside a keyword, a name and a notification cycle
 * kept in bookCycle. All filters are plain Strings set by callers and are never parsed or checked
 * here. The keyword doubles as the tag label for TagViewsUtils. Three methods read or toggle
 * bookCycle between "1" and "2", each pairing the value with a localized tip string from the
 * application's resources.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;
import com.rentalor.appformwork.utils.TagViewsUtils;

import java.io.Serializable;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;

/**
 * 搜索和订阅bean
 */
public class Subscription implements BaseType,Serializable,TagViewsUtils.ProvideTagLable{

    /**
     * Fixed at 1L, so serialized instances still match the class after compatible edits. An
     * incompatible field change needs this value changed by hand.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 与该用户匹配的职位数
     * */
    private String matchJobNum;
    /**
     * areaCodeList：工作地区code列表
     * */
    private String areaCodeList;
    /**
     * bookCycle：通知周期
     * */
    private String bookCycle;
    /**
     * cityCode：工作地代码
     * */
    private String cityCode;
    /**
     * cmpCredit：公司诚信度
     * */
    private String cmpCredit;
    /**
     * companyPropertyCode：企业性质
     * */
    private String companyPropertyCode;
    /**
     * eduCodeMin：学历下限id
     * */
    private String eduCodeMin;
    /**
     * experience：工作经验
     * */
    private String experience;
    /**
     * experienceCode：工作经验code
     * */
    private String experienceCode;
    /**
     * industryCodeList：行业code列表
     * */
    private String industryCodeList;
    /**
     * jobClassList：职业【分类】列表
     * */
    private String jobClassList;
    /**
     * publishDateDiff:发布时间范围
     * */
    private String publishDateDiff;


    /**
     * keyword搜索关键词
     * */
    private String searchKeyword;
    /**
     * refreshDateDiff:刷新时间范围
     * */
    private String refreshDateDiff;
    /**
     * salaryCode：薪水code
     */
    private String salaryCode;
    /**
     * salaryMax：月薪上限
     * */
    private String salaryMax;
    /**
     * salaryMin：月薪下限
     * */
    private String salaryMin;
    private String searcherCode;
    /**
     * seracherName：订阅名称
     * */
    private String seracherName;
    /**
     * siteCode：所在用站点code
     * */
    private String siteCode;
    /**
     * staffScaleCode：公司规模
     * */
    private String staffScaleCode;
    /**
     * welfareTag：福利待遇
     * */
    private String welfareTag;
    /**
     * workType：工作性质
     * */
    private String workType;

    /**
     * A free-standing field: nothing in this class derives it from salaryMin, salaryMax or
     * salaryCode, and setting any of those leaves it unchanged.
     */
    private String sallary;

    public String getWelfareTag() {
        return welfareTag;
    }

    public void setWelfareTag(String welfareTag) {
        this.welfareTag = welfareTag;
    }

    public String getCmpCredit() {
        return cmpCredit;
    }

    public void setCmpCredit(String cmpCredit) {
        this.cmpCredit = cmpCredit;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getStaffScaleCode() {
        return staffScaleCode;
    }

    public void setStaffScaleCode(String staffScaleCode) {
        this.staffScaleCode = staffScaleCode;
    }

    public String getEduCodeMin() {
        return eduCodeMin;
    }

    public void setEduCodeMin(String eduCodeMin) {
        this.eduCodeMin = eduCodeMin;
    }



    public String getBookCycle() {
        return bookCycle;
    }

    public void setBookCycle(String bookCycle) {
        this.bookCycle = bookCycle;
    }

    public String getCompanyPropertyCode() {
        return companyPropertyCode;
    }

    public void setCompanyPropertyCode(String companyPropertyCode) {
        this.companyPropertyCode = companyPropertyCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSeracherName() {
        return seracherName;
    }

    public void setSeracherName(String seracherName) {
        this.seracherName = seracherName;
    }

    public String getSearcherCode() {
        return searcherCode;
    }

    public void setSearcherCode(String searcherCode) {
        this.searcherCode = searcherCode;
    }

    /**个人code*/
    private String personCode;

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public String getAreaCodeList() {
        return areaCodeList;
    }

    public void setAreaCodeList(String areaCodeList) {
        this.areaCodeList = areaCodeList;
    }

    public String getJobClassList() {
        return jobClassList;
    }

    public void setJobClassList(String jobClassList) {
        this.jobClassList = jobClassList;
    }

    public String getIndustryCodeList() {
        return industryCodeList;
    }

    public void setIndustryCodeList(String industryCodeList) {
        this.industryCodeList = industryCodeList;
    }

    public String getSalaryCode() {
        return salaryCode;
    }

    public void setSalaryCode(String salaryCode) {
        this.salaryCode = salaryCode;
    }

    public String getSalaryMin() {
        return salaryMin;
    }

    public void setSalaryMin(String salaryMin) {
        this.salaryMin = salaryMin;
    }

    public String getSalaryMax() {
        return salaryMax;
    }

    public void setSalaryMax(String salaryMax) {
        this.salaryMax = salaryMax;
    }

    public String getPublishDateDiff() {
        return publishDateDiff;
    }

    public void setPublishDateDiff(String publishDateDiff) {
        this.publishDateDiff = publishDateDiff;
    }

    public String getRefreshDateDiff() {
        return refreshDateDiff;
    }

    public void setRefreshDateDiff(String refreshDateDiff) {
        this.refreshDateDiff = refreshDateDiff;
    }

    public String getExperienceCode() {
        return experienceCode;
    }

    public void setExperienceCode(String experienceCode) {
        this.experienceCode = experienceCode;
    }

    /**
     * Satisfies TagViewsUtils.ProvideTagLable by returning the search keyword, so the tag label
     * follows setSearchKeyword and is null when no keyword was set.
     */
    @Override
    public String getTagLable() {
        return searchKeyword;
    }

    public String getMatchJobNum() {
        return matchJobNum;
    }

    public void setMatchJobNum(String matchJobNum) {
        this.matchJobNum = matchJobNum;
    }

    public String getSallary() {
        return sallary;
    }

    public void setSallary(String sallary) {
        this.sallary = sallary;
    }

    /**
     * Returns the id of the opposite cycle without changing state: "1" yields "2", "2" yields "1",
     * and any other value, including null, yields an empty string. The equals calls are made on
     * the literals, so a null bookCycle falls through instead of throwing.
     */
    public String getChangeWarnCycleId(){
        if("1".equals(bookCycle))return "2";
        else if("2".equals(bookCycle))return "1";
        return "";
    }
    /**
     * Maps the current cycle to a tip string without changing state: bookCycle "1" returns
     * sub_day_tips_text and "2" returns sub_quick_tips_text, both read through
     * RecruitApplication.getInstance(); any other value returns an empty string. The application
     * instance must exist when this is called.
     */
    public String getChangeWarnCycleName(){
        if("1".equals(bookCycle))return RecruitApplication.getInstance().getString(R.string.sub_day_tips_text);
        else if("2".equals(bookCycle))return RecruitApplication.getInstance().getString(R.string.sub_quick_tips_text);
        return "";
    }

    /**
     * Applies the toggle that getChangeWarnCycleId predicts and returns the same text that
     * getChangeWarnCycleName gave before the change. For example, bookCycle "1" becomes "2" and
     * the day tip is returned. A second call flips the cycle back, and for any value other than
     * "1" or "2" nothing changes and an empty string comes back.
     */
    public String changedSeccussed(){
        String warn="";
        // The else-if tests the value read before this branch ran, so "1" becomes "2" and stops
        // there instead of being flipped back by the second branch in the same call.
        if("1".equals(bookCycle)){
            bookCycle="2";
            warn=RecruitApplication.getInstance().getString(R.string.sub_day_tips_text);
        }else if("2".equals(bookCycle)){
            bookCycle="1";
            warn=RecruitApplication.getInstance().getString(R.string.sub_quick_tips_text);
        }
        return warn;
    }
}
