/*
 * One section of the home page: its title, a "more" label and link, a type string, and the
 * FirstPageData items shown inside it. The list is stored and returned as the same reference, so
 * changes made through getData show up in the section.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的一个版块
 */
public class FirstPage implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**版块名*/
	private String mName;
	/**更多的文字*/
	private String mMoreTitle;
	/**更多的链接*/
	private String mMoreLink;
	/**版块类型*/
	private String mType;
	/**版块内容*/
	private List<FirstPageData> mData;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getMoreTitle() {
		return mMoreTitle;
	}

	public void setMoreTitle(String moreTitle) {
		mMoreTitle = moreTitle;
	}

	public void setMoreLink(String moreLink) {
		mMoreLink = moreLink;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public List<FirstPageData> getData() {
		return mData;
	}

	public void setData(List<FirstPageData> data) {
		mData = data;
	}
}
