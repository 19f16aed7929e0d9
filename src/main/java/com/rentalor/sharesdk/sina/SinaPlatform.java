/*
 * Shares to Sina Weibo and authorizes through the Weibo SDK's SSO flow, reporting outcomes through
 * the base class's notifyComplete, notifyError and notifyCancel with ACTION_SHARE or ACTION_AUTH.
 * doShare either builds a StatusesAPI from the stored token or first runs authorization, stores
 * the new token in PlatformDB and then shares. The request runs in a background job and posts
 * SHARE_COMPLETE or SHARE_ERROR to a Handler, which reports on that handler's thread.
 * onActivityResult forwards activity results to the SsoHandler.
 */
package com.rentalor.sharesdk.sina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rentalor.sharesdk.core.Config;
import com.rentalor.sharesdk.core.Platform;
import com.rentalor.sharesdk.core.PlatformDB;
import com.rentalor.sharesdk.core.PlatformEntity;
import com.rentalor.sharesdk.core.ShareHookActivity;
import com.rentalor.sharesdk.utils.HookUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 此类用于实现Sina微博的内部分享,它继承于抽象类{@link com.rentalor.sharesdk.core.Platform}并且实现了
 * {@link com.sina.weibo.sdk.auth.WeiboAuthListener}接口，所以使用此类必须依赖 新浪sdk！
 *
 */
public class SinaPlatform extends Platform implements WeiboAuthListener {

    private static final int SHARE_COMPLETE = 17;
    private static final int SHARE_ERROR = 18;
    /**
     * Starts true and nothing in this class sets it false, so doShare always takes the
     * authorize-then-share path.
     */
    private boolean isUncheckToken = true;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private ShareHookActivity activity;

    public SinaPlatform(ShareHookActivity context) {
        super(context);
        this.activity = context;
        mAuthInfo = new AuthInfo(activity, SinaConfig.APP_KEY,
                SinaConfig.REDIRECT_URL, SinaConfig.SCOPE);
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
    }

    @Override
    protected void doShare(ShareParams params) {
        PlatformDB db = getPlatformDB();
        // The stored token is used only when checking is enabled and PlatformDB reports the token
        // valid.
        boolean hasAccessToken = !isUncheckToken && db.isValid();
        if(hasAccessToken){
            Oauth2AccessToken mAccessToken = readAccessToken(db);
            StatusesAPI api = new StatusesAPI(activity, SinaConfig.APP_KEY, mAccessToken);
            innerDoShare(api, params);
        }else{
            innerAuthorizeAndShare(params);
        }
    }

