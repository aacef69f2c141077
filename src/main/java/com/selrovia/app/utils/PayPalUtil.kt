/*
 * Starts PayPal native checkout for an order ID and reports the outcome later through the
 * listener, so payWithOrderId returns without a result. Sandbox is used when Config.isDebugApi()
 * is true, otherwise live. Success is forwarded to Flutter as the app_pay_success event with an
 * empty map; failure shows the SDK's error description, and cancellation shows a toast.
 */
package com.selrovia.app.utils

import com.selrovia.app.base.ActivityUtils
import com.selrovia.app.config.Config
import com.idlefish.flutterboost.FlutterBoost
import com.paypal.android.corepayments.CoreConfig
import com.paypal.android.corepayments.Environment
import com.paypal.android.corepayments.PayPalSDKError
import com.paypal.android.paypalnativepayments.PayPalNativeCheckoutClient
import com.paypal.android.paypalnativepayments.PayPalNativeCheckoutListener
import com.paypal.android.paypalnativepayments.PayPalNativeCheckoutRequest
import com.paypal.android.paypalnativepayments.PayPalNativeCheckoutResult

class PayPalUtil {

    companion object {

        fun payWithOrderId(orderId: String) {
            val environment = if (Config.isDebugApi()){
                Environment.SANDBOX
            }else{
                Environment.LIVE
            }
            val config = CoreConfig("YOUR_PAYPAL_CLIENT_ID", environment)
            // A new client is built on every call from the top activity's application, with the
            // app's custom-scheme return URL.
            val payPalNativeCheckoutClient = PayPalNativeCheckoutClient(ActivityUtils.topActivity().application, config, "com.selrovia.app://paypalpay")
            payPalNativeCheckoutClient.listener = object : PayPalNativeCheckoutListener {
                override fun onPayPalCheckoutStart() = Unit

                override fun onPayPalCheckoutSuccess(result: PayPalNativeCheckoutResult) {
                    FlutterBoost.instance().sendEventToFlutter("app_pay_success",
                        emptyMap()
                    )
                }

                override fun onPayPalCheckoutFailure(paypalSDKError: PayPalSDKError) {
                    ToastUtil.show( paypalSDKError.errorDescription)
                }

                override fun onPayPalCheckoutCanceled() {
                    ToastUtil.show("用户取消支付")
                }
            }

            val request = PayPalNativeCheckoutRequest(orderId)
            payPalNativeCheckoutClient.startCheckout(request)

        }

    }

}
