/*
 * Holds one job entry from a search result as serializable string fields with get/set pairs, plus
 * a checked flag for selection. Two methods derive display values. getShowIcon turns tokens in the
 * icon string into coloured icon-font markup parsed as HTML. getStatisticsNumber joins the
 * non-zero comment, share and apply counts into one line with labels from the application's string
 * resources.
 */
package me.welrorio.kz.type;

import android.text.Html;
import android.text.TextUtils;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;

/**
 * 搜索职位 职位详情
 */
public class SearchJobItem implements BaseType, Serializable {

	/**
	 * Selection state set and read through setChecked and isChecked, not part of the other job
	 * fields.
	 */
	private boolean isChecked;
	/**
	 * Counts are held as text. getStatisticsNumber hides a count only when it is empty or exactly
	 * "0", so "00" would still show.
	 */
	private String mApplyNum;
	private String mCommentNum;
	private String mCompanyCode;
	private List<SearchJobCompanyImgItem> mCompanyImgList;
	private String mCompanyLogo;
	private String mCompanyName;
	private String mCredit;
	/**
	 * Raw icon text whose tokens getShowIcon replaces.
	 */
	private String mIcon;
	private String mIsApply;
	private String mIsBatchDelivery;
	private String mIsNice;
	// 职位是否有效
	private String mIsValid;
	private String mIsOnline;
	private String mIsPerson;
	private String mIsView;
	private String mJobCategory;
	private String mJobCategoryCode;
	private String mJobCode;
	private String mJobName;
	private String mLmtInfos;
	private String mRecruiterCode;
	// 更新时间
	private String mRefreshTime;
	private String mSalary;
	private String mSalaryCode;
	private String mShareNum;
	private String mWelfares;
	private String mWorkArea;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getApplyNum() {
		return mApplyNum;
	}

	public void setApplyNum(String mApplyNum) {
		this.mApplyNum = mApplyNum;
	}

	public String getCommentNum() {
		return mCommentNum;
	}

	public void setCommentNum(String mCommentNum) {
		this.mCommentNum = mCommentNum;
	}

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public void setCompanyCode(String mCompanyCode) {
		this.mCompanyCode = mCompanyCode;
	}

	public List<SearchJobCompanyImgItem> getCompanyImgList() {
		return mCompanyImgList;
	}

	public void setCompanyImgList(
			List<SearchJobCompanyImgItem> mCompanyImgList) {
		this.mCompanyImgList = mCompanyImgList;
	}

	public String getCompanyLogo() {
		return mCompanyLogo;
	}

