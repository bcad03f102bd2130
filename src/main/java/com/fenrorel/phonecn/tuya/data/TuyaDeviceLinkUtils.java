/*
 * Drives Tuya smart-link pairing from the phone: start broadcasts Wi-Fi credentials through
 * TuyaSmartLink after a delay and reports whether it is still sending, stop ends the broadcast,
 * timer gives a per-second countdown, and getTuyaAddDevices asks the gateway for devices added
 * with a token through a retry handler. One instance is shared via getInstance.
 */
package com.fenrorel.phonecn.tuya.data;

import android.os.SystemClock;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.rx.RxBaseDaleyRetryHandlerV2;
import com.fenrorel.phonecn.rx.RxUtil;
import com.tuya.smart.android.device.TuyaSmartLink;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TuyaDeviceLinkUtils {
    private static class SingleTon {
        private static final TuyaDeviceLinkUtils UTILS = new TuyaDeviceLinkUtils();
    }

    private TuyaDeviceLinkUtils() {

    }

    public static TuyaDeviceLinkUtils getInstance() {
        return SingleTon.UTILS;
    }


    /**
     * Sleeps time milliseconds, emits true while the broadcast is sent, then false once smartLink
     * returns; the emitter is never completed, and with no scheduler applied here the sleep and
     * broadcast run on the subscribing thread.
     */
    public Observable<Boolean> start(String ssid, String pwd, String token, long time) {
        return Observable
                .create((ObservableOnSubscribe<Boolean>) emitter -> {
                    SystemClock.sleep(time);
                    emitter.onNext(true);
                    FTLogUtil.getInstance().i("LinkData", "发送配网广播ssid:" + ssid);
                    TuyaSmartLink.smartLink(ssid, pwd, token, 5,
                            2, 1000, 1, 1);
                    FTLogUtil.getInstance().i("LinkData", "配网广播发送结束");
                    emitter.onNext(false);

                });
    }

    /**
     * sendStatusStop runs on a new thread, so the calling thread is not held up by it.
     */
    public void stop() {
        new Thread() {
            @Override
            public void run() {
                TuyaSmartLink.sendStatusStop();
            }
        }.start();

    }


    /**
     * Emits time minus the tick count, starting at once: time 60 gives 60, 59, 58 one second
     * apart; nothing stops it at zero, so the subscriber has to dispose it.
     */
    public Observable<Long> timer(long time) {
        return Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .map(aLong -> time - aLong)
                .compose(RxUtil.ioToMain());
    }


    /**
     * Passes the add-devices request, delay, retry count and retry code "4385" to
     * RxBaseDaleyRetryHandlerV2, setting the observer last.
     */
    public void getTuyaAddDevices(long delay, int retryTimes, String deviceToken,
                                  DefaultGlobalObserver<HttpResult<List<DeviceInfo>>> subscribe) {

        Observable<HttpResult<List<DeviceInfo>>> addDevices = TuyaDataUtils.getInstance().getTuyaAddDevices(deviceToken);
        RxBaseDaleyRetryHandlerV2 handler = RxBaseDaleyRetryHandlerV2.newInstance();
        handler.setSecondAction(addDevices);
        handler.setSecondDelay(delay);
        handler.setSecondRetryTimes(retryTimes);
        handler.setRetryCode("4385");
        handler.setResultOneObserver(subscribe);
    }


}
