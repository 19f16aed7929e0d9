/*
 * Describes one company entry in a collected-companies list. It holds display fields such as name,
 * industry, city, logo, staff scale, comment and job counts, plus the favorite id, the company
 * code and a collect time. Every value except the favorite flag is a String that is stored and
 * returned without parsing, and the class adds no behavior beyond getters and setters.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

/**
 * 收藏的公司 实体类
 */
public class StoreCompany implements BaseType{

    /**
     * Starts true, so every new instance reads as a favorite until setFav(false) is called. The
     * getter is named isFav, not getIsFav.
     */
    private boolean isFav=true;
    /** 在线状态*/
    private String is_online;
    /** 公司名*/
    private String companyName;
    /** 所属行业*/
    private String ownerIndustry;
    /** 公司所在城市*/
    private String companyCity;
    /** logo */
    private String homeLogo;
    /** 公司人数*/
    private String staffScale;
    /** 评论数量*/
    private String numComment;
    /** 在招职位数量*/
    private String numJob;
    /** 收藏ID*/
    private String favoriteId;
    /** 公司code*/
    private String companyCode;
    /**
     * Collect time has no comment or format rule of its own; it is stored and returned as the raw
     * String.
     */
    private String collectTime;

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean isFav) {
        this.isFav = isFav;
    }

    /**
     * Keeps the snake_case name of its field, so the accessor pair is getIs_online and
     * setIs_online rather than camel case. The online status is text, not a boolean, so callers
     * compare its value themselves.
     */
    public String getIs_online() {
        return is_online;
    }
    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getOwnerIndustry() {
        return ownerIndustry;
    }
    public void setOwnerIndustry(String ownerIndustry) {
        this.ownerIndustry = ownerIndustry;
    }
    public String getCompanyCity() {
        return companyCity;
    }
    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }
    public String getHomeLogo() {
        return homeLogo;
    }
    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }
    public String getStaffScale() {
        return staffScale;
    }
    public void setStaffScale(String staffScale) {
        this.staffScale = staffScale;
    }
    public String getNumComment() {
        return numComment;
    }
    public void setNumComment(String numComment) {
        this.numComment = numComment;
    }
    public String getNumJob() {
        return numJob;
    }
    public void setNumJob(String numJob) {
        this.numJob = numJob;
    }
    /**
     * The favorite id and the company code are separate fields, and neither setter fills the
     * other, so code that removes a favorite and code that opens the company each read their own
     * field.
     */
    public String getFavoriteId() {
        return favoriteId;
    }
    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }
    public String getCompanyCode() {
        return companyCode;
    }
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

}
