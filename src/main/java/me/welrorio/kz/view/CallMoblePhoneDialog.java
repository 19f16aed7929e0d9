/*
 * A dialog that shows an image loaded from a URL and asks for a phone number, handing any
 * non-empty entry to an InputPhoneCallback. The constructor sets up the window and the views;
 * show() opens the soft keyboard shortly after the dialog appears, and dismissing the dialog hides
 * it again. The callback is posted to run after the dialog is cancelled, rather than being called
 * from inside the click.
 */
package me.welrorio.kz.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;

public class CallMoblePhoneDialog extends Dialog
{
    private Context context;
    private Button mFinishBtn;
    private ImageView mPhoneImage; 
    private BitmapLoader loader;
    
    // 通过loader加载imageview
    public CallMoblePhoneDialog(Context context,BitmapLoader loader,String phoneImageUrl,
            final InputPhoneCallback callback)
    {
        super(context, R.style.common_dialog);
        // Every field that initViews() reads, namely loader, phoneImageUrl, mCallback and
        // mInputManager, is assigned before it is called.
        this.context = context;
        this.mCallback = callback;
        this.loader = loader;
        this.phoneImageUrl = phoneImageUrl;
        this.mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A system alert window type, shown on top of other application windows.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        setContentView(R.layout.dialog_call_mobiephone_verf);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 横向 50 dp
        params.width = DeviceConfiger.sWidth - DeviceConfiger.dp2px(50) * 2;
        getWindow().setAttributes(params);
        initViews();
    }
    
    private EditText mEditText;
    private final String phoneImageUrl;
    private final InputPhoneCallback mCallback;
    private InputMethodManager mInputManager;

    private void initViews()
    {
        mEditText = (EditText) findViewById(R.id.dlg_edit_text);
        mFinishBtn = (Button) findViewById(R.id.call_phone);
        mPhoneImage = (ImageView) findViewById(R.id.phone_img);
        // Loads the image into the view, passing icon_head as the default drawable.
        loader.display(mPhoneImage,phoneImageUrl,R.drawable.icon_head);
        mFinishBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                final String phone = mEditText.getText().toString();
                if (!TextUtils.isEmpty(phone))
                {
                    // The Handler is bound to the click's thread, and posting delays the callback
                    // until after cancel() below has run.
                    new Handler().post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            mCallback.onPhoneInputed(phone);
                            
                        }
                    });
                    cancel();
                }
                else
                {
                    // Empty input keeps the dialog open and shows a toast instead.
                    ToastUtils.showMsg(context, R.string.input_contacts_phone);
                }
            }
        });
        
        setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                // Runs however the dialog closes, including the cancel() after a valid entry.
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }
    
    @Override
    public void show() {
        super.show();
        // Delayed 200 ms so that the dialog window and the EditText are on screen before the
        // keyboard is requested.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        }, 200);
    }

    /**
     * Receives the entered number; the parameter named msg holds the phone text.
     */
    public static interface InputPhoneCallback
    {
        void onPhoneInputed(String msg);
    }
}
