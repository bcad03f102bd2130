/*
 * Builds the gateway install-status check as a Completable via OomiHttpNoDataFunction and hands it
 * to an RxRetry builder. The builder repeats the check every 30 s within an 1800 s total limit,
 * with codes "3015" and "3016" passed to retryWhen.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.version;

import com.fenrorel.ftnetworklibrary.api.GatewayApi;
import com.fenrorel.ftnetworklibrary.request.model.BaseGatewayRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.rx.logic.RxRetry;

import io.reactivex.Completable;

public class GatewayHttpDelegate {

    /**
     * 间隔 30 秒查一次网关状态，最多 30 分钟
     * @param request gatewayRequest
     * @return operate result
     */
    public static Completable onlyCheckIsStatusOrNot(BaseGatewayRequest request) {
        Completable completable = gatewayApi().checkGatewayInstallStatus(request)
                .flatMapCompletable(new OomiHttpNoDataFunction());
        // 1800 s / 30 s gives about 60 checks before the total timeout.
        return RxRetry.auto()
                .retryInfinitely()
                .retryIntervalSecond(30L)
                .totalTimeout(1800L)
                .retryWhen("3015", "3016")
                .loopCheck(completable);
    }

    private static GatewayApi gatewayApi(){
        return RetrofitUtil.getInstance().createGatewayApi();
    }
}
