/*
 * Static helpers that fetch the logged-in account's homes and gateways from the gateway API and
 * pass the results to callbacks. Two further helpers re-point the view model's current home and
 * floor at fresh objects. Each request sends the login account's auid, converts the response with
 * OomiHttpConvertFunction, switches threads with RxUtil.ioToMain, and calls its listener from
 * onCustomNext. After a new home list arrives, updateCurrentHomeInfoList has to run before
 * updateCurrentFloorInfoList, because the floor lookup searches the current home's floor list.
 */
package com.fenrorel.phonecn.init.updategateaways.util;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UnrelatedGatewayInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.rx.RxUtil;

import java.util.HashMap;
import java.util.List;

public class UpdateGatewaysUtil {

    public static void getHomeInfoList(OnHomeInfoListListener onHomeInfoListListener) {
        // The auid is the only parameter. It is read from getLoginAccount with no null check, so a
        // login account must exist.
        HashMap<String, String> serParaMap = new HashMap<>();
        serParaMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getHomeDetailListWithGatewayV2(serParaMap)
                .map(new OomiHttpConvertFunction<List<HomeInfo>>())
                .compose(RxUtil.<List<HomeInfo>>ioToMain())
                .doFinally(() -> {

                }).subscribe(new DefaultGlobalObserver<List<HomeInfo>>() {
            @Override
            public void onCustomNext(List<HomeInfo> homeInfos) {
                super.onCustomNext(homeInfos);
                // The listener is told only of success. onError just defers to
                // DefaultGlobalObserver, so a failed request never reaches the caller.
                onHomeInfoListListener.onHomeInfoList(homeInfos);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Matches by homeId rather than by reference, because the fresh list holds new objects.
     * Example: with a current home id B and a new list holding homes A and B, the current home
     * becomes the new B. With no match the old object stays, with duplicate ids the last match
     * wins, and a null current home throws.
     */
    public static void updateCurrentHomeInfoList(GatewaysViewModel gatewaysViewModel, List<HomeInfo> homeInfoList) {
        HomeInfo currentHomeInfo = gatewaysViewModel.getCurrentHome();
        String homeId = currentHomeInfo.getHomeId();
        for (HomeInfo homeInfo : homeInfoList) {
            if (homeId.equals(homeInfo.getHomeId())) {
                gatewaysViewModel.setCurrentHome(homeInfo);
            }
        }
    }

    /**
     * Searches the current home's floor list, so it sees fresh floors only after
     * updateCurrentHomeInfoList has swapped in the new home. Matching follows the same id rules as
     * the home lookup.
     */
    public static void updateCurrentFloorInfoList(GatewaysViewModel gatewaysViewModel) {
        List<FloorInfo> floorInfoList = gatewaysViewModel.getCurrentHome().getFloorList();
        FloorInfo currentFloor = gatewaysViewModel.getCurrentFloor();
        String floorId = currentFloor.getFloorId();
        for (FloorInfo floorInfo : floorInfoList) {
            if (floorId.equals(floorInfo.getFloorId())) {
                gatewaysViewModel.setCurrentFloor(floorInfo);
            }
        }
    }

    /**
     * Calls the same endpoint as getAllGateways, but has no error override, so failures never
     * reach this listener.
     */
    public static void getDeviceInfoList(OnDeviceInfoListListener onDeviceInfoListListener) {
        HashMap<String, String> serParaMap = new HashMap<>();
        serParaMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllGatewayInAccount(serParaMap)
                .map(new OomiHttpConvertFunction<UnrelatedGatewayInfo>())
                .compose(RxUtil.<UnrelatedGatewayInfo>ioToMain())
                .doFinally(() -> {

                }).subscribe(new DefaultGlobalObserver<UnrelatedGatewayInfo>() {
            @Override
            public void onCustomNext(UnrelatedGatewayInfo unrelatedGatewayInfo) {
                super.onCustomNext(unrelatedGatewayInfo);
                // Only the devList part of the response is passed on.
                List<DeviceInfo> devList = unrelatedGatewayInfo.getDevList();
                onDeviceInfoListListener.onDeviceInfoList(devList);
            }
        });
    }

    public interface OnHomeInfoListListener {
        void onHomeInfoList(List<HomeInfo> homeInfos);
    }

    public interface OnDeviceInfoListListener {
        void onDeviceInfoList(List<DeviceInfo> deviceInfos);
    }


    /**
     * Unlike getDeviceInfoList, failures are forwarded through onCustomError to mListener.onError,
     * so the caller learns when the request fails.
     */
    public static void getAllGateways(OnDeviceInfosListener mListener) {
        HashMap<String, String> serParaMap = new HashMap<>();
        serParaMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllGatewayInAccount(serParaMap)
                .map(new OomiHttpConvertFunction<UnrelatedGatewayInfo>())
                .compose(RxUtil.<UnrelatedGatewayInfo>ioToMain())
                .doFinally(() -> {

                }).subscribe(new DefaultGlobalObserver<UnrelatedGatewayInfo>() {
            @Override
            public void onCustomNext(UnrelatedGatewayInfo unrelatedGatewayInfo) {
                super.onCustomNext(unrelatedGatewayInfo);
                List<DeviceInfo> devList = unrelatedGatewayInfo.getDevList();
                mListener.onDeviceInfoList(devList);
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                mListener.onError(e);
            }
        });
    }

    /**
     * Callback for getAllGateways: onDeviceInfoList receives the response's devList, and onError
     * receives the error passed to onCustomError.
     */
    public interface OnDeviceInfosListener {

        void onDeviceInfoList(List<DeviceInfo> deviceInfos);

        void onError(Throwable e);

    }


}
