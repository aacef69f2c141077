/*
 * Declares payment hooks for success, WeChat, payment from a web view or PayActivity with a result
 * handler, and reading an Alipay result map; Utils.callBack holds an instance.
 */
package com.elvovia.utils;

import android.app.Activity;
import android.os.Handler;

import com.elvovia.activity.PayActivity;

import java.util.Map;

public interface OverseaCallBack {
    /**
     * 支付成功 关闭页面
     */
    void goSuccess();

    void goWechat();

    void goPayFromWebView(String payLoad, String type, Activity activity, Handler handler);

    void goPay(String payLoad, String type, Activity payActivity, PayActivity.PayHandler mHandler);
    /**
     * 获得支付结果
     *
     * @param result
     */
    String getAliPayResult(Map<String, String> result);

}
