/*
 * Registers the "fentafen.flutter.bridge" method channel on an engine and answers each Dart call
 * by delegating to the FlutterInterface held by FlutterModule. Each handled method replies once,
 * mostly with null; unknown methods get notImplemented. When no module is installed, the ?. calls
 * skip the action and the reply is null or "false". paySuccess pushes the same "app_pay_success"
 * event that CFlutterActivity sends after a successful payment result.
 */
package com.fentafen.flutter

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class FlutterBridge {
    companion object {
        fun initMethodChannel(flutterEngine: FlutterEngine) {
            // A new channel with the same name on the same engine replaces the earlier handler,
            // which is why calling this again from onResume rebinds the bridge.
            MethodChannel(flutterEngine.dartExecutor, "fentafen.flutter.bridge").apply {
                setMethodCallHandler { call, result ->
                    when (call.method) {
                        "getBasicParams" -> {
                            // With the argument "askLogin" and no logged-in user, the login screen
                            // is shown and the reply is null instead of the params.
                            if (call.arguments as String? == "askLogin" && FlutterModule.module()?.isLogin() != true) {
                                // 弹出登录界面
                                FlutterModule.module()?.askLogin()
                                result.success(null)
                            } else {
                                // The reply is the module's string, or null when no module is
                                // installed.
                                result.success(FlutterModule.module()?.getBasicParams())
                            }
                        }
                        "checkLogin" -> {
                            // The replies are the strings "true" and "false", not booleans, so the
                            // Dart side receives text.
                            if (FlutterModule.module()?.isLogin() == true) {
                                result.success("true")
                            } else {
                                // 弹出登录界面
                                FlutterModule.module()?.askLogin()
                                result.success("false")
                            }
                        }
                        "goPayOrder" -> {
                            // Arguments arrive as a map; a missing "channel" or "tn" key is passed
                            // on as null.
                            val arguments = call.arguments as Map<String, Any>?
                            val channel = arguments?.get("channel") as String?
                            val tn = arguments?.get("tn") as String?
                            FlutterModule.module()?.goPay(channel, tn)
                            result.success(null)
                        }
                        "appOpenUrl" -> {
                            val arguments = call.arguments as Map<String, Any>?
                            val url = arguments?.get("url") as String?
                            FlutterModule.module()?.openUrl(url)
                            result.success(null)
                        }
                        "loading" -> {
                            val arguments = call.arguments as Map<String, Any>?
                            val show = arguments?.get("show") == "1"
                            FlutterModule.module()?.showLoading(show)
                            result.success(null)
                        }
                        "showToast" -> {
                            // Unlike the map-based calls above, this argument is a plain string.
                            val tips = call.arguments as String?
                            FlutterModule.module()?.showToast(tips)
                            result.success(null)
                        }
                        "tokenExpired" -> {
                            FlutterModule.module()?.tokenExpired()
                            result.success(null)
                        }
                        else -> result.notImplemented()
                    }
                }
            }
        }

        /**
         * @desc 支付成功
         */
        fun paySuccess() {
            // Lets native code notify Flutter pages of a payment success outside of
            // onActivityResult.
            FlutterBoost.instance().sendEventToFlutter("app_pay_success", mutableMapOf())
        }
    }
}
