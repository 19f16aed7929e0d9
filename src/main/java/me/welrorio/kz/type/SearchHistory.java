/*
 * Immutable search-history entry pairing a keyword with the millisecond time it was saved; both
 * fields are final and set only by the constructor.
 */
package me.welrorio.kz.type;

import com.rentalor.appformwork.type.BaseType;

import java.io.Serializable;

/**
 * 搜索历史
 */
public class SearchHistory implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;

	/**搜索关键字*/
	private final String mKeyword;
	/**保存时间（毫秒），删除时按它查找*/
	private final long mTime;

	public SearchHistory(String keyword, long time) {
		mKeyword = keyword;
		mTime = time;
	}

	public String getKeyword() {
		return mKeyword;
	}

	public long getTime() {
		return mTime;
	}
}
