/*
 * Observer that subscribes and ignores every signal, errors included; the callbacks are final so
 * subclasses cannot add handling.
 */
package com.fenrorel.ftnetworklibrary.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NoHandleObserver<T> implements Observer<T> {

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(T response) {

    }

    @Override
    public final void onError(Throwable t) {

    }

    @Override
    public final void onComplete() {

    }
}
