/*
 * Carries one search suggestion: an id, the keyword, a job count, and a display form of the
 * keyword. It is Parcelable: writeToParcel writes wordId, keyword and jobNum in that order, and
 * CREATOR rebuilds them in the same order through the private Parcel constructor. showKeyword is
 * not written, so a copy rebuilt from a Parcel has it null.
 */
package me.welrorio.kz.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalor.appformwork.type.BaseType;

public class SuggestionResult implements BaseType,Parcelable {

    private String wordId;
    private String keyword;
    private String jobNum;
    /**
     * Typed as CharSequence so styled text can be held. Because writeToParcel skips it, it must be
     * set again after unparceling.
     */
    private CharSequence showKeyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getJobNum() {
        return jobNum;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public CharSequence getShowKeyword() {
        return showKeyword;
    }

    public void setShowKeyword(CharSequence showKeyword) {
        this.showKeyword = showKeyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wordId);
        dest.writeString(this.keyword);
        dest.writeString(this.jobNum);
    }

    public SuggestionResult() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them. Adding a field means
     * adding it at the same position in both methods.
     */
    private SuggestionResult(Parcel in) {
        this.wordId = in.readString();
        this.keyword = in.readString();
        this.jobNum = in.readString();
    }

    public static final Parcelable.Creator<SuggestionResult> CREATOR = new Parcelable.Creator<SuggestionResult>() {
        @Override
        public SuggestionResult createFromParcel(Parcel source) {
            return new SuggestionResult(source);
        }

        @Override
        public SuggestionResult[] newArray(int size) {
            return new SuggestionResult[size];
        }
    };
}
