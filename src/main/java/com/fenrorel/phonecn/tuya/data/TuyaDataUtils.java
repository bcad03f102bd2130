/*
 * Wraps the gateway requests for the Tuya integration: each request method builds a map from the
 * selected home and the logged-in account, runs the Retrofit call through a result filter and
 * RxUtil.ioToMain, and reports to a TuyaRequestCallBack as onBegin, then onSuccess or onFailure,
 * then onFinally. The callback may be null, in which case the request still runs and its outcome
 * is dropped. getTuyaAddDevices instead returns the bare Observable so a caller can add its own
 * retry handling, and sendUpdateUiBroadCoast tells listening screens to refresh through a
 * broadcast. One shared instance is reached through getInstance.
 */
package com.fenrorel.phonecn.tuya.data;

import android.content.Intent;
import android.os.SystemClock;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TuyaLoginInfoBean;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.rx.RxUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class TuyaDataUtils {
    /**
     * Holder class: UTILS is built the first time getInstance reads it, and class initialization
     * makes that creation happen once even across threads.
     */
    private static class Singleton {
        private static final TuyaDataUtils UTILS = new TuyaDataUtils();
    }

    public static TuyaDataUtils getInstance() {
        return Singleton.UTILS;
    }

    /**
     * Action of the broadcast sent by sendUpdateUiBroadCoast; a receiver must register for this
     * same string to hear it.
     */
    public static final String TUYA_UPDATE_ACTION = "tuya_update_action";

    /**
     * Sends an intent with only the action set and no target component, through the application
     * context held by FTManagers, so it reaches receivers registered for that action.
     */
    public void sendUpdateUiBroadCoast() {
        Intent intent = new Intent();
        intent.setAction(TUYA_UPDATE_ACTION);
        FTManagers.context.sendBroadcast(intent);
    }

    /**
     * Asks the gateway whether the selected home's account is bound to Tuya and passes the Boolean
     * from result.data to onSuccess.
     */
    public void checkTuyaAccountBindStatus(final TuyaRequestCallBack<Boolean> callBack) {
        // onBegin runs synchronously on the caller's thread before the request is built, so a
        // loading dialog appears at once.
        if (null != callBack) {
            callBack.onBegin();
        }
        HashMap<String, String> map = new HashMap<>();
        // Both ids are read at call time, so the request uses whichever home is selected and
        // whichever account is logged in at that moment.
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getTuyaAccountBindStatus(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    if (null != callBack) {
                        callBack.onFinally();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<Boolean>>() {
                    @Override
                    public void onCustomNext(HttpResult<Boolean> result) {
                        if (null != callBack) {
                            callBack.onSuccess(result.data);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (null != callBack) {
                            callBack.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Fetches the Tuya login details for the current home and account and hands the bean from
     * result.data to onSuccess.
     */
    public void getTuyaLoginInfo(final TuyaRequestCallBack<TuyaLoginInfoBean> callBack) {
        if (null != callBack) {
            callBack.onBegin();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getTuyaLoginInfo(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    if (null != callBack) {
                        callBack.onFinally();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<TuyaLoginInfoBean>>() {
                    @Override
                    public void onCustomNext(HttpResult<TuyaLoginInfoBean> result) {
                        if (null != callBack) {
                            callBack.onSuccess(result.data);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (null != callBack) {
                            callBack.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Sends the temporary code, state and platform URL along with the home and account ids and
     * hands the returned string to onSuccess.
     */
    public void getTuyaToken(String tempCode, String state, String platFormUrl, final TuyaRequestCallBack<String> callBack) {
        if (null != callBack) {
            callBack.onBegin();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        map.put("code", tempCode);
        map.put("state", state);
        map.put("platFormUrl", platFormUrl);
        RetrofitUtil.getInstance().createGatewayApi()
                .getTuyaToken(map)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doFinally(() -> {
                    if (null != callBack) {
                        callBack.onFinally();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<String>>() {
                    @Override
                    public void onCustomNext(HttpResult<String> result) {
                        if (null != callBack) {
                            callBack.onSuccess(result.data);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (null != callBack) {
                            callBack.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Lists the selected home's devices that the gateway reports as having no room; result.data
     * goes to onSuccess as received.
     */
    public void getNoRoomDevices(final TuyaRequestCallBack<List<DeviceInfo>> callBack) {
        if (null != callBack) {
            callBack.onBegin();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getNoRoomDevices(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    if (null != callBack) {
                        callBack.onFinally();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<List<DeviceInfo>>>() {
                    @Override
                    public void onCustomNext(HttpResult<List<DeviceInfo>> result) {
                        if (null != callBack) {
                            callBack.onSuccess(result.data);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (null != callBack) {
                            callBack.onFailure(e);
                        }
                    }
                });
    }


    /**
     * Asks the gateway to unbind the Tuya account for the current home and account; onSuccess
     * receives result.data untyped.
     */
    public void getUnBindTuyaAccount(final TuyaRequestCallBack<Object> callBack) {
        if (null != callBack) {
            callBack.onBegin();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getUnbindTuyaAccount(map)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    if (null != callBack) {
                        callBack.onFinally();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomNext(HttpResult<Object> result) {
                        if (null != callBack) {
                            callBack.onSuccess(result.data);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (null != callBack) {
                            callBack.onFailure(e);
                        }
                    }
                });
    }


    /**
     * Assigns the given devices to a floor and room of the home passed in, not the selected home;
     * only the account id comes from the logged-in account.
     */
    public void setTuyaDevicesRoomInfo(String homeId, String floorId, String roomId, List<DeviceInfo> infoList, final TuyaRequestCallBack<Object> callBack) {
        if (null != callBack) {
            callBack.onBegin();
        }

        // Object values let the device list go in as one nested entry beside the string ids,
        // unlike the String maps of the other requests.
        HashMap<String, Object> map = new HashMap<>();
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        map.put("homeId", homeId);
        map.put("floorId", floorId);
        map.put("roomId", roomId);
        map.put("devices", infoList);
        RetrofitUtil.getInstance().createGatewayApi()
                .setTuyaDevicesRoomInfo(map)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    if (null != callBack) {
                        callBack.onFinally();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomNext(HttpResult<Object> result) {
                        if (null != callBack) {
                            callBack.onSuccess(result.data);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (null != callBack) {
                            callBack.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Fetches Tuya link device info for the current home and account, holding the response for
     * time milliseconds before result.data reaches onSuccess.
     */
    public void getTuyaLinkDeviceInfo(long time, final TuyaRequestCallBack<String> callBack) {
        if (null != callBack) {
            callBack.onBegin();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getTuyaLinkDeviceInfo(map)
                .map(result -> {
                    SystemClock.sleep(time);
                    return result;
                })
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    if (null != callBack) {
                        callBack.onFinally();
                    }
                })
                .subscribe(new DefaultGlobalObserver<HttpResult<String>>() {
                    @Override
                    public void onCustomNext(HttpResult<String> result) {
                        if (null != callBack) {
                            callBack.onSuccess(result.data);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        if (null != callBack) {
                            callBack.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Builds the home and account map plus deviceToken and returns the Retrofit Observable
     * unsubscribed, unscheduled and unfiltered; no request is made until a caller subscribes.
     */
    public Observable<HttpResult<List<DeviceInfo>>> getTuyaAddDevices(String deviceToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        map.put("deviceToken", deviceToken);
        return RetrofitUtil.getInstance().createGatewayApi().getTuyaAddDevices(map);
    }
}
