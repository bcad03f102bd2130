/*
 * Wraps P2P gateway commands as RxJava Singles and Completables. Most methods subscribe to a reply
 * broadcast through receiver, send the matching FTP2PCMD command when subscribed, and turn the
 * reply intent into a value or an exception. The P2P link must be up: receiver, startInstall and
 * checkP2pConnected all fail with P2pConnectException when the network or the P2P status is down.
 * Commands go out at subscription time, so every subscribe and every retry sends them again.
 * Timeouts and retries are mostly left to callers; only accessOnlyGatewayVersionInfo and
 * bindV2Gateway add their own.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.version;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.linklevel.entities.ServerInfo;
import com.fenrorel.linklevel.entities.UserInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.exception.BingGateWayVersionException;
import com.fenrorel.phonecn.exception.CmdCallBackException;
import com.fenrorel.phonecn.exception.GetGateWayVersionException;
import com.fenrorel.phonecn.exception.P2pConnectException;
import com.fenrorel.phonecn.p2p.model.CmdCallback;
import com.fenrorel.phonecn.p2p.model.GatewayVersionInfo;
import com.fenrorel.phonecn.rx.receiver.RxReceivers;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.utility.FTBasic;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * 这里进行的p2p的cmd命令的请求
 * 并不简单粗暴地 create operate ，而是进行一些封装，使得操作不至于过于暴露底层api ,影响上层的代码编写
 * <p>
 * 约定单词：
 * access 进行一个网络的cmd请求  static
 * detect check 检测某物是否满足某个条件 尤其是一个预期的状态是否达成
 */

public class GatewayCmdDelegate {

    /**
     * Reply-waiting Singles go through here so that the connection check runs on subscription. If
     * isGatewayConnected is false, the subscriber gets P2pConnectException instead of waiting on
     * the broadcast.
     */
    private static Single<Intent> receiver(@NonNull Context context, @NonNull IntentFilter filter) {
        return RxReceivers.receiver(context, filter).doOnSubscribe(disposable -> doOnGatewayConnected());
    }

    /**
     * Only listens and sends no command, so the reply must be triggered elsewhere, as verifyUrl
     * does with getCubeUrl.
     */
    public static Single<String> getGatewayUrl(@NonNull Context context) {
        return receiver(context, createIntentFilter("ACTION_GET_CUBE_URL_CALL_BACK"))
                .map(intent -> intent.getStringExtra("EXTRA_GET_CUBE_URL_CALL_BACK"));
    }

    public static Single<Boolean> verifyUrl(@NonNull Context context, @NonNull String url) {
        // The getCubeUrl request goes out on subscription with an empty ServerInfo, and its answer
        // arrives through the broadcast that getGatewayUrl listens for.
        return getGatewayUrl(context)
                .map(s -> {
                    // Passes only when both URLs match after trimming (e.g. "abc " matches "abc").
                    // A mismatch becomes an IllegalArgumentException error, so the Single never
                    // emits false.
                    if (!s.trim().equals(url.trim())) {
                        throw new IllegalArgumentException();
                    }
                    return true;
                })
                .doOnSubscribe(disposable -> FTP2PCMD.getCubeUrl(new ServerInfo()));
    }

    public static Single<Boolean> setGatewayUrl(@NonNull Context context, @NonNull String url) {
        // Emits true on the first callback broadcast; the new URL itself only travels in the
        // ServerInfo sent on subscription.
        return receiver(context, createIntentFilter("ACTION_SET_CUBE_URL_CALL_BACK"))
                //intent没有携带信息，只是被唤醒
                .map(intent -> true)
                .doOnSubscribe(disposable -> FTP2PCMD.setCubeUrl(new ServerInfo(url)));
    }

    public static Single<GatewayVersionInfo> accessGatewayVersionInfo(@NonNull Context context) {
        return receiver(context, createIntentFilter("ACTION_CUBE_ALL_COMPONENTS_INFO"))
                .map(intent -> {
                    // The broadcast only signals arrival, and the component list is read from
                    // shared preferences and parsed as CmdCallback<GatewayVersionInfo>.
                    CmdCallback cmdCallback = (CmdCallback) JsonUtils.fromJsonWithClean(UtilsSharedPreferences.getCubeAllComponentsInfo(),
                            new TypeToken<CmdCallback<GatewayVersionInfo>>() {
                            }.getType());
                    // A callback whose result is false or that has no value fails with
                    // CmdCallBackException, so downstream code gets a non-null GatewayVersionInfo.
                    if (!cmdCallback.isResult() || cmdCallback.getValue() == null) {
                        throw new CmdCallBackException();
                    }
                    return (GatewayVersionInfo) cmdCallback.getValue();
                }).doOnSubscribe(disposable -> FTP2PCMD.cubeAllcomponentsInfo());
    }

