/*
 * Stand-in for ByteDance AppLog (com.bytedance.applog), written for this project. No analytics
 * are collected or uploaded: init keeps the config it was given and the encrypt/compress switch
 * is kept, both readable by tests (getInitConfig(), isEncryptAndCompress(), isInitialized()).
 * The app logs no custom events, so no event API is provided.
 */
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    private static InitConfig initConfig;
    private static boolean encryptAndCompress;
    private static boolean initialized;

    private AppLog() {
    }

    public static synchronized void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static synchronized void init(Context context, InitConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config must not be null");
        }
        initConfig = config;
        initialized = true;
    }

    public static synchronized InitConfig getInitConfig() { return initConfig; }

    public static synchronized boolean isEncryptAndCompress() { return encryptAndCompress; }

    public static synchronized boolean isInitialized() { return initialized; }
}
