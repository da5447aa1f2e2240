/*
 * Adapts an RxJava Observer into four callbacks. Subscription goes to onStart and each item to
 * onSuccess. Completion ends in onFinish, and so does an error, after HttpExceptionMsg turns it
 * into a message for onFail.
 */
package com.framework.common_lib.net.observer;

import com.framework.common_lib.net.http.HttpExceptionMsg;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class CommonObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable throwable) {
        String msg = HttpExceptionMsg.exceptionHandler(throwable);
        onFail(msg);
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }


    protected abstract void onSuccess(T data);

    protected abstract void onFail(String msg);

    protected abstract void onStart(Disposable d);

    protected abstract void onFinish();
}
