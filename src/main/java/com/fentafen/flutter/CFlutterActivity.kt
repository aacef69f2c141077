/*
 * A FlutterBoost container activity that binds the shared bridge channel to its engine when the
 * engine is configured and again on every resume. It passes the back key to FlutterBoost. It turns
 * a "pay_result" extra returned by a launched activity into a toast and, on success, an
 * "app_pay_success" event to Flutter.
 */
package com.fentafen.flutter

import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * 自定义FlutterActivity
 */
class CFlutterActivity : FlutterBoostActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        FlutterBridge.initMethodChannel(flutterEngine)
    }

    override fun onResume() {
        super.onResume()
        // All containers share one engine: the one on top registers its bridge again, so its
        // page's calls reach it.
        flutterEngine?.let { FlutterBridge.initMethodChannel(it) }
    }

    override fun onBackPressed() {
        // super is not called, so FlutterBoost handles the back press instead of the default
        // finish.
        FlutterBoost.instance().plugin.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a non-empty String extra named "pay_result" is reported; a missing bundle or key
        // ends here silently.
        data?.extras?.getString("pay_result")?.let {
            if (!TextUtils.isEmpty(it)) {
                reportPayResult(it)
            }
        }
    }

    /**
     * 上报支付结果
     */
    private fun reportPayResult(payResult: String) {
        // Maps the result to a (code, message) pair: "cancel" gives ("2", "用户取消支付"); any unknown
        // value gives code "1" with an empty message, so an empty toast is shown.
        val result = when (payResult) {
            "success" -> "0" to "支付成功"
            "fail" -> "1" to "支付失败"
            "cancel" -> "2" to "用户取消支付"
            else -> "1" to ""
        }
        // Only code "0", which comes from "success", sends the event.
        if (result.first == "0") {
            FlutterBoost.instance().sendEventToFlutter("app_pay_success", mutableMapOf())
        }
        Toast.makeText(this, result.second, Toast.LENGTH_SHORT).show()
    }
}
