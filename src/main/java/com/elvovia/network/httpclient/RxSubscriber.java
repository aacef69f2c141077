/*
 * Adapts an RxJava Subscriber to three callbacks: values go to doNext, and every failure is turned
 * into an RxException for errorCall. onComplete runs after normal completion and also after any
 * error, so subclasses can put shared cleanup there.
 */
package com.elvovia.network.httpclient;

import com.elvovia.utils.LogUtils;

import retrofit.RetrofitError;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        onComplete();
    }

    @Override
    public void onNext(T result) {
        doNext(result);
    }

    /**
     * Retrofit NETWORK errors get the network-settings prompt, other Retrofit errors get the
     * generic retry prompt with cause and URL, and any other type gets the generic prompt without
     * a cause. A null error skips errorCall, and anything errorCall throws is logged so onComplete
     * still runs.
     */
    @Override
    public void onError(Throwable e) {
        //错误处理
        try {
            if (e != null) {
                if (e instanceof RxException) {
                    RxException rxexception = (RxException) e;
                    LogUtils.e("RxException:" + rxexception.getReportMessage());
                    errorCall(rxexception);
                } else if (e instanceof retrofit.RetrofitError) {
                    retrofit.RetrofitError exception = (retrofit.RetrofitError) e;
                    LogUtils.e("RetrofitError:" + exception.getKind() + "\t:" + exception.getMessage() + "\t:" + exception.getUrl());
                    if ("NETWORK".equalsIgnoreCase(exception.getKind().name())) {
                        errorCall(new RxException("请检查您的网络配置后重试", e, exception.getUrl()));
                    } else {
                        errorCall(new RxException("未知异常,请重试", e, exception.getUrl()));
                    }
                } else {
                    LogUtils.e("未定义异常类型:" + e.getMessage());
                    errorCall(new RxException("未知异常,请重试"));
                }
            }
        } catch (Exception e1) {
            LogUtils.e(e1.getMessage());
            e1.printStackTrace();
        }
        onComplete();
    }


    public abstract void errorCall(RxException e);

    protected abstract void onComplete();

    protected abstract void doNext(T result);
}
