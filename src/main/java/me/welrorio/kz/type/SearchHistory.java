package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 搜索历史
 */
public class SearchHistory implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**本地库中的id*/
	private long mId;
	/**搜索关键字*/
	private String mKeyword;
	/**保存时间（毫秒），删除时按它查找*/
	private long mTime;
	/**历史类型："0"职位搜索，"1"职位名搜索*/
	private String mType;

	public SearchHistory() {
	}

	public SearchHistory(String keyword, long time, String type) {
		mKeyword = keyword;
		mTime = time;
		mType = type;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public String getKeyword() {
		return mKeyword;
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}
}
