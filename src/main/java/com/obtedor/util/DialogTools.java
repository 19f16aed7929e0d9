/*
 * Builds modal alert dialogs and reports the button press back through a tag listener.
 */
package com.obtedor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialogs of the recording screens.
 */
public class DialogTools {
	public static final String EVENT_OK = "ok";

	public interface DialogClickEventListener {
		void onClick(String evtTag);
	}

	/**
	 * A message the user can only acknowledge; the listener hears EVENT_OK.
	 */
	public static void showCameraExceptionDialog(Activity activity, String msg,
			final DialogClickEventListener listener) {
		// For a null or finishing activity nothing is shown, and the listener is never called.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.onClick(EVENT_OK);
						}
					}
				}).show();
	}
}
