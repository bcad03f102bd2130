/*
 * Runs the same two-step flow as the deprecated handler, but delegates the success checks to the
 * network library's mapping functions. firstAction is reduced to a Completable, dropping its
 * payload, and only when it completes is the prepared secondAction subscribed. setResultObserver
 * and setResultNoDataObserver differ only in the function mapped over the second call's result.
 * setResultOneObserver skips the first call entirely. Each of these three subscribes at once, so
 * the configuration setters must come first.
 */
package com.fenrorel.phonecn.rx;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.nfc.util.FTLogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RxBaseDaleyRetryHandlerV2<F, S> {

    private Observable<HttpResult<F>> firstAction;
    private Observable<HttpResult<S>> secondAction;
    private Observer<HttpResult<S>> resultObserver;
    private List<String> retryCode = new ArrayList<>();
    private long secondDelay;
    private long secondRetryTimes;
    private Action doFinally = new Action() {
        @Override
        public void run() throws Exception {
        }
    };

    private RxBaseDaleyRetryHandlerV2() {
    }

    public static RxBaseDaleyRetryHandlerV2 newInstance() {
        return new RxBaseDaleyRetryHandlerV2();
    }

    public void setDoFinally(Action action) {
        doFinally = action;
    }

    public void setRetryCode(String... retryCode) {
        this.retryCode = Arrays.asList(retryCode);
    }

    public void setFirstAction(Observable<HttpResult<F>> action) {
        firstAction = action;
    }


    public void setSecondAction(Observable<HttpResult<S>> action) {
        secondAction = action;
    }

    public void setSecondDelay(long delay) {
        secondDelay = delay;
    }

    public void setSecondRetryTimes(long retryTimes) {
        secondRetryTimes = retryTimes;
    }

    public void setResultObserver(Observer<HttpResult<S>> resultObserver) {
        this.resultObserver = resultObserver;
        asyncStartHasData();
    }

    public void setResultNoDataObserver(Observer<HttpResult<S>> resultObserver) {
        this.resultObserver = resultObserver;
        asyncStartNoData();
    }

    /**
     * Runs only secondAction with delay and retry. It ignores firstAction and doFinally and leaves
     * resultObserver unchanged.
     */
    public void setResultOneObserver(Observer<HttpResult<S>> observer) {
        secondAction
                .delay(secondDelay, TimeUnit.MILLISECONDS)
                .map(new OomiHttpFilterCodeFunction<>())
                .retry(secondRetryTimes, new RetryPredicate(retryCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void asyncStartNoData() {
        // Reassigns the field to the wrapped chain, so starting twice stacks a second delay and
        // retry on top of the first.
        secondAction = secondAction.delay(secondDelay, TimeUnit.MILLISECONDS)
                .map(new OomiHttpFilterCodeFunction<>())
                .retry(secondRetryTimes, new RetryPredicate(retryCode));
        asyncStart(secondAction);
    }


    private void asyncStartHasData() {
        secondAction = secondAction.delay(secondDelay, TimeUnit.MILLISECONDS)
                .map(new OomiHttpFilterDataFunction<>())
                .retry(secondRetryTimes, new RetryPredicate(retryCode));
        asyncStart(secondAction);
    }

    private void asyncStart(Observable<HttpResult<S>> secondAction) {
        // Each first result becomes a Completable, and andThen subscribes to secondAction only
        // after that completes. A first-call error therefore reaches onError without the second
        // call being made.
        firstAction
                .flatMapCompletable(new OomiHttpNoDataFunction())
                .andThen(secondAction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(doFinally)
                .subscribe(resultObserver);
    }

    private static class RetryPredicate implements Predicate<Throwable> {
        /**
         * Keeps the list it was built with, so a setRetryCode after start does not change it.
         */
        private List<String> retryCode;

        public RetryPredicate(List<String> retryCode) {
            this.retryCode = retryCode;
        }

        @Override
        public boolean test(Throwable throwable) throws Exception {
            if (throwable instanceof OomiHttpCodeException) {
                OomiHttpCodeException exception = (OomiHttpCodeException) throwable;
                String code = exception.getCode();
                // Every coded failure is logged, whether or not it is retried.
                FTLogUtil.getInstance().d("retryCode", code);
                if (retryCode.contains(code)) {
                    return true;
                }
            }
            return false;
        }
    }


}
