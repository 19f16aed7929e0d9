/*
 * A company as listed in enterprise search results, reduced to its code and name, each a String
 * with a getter and a setter.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 企业搜索结果中的公司
 */
public class Company implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**公司码*/
	private String mComCode;
	/**公司名*/
	private String mComName;

	public String getComCode() {
		return mComCode;
	}

	public void setComCode(String comCode) {
		mComCode = comCode;
	}

	public String getComName() {
		return mComName;
	}

	public void setComName(String comName) {
		mComName = comName;
	}
}
