/*
 * Adapts CompletableObserver to three hooks with empty bodies, so a subclass overrides only what
 * it needs. Calls follow RxJava's order: onStart first, then either onActionComplete or
 * onActionError, never both.
 */
package com.fenrorel.ftnetworklibrary.util;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * CompletableObserver whose callbacks forward to onStart, onActionComplete and onActionError.
 */
public abstract class DefaultCompletableObserver implements CompletableObserver {

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable passed here is the subclass's only way to cancel the call.
        onStart(d);
    }

    @Override
    public void onComplete() {
        onActionComplete();
    }

    @Override
    public void onError(Throwable e) {
        onActionError(e);
    }

    protected void onStart(Disposable d) {
    }

    protected void onActionComplete() {
    }

    /**
     * Empty by default, so without an override a failure ends the call with no further effect.
     */
    protected void onActionError(Throwable e) {
    }
}
