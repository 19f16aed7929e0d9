/*
 * Holds what a login returns: user identity strings, resume and apply codes, promotion-menu data,
 * and nested base, privacy, notice and subscription objects, each read and set through plain
 * accessors. Only getLeftApplyJobNumber converts its value, parsing the stored text into a long
 * and substituting 200 when that fails.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

/**
 * 登录返回结果
 */
public class LoginResult implements BaseType {
	
	/**
	 * 推广返现
	 */
	private String promotionCredit;
	
	/**
	 * 推广菜单ICON
	 */
	private String promotionMenuIcon;
	
	/**
	 * 推广菜单
	 */
	private String promotionMenuTitle;
	
	/**
	 * 推广链接
	 */
	private String promotionUrl;
	
	public String getPromotionCredit() {
		return promotionCredit;
	}

	public void setPromotionCredit(String promotionCredit) {
		this.promotionCredit = promotionCredit;
	}

	public String getPromotionMenuIcon() {
		return promotionMenuIcon;
	}

	public void setPromotionMenuIcon(String promotionMenuIcon) {
		this.promotionMenuIcon = promotionMenuIcon;
	}

	public String getPromotionMenuTitle() {
		return promotionMenuTitle;
	}

	public void setPromotionMenuTitle(String promotionMenuTitle) {
		this.promotionMenuTitle = promotionMenuTitle;
	}

	public String getPromotionUrl() {
		return promotionUrl;
	}

	public void setPromotionUrl(String promotionUrl) {
		this.promotionUrl = promotionUrl;
	}

	/**
	 * The subscribe field is declared further down, which Java allows because fields resolve
	 * regardless of their order in the class.
	 */
	public UserInfoSubscribe getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(UserInfoSubscribe subscribe) {
		this.subscribe = subscribe;
	}

	/**
	 * 简历编号
	 */
	private String resumeNumber;
	
	/**
	 * 订阅
	 */
	private UserInfoSubscribe subscribe;
	
	/**
	 * 是否是招聘者
	 */
	private String isRecruiter;
	
	/**
	 * 用户编码
	 */
	private String userCode;
	
	/**
	 * 用户票据
	 */
	private String userToken;
	
	/**
	 * 基础信息
	 */
	private UserInfoBase base;
	
	/**
	 * 隐私
	 */
	private UserInfoPrivacy privacy;
	
	/**
	 * 推送
	 */
	private UserInfoNotice notice;
	
	/**
	 * 简历编码
	 */
	private String resumeCode;
	
	private String applyCode;
	
	private String cfgeaesmob;
	
	/**
	 * 可申请职位个数
	 */
	private String leftApplyJobNumber;
	
	
	/**
	 * resumeNumber and resumeCode are separate fields set by separate setters, and neither fills
	 * the other.
	 */
	public String getResumeNumber() {
		return resumeNumber;
	}

	public void setResumeNumber(String resumeno) {
		this.resumeNumber = resumeno;
	}

	public String getIsRecruiter() {
		return isRecruiter;
	}

	public void setIsRecruiter(String isRecruiter) {
		this.isRecruiter = isRecruiter;
	}
	
	public String getUserCode() {
		return userCode;
	}
	
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	
	public String getUserToken() {
		return userToken;
	}
	
	/**
	 * The token is kept exactly as passed, null included.
	 */
	public void setUserToken(String usertoken) {
		this.userToken = usertoken;
	}
	
	public UserInfoBase getBase() {
		return base;
	}
	
	public void setBase(UserInfoBase base) {
		this.base = base;
	}
	
	public UserInfoPrivacy getPrivacy() {
		return privacy;
	}
	
	public void setPrivacy(UserInfoPrivacy privacy) {
		this.privacy = privacy;
	}
	
	public UserInfoNotice getNotice() {
		return notice;
	}
	
	public void setNotice(UserInfoNotice notice) {
		this.notice = notice;
	}

	public String getResumeCode() {
		return resumeCode;
	}

	public void setResumeCode(String resumeId) {
		this.resumeCode = resumeId;
	}

	public String getApplyCode() {
		return applyCode;
	}

	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}

	public String getCfgeaesmob() {
		return cfgeaesmob;
	}

	public void setCfgeaesmob(String cfgeaesmob) {
		this.cfgeaesmob = cfgeaesmob;
	}
	
	/**
	 * Long.parseLong throws NumberFormatException for null, empty, non-numeric or out-of-range
	 * text, and the catch turns every such case into 200. For example, "5" gives 5, "-3" gives -3,
	 * and "abc" or null gives 200. Because the setter accepts any string, the fallback appears
	 * only when this getter is called.
	 */
	public long getLeftApplyJobNumber(){
		// 无法解析时默认为200
		long result = 200;
		try {
			result = Long.parseLong(leftApplyJobNumber);
		} catch (Exception e) {
		}
		return result;
	}

	public void setLeftApplyJobNumber(String leftApplyJobNumber) {
		this.leftApplyJobNumber = leftApplyJobNumber;
	}

}
