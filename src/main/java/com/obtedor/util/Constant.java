/*
 * Shared integer type codes for frame, watermark, voice, advanced text and accessory items, plus
 * one mutable static PendingIntent.
 */
package com.obtedor.util;

import android.app.PendingIntent;

public class Constant {
	public static final int TYPE_FRAME = 100;
	public static final int TYPE_WATERMARK = 101;
	public static final int TYPE_VOICE = 103;
	public static final int TYPE_ADVANCED_TEXT = 104;
	public static final int TYPE_ADVANCED_ACCESSORIES = 105;
	/**
	 * Static and not final, so one value is shared across the process; it stays null until some
	 * code assigns it.
	 */
	public static PendingIntent mPendingIntent;
}
