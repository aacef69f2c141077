/*
 * Holds one lazily created OkHttpClient with 20-second connect, read and write timeouts, shared by
 * every Retrofit adapter built in RTHttpClient. getOkHttpInstance uses double-checked locking on a
 * volatile field, so all callers get the same object. setEnableDumpHttp attaches or detaches the
 * shared dump interceptor and flips its logging flag at the same time.
 */
package com.selrovia.app.network.httpclient;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

public class OkHttpSingleton {
    /**
     * Seconds, as passed with TimeUnit.SECONDS in the constructor.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 20;
    public static final int DEFAULT_READ_TIMEOUT = 20;
    public static final int DEFAULT_WRITE_TIMEOUT = 20;

    private static volatile OkHttpSingleton instance = null;

    private OkHttpClient okHttpClient = null;
    private CookieManager cookieManager = null;

    /**
     * <p>
     * OkHttp 静态单例初始化
     */
    private OkHttpSingleton() {
        okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
    }

    public static OkHttpSingleton getOkHttpInstance(Context context) {
        if (instance == null) {
            synchronized (OkHttpSingleton.class) {
                // Checked a second time under the lock, so two threads arriving together still
                // create only one instance.
                if (instance == null) {
                    instance = new OkHttpSingleton();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }



    public void setEnableDumpHttp(boolean enable) {
        if (enable) {
            OkHttpDumpLoggingInterceptor interceptor = OkHttpDumpLoggingInterceptor.INSTANCE;
            OkHttpDumpLoggingInterceptor.enableLogger = true;
            // The contains check keeps repeated enable calls from adding the interceptor twice,
            // which would record each call twice.
            if (!okHttpClient.interceptors().contains(interceptor)) {
                okHttpClient.interceptors().add(interceptor);
            }
        } else {
            OkHttpDumpLoggingInterceptor interceptor = OkHttpDumpLoggingInterceptor.INSTANCE;
            OkHttpDumpLoggingInterceptor.enableLogger = false;
            okHttpClient.interceptors().remove(interceptor);
        }
    }
}
