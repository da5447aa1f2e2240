/*
 * Same callback adaptation as CommonObserver, but for streams of retrofit Response objects. Each
 * response goes to onSuccess, followed at once by onFinish. Errors become a message for onFail,
 * then onFinish. Completion calls onFinish again, so subclasses see onFinish after every response
 * and once more at the end.
 */
package com.framework.common_lib.net.observer;

import com.framework.common_lib.net.http.HttpExceptionMsg;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Response;

/**
 * 返回 retrofit Response
 */
public abstract class CommonResponseObserver<T> implements Observer<Response<T>> {

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(Response<T> response) {
        onSuccess(response);
        onFinish();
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


    protected abstract void onSuccess(Response<T> response);

    protected abstract void onFail(String msg);

    protected abstract void onStart(Disposable d);

    protected abstract void onFinish();
}
