/*
 * Provides transformers for Observable, Single and Completable. Each subscribes on Schedulers.io()
 * and delivers on the Android main thread, and is applied with compose.
 */
package com.fenrorel.phonecn.rx;

import io.reactivex.CompletableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Work on the io threads, results on the main thread.
 */
public class RxUtil {

    public static <T> ObservableTransformer<T, T> ioToMain() {
        // subscribeOn moves the source work to io threads. observeOn moves every step after it to
        // the main thread, including maps composed later.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> ioToMainSingle() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer ioToMainCompletable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
