/*
 * Wraps the API 16 View.postOnAnimation call, which runs the runnable on the next animation frame.
 */
package me.welrorio.kz.chat.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable){
        view.postOnAnimation(runnable);
    }
}
