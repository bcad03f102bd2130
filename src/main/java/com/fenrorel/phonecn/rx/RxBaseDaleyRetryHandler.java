/*
 * Chains two HTTP calls. The first must return the success code; then the second call's result is
 * delayed, checked and retried while its failure code is listed. The result is delivered to the
 * observer on the Android main thread. The actions, delay, retry count, retry codes and finally
 * action are set through setters, and setResultObserver must come last because it subscribes at
 * once. A non-success code from either call becomes an OomiHttpCodeException passed to onError.
 */
package com.fenrorel.phonecn.rx;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.constant.Code;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Deprecated
public class RxBaseDaleyRetryHandler<F, S> {

    private Observable<HttpResult<F>> firstAction;
    private Observable<HttpResult<S>> secondAction;
    private Observer<HttpResult<S>> resultObserver;
    /**
     * Codes that make the second call retry. The list is empty by default, so nothing is retried
     * until it is set.
     */
    private List<String> retryCode = new ArrayList<>();
    private long secondDelay;
    private long secondRetryTimes;
    /**
     * No-op default so doFinally can always be attached.
     */
    private Action doFinally = new Action() {
        @Override
        public void run() throws Exception {

        }
    };

    private RxBaseDaleyRetryHandler() {

    }

    public static RxBaseDaleyRetryHandler newInstance() {
        return new RxBaseDaleyRetryHandler();
    }

    public void setDoFinally(Action action) {
        this.doFinally = action;
    }

    public void setRetryCode(String... retryCode) {
        this.retryCode = Arrays.asList(retryCode);
    }

    public void setFirstAction(Observable<HttpResult<F>> action) {
        this.firstAction = action;
    }


    public void setSecondAction(Observable<HttpResult<S>> action) {
        this.secondAction = action;
    }

    /**
     * Milliseconds, as used by delay in asyncStart.
     */
    public void setSecondDelay(long delay) {
        this.secondDelay = delay;
    }

    /**
     * Resubscriptions allowed after the first attempt, so 0 means a single try.
     */
    public void setSecondRetryTimes(long retryTimes) {
        this.secondRetryTimes = retryTimes;
    }

    public void setResultObserver(Observer<HttpResult<S>> resultObserver) {
        this.resultObserver = resultObserver;
        // Subscribes immediately, so every other setter must be called first, and a null
        // firstAction throws NullPointerException here.
        asyncStart();
    }

    private void asyncStart() {
        firstAction.filter(new Predicate<HttpResult<F>>() {
            @Override
            public boolean test(HttpResult<F> result) throws Exception {
                // No item is ever silently dropped: success passes and anything else throws, so
                // the second call is never made.
                if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
                    return true;
                } else {
                    throw new OomiHttpCodeException(result.getCode(), result.getNote());
                }

            }
        }).flatMap(new Function<HttpResult<F>, ObservableSource<HttpResult<S>>>() {
            @Override
            public ObservableSource<HttpResult<S>> apply(HttpResult<F> result) throws Exception {
                // Each first-call emission starts its own second call. The delay holds back that
                // call's emissions, not its subscription, and errors pass through without delay.
                return secondAction
                        .delay(secondDelay, TimeUnit.MILLISECONDS)
                        .map(new Function<HttpResult<S>, HttpResult<S>>() {
                            @Override
                            public HttpResult<S> apply(HttpResult<S> result) throws Exception {
                                if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
                                    return result;
                                } else {
                                    throw new OomiHttpCodeException(result.getCode(), result.getNote());
                                }
                            }
                        })
                        .retry(secondRetryTimes, new Predicate<Throwable>() {
                            @Override
                            public boolean test(Throwable throwable) throws Exception {
                                // Errors that are not OomiHttpCodeException, such as network
                                // failures, are never retried.
                                if (throwable instanceof OomiHttpCodeException) {
                                    OomiHttpCodeException exception = (OomiHttpCodeException) throwable;
                                    String code = exception.getCode();
                                    if (retryCode.contains(code)) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(doFinally)
                .subscribe(resultObserver);
    }


}
