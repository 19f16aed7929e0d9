/*
 * Represents a tag with a code, a display value and a selected marker. Gson fills it, and it moves
 * between components as a Parcelable. equals, hashCode and toString all use only mTagValue, so two
 * tags with the same value but different codes count as duplicates in sets and maps.
 */
package me.welrorio.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewTag implements Parcelable {

	@SerializedName("tag_code")
	private String mTagCode;

	@SerializedName("tag_value")
	private String mTagValue;

	/**
	 * Stored as a string, not a boolean, exactly as it arrives from JSON.
	 */
	@SerializedName("selected")
	private String mSelected;

	
	
	public CharSequence getShowKeyword() {
		return showKeyword;
	}

	public void setShowKeyword(CharSequence showKeyword) {
		this.showKeyword = showKeyword;
	}

	/**
	 * Display-only text held as a CharSequence. It is not written to the parcel, so it is null on
	 * a copy rebuilt from a parcel.
	 */
	private CharSequence showKeyword;

	public String getTagCode() {
		return mTagCode;
	}

	public void setTagCode(String tagCode) {
		this.mTagCode = tagCode;
	}

	public String getTagValue() {
		return mTagValue;
	}

	public void setTagValue(String tagValue) {
		this.mTagValue = tagValue;
	}

	public String getSelected() {
		return mSelected;
	}

	public void setSelected(String mSelected) {
		this.mSelected = mSelected;
	}

	public static final Parcelable.Creator<NewTag> CREATOR = new Creator<NewTag>() {

		@Override
		public NewTag createFromParcel(Parcel source) {
			return new NewTag(source);
		}

		@Override
		public NewTag[] newArray(int size) {
			return new NewTag[size];
		}
	};

	public NewTag() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes three strings in a fixed order, and the private constructor reads them back in
		// the same order.
		dest.writeString(mTagCode);
		dest.writeString(mTagValue);
		dest.writeString(mSelected);
	}

	private NewTag(Parcel in) {
		this.mTagCode = in.readString();
		this.mTagValue = in.readString();
		this.mSelected = in.readString();
	}
	@Override
	public String toString() {
		return mTagValue;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		NewTag newTag = (NewTag) o;

		// Compares tag values in a null-safe way, so two null values count as equal.
		return mTagValue != null ? mTagValue.equals(newTag.mTagValue)
				: newTag.mTagValue == null;

	}

	@Override
	public int hashCode() {
		return mTagValue != null ? mTagValue.hashCode() : 0;
	}
}