    private void innerAuthorizeAndShare(final ShareParams params){
        // A separate listener, so outcomes here are reported with ACTION_SHARE, while this class's
        // own listener methods report ACTION_AUTH.
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                // A valid token is saved before sharing so later PlatformDB reads see it; for an
                // invalid one, the bundle's code value, when present, is added to the error
                // message.
                if(newToken.isSessionValid()){
                    PlatformDB db = getPlatformDB();
                    writeAccessToken(db, newToken);
                    StatusesAPI api = new StatusesAPI(activity, SinaConfig.APP_KEY, newToken);
                    innerDoShare(api,params);
                } else {
                    String code = bundle.getString("code");
                    String message = "授权失败";
                    if (!TextUtils.isEmpty(code)) {
                        message = message + "\nObtained the code: " + code;
                    }
                    notifyError(Config.ACTION_SHARE, new RuntimeException(message));
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                notifyError(Config.ACTION_SHARE, e);
            }

            @Override
            public void onCancel() {
                notifyCancel(Config.ACTION_SHARE);
            }
        });
    }

    private void innerDoShare(final StatusesAPI api, final ShareParams params){
        // The upload calls are synchronous, so they run in a background job and their result comes
        // back as a message to handler.
        HookUtil.startBackgroundJob(activity, "正在分享到微博。。", false, new Runnable() {
            @Override
            public void run() {
                try {
                    String reslut = sendRequest(api,params);
                    // A null or empty response counts as failure.
                    if (!TextUtils.isEmpty(reslut)) {
                        handler.sendEmptyMessage(SHARE_COMPLETE);
                    } else {
                        Message msg = handler.obtainMessage(SHARE_ERROR,new RuntimeException("on reslut"));
                        msg.sendToTarget();
                    }
                } catch (WeiboException ex) {
                    Message msg = handler.obtainMessage(SHARE_ERROR,ex);
                    msg.sendToTarget();
                }
            }
        }, handler);
    }

    private String sendRequest(StatusesAPI api,ShareParams params) {
        String reslut = null;
        StringBuilder share = new StringBuilder();
        boolean appendSeparator = false;
        // Non-empty title, text and URL are joined with newlines and empty ones are skipped: title
        // A, empty text and URL u give A, newline, u.
        if(!TextUtils.isEmpty(params.getTitle())){
            share.append(params.getTitle());
            appendSeparator = true;
        }
        if(!TextUtils.isEmpty(params.getText())){
            if(appendSeparator) share.append("\n");
            share.append(params.getText());
            appendSeparator = true;
        }
        if(!TextUtils.isEmpty(params.getUrl())){
            if(appendSeparator) share.append("\n");
            share.append(params.getUrl());
        }
        // Image source order: remote image URL first, then a local image path decoded to a Bitmap,
        // then in-memory bitmap data. With no image only non-empty text is posted, and with
        // nothing at all null is returned, which innerDoShare reports as an error.
        if(!TextUtils.isEmpty(params.getImageUrl())){
            reslut = api.uploadUrlTextSync(share.toString(), params.getImageUrl(), null);
        }else if(params.getBitmapData()!=null || !TextUtils.isEmpty(params.getImagePath())){
            Bitmap bitmap = null;
            if(!TextUtils.isEmpty(params.getImagePath())){
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and that null
                // is passed on to uploadSync.
                bitmap = BitmapFactory.decodeFile(params.getImagePath());
            }else if(params.getBitmapData()!=null){
                bitmap = params.getBitmapData();
            }
            reslut = api.uploadSync(share.toString(), bitmap);
        }else{
            if(!TextUtils.isEmpty(share.toString())){
                reslut = api.updateSync(share.toString());
            }
        }
        return reslut;
    }

    @Override
    public boolean isClientValid() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected void doAuthorize() {
        // This object is the listener, so the outcome reaches onComplete, onWeiboException or
        // onCancel below with ACTION_AUTH.
        mSsoHandler.authorize(this);
    }

    @Override
    public PlatformEntity getPlatformEntity() {
        return PlatformEntity.SINA_WEIBO;
    }

    @Override
    public void onCancel() {
        notifyCancel(Config.ACTION_AUTH);
    }

    @Override
    public void onComplete(Bundle bundle) {
        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
        if(newToken.isSessionValid()){
            PlatformDB db = getPlatformDB();
            writeAccessToken(db, newToken);

            Bundle newBundle = new Bundle();
            // Values are read back from PlatformDB after writing, so the reported bundle shows
            // what was stored.
            newBundle.putString("access_token", db.getToken());
            newBundle.putString("openid", db.getUserId());
            newBundle.putString("expires_in", String.valueOf(db.getExpiresIn()));
            notifyComplete(Config.ACTION_AUTH, newBundle);
        } else {
            String code = bundle.getString("code");
            String message = "授权失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            notifyError(Config.ACTION_AUTH, new RuntimeException(message));
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        notifyError(Config.ACTION_AUTH,e);
    }

    /**
     * Inverse of writeAccessToken: the uid, token and expiry are copied field for field.
     */
    protected  Oauth2AccessToken readAccessToken(PlatformDB db){
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(db.getUserId());
        token.setToken(db.getToken());
        token.setExpiresTime(db.getExpiresIn());
        return token;
    }

    protected  void writeAccessToken(PlatformDB db, Oauth2AccessToken token){
        db.putUserId(token.getUid());
        db.putToken(token.getToken());
        db.putExpiresIn(token.getExpiresTime());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once release has cleared mSsoHandler, activity results are ignored.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode,resultCode, data);
        }
    }

    @Override
    public void release() {
        mSsoHandler = null;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the SinaPlatform, and notifyComplete and notifyError run there. SHARE_ERROR
     * messages must carry an Exception in obj, and any other code is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_COMPLETE:
                    notifyComplete(Config.ACTION_SHARE, null);
                    break;
                case SHARE_ERROR:
                    Exception error = (Exception) msg.obj;
                    notifyError(Config.ACTION_SHARE, error);
                    break;
            }
        }
    };
}
