/*
 * Each public method gets GatewayApi from RetrofitUtil.getInstance(), makes one call with the
 * caller's argument, and passes the resulting Observable with the observer to subscribe, which
 * starts the request at once. Nothing is returned; to cancel, the observer keeps the Disposable it
 * receives in onSubscribe. No code check or data filter is applied here, so the observer gets each
 * reply exactly as the API emits it. The raw types mean the observer's type parameter is not
 * checked against the reply type; a mismatch fails as ClassCastException inside the observer's
 * callbacks.
 */
package com.fenrorel.ftnetworklibrary.util;

import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceNotificationStatus;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceRoomRS;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeHomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeleteHomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceStatus;
import com.fenrorel.ftnetworklibrary.linklevel.RunSceneInfo;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shortcuts for GatewayApi calls: each sends the request on an io thread and hands the whole
 * reply to the observer on the main thread.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GatewayApiUtil {

    // subscribeOn(Schedulers.io()) runs the request on RxJava's io pool. observeOn(mainThread)
    // then moves every callback, onError included, to the Android main thread, so the observer may
    // update views but must not block there.
    private static void subscribe(Observable observable, Observer observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    // The map goes to the API as given; nothing here adds keys or checks for a null or empty map.
    public static void getHomeDetailListWithGateway(Map<String, String> body, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().getHomeDetailListWithGateway(body), observer);
    }

    public static void updateHomeInfo(ChangeHomeInfo changeHomeInfo, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().updateHomeInfo(changeHomeInfo), observer);
    }

    public static void deleteHome(DeleteHomeInfo deleteHomeInfo, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().deleteHome(deleteHomeInfo), observer);
    }

    public static void getFloorByHomeId(Map<String, String> body, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().getFloorByHomeId(body), observer);
    }

    public static void checkGatewayAddStatus(Map<String, String> body, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().checkGatewayAddStatus(body), observer);
    }

    public static void checkAddDeviceStatus(Map<String, String> body, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().checkAddDeviceStatus(body), observer);
    }

    public static void getDisplaySceneInfoList(Map<String, String> body, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().getDisplaySceneInfoList(body), observer);
    }

    public static void runScene(RunSceneInfo runSceneInfo, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().runScene(runSceneInfo), observer);
    }

    public static void sendTestSceneDeviceCommandCmd(DeviceControlV2 deviceControl, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().sendTestSceneDeviceCommandCmd(deviceControl), observer);
    }

    public static void updateDeviceStatus(DeviceStatus deviceStatus, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().updateDeviceStatus(deviceStatus), observer);
    }

    public static void updateDeviceNotification(ChangeDeviceNotificationStatus status, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().updateDeviceNotification(status), observer);
    }

    // Like every method here, this one subscribes at once and delivers the result on the main
    // thread through the shared subscribe step.
    public static void updateGatewayRoomRelation(ChangeDeviceRoomRS changeDeviceRoomRS, Observer observer) {
        subscribe(RetrofitUtil.getInstance().createGatewayApi().updateGatewayRoomRelation(changeDeviceRoomRS), observer);
    }
}
