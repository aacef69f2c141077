/*
 * Installs the payment callback that the com.elvovia screens reach through Utils.callBack. Web
 * pages pay through goPayFromWebView with a channel name, and the result comes back as a code
 * through OverseaWebPage. The cashier PayActivity pays through goPay with a numbered type, and the
 * result comes back as a word through reportPayResult. On either path, Alipay answers
 * asynchronously through the given handler, and goSuccess forwards success to Flutter.
 */
package com.selrovia.app.base

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.elvovia.activity.PayActivity
import com.selrovia.app.config.Config
import com.selrovia.app.flutter.FlutterBridge
import com.selrovia.app.utils.Constants
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.OverseaCallBack
import com.elvovia.utils.Utils
import com.selrovia.app.utils.ToastUtil
import com.selrovia.app.webview.OverseaWebPage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx

/**
 * Called from MainAppInit.init, which MainApplication runs only after the privacy agreement.
 */
fun initPayCallBack() {
  Utils.callBack = object : OverseaCallBack {
    override fun goPayFromWebView(payUrl: String?, channel: String?, activity: Activity?, handler: Handler) {
      //银联
      if("YL".equals(channel, false)){
        UPPayAssistEx.startPay (activity, null, null, payUrl, Config.getUPPayEnv())
      }else if("WX".equals(channel, false)){//微信
        // An empty WeChat pay URL returns without calling any listener or setting a result.
        if(EmptyUtils.isEmpty(payUrl)) return
        val weiXinPayBean = WeiXinPayBean(payUrl)
        // WeChatPay is fetched with the application context, not the activity.
        val weChatPay = WeChatPay.getInstance(BaseApp.getInstance())
        weChatPay.startWXPay(weiXinPayBean, object : WeChatPay.AppPayListener{
          override fun onPaySuccess() {
            // payResult codes: "0" success, "1" error, "2" cancel. They are only set when the host
            // is a web page (either WebOverseaActivity).
            if(activity is OverseaWebPage){
              // Flutter hears of success first, then the page gets "0".
              goSuccess()
              activity.setPayResult("0")
            }
          }
          override fun onPayError(error_code: Int, message: String?) {
            if(activity is OverseaWebPage){
              activity.setPayResult("1")
            }
          }
          override fun onPayCancel() {
            if(activity is OverseaWebPage){
              activity.setPayResult("2")
            }
          }
        })
      }else if("ZFB".equals(channel, true)){ //支付宝
        // payV2 blocks, so it runs on a new thread. The result returns through the handler as what
        // = ALIPAY_SDK_PAY_FLAG, which the handler owner must match.
        val payRunnable =  Runnable {
          val alipay = PayTask(activity)
          val result = alipay.payV2(payUrl, true)
          Log.i("msp", result.toString())
          val msg = Message()
          msg.what = Constants.ALIPAY_SDK_PAY_FLAG
          msg.obj = result
          handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
      }
    }
    
    override fun goSuccess() {
      FlutterBridge.paySuccess()
    }

    override fun goWechat() {
      // Opens WeChat so that the copied share code can be pasted there.
      val api = WXAPIFactory.createWXAPI(BaseApp.getInstance(), Constants.WECHAT_ID_PAY, true)
      // openWXApp is tried only when WeChat is installed; if either check fails, the toast is
      // shown.
      if (!api.isWXAppInstalled || !api.openWXApp()) {
        ToastUtil.show("未安装微信")
      }
    }

    // The cashier's channels: "0" UnionPay, "1" WeChat, "2" Alipay. UnionPay answers in
    // PayActivity.onActivityResult, Alipay through the handler (what = ALIPAY_SDK_PAY_FLAG).
    override fun goPay(payLoad: String?, type: String?, payActivity: Activity?, mHandler: PayActivity.PayHandler) {
      // Any other type, including null, starts nothing.
      when (type) {
        "0" -> UPPayAssistEx.startPay(payActivity, null, null, payLoad, Config.getUPPayEnv())
        "1" -> WeChatPay.getInstance(BaseApp.getInstance()).startWXPay(WeiXinPayBean(payLoad), object : WeChatPay.AppPayListener {
          override fun onPaySuccess() {
            (payActivity as? PayActivity)?.reportPayResult("success")
          }
          override fun onPayCancel() {
            (payActivity as? PayActivity)?.reportPayResult("cancel")
          }
          override fun onPayError(error_code: Int, message: String?) {
            (payActivity as? PayActivity)?.reportPayResult("fail")
          }
        })
        "2" -> Thread {
          val msg = Message()
          msg.what = Constants.ALIPAY_SDK_PAY_FLAG
          // The raw payV2 result map becomes the message object.
          msg.obj = PayTask(payActivity).payV2(payLoad, true)
          mHandler.sendMessage(msg)
        }.start()
      }
    }

    // Reads resultStatus from an Alipay result map; a null map or a missing key gives an empty
    // string.
    override fun getAliPayResult(result: MutableMap<String, String>?): String {
      return result?.get("resultStatus") ?: ""
    }
  }
}
