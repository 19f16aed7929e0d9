/*
 * Describes one company media item as Gson binds it: numeric fields are ints, text fields are
 * Strings.
 */
package me.welrorio.kz.type;

import com.google.gson.annotations.SerializedName;

public class CompanyMediaRelation {
	/**
	 * For int fields Gson leaves 0 when the key is absent, so a 0 here cannot be told from a
	 * missing value; a number beyond 2147483647 or non-numeric text fails the whole parse.
	 */
	@SerializedName("create_time")
	private int mCreateTime;
	/**
	 * Only stored here; nothing in this class sorts by it, so ordering is up to the code that
	 * reads it.
	 */
	@SerializedName("display_order")
	private int mDisplayOrder;
	@SerializedName("duration")
	private int mDuration;
	@SerializedName("media_code")
	private String mMediaCode;
	@SerializedName("media_type")
	private String mMediaType;
	@SerializedName("path")
	private String mPath;
	@SerializedName("screenshot")
	private String mScreenshot;
	@SerializedName("size")
	private int mSize;
	@SerializedName("status")
	private int mStatus;
	public int getCreateTime() {
		return mCreateTime;
	}
	public void setCreateTime(int createTime) {
		mCreateTime = createTime;
	}
	public int getDisplayOrder() {
		return mDisplayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		mDisplayOrder = displayOrder;
	}
	public int getDuration() {
		return mDuration;
	}
	public void setDuration(int duration) {
		mDuration = duration;
	}
	public String getMediaCode() {
		return mMediaCode;
	}
	public void setMediaCode(String mediaCode) {
		mMediaCode = mediaCode;
	}
	public String getMediaType() {
		return mMediaType;
	}
	public void setMediaType(String mediaType) {
		mMediaType = mediaType;
	}
	public String getPath() {
		return mPath;
	}
	public void setPath(String path) {
		mPath = path;
	}
	public String getScreenshot() {
		return mScreenshot;
	}
	public void setScreenshot(String screenshot) {
		mScreenshot = screenshot;
	}
	public int getSize() {
		return mSize;
	}
	public void setSize(int size) {
		mSize = size;
	}
	public int getStatus() {
		return mStatus;
	}
	public void setStatus(int status) {
		mStatus = status;
	}

}
