/*
 * Shows a splash image that fades in over one second, then routes to a home screen chosen by the
 * stored entry app type. The image is a file cached on external storage by an earlier launch,
 * while onCreate also asks the server for the current startup image URL. If the server returns a
 * URL different from the one recorded in preferences, the image is downloaded over the cached
 * file, and that URL is recorded only after the download succeeds. If the server returns no URL,
 * the cached file and the record are removed, so a changed image first appears on the launch after
 * it is fetched.
 */
package me.welrorio.kz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.utils.ToastUtils;

import java.io.File;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.config.QInentAction;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseTitleActvity {

    /**
     * Cache directory and file for the startup image; onCreate reads the file and the download
     * overwrites it.
     */
    private final File cacheScreenPath = new File("/sdcard/welrorio");
    private final File cacheScreenImage = new File(cacheScreenPath, "screen.png");

    private ImageView ivSplash;
    private SharedPreferences mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activity);
        // Private preferences that hold, under cache_iamge, the URL of the image now in the cache
        // file.
        mPref = getSharedPreferences("cache", Context.MODE_PRIVATE);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        // With no cached file, as on a first launch or after the server stops sending an image,
        // the view keeps the image from its layout.
        if (cacheScreenImage.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cacheScreenImage.toString());
            ivSplash.setImageBitmap(bitmap);
        }
        // The request starts before the animation and nothing waits for it; leaving the screen
        // depends only on the animation ending.
        requestResumeList();

        // Fades from 10% to full opacity over 1000 ms; the end callback is what leaves the splash
        // screen.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                entryApp();
            }
        });
        ivSplash.setAnimation(alphaAnimation);
        ivSplash.setVisibility(View.VISIBLE);
    }

    private void entryApp() {
        MicroRecruitSettings settings = RecruitApplication.getSettings(this);
        // JOB_WANTED leads to the job-seeker home, RECRUIT to the Q home, and any other value,
        // unset included, to the app chooser; finish afterwards keeps the splash screen out of the
        // back stack.
        MicroRecruitSettings.APP_TYPE entryType = settings.CURR_ENTY_APP_TYPE.getValue();
        if (entryType == MicroRecruitSettings.APP_TYPE.JOB_WANTED) {
            startActivityByKey(IntentAction.ACTION_HOME);
        } else if (entryType == MicroRecruitSettings.APP_TYPE.RECRUIT) {
            startActivityByKey(QInentAction.Q_ACTION_HOME);
        } else {
            startActivityByKey(IntentAction.ACTION_APPCHOOSE);
        }
        finish();
    }

    private void requestResumeList() {
        getFinalHttp().get(getStartUpScreenUrl(), new StartUpScreenCallBack());
    }

    private String getStartUpScreenUrl() {
        // Adds osType=2 as a query parameter to the startup-screen config path.
        String url = Urls.getUrlAppendPath(Urls.CONFIG_GETSTARTUPSCREEN, new BasicNameValuePair("osType", "2"));
        return url;
    }

    private class StartUpScreenCallBack extends AjaxCallBack<String> {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            ToastUtils.showMsg(SplashScreenActivity.this, strMsg, 1 * 1000);
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            // An empty result covers no image, missing keys and unparseable JSON alike, and all of
            // them take the removal branch below.
            String screenUrl = parseImgList(json);
            if (!TextUtils.isEmpty(screenUrl)) {
                // The directory is created only while external storage is mounted; the download
                // below is attempted either way.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    if (!cacheScreenPath.exists())
                        cacheScreenPath.mkdirs();
                }
                String cacheImageUrl = mPref.getString("cache_iamge", "");
                // Skips the download when the recorded URL already matches, so an unchanged image
                // is fetched only once.
                if (!cacheImageUrl.equals(screenUrl)) {
                    // 下载
                    getFinalHttp().download(screenUrl, cacheScreenImage.toString(), new ScreenDownLoadCallBack(screenUrl));
                }
            } else {
                // No image from the server: the cached file and its recorded URL are both dropped,
                // so the next launch shows the layout image.
                if (cacheScreenImage.exists()) {
                    cacheScreenImage.delete();
                }
                mPref.edit().remove("cache_iamge").apply();
            }
        }

        /**
         * Expects {"img_list":{"big":[...]}} and returns the first entry of big; for example, big
         * of ["a.png","b.png"] gives a.png, while an empty array, no img_list or no big gives an
         * empty string.
         */
        private String parseImgList(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("img_list")) {
                    JSONObject imgObj = obj.getJSONObject("img_list");
                    JSONArray array = imgObj.getJSONArray("big");
                    if (array.length() > 0) {
                        return (String) array.get(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Download callback that keeps the URL it fetched, so that success can record it.
     */
    private class ScreenDownLoadCallBack extends AjaxCallBack<File> {
        private String cacheUrl = "";

        public ScreenDownLoadCallBack(String cacheUrl) {
            this.cacheUrl = cacheUrl;
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            ToastUtils.showMsg(SplashScreenActivity.this, strMsg, 1 * 1000);
        }

        @Override
        public void onSuccess(File json) {
            super.onSuccess(json);
            // Because the URL is recorded only after a completed download, a failed download is
            // tried again on a later launch.
            mPref.edit().putString("cache_iamge", cacheUrl).apply();
        }
    }
}
