/*
 * Supplies the app's endpoint addresses and environment flags through static methods. hostUrl and
 * h5Url pick the sandbox or production base from isDebugApi, and a system property can replace
 * either one. The policy and terms pages switch on the language reported by Utils. The UnionPay
 * environment code depends on both the build type and isDebugApi.
 */
package com.elvovia;

import com.elvovia.utils.Utils;

/**
 * 配置文件
 */

public class Config {

    public static final String URL_DEBUG = "https://api.sandbox.example/";
    public static final String URL_RELEASE = "https://openapi.portal.example/";

    // 商城跳转地址
    public static final String SHOP_URL_DEBUG = "https://h5.sandbox.example/";
    public static final String SHOP_URL_RELEASE = "https://h5.portal.example/";

    /**
     * @return 隐私政策地址
     */
    public static String privacyUrl() {
        // The comparison is case-sensitive, so only exactly "en" selects the English page and
        // every other language gets the default one.
        if (Utils.getLanguage().equals("en")) {
            return "https://agreement.portal.example/PrivacyEn.html";
        } else {
            return "https://agreement.portal.example/Privacy.html";
        }
    }

    /**
     * @return 用户协议地址
     */
    public static String agreementUrl() {
        if (Utils.getLanguage().equals("en")) {
            return "https://agreement.portal.example/TermsOfUseEn.html";
        } else {
            return "https://agreement.portal.example/TermsOfUse.html";
        }
    }

    public static String hostUrl() {
        // The system property is read first, so a value supplied with -D replaces the built-in
        // base. The isDebugApi choice applies only when the property is absent.
        return System.getProperty("selrovia.hostUrl", isDebugApi() ? URL_DEBUG : URL_RELEASE);
    }

    public static String h5Url() {
        return System.getProperty("selrovia.h5Url", isDebugApi() ? SHOP_URL_DEBUG : SHOP_URL_RELEASE);
    }

    public static boolean isDebugMode() {
        return "debug".equalsIgnoreCase(getBuildType());
    }


    /**
     * 银联支付环境 debug : 01 formal : 00
     *
     * @return {String}
     */
    public static String getUPPayEnv() {
        // Only a debug build that also uses the debug API yields "01", and every other combination
        // yields "00". With getBuildType returning "release", the outer test fails and the result
        // is "00".
        return "debug".equalsIgnoreCase(getBuildType())
                ? (isDebugApi() ? "01": "00")
                : "00";
    }

    /**
     * isDebugMode and getUPPayEnv both compare this string case-insensitively against "debug".
     */
    private static String getBuildType() {
        return "release";
    }

    public static boolean isDebugApi() {
        return false;
    }

}
