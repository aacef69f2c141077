/*
 * Stand-in for Tencent MMKV (com.tencent.mmkv), written for this project: a real key-value store
 * on SharedPreferences (file "mmkv_default" for defaultMMKV()). Writes are committed at once.
 * Only string and int values are provided, as the app uses no others. Encoding a null string
 * removes the key; reading a key stored with another type gives the default. As with MMKV,
 * initialize(context) must be called before defaultMMKV().
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv_default";

    private static Context appContext;
    private static MMKV defaultInstance;

    private MMKV() {
    }

    /**
     * Remembers the application context; returns the directory the store lives in. A later call
     * (another Application, as each Robolectric test has) points the one default instance, which
     * callers keep in static fields, at that application's store.
     */
    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        return appContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize(context) must be called first");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV();
        }
        return defaultInstance;
    }

    private static synchronized SharedPreferences prefs() {
        return appContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE);
    }

    public boolean encode(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        return editor.commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        try {
            return prefs().getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return prefs().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
