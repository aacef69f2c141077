/*
 * Base subscriber that forwards onNext and onCompleted to subclass hooks and turns each non-null
 * error into an RxException for errorCall. An RxException passes through unchanged, a
 * RetrofitError gets a network or general message plus its url, and anything else gets a general
 * message. onComplete also runs after error handling, so subclasses can keep shared end-of-request
 * work there.
 */
package com.selrovia.app.network.httpclient;

import com.selrovia.app.utils.LogUtils;

import retrofit.RetrofitError;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {

	protected abstract void doNext(T t);

	protected abstract void onComplete();

	public abstract void errorCall(RxException rxException);

	@Override
	public void onCompleted() {
		onComplete();
	}

	@Override
	public void onNext(T t) {
		doNext(t);
	}

	@Override
	public void onError(Throwable e) {
		if (e != null) {
			try {
				if (e instanceof RxException) {
					RxException rxException = (RxException) e;
					LogUtils.e("RxException:" + rxException.getReportMessage());
					errorCall(rxException);
				} else if (e instanceof RetrofitError) {
					RetrofitError retrofitError = (RetrofitError) e;
					LogUtils.e("RetrofitError:"
							+ retrofitError.getKind()
							+ "\t:" + retrofitError.getMessage() + "\t:"
							+ retrofitError.getUrl());
					String url = retrofitError.getUrl();
					// The kind is compared by enum name, so only the NETWORK kind gets the network
					// message; other kinds such as HTTP get the general one.
					if ("NETWORK".equalsIgnoreCase(retrofitError
							.getKind().name())) {
						errorCall(new RxException("请检查您的网络配置后重试", e, url));
					} else {
						errorCall(new RxException("未知异常,请重试", e, url));
					}
				} else {
					LogUtils.e("未定义异常类型:" + e.getMessage());
					errorCall(new RxException("未知异常,请重试"));
				}
			} catch (Exception ex) {
				LogUtils.e(ex.getMessage());
				ex.printStackTrace();
			}
		}
		onComplete();
	}
}
