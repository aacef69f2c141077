/*
 * Opens a method channel through which Flutter reports errors, each turned into a recorded
 * non-fatal Crashlytics exception.
 */
package com.selrovia.app.flutter

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * Receives error reports from Flutter and records them in Firebase Crashlytics.
 */
class FlutterApmBridge {
    companion object {
        fun initMethodChannel(flutterEngine: FlutterEngine) {
            // The channel name must match the one used on the Dart side, or calls never arrive.
            MethodChannel(flutterEngine.dartExecutor, "fentafen.flutter.apm_error_bridge")
                .setMethodCallHandler { methodCall, result ->
                    if (methodCall.method == "uploadErrorOnChannel") {
                        // The arguments may be null; Gson turns the map, or null, into JSON, which
                        // becomes the Throwable's message.
                        val params = methodCall.arguments as Map<*, *>?

                        val exception = Throwable(Gson().toJson(params))

                        Firebase.crashlytics.recordException(exception)

                        // Replies with the string true, not a boolean.
                        result.success("true")
                    } else {
                        // Any other method name is reported back to Flutter as not implemented.
                        result.notImplemented()
                    }
                }
        }
    }
}
