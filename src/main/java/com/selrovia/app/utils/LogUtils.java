/*
 * Thin wrapper over android.util.Log that writes debug and error lines only while
 * Config.isDebugMode() is true; the one-argument forms use a fixed default tag.
 */
package com.selrovia.app.utils;

import android.util.Log;

import com.selrovia.app.config.Config;

public class LogUtils {

    private static final String TAG = "fentafen_oversea";

    public static void d(String tag, String msg) {
        if (Config.isDebugMode()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Config.isDebugMode()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg){
        e(TAG,msg);
    }
}
