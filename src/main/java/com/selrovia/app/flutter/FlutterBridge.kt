/*
 * Routes Dart method calls arriving on one named MethodChannel to native actions such as toasts,
 * locale storage, URL navigation, clipboard, calendar and payment launches, and replies through
 * each call's result. initMethodChannel must be called with a FlutterEngine before any call is
 * handled. It first registers the APM channel, then installs a handler that switches on
 * call.method and answers unknown names with notImplemented. Alipay payment runs on a new thread
 * and posts its outcome as a Message to the single shared PayHandler, which checks the status code
 * and calls paySuccess on success. A successful WeChat payment reaches the same paySuccess.
 */
package com.selrovia.app.flutter

import android.os.Handler
import android.os.Message
import android.webkit.WebStorage
import com.alipay.sdk.app.PayTask
import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.base.AppJumpUtils
import com.selrovia.app.base.AppMsgEvent
import com.selrovia.app.base.BaseApp
import com.selrovia.app.base.WeChatPay
import com.selrovia.app.base.WeiXinPayBean
import com.selrovia.app.config.Config
import com.selrovia.app.router.JumpUtil
import com.selrovia.app.utils.CYSpUtils
import com.selrovia.app.utils.Constants
import com.selrovia.app.utils.DeviceUtil
import com.selrovia.app.utils.EmptyUtils
import com.selrovia.app.utils.NetUtils
import com.selrovia.app.utils.PayPalUtil
import com.selrovia.app.utils.ToastUtil
import com.elvovia.utils.Utils
import com.unionpay.UPPayAssistEx
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.EventBus

class FlutterBridge {

