/*
 * Serializable company image shown in a job list, holding a thumbnail URL, a full URL and a type
 * string. Only the thumbnail and the type can be read back.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 职位列表中公司的图片
 */
public class SearchJobCompanyImgItem implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**缩略图*/
	private String mThumbUrl;
	private String mUrl;
	/**2、3为视频*/
	private String mType;

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		mThumbUrl = thumbUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}
}
