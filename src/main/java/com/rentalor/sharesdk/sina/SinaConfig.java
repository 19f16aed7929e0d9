package com.rentalor.sharesdk.sina;

import com.rentalor.sharesdk.core.Config;

/**
 * 此路径用于配置sina的APPkey和秘密回调地址
 */
public class SinaConfig extends Config {

    /**
     * App Key
     */
    public static final String APP_KEY = "YOUR_SINA_APP_KEY";

    /**
     * 回调页
     */
    public static final String REDIRECT_URL = "http://redirect.example/";

    /**
     * 权限配置
     */
    public static final String SCOPE = "";
}
