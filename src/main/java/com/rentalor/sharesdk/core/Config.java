package com.rentalor.sharesdk.core;

/**
 * Shared settings of the share module; each platform's config extends it with its own keys.
 */
public class Config {
	/**
	 * Action codes passed to the result callbacks: an authorization or a share.
	 */
	public final static int ACTION_AUTH = 1;
	public final static int ACTION_SHARE = 9;
}