	public void setCompanyLogo(String mCompanyLogo) {
		this.mCompanyLogo = mCompanyLogo;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public void setCompanyName(String mCompanyName) {
		this.mCompanyName = mCompanyName;
	}

	public String getCredit() {
		return mCredit;
	}

	public void setCredit(String mCredit) {
		this.mCredit = mCredit;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	public String getIsApply() {
		return mIsApply;
	}

	public void setIsApply(String mIsApply) {
		this.mIsApply = mIsApply;
	}

	public String getIsBatchDelivery() {
		return mIsBatchDelivery;
	}

	public void setIsBatchDelivery(String mIsBatchDelivery) {
		this.mIsBatchDelivery = mIsBatchDelivery;
	}

	public String getIsNice() {
		return mIsNice;
	}

	public void setIsNice(String mIsNice) {
		this.mIsNice = mIsNice;
	}

	public String getIsValid() {
		return mIsValid;
	}

	public void setIsValid(String isValid) {
		this.mIsValid = isValid;
	}

	public String getIsOnline() {
		return mIsOnline;
	}

	public void setIsOnline(String mIsOnline) {
		this.mIsOnline = mIsOnline;
	}

	public String getIsPerson() {
		return mIsPerson;
	}

	public void setIsPerson(String mIsPerson) {
		this.mIsPerson = mIsPerson;
	}

	public String getIsView() {
		return mIsView;
	}

	public void setIsView(String mIsView) {
		this.mIsView = mIsView;
	}

	public String getJobCategory() {
		return mJobCategory;
	}

	public void setJobCategory(String mJobCategory) {
		this.mJobCategory = mJobCategory;
	}

	public String getJobCategoryCode() {
		return mJobCategoryCode;
	}

	public void setJobCategoryCode(String mJobCategoryCode) {
		this.mJobCategoryCode = mJobCategoryCode;
	}

	public String getJobCode() {
		return mJobCode;
	}

	public void setJobCode(String mJobCode) {
		this.mJobCode = mJobCode;
	}

	public String getJobName() {
		return mJobName;
	}

	public void setJobName(String mJobName) {
		this.mJobName = mJobName;
	}

	public String getLmtInfos() {
		return mLmtInfos;
	}

	public void setLmtInfos(String mLmtInfos) {
		this.mLmtInfos = mLmtInfos;
	}

	public String getRecruiterCode() {
		return mRecruiterCode;
	}

	public void setRecruiterCode(String mRecruiterCode) {
		this.mRecruiterCode = mRecruiterCode;
	}

	public String getRefreshTime() {
		return mRefreshTime;
	}

	public void setRefreshTime(String mRefreshTime) {
		this.mRefreshTime = mRefreshTime;
	}

	public String getSalary() {
		return mSalary;
	}

	public void setSalary(String mSalary) {
		this.mSalary = mSalary;
	}

	public String getSalaryCode() {
		return mSalaryCode;
	}

	public void setSalaryCode(String mSalaryCode) {
		this.mSalaryCode = mSalaryCode;
	}

	public String getShareNum() {
		return mShareNum;
	}

	public void setShareNum(String mShareNum) {
		this.mShareNum = mShareNum;
	}

	public String getWelfares() {
		return mWelfares;
	}

	public void setWelfares(String mWelfares) {
		this.mWelfares = mWelfares;
	}

	public String getWorkArea() {
		return mWorkArea;
	}

	public void setWorkArea(String mWorkArea) {
		this.mWorkArea = mWorkArea;
	}

	/**
	 * An empty icon gives "". Otherwise each token "is_jianzhi", "is_top", "is_hot" and
	 * "is_recommend" is replaced by a font tag from getIconStr with its own colour and icon
	 * constant, and the result goes through Html.fromHtml. Example: "is_hot" becomes a font
	 * element coloured AppMaterial.NUMBER_4 that wraps {ICON_TAG_01}.
	 */
	public CharSequence getShowIcon() {
		return !TextUtils.isEmpty(mIcon) ? Html.fromHtml(mIcon.replace(
				"is_jianzhi", getIconStr(AppMaterial.NUMBER_3,
						IcomoonIcon.ICON_TAG_03)).replace("is_top",
				getIconStr(AppMaterial.NUMBER_5, IcomoonIcon.ICON_TAG_02))
				.replace("is_hot",
						getIconStr(AppMaterial.NUMBER_4,
								IcomoonIcon.ICON_TAG_01))
				.replace("is_recommend",
						getIconStr(AppMaterial.NUMBER_1,
								IcomoonIcon.ICON_TAG_09))) : "";
	}

	/**
	 * Each shown count appends "label: value" plus two spaces, so the text ends with trailing
	 * spaces. Example: comment "3", share "0", apply "12" give the comment label with 3, then the
	 * apply label with 12. When no count is shown, the result is "".
	 */
	public String getStatisticsNumber() {
		StringBuilder sb = new StringBuilder();

		if (!TextUtils.isEmpty(mCommentNum) && !"0".equals(mCommentNum)) {
			sb.append(
					RecruitApplication.getInstance().getString(R.string.comment)
							+ ": ").append(mCommentNum).append("  ");
		}

		if (!TextUtils.isEmpty(mShareNum) && !"0".equals(mShareNum)) {
			sb.append(
					RecruitApplication.getInstance()
							.getString(R.string.app_share) + ": ").append(
					mShareNum).append("  ");
		}

		if (!TextUtils.isEmpty(mApplyNum) && !"0".equals(mApplyNum)) {
			sb.append(
					RecruitApplication
							.getInstance()
							.getString(R.string.job_detail_apply_text) + ": ")
					.append(mApplyNum).append("  ");
		}

		return sb.toString();

	}

	/**
	 * Builds a font element whose color attribute is sty and whose text is the enum constant's
	 * name in braces, e.g. {ICON_TAG_03}.
	 */
	public String getIconStr(String sty, IcomoonIcon icon) {
		return "<font color=" + "\"" + sty + "\"" + ">" + "{" + icon.name()
				+ "}" + "</font>";
	}

}
