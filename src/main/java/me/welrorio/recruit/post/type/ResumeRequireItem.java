/*
 * Pairs a requirement value with its description text, both taken as raw Strings from
 * require_resume and require_resume_desc.
 */
package me.welrorio.recruit.post.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResumeRequireItem implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("require_resume")
	private String mRequireResume;
	@SerializedName("require_resume_desc")
	private String mRequireResumeDesc;

	/**
	 * Returns the value unvalidated; a missing key gives null, so compare it null-safely.
	 */
	public String getRequireResume() {
		return mRequireResume;
	}

	public void setRequireResume(String requireResume) {
		this.mRequireResume = requireResume;
	}

	public String getRequireResumeDesc() {
		return mRequireResumeDesc;
	}

	public void setRequireResumeDesc(String requireResumeDesc) {
		this.mRequireResumeDesc = requireResumeDesc;
	}

}
