/*
 * Shows a shared loading dialog while a request observed by this class runs: it is shown on
 * subscribe and dismissed on error or completion, unless showing was turned off for this observer.
 */
package com.fenrorel.ftnetworklibrary.util;

import com.fenrorel.ftnetworklibrary.util.loading.HTTPAlertDialogUtil;

import io.reactivex.disposables.Disposable;

/**
 * 防止http重复请求的类
 */
public abstract class NoDoubleClickObserver<T> extends GlobalObserver<T> {
    private boolean showloading = true;
    /**
     * Static and shared by every instance; while it is null no dialog is shown.
     */
    public static HTTPAlertDialogUtil httpLoadingUtil;

    public NoDoubleClickObserver() {
    }

    /**
     * Must be called before subscribing to matter, since onSubscribe reads the flag; returns this
     * for chaining.
     */
    public NoDoubleClickObserver setShowloading(boolean showloading) {
        this.showloading = showloading;
        return this;
    }

    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        if (NoDoubleClickObserver.httpLoadingUtil != null && this.showloading) {
            NoDoubleClickObserver.httpLoadingUtil.show();
        }

        // The subclass hook runs after the dialog is already on screen.
        this.onCustomSubscribe(d);
    }

    public void onNext(T response) {
        // The dialog stays up on each item; it goes away only when the stream ends.
        super.onNext(response);
    }

    public void onError(Throwable t) {
        super.onError(t);
        if (NoDoubleClickObserver.httpLoadingUtil != null && this.showloading) {
            NoDoubleClickObserver.httpLoadingUtil.dismiss();
        }

    }

    public void onComplete() {
        super.onComplete();
        if (NoDoubleClickObserver.httpLoadingUtil != null && this.showloading) {
            NoDoubleClickObserver.httpLoadingUtil.dismiss();
        }

    }
}
