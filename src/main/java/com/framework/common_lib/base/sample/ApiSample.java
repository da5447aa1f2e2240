/*
 * Shows three ways to send the same login POST through a service built by
 * RetrofitFactory.getHttpInterface: passing the Flowable to getRepository().apiRepository with a
 * CommonResponseSubscriber, subscribing natively with io and main-thread schedulers and a
 * CommonResponseObserver, and applying RxScheduler.Obs_io_main with a CommonObserver. In the last
 * two paths the observer's onStart hands its Disposable to the repository. The first path handles
 * no Disposable itself. Every observer reports through onSuccess, onFail and onFinish.
 */
package com.framework.common_lib.base.sample;

import com.framework.common_lib.base.BaseViewModel;
import com.framework.common_lib.net.http.RetrofitFactory;
import com.framework.common_lib.net.observer.CommonObserver;
import com.framework.common_lib.net.observer.CommonResponseObserver;
import com.framework.common_lib.net.observer.CommonResponseSubscriber;
import com.framework.common_lib.util.RxScheduler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.POST;

/**
 * Extending BaseViewModel makes getRepository() available here and inside the anonymous observers.
 */
public class ApiSample extends BaseViewModel {


   /**
    * The call adapter is synchronous, so each request runs on whatever thread subscribes. That is
    * why the two native paths switch threads themselves, with subscribeOn or with RxScheduler.
    */
   void testBaseRepository() {
       //使用 RetrofitFactory.getHttpInterface 创建service
       Api service = RetrofitFactory.getHttpInterface("http://xxx.xxx.com", ApiSample.Api.class);

       //此处使用的是 getRepository().apiRepository 方法，观察者为 CommonResponseSubscriber
       getRepository().apiRepository(service.login("tom", "123"), new CommonResponseSubscriber<String>() {
           @Override
           protected void onSuccess(Response<String> response) {
               //接口请求成功
           }

           @Override
           protected void onFail(String errorMsg) {
               //请求失败的错误信息
           }

           @Override
           protected void onFinish() {
               //无论成功还是失败，最终都会走到这里
           }
       });

       //使用 RetrofitFactory.getHttpInterface 创建service
       Api service2 = RetrofitFactory.getHttpInterface("http://xxx.xxx.com", ApiSample.Api.class);

       //此处使用的是 RxJava 原生的写法，观察者则使用框架自带的观察者 CommonResponseObserver
       service2
           .login2("tom", "123")
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new CommonResponseObserver<String>() {
               // onStart is the first callback and the first place the Disposable exists, so the
               // subscription is registered with the repository here, before any result arrives.
               @Override
               protected void onStart(Disposable d) {
                   //把订阅交给 Repository 管理
                   getRepository().addDisposable(d);
               }

               @Override
               protected void onSuccess(Response<String> response) {
                   //接口请求成功
               }

               @Override
               protected void onFail(String errorMsg) {
                   //请求失败的错误信息
               }

               @Override
               protected void onFinish() {
                   //无论成功还是失败，最终都会走到这里
               }
           });

       //使用 RetrofitFactory.getHttpInterface 创建service
       Api service3 = RetrofitFactory.getHttpInterface("http://xxx.xxx.com", ApiSample.Api.class);

       //此处使用 RxScheduler 切换线程，观察者则使用框架自带的观察者 CommonObserver
       service3
           .login3("tom", "123")
           .compose(RxScheduler.Obs_io_main())
           .subscribe(new CommonObserver<Response<String>>() {
               // CommonObserver is typed with the whole Response<String>, while
               // CommonResponseObserver above is typed with String, yet both onSuccess methods
               // receive Response<String>.
               @Override
               protected void onStart(Disposable d) {
                   //把订阅交给 Repository 管理
                   getRepository().addDisposable(d);
               }

               @Override
               protected void onSuccess(Response<String> response) {
                   //接口请求成功
               }

               @Override
               protected void onFail(String errorMsg) {
                   //请求失败的错误信息
               }

               @Override
               protected void onFinish() {
                   //无论成功还是失败，最终都会走到这里
               }
           });

   }

    interface Api {
        /**
         * All three methods post to the same path with the same fields. They differ only in
         * returning a Flowable, which the repository path uses, or an Observable.
         */
        @POST("/login/xxxx")
        Flowable<Response<String>> login(@Field("name") String name, @Field("psw") String psw);

        @POST("/login/xxxx")
        Observable<Response<String>> login2(@Field("name") String name, @Field("psw") String psw);

        @POST("/login/xxxx")
        Observable<Response<String>> login3(@Field("name") String name, @Field("psw") String psw);
    }

}
