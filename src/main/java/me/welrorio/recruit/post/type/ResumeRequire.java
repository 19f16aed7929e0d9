/*
 * Groups three resume requirement items, one per media kind, each bound by Gson from its own JSON
 * key.
 */
package me.welrorio.recruit.post.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResumeRequire implements Serializable {

	private static final long serialVersionUID = 3328116081077712190L;

	@SerializedName("audio")
	private ResumeRequireItem mAudio;
	@SerializedName("img")
	private ResumeRequireItem mImg;
	/**
	 * The key is spelled "voide", so the JSON must use exactly that spelling for this field to be
	 * filled.
	 */
	@SerializedName("voide")
	private ResumeRequireItem mVoide;

	/**
	 * Returns null when the payload had no "voide" entry.
	 */
	public ResumeRequireItem getVoide() {
		return mVoide;
	}

	public void setVoide(ResumeRequireItem voide) {
		this.mVoide = voide;
	}

	public ResumeRequireItem getAudio() {
		return mAudio;
	}

	public void setAudio(ResumeRequireItem audio) {
		this.mAudio = audio;
	}

	public ResumeRequireItem getImg() {
		return mImg;
	}

	public void setImg(ResumeRequireItem img) {
		this.mImg = img;
	}

}
