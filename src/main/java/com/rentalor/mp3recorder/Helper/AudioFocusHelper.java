/*
 * Contract for acquiring and releasing audio focus on a stream type.
 */
package com.rentalor.mp3recorder.Helper;

import android.content.Context;

public interface AudioFocusHelper {
	boolean requestFocus(Context context, int streamType);

	boolean abandonFocus(Context context, int streamType);
}
