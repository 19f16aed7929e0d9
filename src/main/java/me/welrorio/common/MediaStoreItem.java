/*
 * Holds one media record as nine string fields that Gson fills from JSON keys such as media_code
 * and path, plus a local isChoose selection flag. Instances move between Android components as a
 * Parcelable, and the write and read sides must keep the same field order. They can also go
 * through Java serialization. Equality and hashing compare the nine string fields, treating null
 * as a value, and leave the selection flag out, so two copies of the same record match whether or
 * not either is chosen.
 */
package me.welrorio.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalor.appformwork.type.BaseType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaStoreItem implements BaseType, Parcelable, Serializable {

	/**
	 * Pinned serial version. Java serialization also carries isChoose, since that field is not
	 * transient.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("create_time")
	private String mCreateTime;

	@SerializedName("display_order")
	private String mDisplayOrder;

	@SerializedName("duration")
	private String mDuration;

	@SerializedName("media_code")
	private String mMediaCode;

	@SerializedName("media_type")
	private String mMediaType;

	@SerializedName("path")
	private String mPath;

	@SerializedName("screenshot")
	private String mScreenshot;

	@SerializedName("size")
	private String mSize;

	@SerializedName("status")
	private String mStatus;

	/**
	 * Local selection state with no SerializedName. It is left out of the parcel, equals and
	 * hashCode, so a copy rebuilt from a parcel starts as false.
	 */
	private boolean isChoose;

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String createTime) {
		this.mCreateTime = createTime;
	}

	public String getDisplayOrder() {
		return mDisplayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.mDisplayOrder = displayOrder;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String duration) {
		this.mDuration = duration;
	}

	public String getMediaCode() {
		return mMediaCode;
	}

	public void setMediaCode(String mediaCode) {
		this.mMediaCode = mediaCode;
	}

	public String getMediaType() {
		return mMediaType;
	}

	public void setMediaType(String mediaType) {
		this.mMediaType = mediaType;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public String getScreenshot() {
		return mScreenshot;
	}

	public void setScreenshot(String screenshot) {
		this.mScreenshot = screenshot;
	}

	public String getSize() {
		return mSize;
	}

	public void setSize(String size) {
		this.mSize = size;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	/**
	 * Parcel factory used by the Android framework. createFromParcel hands the parcel to the
	 * private constructor, which reads fields in the order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<MediaStoreItem> CREATOR = new Creator<MediaStoreItem>() {

		@Override
		public MediaStoreItem createFromParcel(Parcel source) {
			return new MediaStoreItem(source);
		}

		@Override
		public MediaStoreItem[] newArray(int size) {
			return new MediaStoreItem[size];
		}
	};

	public MediaStoreItem() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format: nine strings, mCreateTime through mStatus. The
		// private constructor must read them in exactly this order, or values land in the wrong
		// fields. writeString accepts null, and readString gives the null back.
		dest.writeString(mCreateTime);
		dest.writeString(mDisplayOrder);
		dest.writeString(mDuration);
		dest.writeString(mMediaCode);
		dest.writeString(mMediaType);
		dest.writeString(mPath);
		dest.writeString(mScreenshot);
		dest.writeString(mSize);
		dest.writeString(mStatus);
	}

	/**
	 * Mirrors writeToParcel field by field. isChoose keeps its default value of false.
	 */
	private MediaStoreItem(Parcel in) {
		this.mCreateTime = in.readString();
		this.mDisplayOrder = in.readString();
		this.mDuration = in.readString();
		this.mMediaCode = in.readString();
		this.mMediaType = in.readString();
		this.mPath = in.readString();
		this.mScreenshot = in.readString();
		this.mSize = in.readString();
		this.mStatus = in.readString();
	}

	@Override
	public int hashCode() {
		// Folds the nine fields in declaration order with a multiplier of 31, counting null as 0.
		// With every field null the result is 31^9, which wraps in int arithmetic to -196513505.
		// It uses the same fields as equals, so equal items always get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mCreateTime == null) ? 0 : mCreateTime.hashCode());
		result = prime * result
				+ ((mDisplayOrder == null) ? 0 : mDisplayOrder.hashCode());
		result = prime * result
				+ ((mDuration == null) ? 0 : mDuration.hashCode());
		result = prime * result
				+ ((mMediaCode == null) ? 0 : mMediaCode.hashCode());
		result = prime * result
				+ ((mMediaType == null) ? 0 : mMediaType.hashCode());
		result = prime * result + ((mPath == null) ? 0 : mPath.hashCode());
		result = prime * result
				+ ((mScreenshot == null) ? 0 : mScreenshot.hashCode());
		result = prime * result + ((mSize == null) ? 0 : mSize.hashCode());
		result = prime * result + ((mStatus == null) ? 0 : mStatus.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match rather than using instanceof, so a subclass instance never
		// equals a MediaStoreItem.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MediaStoreItem other = (MediaStoreItem) obj;
		// Each field block treats two nulls as equal and a null against a non-null as unequal. The
		// first difference found returns false.
		if (mCreateTime == null) {
			if (other.mCreateTime != null) {
				return false;
			}
		} else if (!mCreateTime.equals(other.mCreateTime)) {
			return false;
		}
		if (mDisplayOrder == null) {
			if (other.mDisplayOrder != null) {
				return false;
			}
		} else if (!mDisplayOrder.equals(other.mDisplayOrder)) {
			return false;
		}
		if (mDuration == null) {
			if (other.mDuration != null) {
				return false;
			}
		} else if (!mDuration.equals(other.mDuration)) {
			return false;
		}
		if (mMediaCode == null) {
			if (other.mMediaCode != null) {
				return false;
			}
		} else if (!mMediaCode.equals(other.mMediaCode)) {
			return false;
		}
		if (mMediaType == null) {
			if (other.mMediaType != null) {
				return false;
			}
		} else if (!mMediaType.equals(other.mMediaType)) {
			return false;
		}
		if (mPath == null) {
			if (other.mPath != null) {
				return false;
			}
		} else if (!mPath.equals(other.mPath)) {
			return false;
		}
		if (mScreenshot == null) {
			if (other.mScreenshot != null) {
				return false;
			}
		} else if (!mScreenshot.equals(other.mScreenshot)) {
			return false;
		}
		if (mSize == null) {
			if (other.mSize != null) {
				return false;
			}
		} else if (!mSize.equals(other.mSize)) {
			return false;
		}
		if (mStatus == null) {
			if (other.mStatus != null) {
				return false;
			}
		} else if (!mStatus.equals(other.mStatus)) {
			return false;
		}
		return true;
	}

}
