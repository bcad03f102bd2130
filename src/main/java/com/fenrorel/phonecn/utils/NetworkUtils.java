/*
 * Answers network questions against the application context captured when the class loads: whether
 * the active network is connected, whether it is Wi-Fi or LTE, and whether a host answers a ping.
 * The ping overloads first run the quick local check. They then run NetWorkUtil.pingNetWork on an
 * RxJava io thread. The result arrives on the Android main thread, either through an
 * OnNetworkListener or as an Observable the caller subscribes to.
 */
package com.fenrorel.phonecn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.network.NetWorkUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.init.MyPhoneApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NetworkUtils {

    /**
     * Held in a static field and taken from getApplicationContext(), so it is the application
     * context rather than an activity.
     */
    private static Context context = MyPhoneApplication.getContext().getApplicationContext();

    private NetworkUtils() {
        // Static-only holder; the throwing constructor blocks instantiation, even through
        // reflection.
        throw new UnsupportedOperationException("");
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Requires all three: a network info object, a connected state and availability.
        return info != null && info.isConnected() && info.isAvailable();
    }

    // LTE
    public static boolean is4G() {
        NetworkInfo info = getActiveNetworkInfo();
        // Compares only the subtype, with no check of the network type.
        return info != null && info.isAvailable() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    // wifi
    public static boolean isWifiConnect() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks up the active network twice; a null at either lookup gives false.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as no network, so callers receive null and report
        // false.
        if (cm == null) {
            FTLogUtil.getInstance().d("getActiveNetworkInfo", "getActiveNetworkInfo=1");
            return null;
        } else {
            FTLogUtil.getInstance().d("getActiveNetworkInfo", "getActiveNetworkInfo=2");
            return cm.getActiveNetworkInfo();
        }
    }


    public static void asynCheckNetwork(OnNetworkListener listener) {
        FTLogUtil.getInstance().i("APP_LAUNCH_MODULE", "登录", "开始检查是否有网络");
        // With no local connection the listener is called at once on the caller's thread, and no
        // ping is started.
        if (!isNetworkConnected()) {
            listener.sendNetworkStatus(false);
            return;
        }
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // The ping blocks, which is why this runs on Schedulers.io().
            boolean b = NetWorkUtil.pingNetWork("bing.com");
            emitter.onNext(b);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultGlobalObserver<Boolean>() {
            @Override
            public void onCustomNext(Boolean aBoolean) {
                super.onCustomNext(aBoolean);
                listener.sendNetworkStatus(aBoolean);
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                listener.sendNetworkStatus(false);
            }
        });
    }

    /**
     * Same flow as the single-argument overload, but the caller chooses the host to ping, and each
     * step is logged.
     */
    public static void asynCheckNetwork(final String pingURL, final OnNetworkListener listener) {
        FTLogUtil.getInstance().d("PING_URL_MODULE", "开始 ping " + pingURL);
        if (!isNetworkConnected()) {
            FTLogUtil.getInstance().d("PING_URL_MODULE", "连接有问题");
            listener.sendNetworkStatus(false);
            return;
        }
        Observable.create((ObservableOnSubscribe<Boolean>) subscriber -> {
            boolean b = NetWorkUtil.pingNetWork(pingURL);
            subscriber.onNext(b);
            subscriber.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultGlobalObserver<Boolean>() {
            @Override
            public void onCustomNext(Boolean aBoolean) {
                super.onCustomNext(aBoolean);
                FTLogUtil.getInstance().d("PING_URL_MODULE", "ping结果=" + aBoolean);
                listener.sendNetworkStatus(aBoolean);
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                FTLogUtil.getInstance().d("PING_URL_MODULE", "ping异常");
                listener.sendNetworkStatus(false);
            }
        });
    }

    /**
     * Nothing runs until subscription, and no schedulers are applied. The connectivity check and
     * the blocking ping therefore run on whatever thread the subscriber chooses; only the log line
     * runs at call time.
     */
    public static Observable<Boolean> asynCheckNetwork(final String pingURL) {
        FTLogUtil.getInstance().d("PING_URL_MODULE", "开始 ping " + pingURL);
        return Observable.create(subscriber -> {
            if (!isNetworkConnected()) {
                subscriber.onNext(false);
            } else {
                boolean b = NetWorkUtil.pingNetWork(pingURL);
                subscriber.onNext(b);
            }
            subscriber.onComplete();
        });
    }

    /**
     * Receives true only when the device is connected and the ping succeeded.
     */
    public interface OnNetworkListener {
        void sendNetworkStatus(boolean isConnect);
    }
}
