/*
 * Builds toasts from a custom layout that holds a single text line, placed at the top-left of the
 * screen.
 */
package me.welrorio.kz.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.kz.R;

/**
 * 自定义 toast
 * 
 */
public class NewToast extends Toast {
	public NewToast(Context context) {
		super(context);
	}

	/**
	 * Resolves the string resource, then uses the text overload.
	 */
	public static Toast makeText(Context context, int resId, int duration) {
		String str = context.getString(resId);
		return makeText(context, str, duration);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		// A plain Toast is returned, not a NewToast.
		Toast result = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.new_toast, null);
		LinearLayout llToast = (LinearLayout) layout
				.findViewById(R.id.llToastLayout);
		// The minimum width comes from DeviceConfiger.sWidth.
		llToast.setMinimumWidth(DeviceConfiger.sWidth);
		TextView tv = (TextView) layout.findViewById(R.id.tvToast);
		tv.setText(text);

		result.setView(layout);
		// Zero offsets pin the toast to the top-left corner.
		result.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
		result.setDuration(duration);
		return result;
	}
}
