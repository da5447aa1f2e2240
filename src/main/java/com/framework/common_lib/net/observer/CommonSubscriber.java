package com.framework.common_lib.net.observer;

import com.framework.common_lib.net.http.HttpExceptionMsg;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

/**
 * Flowable counterpart of CommonObserver: success, fail (with a message) and finish hooks. Being
 * disposable, it can be collected and cancelled by a repository.
 */
public abstract class CommonSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable throwable) {
        onFail(HttpExceptionMsg.exceptionHandler(throwable));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFail(String errorMsg);

    protected abstract void onFinish();
}
