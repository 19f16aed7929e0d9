/*
 * Carries the company, job and resume behind one chat session, with each field bound by
 * @SerializedName to its snake_case JSON key. The class has only getters, so Gson fills the fields
 * by reflection and the rest of the code can only read them.
 */
package me.welrorio.kz.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 在线咨询会话对应的公司、职位及简历信息
 */
public class ChatResumeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**公司码*/
	@SerializedName("company_code")
	private String mCompanyCode;
	/**公司名*/
	@SerializedName("company_name")
	private String mCompanyName;
	/**公司头像*/
	@SerializedName("home_logo")
	private String mHomeLogo;
	/**无头像时显示的文字*/
	@SerializedName("home_logo_text")
	private String mHomeLogoText;
	/**
	 * The job and resume keys each pair a code with a readable name.
	 */
	@SerializedName("job_code")
	private String mJobCode;
	@SerializedName("job_name")
	private String mJobName;
	@SerializedName("resume_code")
	private String mResumeCode;
	@SerializedName("resume_name")
	private String mResumeName;

	public String getCompanyCode() {
		return mCompanyCode;
	}

	public String getCompanyName() {
		return mCompanyName;
	}

	public String getHomeLogo() {
		return mHomeLogo;
	}

	public String getHomeLogoText() {
		return mHomeLogoText;
	}

	public String getJobCode() {
		return mJobCode;
	}

	public String getJobName() {
		return mJobName;
	}

	public String getResumeCode() {
		return mResumeCode;
	}

	public String getResumeName() {
		return mResumeName;
	}
}
