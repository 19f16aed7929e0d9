/*
 * Holds one record that Gson fills from JSON and that Android can pass as a Parcelable. Equality
 * and hashing look only at the four link_ fields, so records that differ only in job count, key or
 * selcetedId compare equal. The parcel constructor reads seven strings in exactly the order
 * writeToParcel writes them.
 */
package me.welrorio.recruit.enterprise.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContactInformation implements Parcelable{
    /**
     * This field has no SerializedName, so Gson uses the field name itself as its JSON key. It
     * travels through parcels but is left out of equals, hashCode and toString.
     */
    private String selcetedId;

    public String getSelcetedId() {
        return selcetedId;
    }

    public void setSelcetedId(String selcetedId) {
        this.selcetedId = selcetedId;
    }

    @SerializedName("job_count")
    private String mJobCount;
    @SerializedName("key")
    private String mKey;
    @SerializedName("link_email")
    private String mLinkEmail;
    @SerializedName("link_mobile")
    private String mLinkMobile;
    @SerializedName("link_phone")
    private String mLinkPhone;
    @SerializedName("link_user")
    private String mLinkUser;

    public ContactInformation() {
    }

    public String getJobCount() {
        return mJobCount;
    }

    public void setJobCount(String mJobCount) {
        this.mJobCount = mJobCount;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getLinkEmail() {
        return mLinkEmail;
    }

    public void setLinkEmail(String mLinkEmail) {
        this.mLinkEmail = mLinkEmail;
    }

    public String getLinkMobile() {
        return mLinkMobile;
    }

    public void setLinkMobile(String mLinkMobile) {
        this.mLinkMobile = mLinkMobile;
    }

    public String getLinkPhone() {
        return mLinkPhone;
    }

    public void setLinkPhone(String mLinkPhone) {
        this.mLinkPhone = mLinkPhone;
    }

    public String getLinkUser() {
        return mLinkUser;
    }

    public void setLinkUser(String mLinkUser) {
        this.mLinkUser = mLinkUser;
    }

    /**
     * Mixes the same four fields that equals compares, so equal objects always get equal hashes.
     * With all four null, the result is 1 multiplied by 31 four times, which is 923521.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mLinkEmail == null) ? 0 : mLinkEmail.hashCode());
        result = prime * result + ((mLinkMobile == null) ? 0 : mLinkMobile.hashCode());
        result = prime * result + ((mLinkPhone == null) ? 0 : mLinkPhone.hashCode());
        result = prime * result + ((mLinkUser == null) ? 0 : mLinkUser.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // ContactInformation.
        if (getClass() != obj.getClass())
            return false;
        ContactInformation other = (ContactInformation) obj;
        // Each pair of fields matches when both are null or both hold equal strings; the first
        // mismatch returns false.
        if (mLinkEmail == null) {
            if (other.mLinkEmail != null)
                return false;
        } else if (!mLinkEmail.equals(other.mLinkEmail))
            return false;
        if (mLinkMobile == null) {
            if (other.mLinkMobile != null)
                return false;
        } else if (!mLinkMobile.equals(other.mLinkMobile))
            return false;
        if (mLinkPhone == null) {
            if (other.mLinkPhone != null)
                return false;
        } else if (!mLinkPhone.equals(other.mLinkPhone))
            return false;
        if (mLinkUser == null) {
            if (other.mLinkUser != null)
                return false;
        } else if (!mLinkUser.equals(other.mLinkUser))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ContactInformation [mJobCount=" + mJobCount + ", mKey=" + mKey + ", mLinkEmail="
                + mLinkEmail + ", mLinkMobile=" + mLinkMobile + ", mLinkPhone=" + mLinkPhone
                + ", mLinkUser=" + mLinkUser + "]";
    }

    /**
     * Returns 0 because no field written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the parcel layout. A new field must be written here and
     * read in the constructor at the same position, or later reads shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mJobCount);
        dest.writeString(mKey);
        dest.writeString(mLinkEmail);
        dest.writeString(mLinkMobile);
        dest.writeString(mLinkPhone);
        dest.writeString(mLinkUser);
        dest.writeString(selcetedId);
    }

    /**
     * Private, so a parcel becomes an object only through CREATOR below.
     */
    private ContactInformation(Parcel in){
        mJobCount = in.readString();
        mKey = in.readString();
        mLinkEmail = in.readString();
        mLinkMobile = in.readString();
        mLinkPhone = in.readString();
        mLinkUser = in.readString();
        selcetedId = in.readString();
    }
    /**
     * Android looks up this public static field named CREATOR to rebuild instances. newArray only
     * allocates the array, leaving each slot null.
     */
    public static final Creator<ContactInformation> CREATOR = new Creator<ContactInformation>() {
        @Override
        public ContactInformation createFromParcel(Parcel source) {
            return new ContactInformation(source);
        }
        @Override
        public ContactInformation[] newArray(int size) {
            return new ContactInformation[size];
        }
    };
}
