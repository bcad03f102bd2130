/*
 * Provides one-shot timers counted in seconds that emit on the Android main thread, with a
 * 20-second default. It also has a cancel helper that ignores null or already disposed handles.
 */
package com.fenrorel.phonecn.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxOomiTool {
    private static final long DEFAULT_TIME_OUT = 20;

    /**
     * 默认20秒超时
     * @return Observable<Long>
     */
    public static Observable<Long> actionTimer(){
        return timer(DEFAULT_TIME_OUT);
    }

    public static void cancelAction(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Emits a single 0L after the given number of seconds, then completes.
     */
    public static Observable<Long> timer(long time){
        return Observable.timer(time, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
    }
}
