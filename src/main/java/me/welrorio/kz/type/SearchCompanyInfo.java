/*
 * Holds a company's code, id, name and logo, mapped from JSON keys through Gson's SerializedName
 * annotations and passed through an Android Parcel. Four string fields travel in the parcel;
 * showKeyword lives only in memory.
 */
package me.welrorio.kz.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchCompanyInfo implements Parcelable {

    @SerializedName("company_code")
    private String mCompanyCode;

    @SerializedName("company_id")
    private String mCompanyId;

    @SerializedName("company_name")
    private String mCompanyName;

    @SerializedName("home_logo")
    private String mHomeLogo;

    /**
     * This field is not written to the parcel, so a copy rebuilt through CREATOR has it as null.
     */
    private CharSequence showKeyword;

    public SearchCompanyInfo() {
    }


    public CharSequence getShowKeyword() {
        return showKeyword;
    }

    public void setShowKeyword(CharSequence showKeyword) {
        this.showKeyword = showKeyword;
    }

    public String getCompanyCode() {
        return mCompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        mCompanyCode = companyCode;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public String getHomeLogo() {
        return mHomeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        mHomeLogo = homeLogo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: code, id, name,
        // logo. Swapping two lines on one side silently moves values into the wrong fields.
        dest.writeString(this.mCompanyCode);
        dest.writeString(this.mCompanyId);
        dest.writeString(this.mCompanyName);
        dest.writeString(this.mHomeLogo);
    }

    private SearchCompanyInfo(Parcel in) {
        this.mCompanyCode = in.readString();
        this.mCompanyId = in.readString();
        this.mCompanyName = in.readString();
        this.mHomeLogo = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances. newArray
     * returns an array of nulls sized for the caller.
     */
    public static final Creator<SearchCompanyInfo> CREATOR = new Creator<SearchCompanyInfo>() {
        public SearchCompanyInfo createFromParcel(Parcel source) {
            return new SearchCompanyInfo(source);
        }

        public SearchCompanyInfo[] newArray(int size) {
            return new SearchCompanyInfo[size];
        }
    };
    
}
