/*
 * Polls the gateway P2P status once a second. It completes on the first connected reading and
 * fails if none comes within 20 seconds.
 */
package com.fenrorel.phonecn.rx;

import com.fenrorel.Message.FTLinkManagers;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class P2pConnectWaiter {

    /**
     * The first check runs one second after subscribing, and a missed deadline arrives as a
     * TimeoutException.
     */
    public static Completable waitUtilConnected() {
        return Observable.interval(1, TimeUnit.SECONDS)
                .filter(l -> isGatewayConnected())
                .take(1)
                .timeout(20, TimeUnit.SECONDS)
                .ignoreElements();
    }

    /**
     * 获取网关P2P连接结果
     */
    public static boolean isGatewayConnected() {
        return FTLinkManagers.fTP2PAVApis.getP2pcurrentstatus();
    }
}
