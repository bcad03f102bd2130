/*
 * Holds the user on a countdown screen while a gateway device reset runs, and offers a single way
 * out: a button that asks the gateway API to cancel the removal. onCreate reads the
 * ResetDeviceRequest from the launching intent, wires that button and starts a 60-second countdown
 * whose subscription is kept in a field. The screen closes when the countdown reaches 0 or when
 * the cancel request succeeds, and in the second case the countdown is disposed first. A failed
 * cancel only shows a toast and leaves the countdown running.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.resetdevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.request.model.ResetDeviceRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.listener.OnNoFastClickListener;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ResetDeviceActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tv_count;
    /**
     * Countdown subscription, kept so that a successful cancel can dispose it before the activity
     * finishes.
     */
    private Disposable disposable;
    private ResetDeviceRequest resetDeviceRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_device);
        tvTitle = (TextView) findViewById(R.id.textView_title);
        View btnRight = findViewById(R.id.radioButton_back);
        tv_count = findViewById(R.id.tv_count);
        tvTitle.setText(R.string.reset_device_title);
        resetDeviceRequest = ActivityIntent.getIntentData(this, ResetDeviceRequest.class);

        // The view found as radioButton_back does not go back; it requests cancellation, and the
        // activity closes only if that request succeeds.
        btnRight.setOnClickListener((OnNoFastClickListener) v -> tryToCancelResetDevice());
        setCountdown(60);
    }

    /**
     * Left empty so the back key cannot leave the screen; the only exits are a successful cancel
     * or the countdown reaching 0.
     */
    @Override
    public void onBackPressed() {
        //防止返回
    }

    private void tryToCancelResetDevice() {
        RetrofitUtil.getInstance().createGatewayApi().cancelRemoveDevice(resetDeviceRequest)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult httpResult) {
                        super.onCustomNext(httpResult);
                        // Stopping the countdown first keeps a later tick from updating the label
                        // or reaching the finish branch again.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        finish();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        OomiToast.showOomiToast(getString(R.string.cancel_gateway_reset_device_fail));
                    }
                });
    }


    /**
     * Counts down from second to 0, one value per second, delivered on the main thread. interval
     * fires tick 0 at once, take(second + 1) keeps ticks 0..second, and map turns tick n into
     * second − n: for 60 that gives 60, 59, …, 0, which is sixty-one values over sixty seconds. A
     * negative argument is clamped to 0, so only 0 is emitted and the activity finishes
     * immediately.
     */
    public void setCountdown(int second) {
        if (second < 0) {
            second = 0;
        }
        int finalSecond = second;
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second + 1)
                .map(aLong -> finalSecond - aLong.intValue())
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(disposable -> tv_count.setText(finalSecond + ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultGlobalObserver<Integer>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        disposable = d;
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(Integer integer) {
                        super.onCustomNext(integer);
                        tv_count.setText(integer + "");
                        // The isFinishing check stops a second finish call when the screen is
                        // already closing, for example after a successful cancel.
                        if (!isFinishing()) {
                            if (integer == 0) {
                                //倒计时为0时
                                finish();
                            }
                        }
                    }
                });
    }
}
