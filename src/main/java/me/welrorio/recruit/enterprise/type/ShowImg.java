package me.welrorio.recruit.enterprise.type;

import com.google.gson.annotations.SerializedName;

/**
 * Image descriptor bound by Gson. url and image_url are separate JSON keys mapped to separate
 * fields, and neither falls back to the other when one is null.
 */
public class ShowImg {

    /**
     * ext is stored apart from filename; nothing here keeps the two consistent with each other.
     */
    @SerializedName("ext")
    private String mExt;
    @SerializedName("filename")
    private String mFilename;
    @SerializedName("image_url")
    private String mImageUrl;
    @SerializedName("url")
    private String mUrl;

    /**
     * @return The ext
     */
    public String getExt() {
        return mExt;
    }

    /**
     * @param ext The ext
     */
    public void setExt(String ext) {
        this.mExt = ext;
    }

    /**
     * @return The filename
     */
    public String getFilename() {
        return mFilename;
    }

    /**
     * @param filename The filename
     */
    public void setFilename(String filename) {
        this.mFilename = filename;
    }

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * @param imageUrl The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param url The url
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

}
