/*
 * Declares a callback for data that supplies the text shown on a tag view.
 */
package com.rentalor.appformwork.utils;

/**
 * 标签视图相关
 */
public class TagViewsUtils {

	/** 能提供标签显示文字的数据 */
	public interface ProvideTagLable {
		String getTagLable();
	}
}
