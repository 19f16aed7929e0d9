/*
 * Declares one callback, reset, for implementers to call when they refresh.
 */
package com.rentalor;

public interface INXNotifier {

	/**
	 * 刷新
	 */
	void reset();

}
