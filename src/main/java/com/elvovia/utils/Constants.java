package com.elvovia.utils;

import com.selrovia.app.utils.DeviceUtil;

/**
 * Keys and routes are matched as literal text, so renaming one breaks every place that still uses
 * the old string.
 */
public class Constants {
    public static final String TOKEN = "token";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String PARAMS = "params";
    public static final String KEY_WORD = "key_word";
    public static final String PAY_SUCCESS_CLOSE = "PAY_SUCCESS_CLOSE";
    public static final String LOGIN_SUCCESS_CLOSE = "LOGIN_SUCCESS_CLOSE";


    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    public static final String PAYPAL_RETURN_URL = "com.selrovia.app://paypalpay";

    public static final String WECHAT_ID_PAY = "YOUR_WECHAT_APP_ID";
    public static final String GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID";
    public static final String USER_ID = "userId";
    public static final String USER_MOBILE = "userMobile";
    public static final String APP_LANGUAGE = "app_language";
    public static final String ACTIVITY_RESULT = "ActivityResult";
    public static final String PAY_SUCCESS = "success";
    public static final String PAY_CANCEL = "cancel";
    public static final String PAY_FAIL = "fail";
    /**
     * Routes use the cyclient scheme. The part after flutter/ is the page path, such as main/tab
     * or user/welcome_login.
     */
    public static final String APP_HOME_URL = "cyclient://flutter/main/tab";
    public static final String APP_MERCHANT_HOME_URL = "cyclient://flutter/merchant/home";
    public static final String GOOGLE_AUTH_LOGIN = "GOOGLE_AUTH_LOGIN";
    public static final int ALIPAY_SDK_PAY_FLAG = 2001;
    public static final String APP_LOGIN_URL = "cyclient://flutter/user/welcome_login";

    /**
     * Window height in px of the bottom SKU panel (SkuPanelDialog): 70% of the screen height.
     * Not a compile-time constant, so it is computed when this class is first loaded, which needs
     * the application (BaseApp) to exist.
     */
    public static final int PERFORMANCE_DIALOG_HEIGHT = DeviceUtil.getScreenHeight() * 7 / 10;
}
