/*
 * An ArrayList that is also a BaseType, so a list of parsed items can go wherever a single data
 * type is expected.
 */
package com.rentalor.appformwork.type;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 数据类型的列表
 */
public class Group<T> extends ArrayList<T> implements BaseType {

	private static final long serialVersionUID = 1L;

	public Group() {
		super();
	}

	public Group(Collection<? extends T> collection) {
		super(collection);
	}
}
