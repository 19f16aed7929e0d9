/*
 * Holds one quick reply, with its creation time, message text, pk_id and primary_code, filled from
 * JSON by Gson through the SerializedName keys and moved between screens as a Parcelable. The
 * management screen matches entries by pkId and updates only msg.
 */
package me.welrorio.recruit.message.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuikReplyData implements Parcelable{

    @SerializedName("ctime")
    private String mCtime;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("pk_id")
    private String mPkId;
    @SerializedName("primary_code")
    private String mPrimaryCode;

    /**
     * No-argument constructor for Gson and for callers that fill fields through the setters.
     */
    public QuikReplyData(){
    }

    public String getCtime() {
        return mCtime;
    }

    public void setCtime(String ctime) {
        mCtime = ctime;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getPkId() {
        return mPkId;
    }

    public void setPkId(String pkId) {
        mPkId = pkId;
    }

    public String getPrimaryCode() {
        return mPrimaryCode;
    }

    public void setPrimaryCode(String primaryCode) {
        mPrimaryCode = primaryCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order ctime, msg, pk_id, primary_code must match the read order in the private
        // Parcel constructor; reordering either side swaps field values on the receiving end.
        dest.writeString(mCtime);
        dest.writeString(mMsg);
        dest.writeString(mPkId);
        dest.writeString(mPrimaryCode);
    }

    /**
     * Lets Parcel and Bundle rebuild instances, such as the list passed to the management screen
     * and the "quick_edit_data" result.
     */
    public static final Creator<QuikReplyData> CREATOR = new Creator<QuikReplyData>() {
        @Override
        public QuikReplyData createFromParcel(Parcel source) {
            return new QuikReplyData(source);
        }

        @Override
        public QuikReplyData[] newArray(int size) {
            return new QuikReplyData[size];
        }
    };

    private QuikReplyData(Parcel in){
        mCtime=in.readString();
        mMsg=in.readString();
        mPkId=in.readString();
        mPrimaryCode=in.readString();
    }
}