    companion object{
        /**
         * One handler is shared by every call; the no-argument Handler constructor binds it to the
         * Looper of the thread that first loads the companion, so handleMessage runs on that
         * thread.
         */
        private val mHandler = PayHandler()
        /**
         *  初始化方法
         */
        fun initMethodChannel(flutterEngine: FlutterEngine){
            //自动监测性能
            FlutterApmBridge.initMethodChannel(flutterEngine)
            // The channel name must match the one the Dart side opens, and dispatch depends on
            // call.method alone.
            MethodChannel(flutterEngine.dartExecutor, "fentafen.flutter.bridge").setMethodCallHandler { call, result ->

                when(call.method){

                    //获取当前国家码或者地区码
                    "getCurrentCountryCode" ->{
                        result.success(DeviceUtil.getCurrentCountryCode());
                    }
                    //前端弹Toast
                    "showToast"-> {
                        // The arguments are cast directly, so the Dart side must pass a plain
                        // String here rather than a map; any other type throws ClassCastException.
                        val content = call.arguments as String;
                        ToastUtil.show(content);
                        result.success(null);
                    }
                    //初始化设置国际化
                    "setLocalizedCurrent" ->{
                        val map = call.arguments<Map<String,Any>>();
                        // getOrDefault only covers a missing key; a key present with a null value,
                        // or a null arguments map, still yields null, which the nullable cast
                        // accepts and passes on.
                        val language = map?.getOrDefault("language","") as String?;
                        CYSpUtils.setLocalizedCurrent(ActivityUtils.topActivity(),language);
                        // The reply is the string "true", not a Boolean, as in the other cases
                        // that only acknowledge.
                        result.success("true");
                    }
                    //获取原生基础参数
                    "getBasicParams" ->{
                        result.success(NetUtils.getFlutterMapString());
                    }
                    //跳转Google商店
                    "goGooglePay" ->{
                        JumpUtil.goGooglePlay();
                        result.success("true");
                    }
                    //点击Google登录
                    "unionLogin" ->{
                        val param = call.arguments<Map<String,Any>>();
                        val type = param?.getOrDefault("type","") as String?;
                        // Only the exact string Google posts the login event; any other type, or
                        // none, still gets "true" back.
                        if (type == "Google") {
                            //google登录
                            EventBus.getDefault().post(AppMsgEvent("GOOGLE_AUTH_LOGIN"))
                        }
                        result.success("true");
                    }
                    "unionSign" ->{
                        val map = call.arguments<Map<String,Any>>();
                        val url = map?.getOrDefault("url","") as String?;
                        val activity = ActivityUtils.topActivity();
                        JumpUtil.jumpSystemWebView(activity,url);
                    }
                    // 清理缓存
                    "clearLocalStorage"-> {
                        WebStorage.getInstance().deleteAllData();
                        result.success("true");
                    }
                    //前端调起支付
                    "goPayOrder" ->{
                        val map = call.arguments<Map<String,Any>>()
                        // channel selects the payment SDK and tn is the token passed to it; an
                        // unknown or missing channel matches no branch, so nothing runs.
                        val channel = map?.get("channel") as String?
                        val tn = map?.get("tn") as String?
                        when (channel) {
                            "PAYPAL" ->{
                                // A null tn becomes an empty string here, while the Alipay and
                                // UnionPay branches pass tn on as it is.
                                PayPalUtil.payWithOrderId(tn ?: "");
                            }
                            "WX" -> {
                                // An empty or null tn returns from the whole handler lambda before
                                // any WeChat call is made.
                                if(EmptyUtils.isEmpty(tn)) return@setMethodCallHandler
                                val weiXinPayBean = WeiXinPayBean(tn)
                                // Only the success callback has an effect: it opens the same
                                // pay-result route as a successful Alipay payment. The cancel and
                                // error callbacks do nothing.
                                WeChatPay.getInstance(BaseApp.getInstance()).startWXPay(weiXinPayBean,object : WeChatPay.AppPayListener{
                                    override fun onPaySuccess() {
                                        paySuccess()
                                    }
                                    override fun onPayCancel() {

                                    }
                                    override fun onPayError(error_code: Int, message: String?) {

                                    }
                                })
                            }
                            "ZFB" -> {
                                // payV2 runs on a new thread rather than the calling thread, and
                                // its result map is handed back through mHandler instead of being
                                // used here.
                                val runnable = Runnable {
                                    val payTask = PayTask(ActivityUtils.topActivity())
                                    // This local result shadows the MethodChannel result inside
                                    // the Runnable.
                                    val result = payTask.payV2(tn, true)
                                    val msg = Message().apply {
                                        // Must match the case in PayHandler.handleMessage.
                                        what = Constants.ALIPAY_SDK_PAY_FLAG
                                        obj = result
                                    }
                                    // sendMessage queues the message on the handler's Looper, so
                                    // the status is read on that thread rather than on this worker
                                    // thread.
                                    mHandler.sendMessage(msg)
                                }
                                Thread(runnable).start()

                            }
                            "YL" -> {
                                // No listener or handler is attached in this branch, so from this
                                // code the outcome never reaches paySuccess.
                                UPPayAssistEx.startPay(ActivityUtils.topActivity(), null, null, tn, Config.getUPPayEnv())

                            }
                        }
                    }
                    // 添加日历
                    "saveCalendar" ->{
                        val map = call.arguments<Map<String,Any>>();
                        val startDate = map?.getOrDefault("startDate","") as String?;
                        val endDate = map?.getOrDefault("endDate","") as String?;
                        val title = map?.getOrDefault("title","") as String?;
                        // Missing values become empty strings, so goSaveCalendar always receives
                        // three non-null strings in whatever format Dart sent.
                        JumpUtil.goSaveCalendar(title ?: "",startDate ?: "",endDate ?: "");
                        result.success("true");
                    }
                    "appSystemOpenUrl" ->{
                        val map = call.arguments<Map<String,Any>>();
                        val url = map?.getOrDefault("url","") as String?;
                        val activity = ActivityUtils.topActivity();
                        JumpUtil.jumpSystemWebView(activity,url);
                        result.success("true");
                    }
                    "appOpenUrl" ->{
                        val map = call.arguments<Map<String,Any>>();
                        // get is used here rather than getOrDefault, so a missing url key gives
                        // null, where appSystemOpenUrl would get an empty string.
                        val url = map?.get("url") as String?;
                        JumpUtil.openUrl(url);
                    }
                    //跳转首页
                    "jumpHomePageWithParameter" ->{
                        // This case and jumpHomePageAfterLogin open the same main-tab route and
                        // ignore any arguments.
                        JumpUtil.openUrl("cyclient://flutter/main/tab");
                        result.success("true");
                    }
                    "jumpHomePageAfterLogin" -> {
                        JumpUtil.openUrl("cyclient://flutter/main/tab");
                        result.success("true");
                    }
                    "jumpMerchantHomePageAfterLogin" ->{
                        JumpUtil.openUrl("cyclient://flutter/merchant/home");
                        result.success("true");
                    }
                    //登出成功，从原生这边吊登录页，不需要参数
                    "jumpLoginPageAfterLogout" ->{
                        JumpUtil.openUrl("cyclient://flutter/user/welcome_login");
                        result.success("true");
                    }
                    "loading"->{
                        // The call is acknowledged with null and no native action is taken.
                        result.success(null);
                    }
                    //复制文本到剪贴板
                    "saveClipboard"->{
                        val map = call.arguments<Map<String,Any>>();
                        val text = map?.getOrDefault("text","") as String?;
                        Utils.clipCopyText(text?:"");
                    }
                    "goSelectPictureUpload" -> {
                        val activity = ActivityUtils.topActivity();
                        // The picker starts only when the top activity is a CFlutterActivity;
                        // otherwise the call has no effect.
                        if(activity is CFlutterActivity){
                            activity.goSelectPictureUpload();
                        }
                    }
                    "launchGoogleAd" ->{
                        val map = call.arguments<Map<String,Any>>();
                        val userNo = map?.getOrDefault("userNo","") as String?;
                        // The reply is sent from inside the callback, so the Dart future completes
                        // only when loadGoogleAd invokes it.
                        AppJumpUtils.loadGoogleAd(userNo){
                            result.success("true");
                        }
                    }
                    else ->result.notImplemented()
                }
            }
        }
        /**
         * The WeChat listener and PayHandler both call this, so both payment paths end on one
         * result route.
         */
        fun paySuccess(){
            JumpUtil.openUrl("cyclient://flutter/order/pay/result");
        }

    }

    /**
     * Only messages with what ALIPAY_SDK_PAY_FLAG are handled; any other value is ignored.
     */
    private class PayHandler: Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                Constants.ALIPAY_SDK_PAY_FLAG ->{
                    //支付结果
                    val payResult = msg.obj as MutableMap<String,String>?
                    val resultStatus = payResult?.get("resultStatus") ?: ""
                    // Codes are compared as strings. "9000" shows a toast and calls paySuccess,
                    // and "6001" only shows a toast. Anything else, including a null map or a
                    // missing resultStatus (both become ""), shows the failure toast.
                    when (resultStatus) {
                        "9000" -> {
                            ToastUtil.show("支付成功")
                            paySuccess()
                        }
                        "6001" -> {
                            ToastUtil.show("用户取消支付")
                        }
                        else -> {
                            ToastUtil.show("支付失败")
                        }
                    }
                }
            }
        }
    }
}
