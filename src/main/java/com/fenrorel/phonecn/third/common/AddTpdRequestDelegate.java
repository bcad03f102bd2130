/*
 * Builds the gateway-API calls for third-party devices: listing the rooms in a home, scanning for
 * devices, and adding one device to a room. Scanning and adding follow the same pattern. A trigger
 * Completable is built with OomiHttpNoDataFunction, and a status Observable is built with
 * OomiHttpConvertFunction. Both go to RxRetry together with a result code to retry on, a 10-second
 * interval and a 120-second total timeout. The combined stream is then composed with
 * RxUtil.ioToMain. The methods keep no state, and every request is built on each call.
 */
package com.fenrorel.phonecn.third.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;
import com.fenrorel.ftnetworklibrary.request.RequestArgsFactory;
import com.fenrorel.ftnetworklibrary.request.model.AddTPDDeviceRequest;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.request.model.ThirdPartDeviceArgsRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.logic.RxRetry;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTpdRequestDelegate {
    /**
     * Returns the raw HttpResult; callers such as AddThirdDeviceToRoomActivity unwrap it
     * themselves.
     */
    public static Observable<HttpResult<List<FloorInfo>>> getAllRoomsInHome(@NonNull BaseHomeRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().getRoomGatewayRS(RequestArgsFactory.convert(request));
    }

    /**
     * Turns the scan reply into a Completable through OomiHttpNoDataFunction, so the result
     * carries success or failure but no data.
     */
    public static Completable scanThirdPart(ThirdPartDeviceArgsRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().scanThirdPartDevice(request).flatMapCompletable(new OomiHttpNoDataFunction());
    }

    /**
     * Unwraps the status reply into the list of TPDDeviceInfo found so far.
     */
    public static Observable<List<TPDDeviceInfo>> checkScanThirdPartResult(ThirdPartDeviceArgsRequest request) {
        return RetrofitUtil.getInstance().createGatewayApi().checkScanThirdPartDeviceStatus(request).map(new OomiHttpConvertFunction<>());
    }

    /**
     * The same request object drives both the scan trigger and the status check. Both streams are
     * only built here, and RxRetry decides when to subscribe to them.
     */
    public static Observable<List<TPDDeviceInfo>> tryToScanThirdPartDevice(ThirdPartDeviceArgsRequest builder) {
        Completable completable = AddTpdRequestDelegate.scanThirdPart(builder);
        Observable<List<TPDDeviceInfo>> observable = AddTpdRequestDelegate.checkScanThirdPartResult(builder);

        // keep polling while the gateway reports that scanning is still in progress
        return RxRetry
                .auto()
                .pre(completable)
                .retryWhen("4372")
                .retryInfinitely()
                .retryIntervalSecond(10L)
                .totalTimeout(120L)
                .loopCheck(observable)
                .compose(RxUtil.ioToMain());
    }

    /**
     * Every deviceAndRoomItemInfo getter used below must return non-null. A missing floor, room,
     * gateway or device info throws NullPointerException while the request is built.
     */
    public static Observable<DeviceInfo> tryToAddDevice(TPDDeviceInfo addInfo, DeviceAndRoomItemInfo deviceAndRoomItemInfo) {
        AddTPDDeviceRequest.Builder addTpdRequestBuilder = AddTPDDeviceRequest.builder()
                .homeId(HomeInfoDOImpl.getSelectHomeId())
                .auid(AccountDOImpl.getLoginAccountAuid())
                .floorId(deviceAndRoomItemInfo.getFloorInfo().getFloorId())
                .roomId(deviceAndRoomItemInfo.getRoomInfo().getRoomId())
                .deviceUuid(deviceAndRoomItemInfo.getGatewayInfo().getDeviceUuid())
                .deviceName(deviceAndRoomItemInfo.getDeviceInfo().getDeviceName())
                .image("0")
                .addInfor(addInfo.getAddInfor());

        // modelName and model are set only when non-empty; null or "" leaves them out of the
        // request.
        if (!TextUtils.isEmpty(addInfo.getModelName()))
            addTpdRequestBuilder.modelName(addInfo.getModelName());

        String model = addInfo.getModel();
        if (!TextUtils.isEmpty(model))
            addTpdRequestBuilder.model(model);

        AddTPDDeviceRequest addTpdRequest = addTpdRequestBuilder.build();

        Completable completable = RetrofitUtil.getInstance().createGatewayApi().addThirdPartDevice(addTpdRequest).flatMapCompletable(new OomiHttpNoDataFunction());

        // The status query is keyed by the gateway's uuid and the account auid, not by the new
        // device.
        Map<String, String> checkRequest = new HashMap<>();
        checkRequest.put("devUuid", deviceAndRoomItemInfo.getGatewayInfo().getDeviceUuid());
        checkRequest.put("auid", AccountDOImpl.getLoginAccountAuid());
        Observable<DeviceInfo> checkObservable = RetrofitUtil.getInstance().createGatewayApi().checkAddDeviceStatus(checkRequest).map(new OomiHttpConvertFunction<>());

        // keep polling while the gateway reports that the device does not exist yet
        return RxRetry
                .auto()
                .pre(completable)
                .retryWhen("4353")
                .retryInfinitely()
                .retryIntervalSecond(10L)
                .totalTimeout(120L)
                .loopCheck(checkObservable)
                .compose(RxUtil.ioToMain());
    }
}