    public static Single<Boolean> startDownload(@NonNull Context context) {
        // Emits true as soon as the download broadcast arrives; download progress is not followed
        // here (see detectCheckDlStatusOnce).
        return receiver(context, createIntentFilter("ACTION_OOMI_SYSTEM_DOWNLOAD"))
                .map(intent -> true)
                .doOnSubscribe(disposable -> FTP2PCMD.cubeDownload());
    }

    public static Completable detectCheckDlStatusOnce(@NonNull Context context) {
        // Completes on the next download-status broadcast. Unlike the other waiters it does not
        // use receiver, so it neither checks the P2P connection nor sends a command.
        return RxReceivers.receiverNoData(context, createIntentFilter("ACTION_GATEWAY_DOWNLOAD_STATUS"));
    }

    public static Completable startInstall() {
        // Fails with P2pConnectException if the link is down; otherwise it sends the install
        // command and completes at once, without waiting for any reply.
        return Completable.fromAction(() -> {
            doOnGatewayConnected();
            FTP2PCMD.cubeInstallVersion();
        });
    }


    public static Single<Boolean> checkP2pConnected() {
        // fromCallable re-evaluates the connection on each subscription, which lets callers poll
        // it with retry, as GatewayCurrentVersionFragment does.
        return Single.fromCallable(() -> {
            if (!isGatewayConnected()) {
                throw new P2pConnectException();
            }
            return true;
        });
    }


    @SuppressWarnings("all")
    private static IntentFilter createIntentFilter(String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        // A null or empty action list yields a filter with no actions.
        if (actions != null && actions.length > 0) {
            for (String action : actions) {
                intentFilter.addAction(action);
            }
        }
        return intentFilter;
    }

    /**
     * Throws rather than returning a flag so it can run inside doOnSubscribe and
     * Completable.fromAction and surface there as an Rx error.
     */
    private static void doOnGatewayConnected() throws P2pConnectException {
        if (!isGatewayConnected()) {
            throw new P2pConnectException();
        }
    }

    private static boolean isGatewayConnected() {
        // Both the phone's network and the P2P status reported by FTLinkManagers must be up.
        return NetworkUtils.isNetworkConnected() && FTLinkManagers.fTP2PAVApis.getP2pcurrentstatus();
    }

