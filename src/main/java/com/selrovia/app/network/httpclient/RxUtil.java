package com.selrovia.app.network.httpclient;

import com.selrovia.app.network.model.BaseResp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The two steps every API call is composed with: threads, then the {@code BaseResp} envelope.
 */
public class RxUtil {

    /**
     * Runs the call on the io scheduler and delivers on the main thread, where callers touch views.
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Code "0" gives the content (which may be null); any other code an {@link RxException} carrying
     * the server's code and message.
     */
    public static <T> Observable.Transformer<BaseResp<T>, T> handleMyResult() {
        return observable -> observable.flatMap(resp -> resp != null && resp.isSuccess()
                ? Observable.just(resp.content)
                : Observable.<T>error(new RxException(resp)));
    }
}
