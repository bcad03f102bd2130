/*
 * Adapts RxJava's Observer to four abstract onCustom hooks, each called from the matching callback
 * with the same argument. DefaultGlobalObserver gives the hooks empty bodies. RxJava's order
 * holds: subscribe first, then any number of next calls, then at most one of error or complete.
 */
package com.fenrorel.ftnetworklibrary.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose callbacks forward to onCustom hooks, so callers implement the hooks.
 */
public abstract class GlobalObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        // Keep this Disposable to cancel the stream; it is handed over before any item arrives.
        onCustomSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        onCustomNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Terminal: by the Observer contract, after onError neither onNext nor onComplete is
        // called.
        onCustomError(e);
    }

    @Override
    public void onComplete() {
        onCustomComplete();
    }

    public abstract void onCustomSubscribe(Disposable d);

    public abstract void onCustomNext(T t);

    public abstract void onCustomError(Throwable e);

    public abstract void onCustomComplete();
}
