/*
 * Wraps the list that Gson decodes from the JSON array show_img; the list stays null when that key
 * is absent.
 */
package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Img {

    @SerializedName("show_img")
    private List<ShowImg> mShowImg;

    public List<ShowImg> getShowImg() {
        return mShowImg;
    }

    public void setShowImg(List<ShowImg> mShowImg) {
        this.mShowImg = mShowImg;
    }

}
