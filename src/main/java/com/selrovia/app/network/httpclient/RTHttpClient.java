/*
 * Builds Retrofit RestAdapters that all run on the shared OkHttpClient and decode through
 * FallbackGsonConverter in UTF-8. Each init call replaces the static restAdapter, and
 * create(Class) depends on it, so init has to run first. The create overloads with a base URL
 * build a new adapter on every call and do not touch the static one. When no interceptor is given,
 * those overloads attach one that adds an Authorization header while the user is logged in.
 */
package com.selrovia.app.network.httpclient;

import android.content.Context;

import com.selrovia.app.utils.Settings;
import com.google.gson.GsonBuilder;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RTHttpClient {
    public static RestAdapter restAdapter;


    public static void init(Context ctx, String endpoint) {
        init(ctx, endpoint, null);
    }

    public static void init(Context ctx, String endpoint, RequestInterceptor interceptor) {
        if(restAdapter != null) {
            restAdapter = null;
        }
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(endpoint)
                .setClient(new OkClient(OkHttpSingleton.getOkHttpInstance(ctx).getOkHttpClient()))
                .setConverter(new FallbackGsonConverter(new GsonBuilder().create(),  "UTF-8"));
        if (interceptor != null) {
            builder.setRequestInterceptor(interceptor);
        }
        restAdapter = builder.build();
    }

    public static void init(Context ctx, Endpoint endpoint, RequestInterceptor interceptor) {
        if(restAdapter != null) {
            restAdapter = null;
        }
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(endpoint)
                .setClient(new OkClient(OkHttpSingleton.getOkHttpInstance(ctx).getOkHttpClient()))
                .setConverter(new FallbackGsonConverter(new GsonBuilder().create(),  "UTF-8"));
        if (interceptor != null) {
            builder.setRequestInterceptor(interceptor);
        }
        restAdapter = builder.build();
    }

    /**
     * restAdapter is null until one of the init overloads has run.
     */
    public static <T> T create(Class<T> service){
        return restAdapter.create(service);
    }

    /**
     * Passes a null Context, which getOkHttpInstance does not read.
     */
    public static <T> T create(Class<T> tClass, String baseUrl, RequestInterceptor interceptor) {

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setClient(new OkClient(OkHttpSingleton.getOkHttpInstance(null).getOkHttpClient()))
                .setEndpoint(baseUrl)
                .setConverter(new FallbackGsonConverter(new GsonBuilder().create(),  "UTF-8"));
        if (interceptor != null) {
            builder.setRequestInterceptor(interceptor);
        }
        return builder.build().create(tClass);

    }

    public static  <T> T create(Class<T> tClass, String baseUrl) {
        return create(tClass, baseUrl, getDefaultInterceptor());
    }

    private static RequestInterceptor getDefaultInterceptor() {
        // Runs on every request, so the token is read at request time and a later login applies to
        // services already created.
        return facade -> {
            if (Settings.isLoggedIn()) {
                facade.addHeader("Authorization", Settings.getToken());
            }
        };
    }

    /**
     * 设置是否开启日志
     */
    public static void setEnableDumpHttp(Context ctx, boolean enable) {
        // The application context is passed so that no shorter-lived context is handed on.
        OkHttpSingleton.getOkHttpInstance(ctx.getApplicationContext()).setEnableDumpHttp(enable);
    }
}
