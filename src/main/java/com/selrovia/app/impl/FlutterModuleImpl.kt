/*
 * Implements the Flutter bridge interface by forwarding each request to native helpers for session
 * state, toasts, progress dialogs, navigation and payment. goPay picks an SDK from a channel code.
 * Alipay runs on a worker thread and posts its result map to PayHandler, which shows a toast and
 * notifies FlutterBridge on the handler's thread. WeChat reports back through a listener, and
 * UnionPay is only launched here.
 */
package com.selrovia.app.impl

import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.fentafen.flutter.FlutterBridge
import com.fentafen.flutter.FlutterInterface
import com.elvovia.Config
import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.base.BaseApp
import com.elvovia.router.JumpUtil
import com.selrovia.app.utils.Constants
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.NetUtils
import com.elvovia.utils.Settings
import com.elvovia.utils.ToastUtil
import com.elvovia.utils.Utils
import com.selrovia.app.base.WeChatPay
import com.selrovia.app.base.WeiXinPayBean
import com.unionpay.UPPayAssistEx

class FlutterModuleImpl : FlutterInterface{
    /**
     * Handler() binds to the looper of the thread that constructs this object, so Alipay results
     * are delivered on that thread.
     */
    private val mHandler = PayHandler()
    override fun getBasicParams(): String {
        return NetUtils.getCommonMapString()
    }

    override fun showToast(tips: String?) {
        ToastUtil.show(tips)
    }

    override fun showLoading(show: Boolean) {
        // The spinner attaches to whatever activity is currently on top; false dismisses any open
        // progress dialog.
        if (show) {
            Utils.showEmptyProgress(ActivityUtils.topActivity())
        } else {
            Utils.dismissProgress()
        }
    }

    override fun isLogin(): Boolean {
        return Settings.isLoggedIn()
    }

    override fun askLogin() {
        JumpUtil.askLogIn()
    }

    override fun goPay(channel: String?, tn: String?) {
        // A null or unrecognised channel matches no branch, so nothing happens.
        when(channel) {
            "ZFB" -> {
                //支付宝支付
                val runnable = Runnable {
                    val aliPay = PayTask(ActivityUtils.topActivity())
                    // payV2 blocks until the user finishes, which is why it runs on a new Thread
                    // rather than the caller's.
                    val result = aliPay.payV2(tn, true);
                    val msg = Message()
                    msg.what = Constants.ALIPAY_SDK_PAY_FLAG
                    msg.obj = result
                    mHandler.sendMessage(msg)
                }
                val payThread = Thread(runnable)
                payThread.start()
            }
            "WX" -> {
                // An empty order string returns before WeChat is called, so none of the listener
                // callbacks fire.
                if (EmptyUtils.isEmpty(tn)) {
                    return
                }
                val payBean = WeiXinPayBean(tn)
                WeChatPay.getInstance(BaseApp.getInstance()).startWXPay(
                    payBean,
                    object : WeChatPay.AppPayListener {
                        override fun onPaySuccess() {
                            ToastUtil.show("支付成功")
                            // Only the success callback notifies Flutter; the error and cancel
                            // callbacks only show a toast.
                            FlutterBridge.paySuccess()
                        }

                        override fun onPayError(error_code: Int, message: String?) {
                            ToastUtil.show("支付失败")
                        }

                        override fun onPayCancel() {
                            ToastUtil.show("用户取消支付")
                        }
                    }
                )
            }
            "YL" -> {
                UPPayAssistEx.startPay(
                    ActivityUtils.topActivity(),
                    null,
                    null,
                    tn,
                    Config.getUPPayEnv()
                )
            }
        }
    }

    override fun tokenExpired() {
        Settings.logout()
        ToastUtil.show("token失效，请重新登录")
    }

    override fun openUrl(url: String?) {
        JumpUtil.openUrl(url)
    }

    private class PayHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what==Constants.ALIPAY_SDK_PAY_FLAG) {
                // A null obj gives an empty status, which falls through to the failure toast.
                val map = msg.obj as MutableMap<String, String>?
                val status = map?.get("resultStatus") ?: ""
                // For example, "9000" shows success and calls paySuccess, "6001" only shows the
                // cancel toast, and any other value shows the failure toast.
                when(status) {
                    "9000" -> {
                        ToastUtil.show("支付成功")
                        FlutterBridge.paySuccess()
                    }
                    "6001" -> ToastUtil.show("用户取消支付")
                    else -> ToastUtil.show("支付失败")
                }
            }
        }
    }
}
