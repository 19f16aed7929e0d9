/*
 * Serializable photo record with a thumbnail URL and a full-size URL; only the thumbnail can be
 * read back through a getter.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 照片
 */
public class Photo implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**缩略图*/
	private String mThumbUrl;
	/**原图*/
	private String mUrl;

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		mThumbUrl = thumbUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
}
