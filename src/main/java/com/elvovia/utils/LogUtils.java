package com.elvovia.utils;

import android.util.Log;

import com.elvovia.Config;

/**
 * Log工具，类似android.util.Log。
 */
public class LogUtils {
    /**
     * Default tag for the one-argument d and e, so all app output can be filtered under one tag.
     */
    private static final String TAG = "fentafen_oversea";

    /**
     * Send a debug log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg){
        // Output depends only on Config.isDebugMode(). When it is false, both d and e write
        // nothing for any tag.
        if(Config.isDebugMode()){
            Log.d(tag, msg);
        }
    }

    public static void d( String msg){
        d(TAG,msg);
    }

    /**
     * Send an error log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg){
        if(Config.isDebugMode()){
            Log.e(tag, msg);
        }
    }

    /**
     * @see {@link #e(String, String)}
     */
    public static void e(String msg){
        e(TAG,msg);
    }

}
