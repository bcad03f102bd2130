/*
 * Builds a retry policy for an RxJava request and applies it through loopCheck. A caller chains
 * auto(), the setters and then loopCheck, which checks the settings, wraps the request in retry
 * with a predicate, optionally runs a delayed precondition first, and puts one overall timeout on
 * the whole chain. Retrying only happens when a RetryCondition is set and accepts the error, and
 * each accepted retry first waits the retry interval. The settings are mutable fields on a single
 * instance, so every loopCheck call uses whatever values were set most recently.
 */
package com.fenrorel.phonecn.rx.logic;

import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class RxRetry {

    private static final long DEFAULT_RETRY_INTERVAL_SECOND = 3;
    private static final long DEFAULT_RETRY_TIME = 3;
    private static final long DEFAULT_ASK_ACTION_DELAY_SECOND = 3;
    private static final long DEFAULT_TIME_OUT = 120;           //120s超时

    private long retryTime = DEFAULT_RETRY_TIME;                                //重试次数
    private long retryIntervalSecond = DEFAULT_RETRY_INTERVAL_SECOND;           //重试间隔s
    private long askActionDelaySecond = DEFAULT_ASK_ACTION_DELAY_SECOND;        //重试前置条件的延迟s, 可以通过这个控制先延迟后进行重试
    private long timeout = DEFAULT_TIME_OUT;                                    //总超时时间， 即整个流程的超时时间，避免无限重试
    private RetryCondition retryCondition;                                      //重试条件， 为空时不重试
    private Completable precondition;                                           //重试前置条件

    /**
     * @return a new instance of RxRetry
     */
    public static RxRetry auto() {
        return new RxRetry();
    }

    private RxRetry() {
    }

    /**
     * @param precondition  重试的前置条件，即发起真实请求之前服务器需要先收到的条件任务
     * @return 自身
     */
    public RxRetry pre(Completable precondition) {
        this.precondition = precondition;
        return this;
    }

    public RxRetry retryTime(long retryTime) {
        this.retryTime = retryTime;
        return this;
    }

    /**
     * 设置无限次重试。
     * <p>
     * 使用方法如下：
     * RxRetry.auto().pre(..).totalTimeout(..).retryInfinitely().loopCheck(..)
     * @return 自身
     */
    public RxRetry retryInfinitely() {
        // RxJava's retry never counts down a count of Long.MAX_VALUE, so retries only stop when
        // the condition rejects an error or the total timeout fires.
        this.retryTime = Long.MAX_VALUE;
        return this;
    }

    public RxRetry retryIntervalSecond(long retryIntervalSecond) {
        this.retryIntervalSecond = retryIntervalSecond;
        return this;
    }

    public RxRetry askActionDelaySecond(long askActionDelaySecond) {
        this.askActionDelaySecond = askActionDelaySecond;
        return this;
    }

    /**
     * @param retryCondition 重试条件
     * @return 自身
     */
    public RxRetry retryWhen(RetryCondition retryCondition) {
        this.retryCondition = retryCondition;
        return this;
    }

    /**
     * 重试特定的错误码
     *
     * @param retryOomiCode 需要重试的特定错误码
     * @return 自身
     */
    public RxRetry retryWhen(String... retryOomiCode) {
        // Replaces any condition set earlier, so the last retryWhen call wins. Only an
        // OomiHttpCodeException whose code equals one of the given strings is retried; any other
        // error passes straight through. Example: retryWhen("A", "B") retries an error with code
        // "B" and passes an IOException on without retrying.
        this.retryCondition = new RetryCondition() {
            @Override
            public boolean isNeedRetry(Throwable throwable) {
                if (throwable instanceof OomiHttpCodeException && retryOomiCode != null) {
                    for (String codeError : retryOomiCode) {
                        if (codeError.equals(((OomiHttpCodeException) throwable).getCode())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        return this;
    }

    /**
     * 防止无限重试的总体超时时间，单位为秒。
     *
     * @param timeout 超时时间
     * @return 自身
     */
    public RxRetry totalTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 执行loop check, 该check会在重试策略中进行重试
     *
     * @param observable 重试的请求
     * @return 重试后的结果
     */
    public <T> Observable<T> loopCheck(Observable<T> observable) {
        // Settings are only checked here, so a negative value given to a setter fails when
        // loopCheck is called, not when the setter is called. Zero passes, so retryTime 0 means no
        // retries and interval 0 means retry at once.
        commonCheck();
        checkNotNull(observable, "retryAction(Observable)");

        // The source is resubscribed at most retryTime times, so there are up to retryTime + 1
        // attempts; with the default of 3, that is up to 4 subscriptions.
        Observable<T> retryAction = observable.retry(retryTime, new RetryPredicate(retryIntervalSecond, retryCondition));

        if (precondition == null) {
            // Without a precondition the ask delay is never used and only the total timeout is
            // added.
            return retryAction.timeout(timeout, TimeUnit.SECONDS);
        }

        // The precondition runs first after the ask delay, and the request starts only once it
        // completes. The precondition is outside the retry, so if it fails the chain ends. The
        // timeout covers the delay, every attempt and every retry wait; with the defaults, a 3 s
        // delay plus up to three 3 s waits all count against 120 s.
        return precondition.delay(askActionDelaySecond, TimeUnit.SECONDS)
                .andThen(retryAction)
                .timeout(timeout, TimeUnit.SECONDS);
    }

    public Completable loopCheck(Completable retryAction) {
        commonCheck();
        checkNotNull(retryAction, "retryAction(Completable)");

        Completable retry = retryAction.retry(retryTime, new RetryPredicate(retryIntervalSecond, retryCondition));

        if (precondition == null) {
            return retry.timeout(timeout, TimeUnit.SECONDS);
        }

        // startWith subscribes the delayed precondition before the retried Completable, which is
        // the same order as the Observable overload.
        return retry.startWith(
                precondition.delay(askActionDelaySecond, TimeUnit.SECONDS)
        ).timeout(timeout, TimeUnit.SECONDS);
    }

    private void commonCheck() {
        checkLong(retryTime, "retryTime");
        checkLong(retryIntervalSecond, "retryIntervalSecond");
        checkLong(askActionDelaySecond, "askActionDelaySecond");
        checkLong(timeout, "totalTimeout");
    }

    private void checkNotNull(Object object, String desc) {
        if (object == null) {
            throw new NullPointerException(desc + " should not be null");
        }
    }

    private void checkLong(long value, String desc) {
        if (value < 0) {
            throw new IllegalArgumentException(desc + " value should be greater than 0");
        }
    }

    /**
     * Callers subclass this to decide from the error whether another attempt should be made.
     */
    public abstract static class RetryCondition {
        public abstract boolean isNeedRetry(Throwable throwable);
    }

    private static class RetryPredicate implements Predicate<Throwable> {
        private final RetryCondition retryCondition;
        private final long retryIntervalSecond;

        RetryPredicate(long retryIntervalSecond, RetryCondition retryCondition) {
            this.retryCondition = retryCondition;
            this.retryIntervalSecond = retryIntervalSecond;
        }

        @Override
        public boolean test(Throwable throwable) throws Exception {
            // With no condition set, every error is rejected, so it propagates at once.
            if (retryCondition != null && retryCondition.isNeedRetry(throwable)) {
                // The wait is done by sleeping on the thread that delivered the error, before
                // returning true lets retry resubscribe; seconds are multiplied by 1000 because
                // sleep takes milliseconds.
                Thread.sleep(retryIntervalSecond * 1000);
                return true;
            }
            return false;
        }
    }
}
