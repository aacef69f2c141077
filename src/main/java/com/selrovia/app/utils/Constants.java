/*
 * Shared constant values: an integer flag, payment result words, client ids, app route URIs under
 * the cyclient scheme, and plain key and event-name strings.
 */
package com.selrovia.app.utils;

public class Constants {

    public static final int ALIPAY_SDK_PAY_FLAG = 2001;

    /**
     * 微信支付APPID
     */
    public static final String WECHAT_ID_PAY = "YOUR_WECHAT_APP_ID";

    public static final String ACTIVITY_RESULT = "ActivityResult";

    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    /**
     * This return URL uses the app's own com.selrovia.app scheme, not the cyclient scheme of the
     * route URIs below.
     */
    public static final String PAYPAL_RETURN_URL = "com.selrovia.app://paypalpay";

    public static final String APP_LANGUAGE = "app_language";

    public static final String PAY_CANCEL = "cancel";
    public static final String PAY_FAIL = "fail";
    public static final String PAY_SUCCESS = "success";

    public static final String GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID";

    /**
     * This constant, the two after it and the two *_CLOSE ones below each hold a string equal to
     * its own name.
     */
    public static final String GOOGLE_AUTH_LOGIN = "GOOGLE_AUTH_LOGIN";

    public static final String FLUTTER_PAGE_FINISH = "FLUTTER_PAGE_FINISH";

    public static final String FLUTTER_ROOT_ACTIVITY = "FLUTTER_ROOT_ACTIVITY";

    public static final String APP_MERCHANT_HOME_URL = "cyclient://flutter/merchant/home";

    public static final String APP_HOME_URL = "cyclient://flutter/main/tab";

    public static final String APP_LOGIN_URL = "cyclient://flutter/user/welcome_login";

    public static final String LOGIN_SUCCESS_CLOSE = "LOGIN_SUCCESS_CLOSE";
    public static final String PAY_SUCCESS_CLOSE = "PAY_SUCCESS_CLOSE";

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String PARAMS = "params";
    public static final String USER_ID = "userId";
    public static final String USER_MOBILE = "userMobile";
    public static final String TOKEN = "token";
    public static final String KEY_WORD = "key_word";

}
