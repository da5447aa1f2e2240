/*
 * Forwards each retrofit Response to onSuccess, turns a stream error into a user message for
 * onFail, and ends with onFinish on either error or completion.
 */
package com.framework.common_lib.net.observer;

import com.framework.common_lib.net.http.HttpExceptionMsg;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import retrofit2.Response;

/**
 * Flowable counterpart of CommonResponseObserver: the whole retrofit Response (code, headers,
 * body) reaches onSuccess.
 */
public abstract class CommonResponseSubscriber<T> extends DisposableSubscriber<Response<T>> {

    @Override
    public void onNext(Response<T> response) {
        // HTTP error codes arrive here too, wrapped in the Response, not through onError.
        onSuccess(response);
    }

    @Override
    public void onError(Throwable throwable) {
        onFail(HttpExceptionMsg.exceptionHandler(throwable));
        // Runs once, since a stream ends with either onError or onComplete.
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    protected abstract void onSuccess(Response<T> response);

    protected abstract void onFail(String errorMsg);

    protected abstract void onFinish();
}
