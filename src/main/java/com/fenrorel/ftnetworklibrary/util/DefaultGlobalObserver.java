package com.fenrorel.ftnetworklibrary.util;

import io.reactivex.disposables.Disposable;

/**
 * GlobalObserver with empty hooks, so a subclass overrides only the ones it needs.
 */
public abstract class DefaultGlobalObserver<T> extends GlobalObserver<T> {

    @Override
    public void onCustomSubscribe(Disposable d) {
    }

    @Override
    public void onCustomNext(T t) {
    }

    @Override
    public void onCustomError(Throwable e) {
    }

    @Override
    public void onCustomComplete() {
    }
}
