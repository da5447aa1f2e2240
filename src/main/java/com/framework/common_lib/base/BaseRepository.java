/*
 * Runs Rx Flowable requests through RxScheduler's Flo_io_main transformer and keeps each
 * subscription in one CompositeDisposable, so dispose cancels all pending requests together. The
 * two apiRepository overloads differ only in taking a plain Flowable or one of retrofit Response
 * values, with matching subscriber types.
 */
package com.framework.common_lib.base;

import com.framework.common_lib.net.observer.CommonResponseSubscriber;
import com.framework.common_lib.net.observer.CommonSubscriber;
import com.framework.common_lib.util.RxScheduler;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Response;

public class BaseRepository {
    private CompositeDisposable mCompositeDisposable;

    /**
     * 普通
     */
    public <T> void apiRepository(Flowable<T> flowable, CommonSubscriber<T> repositorySubscriber) {
        addDisposable(flowable
                .compose(RxScheduler.Flo_io_main())
                .subscribeWith(repositorySubscriber));
    }

    /**
     * 带retrofit请求头
     */
    public <T> void apiRepository(Flowable<Response<T>> flowable, CommonResponseSubscriber<T> repositorySubscriber) {
        addDisposable(flowable
                .compose(RxScheduler.Flo_io_main())
                .subscribeWith(repositorySubscriber));
    }

    public void dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * CompositeDisposable.remove also disposes the item it removes.
     */
    public void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            if (mCompositeDisposable != null) {
                mCompositeDisposable.remove(disposable);
            }
        }
    }

    /**
     * The composite is created on first use under a class-wide lock. Once disposed, a
     * CompositeDisposable disposes anything added later right away, so requests started after
     * dispose are cancelled at once.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            synchronized (BaseRepository.class) {
                if (mCompositeDisposable == null) {
                    mCompositeDisposable = new CompositeDisposable();
                }
            }
        }

        //解除 ， 绑定.如果ViewModel没有释放，则在这里面管理
        mCompositeDisposable.add(disposable);
    }
}
