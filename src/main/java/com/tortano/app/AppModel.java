/*
 * Base for data classes. Its one helper runs a request stream's work on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.tortano.app;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 数据层基类
 */
public class AppModel {

    /**
     * 请求在 io 线程执行,结果回到主线程
     */
    protected Observable<ResponseBody> requestData(Observable<ResponseBody> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
