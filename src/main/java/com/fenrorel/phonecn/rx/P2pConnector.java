/*
 * Keeps a gateway P2P link open. Every five seconds, on the io scheduler, it checks the network
 * and P2P status and reconnects when either is down. Reconnect attempts alternate between the
 * ConnectType entries through a running counter, unless onlyUseAccount pins them to ACCOUNT. The
 * heartbeat subscription is held in keepP2pAlive, and closeP2p disposes it, which also stops P2P,
 * then clears the field. openAndKeepP2pAlive may start only while that field is null, and
 * checkP2pConnected gives a one-shot check as a Completable.
 */
package com.fenrorel.phonecn.rx;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.utils.NetworkUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 不可以重复多次使用一个这个链接器
 */
public class P2pConnector {
    /**
     * Seconds between status checks; the first check runs at once because the initial delay is 0.
     */
    private static final long P2P_HEART_INTERVAL = 5;
    /**
     * Counts reconnect attempts made in rotation mode, and its remainder picks the type: 0 gives
     * ACCOUNT, 1 gives FENROREL, 2 gives ACCOUNT again.
     */
    private int connectCount;
    private Disposable keepP2pAlive;
    private boolean hadConnected = false;
    private boolean onlyUseAccount = false;
    private ConnectType currentType = ConnectType.ACCOUNT;
    private int connectTypeSize = ConnectType.values().length;

    public void openAndKeepP2pAlive(boolean onlyUseAccount) {
        this.onlyUseAccount = onlyUseAccount;
        openAndKeepP2pAlive();
    }

    public void openAndKeepP2pAlive() {
        // This guard holds only while the subscription is stored, and closeP2p resets the field to
        // null.
        if (keepP2pAlive != null) {
            throw new IllegalStateException("Don't call it twice");
        }
        Observable.interval(0, P2P_HEART_INTERVAL, TimeUnit.SECONDS, Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (isGatewayConnected()) {
                        FTP2PAVApis.stopP2P();
                    }
                })
                .doOnNext(l -> {
                    if (!isGatewayConnected()) {
                        connectP2p();
                        FTLogUtil.getInstance().d("P2P_MODULE","openAndKeepP2pAlive~~~");
                    } else {
                        hadConnected = true;
                    }
                })
                .doOnDispose(FTP2PAVApis::stopP2P)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe runs synchronously inside subscribe, so the field is set
                        // before openAndKeepP2pAlive returns, and a second call hits the guard.
                        keepP2pAlive = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error is only logged. The interval has then ended but keepP2pAlive
                        // stays non-null, so closeP2p must run before opening again.
                        FTLogUtil.getInstance().d("P2P_MODULE","openAndKeepP2pAlive~~~" + throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void connectP2p() {
        // With onlyUseAccount set, connectCount is not advanced.
        if (onlyUseAccount) {
            currentType = ConnectType.ACCOUNT;
        } else {
            changeCurrentType();
        }
        // ACCOUNT carries null credentials, so it always takes the no-argument connect.
        if (currentType.getUsername() != null && currentType.getUserPwd() != null) {
            FTP2PAVApis.connectP2P(currentType.getUsername(), currentType.getUserPwd());
        } else {
            FTP2PAVApis.connectP2P();
        }
    }

    private void changeCurrentType() {
        // For example, with connectCount 3 and two types, the remainder is 1, giving FENROREL, and
        // the count becomes 4.
        currentType = getCurrentTypeByPriority(connectCount % connectTypeSize);
        connectCount++;
    }

    /**
     * 获取网关P2P连接结果
     */
    public boolean isGatewayConnected() {
        // Reports false whenever the device network is down, even if the P2P status flag is still
        // set.
        return NetworkUtils.isNetworkConnected() && FTLinkManagers.fTP2PAVApis.getP2pcurrentstatus();
    }

    enum ConnectType {
        ACCOUNT(null, null),
        FENROREL("YOUR_P2P_USERNAME", "YOUR_P2P_PASSWORD");


        private final String username;
        private final String userPwd;

        ConnectType(String username, String userPwd) {
            this.username = username;
            this.userPwd = userPwd;
        }

        public String getUsername() {
            return username;
        }

        public String getUserPwd() {
            return userPwd;
        }
    }

    public static class ConnectException extends Exception {

    }

    public void closeP2p() {
        FTLogUtil.getInstance().d("P2P_MODULE","closeP2p~~~");
        if (keepP2pAlive != null) {
            if (!keepP2pAlive.isDisposed()){
                FTLogUtil.getInstance().d("P2P_MODULE","closeP2p~~~  dispose");
                // Disposing fires doOnDispose, which stops P2P.
                keepP2pAlive.dispose();
            }
            keepP2pAlive = null;
        }
    }

    /**
     * Any index other than 1, including a negative one after the counter overflows, yields
     * ACCOUNT.
     */
    private ConnectType getCurrentTypeByPriority(int i) {
        switch (i) {
            case 0:
                return ConnectType.ACCOUNT;
            case 1:
                return ConnectType.FENROREL;
            default:
                return ConnectType.ACCOUNT;
        }
    }

    /**
     * The check runs on each subscription, not when this method is called, and a missing link is
     * signalled as ConnectException.
     */
    public Completable checkP2pConnected() {
        return Completable.fromAction(() -> {
            if (!isGatewayConnected()) {
                throw new P2pConnector.ConnectException();
            }
        });
    }

}
