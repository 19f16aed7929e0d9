/*
 * Shows a small floating dialog with a microphone level view, a time label and a confirm button.
 * Callers push elapsed-time text through setTime and loudness through setVoice, which maps it onto
 * the level view. Pressing confirm notifies the listener first and then cancels the dialog.
 */
package me.welrorio.kz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.kz.R;

public class MicViewDialog extends Dialog {
	private MICView mic;
	private TextView tvTime;
	private TextView tvMicConfirm;

	public MicViewDialog(Context context,
			final OnMicConfirmListener listener) {
		super(context, R.style.common_dialog);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(R.layout.mic_layout);
		mic = (MICView) findViewById(R.id.mic);
		tvTime = (TextView) findViewById(R.id.tvTime);

		tvMicConfirm = (TextView) findViewById(R.id.tvMicConfirm);
		tvMicConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				listener.Confirm();
				MicViewDialog.this.cancel();
			}
		});
		// Starting level 10 is the same value setVoice picks for inputs 12 to 15.
		mic.setAF(10);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is fixed at 100 by 150 dp after the content is set.
		params.width = DeviceConfiger.dp2px(100);
		params.height = DeviceConfiger.dp2px(150);
		this.getWindow().setAttributes(params);

	}

	public void setTime(String str) {
		tvTime.setText(str);
	}

	public void setVoice(int db) {
		// Integer division buckets the input by fours. For example, 9 gives 2 and level 9, 24 or
		// more gives level 11, and -4 gives -1 and also level 11.
		switch (db / 4) {
		case 0:
			mic.setAF(7);
			break;
		case 1:
			mic.setAF(8);
			break;
		case 2:
			mic.setAF(9);
			break;
		case 3:
			mic.setAF(10);
			break;
		case 4:
			mic.setAF(12);
			break;
		case 5:
			mic.setAF(15);
			break;
		default:
			mic.setAF(11);
			break;
		}
	}

	public interface OnMicConfirmListener {
		public abstract void Confirm();
	}
}
