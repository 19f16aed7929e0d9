/*
 * Serializable record of two string fields with plain get/set pairs and a fixed serialVersionUID.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

public class SearchJobResultToMapParam implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;
	private String mGpsx;
	private String mGpxy;

	public String getGpsx() {
		return mGpsx;
	}

	public void setGpsx(String mGpsx) {
		this.mGpsx = mGpsx;
	}

	public String getGpxy() {
		return mGpxy;
	}

	public void setGpxy(String mGpxy) {
		this.mGpxy = mGpxy;
	}

}
