/*
 * Holds one favorites folder record that Gson fills from JSON using the @SerializedName keys, and
 * lets the record travel between Android components as a Parcelable. Every field is kept as a
 * String exactly as received, including the count and the reserved flag. writeToParcel writes the
 * eight strings in a fixed order and the private Parcel constructor reads them back in that same
 * order, so any change to one must be made to the other.
 */
package me.welrorio.recruit.favorite.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 收藏夹数据类
 */
public class FavoriteClassifyData implements Parcelable {
	/**
	 * The JSON keys differ from the field names and Gson maps them through these annotations, so a
	 * field can be renamed freely but changing an annotation value breaks parsing of server data.
	 */
	@SerializedName("company_code")
	private String mCompanyCode;
	@SerializedName("favorit_id")
	private String mFavoritId;
	@SerializedName("favorit_name")
	private String mFavoritName;
	@SerializedName("favorite_num")
	private String mFavoriteNum;	// 收藏员工数目
	@SerializedName("is_reserved")
	private String mIsReserved;		// 是否系统预留字段
	@SerializedName("parent_id")
	private String mParentId;		// 上级字段
	@SerializedName("recruiter_code")
	private String mRecruiterCode;	// 员工代码
	@SerializedName("site_code")
	private String mSiteCode;		
	
	/**
	 * Gson can create instances through this no-argument constructor; every field stays null until
	 * the JSON or a setter fills it.
	 */
	public FavoriteClassifyData() {
	}
	
	public String getCompanyCode() {
		return mCompanyCode;
	}
	public void setCompanyCode(String companyCode) {
		this.mCompanyCode = companyCode;
	}

	public String getFavoritId() {
		return mFavoritId;
	}
	public void setFavoritId(String favoritId) {
		this.mFavoritId = favoritId;
	}

	public String getFavoritName() {
		return mFavoritName;
	}
	public void setFavoritName(String favoritName) {
		this.mFavoritName = favoritName;
	}

	public String getFavoriteNum() {
		return mFavoriteNum;
	}
	public void setFavoriteNum(String favoriteNum) {
		this.mFavoriteNum = favoriteNum;
	}

	public String getIsReserved() {
		return mIsReserved;
	}
	public void setIsReserved(String isReserved) {
		this.mIsReserved = isReserved;
	}

	public String getParentId() {
		return mParentId;
	}
	public void setParentId(String parentId) {
		this.mParentId = parentId;
	}

	public String getRecruiterCode() {
		return mRecruiterCode;
	}
	public void setRecruiterCode(String recruiterCode) {
		this.mRecruiterCode = recruiterCode;
	}

	public String getSiteCode() {
		return mSiteCode;
	}
	public void setSiteCode(String siteCode) {
		this.mSiteCode = siteCode;
	}

	/**
	 * Returns no special content flags, since only strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the parcel layout: company code, favorit id, favorit name, favorite num, is
	 * reserved, parent id, recruiter code, site code. A null field is written as a null string and
	 * is read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mCompanyCode);
		dest.writeString(this.mFavoritId);
		dest.writeString(this.mFavoritName);
		dest.writeString(this.mFavoriteNum);
		dest.writeString(this.mIsReserved);
		dest.writeString(this.mParentId);
		dest.writeString(this.mRecruiterCode);
		dest.writeString(this.mSiteCode);
	}

	/**
	 * Reads in exactly the order writeToParcel writes; swapping two reads would not fail but would
	 * silently put values into the wrong fields.
	 */
	private FavoriteClassifyData(Parcel in) {
		this.mCompanyCode = in.readString();
		this.mFavoritId = in.readString();
		this.mFavoritName = in.readString();
		this.mFavoriteNum = in.readString();
		this.mIsReserved = in.readString();
		this.mParentId = in.readString();
		this.mRecruiterCode = in.readString();
		this.mSiteCode = in.readString();
	}

	/**
	 * Android looks up this static field by name to rebuild instances, for example when the object
	 * arrives in an Intent extra or a Bundle.
	 */
	public static final Parcelable.Creator<FavoriteClassifyData> CREATOR = new Parcelable.Creator<FavoriteClassifyData>() {
		@Override
		public FavoriteClassifyData createFromParcel(Parcel source) {
			return new FavoriteClassifyData(source);
		}

		@Override
		public FavoriteClassifyData[] newArray(int size) {
			return new FavoriteClassifyData[size];
		}
	};
}
