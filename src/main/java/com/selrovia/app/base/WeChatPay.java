/*
 * Starts a WeChat payment and reports only the failures that happen before or at sending.
 * getInstance keeps one shared object. startWXPay reads the parsed parameters, builds an IWXAPI
 * for their appId, checks that WeChat is installed, copies the fields into a PayReq, validates it
 * and sends it. Every failure calls the listener's onPayError at once, with one of the three
 * codes. Nothing here calls onPaySuccess or onPayCancel.
 */
package com.selrovia.app.base;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment from a {@link WeiXinPayBean} and tells the listener how it ended. Payments
 * the WeChat app can't take (no app, bad parameters, request refused) end in onPayError; the WeChat
 * app answers a sent one.
 */
public class WeChatPay {

    /**
     * Sent when isWXAppInstalled reports false.
     */
    public static final int NO_OR_LOW_WX = 1;
    /**
     * Sent both when the bean or its parsed parameters are null and when PayReq.checkArgs rejects
     * the copied fields.
     */
    public static final int ERROR_PAY_PARAM = 2;
    /**
     * Sent when sendReq returns false.
     */
    public static final int ERROR_PAY = 3;

    public interface AppPayListener {
        void onPaySuccess();

        void onPayCancel();

        void onPayError(int error_code, String message);
    }

    private static WeChatPay instance;

    private final Context context;

    /**
     * Holds the application context, so the shared instance keeps no Activity alive.
     */
    private WeChatPay(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored. The method is
     * synchronized so that two threads can't each create an instance.
     */
    public static synchronized WeChatPay getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatPay(context);
        }
        return instance;
    }

    /**
     * listener must be non-null, because every error path calls it without a check. A successful
     * send returns without any callback.
     */
    public void startWXPay(WeiXinPayBean bean, AppPayListener listener) {
        WeiXinPayBean.Params p = bean == null ? null : bean.getParams();
        if (p == null) {
            listener.onPayError(ERROR_PAY_PARAM, "参数错误");
            return;
        }
        // A new IWXAPI is created and registered on every call, using the appId from this payload.
        IWXAPI api = WXAPIFactory.createWXAPI(context, p.appId, true);
        api.registerApp(p.appId);
        if (!api.isWXAppInstalled()) {
            listener.onPayError(NO_OR_LOW_WX, "未安装微信或微信版本过低");
            return;
        }
        PayReq req = new PayReq();
        req.appId = p.appId;
        req.partnerId = p.partnerId;
        req.prepayId = p.prepayId;
        req.packageValue = p.packageValue;
        req.nonceStr = p.nonceStr;
        req.timeStamp = p.timeStamp;
        req.sign = p.sign;
        // If the arguments are invalid, the request is never sent.
        if (!req.checkArgs()) {
            listener.onPayError(ERROR_PAY_PARAM, "参数错误");
        } else if (!api.sendReq(req)) {
            listener.onPayError(ERROR_PAY, "支付失败");
        }
    }
}
