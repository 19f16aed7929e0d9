/*
 * Wraps one RecruitJobInfo that Gson binds from the JSON key "info"; null when absent.
 */
package me.welrorio.recruit.post.type;

import com.google.gson.annotations.SerializedName;

public class JobInfoResult {

	@SerializedName("info")
	private RecruitJobInfo mInfo;

	public RecruitJobInfo getInfo() {
		return mInfo;
	}

	public void setInfo(RecruitJobInfo info) {
		this.mInfo = info;
	}

}
