/*
 * Static helpers that build, but don't show, the app's standard loading dialog and OK/Cancel
 * dialog; callers must call show() themselves.
 */
package me.welrorio.kz.view;

import android.app.Dialog;
import android.content.Context;

import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.MyLoadingDialog;

import me.welrorio.kz.R;

public class CommonDialogFactory
{ 
    public static MyLoadingDialog getLoadingDialog(Context aContext)
    {
        // Uses the same common_dialog style as the app's other dialogs.
        MyLoadingDialog progressDialog = new MyLoadingDialog(aContext,
                R.style.common_dialog);
        return progressDialog;
    }
    /**
     * 设置OK Cancel模式的对话框
     *
     * @param context
     * @param onFinish
     * @param title
     *        标题
     * @param btn_cancel
     * @param btn_confirm
     * @param msg
     */
    public static Dialog getOkCancelDialog(Context context,
            CommonDialog.OnFinishInterface onFinish, String title,
            String btn_cancel, String btn_confirm, String msg)
    {
        // onFinish is handed to CommonDialog's constructor, while btn_cancel and btn_confirm only
        // set the bottom button texts.
        CommonDialog dialog = new CommonDialog(context, onFinish);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setBottomText(btn_cancel, btn_confirm);
        return dialog;
    }
}
