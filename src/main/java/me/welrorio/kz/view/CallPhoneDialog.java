/*
 * A dialog that displays two phone numbers and, from its button, opens the system dialer with the
 * first number filled in. It is sized like the other dialogs, 50 dp narrower than the screen on
 * each side.
 */
package me.welrorio.kz.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.kz.R;

public class CallPhoneDialog extends Dialog
{
    private Context context;
    private Button mFinishBtn;
    private TextView tvPhone1;
    private TextView tvPhone2;
    
    public CallPhoneDialog(Context context,String phone1,String phone2)
    {
        super(context, R.style.common_dialog);
        this.context = context;
        
        setContentView(R.layout.dialog_call_phone_verf);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 横向 50 dp
        params.width = DeviceConfiger.sWidth - DeviceConfiger.dp2px(50) * 2;
        getWindow().setAttributes(params);
        initViews(phone1,phone2);
    }
    
    private void initViews(final String phone1,final String phone2)
    {
        mFinishBtn = (Button) findViewById(R.id.call_phone);
        tvPhone1 = (TextView) findViewById(R.id.dial_phone1);
        tvPhone2 = (TextView) findViewById(R.id.dial_phone2);
        // Both numbers are only displayed; the button uses phone1 alone.
        tvPhone1.setText(phone1);
        tvPhone2.setText(phone2);
        
        mFinishBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number entered but doesn't place the call,
                // and the dialog stays open afterwards.
                intent.setAction(Intent.ACTION_DIAL);
                // A null phone1 becomes the text "tel:null" through string concatenation.
                intent.setData(Uri.parse("tel:"+phone1));
                context.startActivity(intent);
            }
        });
    
    }
}
