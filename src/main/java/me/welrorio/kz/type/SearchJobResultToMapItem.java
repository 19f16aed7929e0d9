/*
 * Serializable record of four string fields, each with a get/set pair and no checks. The fixed
 * serialVersionUID of 1 keeps stored instances readable as long as the field set is unchanged.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 搜索职位地图数据
 */
public class SearchJobResultToMapItem implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;
	private String mId;
	private String mN;
	private String mSx;
	private String mXy;

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getN() {
		return mN;
	}

	public void setN(String mN) {
		this.mN = mN;
	}

	public String getSx() {
		return mSx;
	}

	public void setSx(String mSx) {
		this.mSx = mSx;
	}

	public String getXy() {
		return mXy;
	}

	public void setXy(String mXy) {
		this.mXy = mXy;
	}

}
