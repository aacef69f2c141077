/*
 * Callback with a success hook and a payment hook that takes an order number, URL, activity and
 * handler.
 */
package com.selrovia.app.utils;

import android.app.Activity;
import android.os.Handler;

public interface OverseaCallBack {

    void goSuccess();

    void goPayFromWebView(String orderNo, String returnUrl,Activity activity,Handler mHandler);
}
