/*
 * Holds three description strings for a resume's image, audio and video, each null until set. The
 * getters and setters keep the field's m prefix in their names, as in getmResumeImageDesc.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

public class JobDetailsResumeRequire implements BaseType, Serializable{
	/**
	 * Pins the serialization version so stored or passed instances keep deserializing after
	 * compatible fields are added.
	 */
	private static final long serialVersionUID = 7411314804045502390L;
	private String mResumeImageDesc;
	private String mResumeAudioDesc;
	private String mResumeVideoDesc;

	public String getmResumeImageDesc() {
		return mResumeImageDesc;
	}

	public void setmResumeImageDesc(String mResumeImageDesc) {
		this.mResumeImageDesc = mResumeImageDesc;
	}

	public String getmResumeAudioDesc() {
		return mResumeAudioDesc;
	}

	public void setmResumeAudioDesc(String mResumeAudioDesc) {
		this.mResumeAudioDesc = mResumeAudioDesc;
	}

	public String getmResumeVideoDesc() {
		return mResumeVideoDesc;
	}

	public void setmResumeVideoDesc(String mResumeVideoDesc) {
		this.mResumeVideoDesc = mResumeVideoDesc;
	}
}