    /**
     * 只请求版本号
     *
     * @param context ctx
     * @return version
     */
    public static Single<String> accessOnlyGatewayVersionInfo(@NonNull Context context) {
        return receiver(context, createIntentFilter("ACTION_CUBE_VERSION"))
                .map(intent -> {
                    // A missing extra counts as failure and goes through the retry below.
                    String data = intent.getStringExtra("EXTRA_MESSAGE");
                    if (data == null) {
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "getCubeVersion: "+data);
                        throw new GetGateWayVersionException();
                    }
                    // Normalises the reply, e.g. "v2.1.3" becomes "V2.1.3" and then "2.1.3". The
                    // result is cached under GATEWAY_NET_IN / gateway_version.
                    String version = data.toUpperCase().replace("V", "");
                    UtilsSharedPreferences.saveSharedPreferences("GATEWAY_NET_IN",
                            "gateway_version", version);
                    return version;
                }).doOnSubscribe(disposable -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "start getCubeVersion");
                    // Each resubscription by retry runs this block again, resending
                    // getCubeVersion.
                    FTP2PCMD.getCubeVersion();
                }).timeout(4, TimeUnit.SECONDS)
                .retry(3, e -> {
                    // Allows up to 3 retries after the first attempt, each after a 3 s sleep on
                    // the retrying thread. With the 4 s timeout per attempt, the worst case is 4×4
                    // + 3×3 = 25 s before the fallback.
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "getCubeVersion: retry "+e.toString());
                    Thread.sleep(3 * 1000);
                    return true;
                }).doOnSuccess(s -> FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-getCubeVersion success"))
                .doOnError(throwable ->
                        FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-getCubeVersion error"))
                .onErrorReturn(throwable -> {
                    // Any error left after the retries, including a P2P link failure, resolves to
                    // the fixed "2.0.0", so subscribers never receive an error from this method.
                    FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-getCubeVersion onErrorReturn :"+throwable.toString());
                    return "2.0.0";
                });


    }

    public static Single<Boolean> bindV3Gateway(@NonNull Context context, @NonNull BaseCube cube) {
        return receiver(context, createIntentFilter("ACTION_BIND_GATEWAY_V3"))
                .map(intent -> {
                    // The bind result code comes in EXTRA_MESSAGE; a null extra fails with the
                    // code "null".
                    String code = intent.getStringExtra("EXTRA_MESSAGE");
                    if (code == null) {
                        throw new BingGateWayVersionException("null");
                    }
                    // Three codes count as success. Any other code fails with a
                    // BingGateWayVersionException carrying it, and there is no retry here, so the
                    // caller decides what to do.
                    switch (code) {
                        case "1900102":
                        case "1900104"://绑定成功
                        case "0"://绑定成功
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "\u7ed1\u5b9a\u6210\u529f" + code);
                            break;
                        default:
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "\u7ed1\u5b9a\u5931\u8d25 " + code);
                            throw new BingGateWayVersionException(code);
                    }
                    return true;
                }).doOnSubscribe(disposable -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "start bindV3Gateway");
                    // The request carries the cube serial plus the logged-in account's auid and
                    // account id, with the id converted to a string.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setCubeSn(cube.getCubeSN());
                    AccountDO account = AccountDOImpl.getLoginAccount();
                    userInfo.setAuid(account.getAuid());
                    userInfo.setAccountId(account.getAccountId() + "");
                    FTP2PCMD.userBindCubeV3(userInfo);
                })
                .doOnSuccess(aBoolean ->
                        FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-bindV3Gateway success"))
                .doOnError(throwable ->
                        FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-bindV3Gateway error"));
    }

    /**
     * @param context applications
     * @return Single 返回结果
     */
    public static Single<Boolean> bindV2Gateway(@NonNull Context context) {
        return receiver(context, createIntentFilter("ACTION_USER_BIND_CUBE_CALL_BACK"))
                .map(intent -> {
                    String code = intent.getStringExtra("EXTRA_USER_BIND_CUBE_CALL_BACK");
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "\u7ed1\u5b9acode:" + code);
                    if (code == null) {
                        throw new BingGateWayVersionException("null");
                    }
                    // Codes 5, 4061 and 1 succeed. Every other code, including the retryable ones,
                    // is thrown as BingGateWayVersionException so the retry predicate below can
                    // read it.
                    switch (code) {
                        case "5":
                        case "4061":
                        case "1":
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "\u7ed1\u5b9a\u6210\u529f:" + code);
                            return true;
                        //继续绑定，交给 retry 重试
                        case "181":
                        case "300":
                        case "1002":
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "\u7ee7\u7eed\u7ed1\u5b9a:" + code);
                            throw new BingGateWayVersionException(code);
                        default:
                            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "\u7ed1\u5b9a\u5931\u8d25:" + code);
                            throw new BingGateWayVersionException(code);
                    }
                })
                .doOnSubscribe(disposable -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "start bindV2Gateway");
                    // Errors while reading the account or sending are only logged, so the Single
                    // still waits for a callback broadcast even if no command went out.
                    try {
                        AccountDO account = AccountDOImpl.getLoginAccount();
                        UserInfo userInfo = new UserInfo();
                        userInfo.setAccountId(account.getAccountId() + "");
                        userInfo.setTouchToken(account.getAccountAccessToken());
                        userInfo.setTouchUuid(FTBasic.getOOMITouchUUID());
                        String userName = account.getUsername();
                        // A null username or email is sent as an empty string.
                        if (userName != null) {
                            userInfo.setName(userName);
                        } else {
                            userInfo.setName("");
                        }
                        String userMail = account.getEmail();
                        if (userMail != null) {
                            userInfo.setEmail(userMail);
                        } else {
                            userInfo.setEmail("");
                        }
                        userInfo.setIsLogin("true");
                        userInfo.setAccountRank("");
                        FTP2PCMD.userBindCube(userInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "start bindV2Gateway"+e.toString());
                    }
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "start bindV2Gateway"+" send info");
                })
                .retry(5, throwable -> {
                    // Allows at most 5 retries, so 6 attempts in all, each retry sleeping 15 s
                    // first. A gateway that keeps answering 181 gives up after 5 × 15 = 75 s of
                    // sleep plus the reply waits.
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "start bindV2Gateway"+" retry"+throwable.toString());
                    // A bind code is retried only if it is in the wait group. Any non-bind error,
                    // such as P2pConnectException, is always retried.
                    if (throwable instanceof BingGateWayVersionException) {
                        String code = ((BingGateWayVersionException) throwable).getCode();
                        switch (code) {
                            //continue to wait
                            case "181":
                            case "300":
                            case "1002":
                                Thread.sleep(15000);
                                return true;
                        }
                    } else {
                        //其他错误进行重试机制
                        Thread.sleep(15000);
                        return true;
                    }
                    // Reached only by a bind code outside the wait group, which ends the chain
                    // with that error.
                    return false;
                })
                .doOnSuccess(aBoolean ->
                        FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-bindV2Gateway success"))
                .doOnError(throwable ->
                        FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-bindV2Gateway error"));
    }


    public static Single<String> afterBindV3GetGatewayResetFlag(@NonNull Context context) {
        // Emits the reset flag string from EXTRA_MESSAGE, in answer to the getGatewayResetFlag
        // command sent on subscription.
        return receiver(context, createIntentFilter("ACTION_GATEWAY_RESET_FLAG"))
                .map(intent -> intent.getStringExtra("EXTRA_MESSAGE"))
                .doOnSubscribe(disposable -> {
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "start GatewayResetFlag");
                    FTP2PCMD.getGatewayResetFlag();
                })
                .doOnSuccess(s -> FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-GatewayResetFlag success"))
                .doOnError(throwable ->
                        FTLogUtil.getInstance().i("ADD_GATEWAY_MODULE","gateway-GatewayResetFlag error"));

    }

}
