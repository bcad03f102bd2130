/*
 * Flattens floor → room → device trees into display rows and runs the device-removal flows behind
 * a confirmation dialog. The two polled removals give RxBaseDaleyRetryHandlerV2 a request
 * observable as the first action and a status-check observable as the second, with a shared delay
 * and retry count. The group removal sends a single request. Each removal shows a progress dialog
 * while it runs and hides it when the stream ends. On success it refreshes the desktop and sends
 * the ACTION_REMOVE_DEVICE broadcast. On failure it shows a toast and logs.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.NodeForm;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.ForceRemoveDeviceDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.RemoveDeviceDialog;
import com.fenrorel.phonecn.rx.RxBaseDaleyRetryHandlerV2;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataConverUtil {

    /**
     * Passed to setSecondDelay for the status check, together with REMOVE_RETRY as its retry
     * count, in both polled removal flows.
     */
    private static final int REMOVE_DELAY = 5000;
    private static final int REMOVE_RETRY = 23;

    /**
     * Before each room's devices, adds a header row with a null device. Example: room R with
     * devices d1 and d2 gives [R(null), R/d1, R/d2]. A room whose devList is empty gives just the
     * header, and a room whose devList is null gives nothing.
     */
    public static List<DeviceAndRoomItemInfo> getDeviceAndRoomItemInfos(@NonNull List<DeviceFloorInfo> list) {
        ArrayList<DeviceAndRoomItemInfo> roomDevicesList = new ArrayList<>();
        int floorSize = list.size();
        for (int i = 0; i < floorSize; i++) {
            DeviceFloorInfo deviceFloorInfo = list.get(i);
            List<DeviceRoomInfo> deviceRoomList = deviceFloorInfo.getList();
            if (deviceFloorInfo != null && deviceRoomList != null) {
                int roomSize = deviceRoomList.size();
                for (int j = 0; j < roomSize; j++) {
                    DeviceRoomInfo deviceRoomInfo = deviceRoomList.get(j);
                    List<DeviceInfo> deviceInfoList = deviceRoomInfo.getDevList();
                    if (deviceRoomInfo != null && deviceInfoList != null) {
                        roomDevicesList.add(DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo, deviceRoomInfo, null));
                        int deviceSize = deviceInfoList.size();
                        for (int k = 0; k < deviceSize; k++) {
                            DeviceInfo deviceInfo = deviceInfoList.get(k);
                            roomDevicesList.add(DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo, deviceRoomInfo, deviceInfo));
                        }
                    }

                }
            }
        }
        return roomDevicesList;
    }

    /**
     * @param list 原始 device info 列表
     * @return 列表中全部设备对应的条目
     */
    public static List<DeviceAndRoomItemInfo> getDeviceInfos(@NonNull List<DeviceFloorInfo> list) {
        ArrayList<DeviceAndRoomItemInfo> roomDevicesList = new ArrayList<>();
        int floorSize = list.size();
        for (int i = 0; i < floorSize; i++) {
            DeviceFloorInfo deviceFloorInfo = list.get(i);
            List<DeviceRoomInfo> deviceRoomList = deviceFloorInfo.getList();
            if (deviceFloorInfo != null && deviceRoomList != null) {
                int roomSize = deviceRoomList.size();
                for (int j = 0; j < roomSize; j++) {
                    DeviceRoomInfo deviceRoomInfo = deviceRoomList.get(j);
                    List<DeviceInfo> deviceInfoList = deviceRoomInfo.getDevList();
                    if (deviceRoomInfo != null && deviceInfoList != null) {
                        int deviceSize = deviceInfoList.size();
                        for (int k = 0; k < deviceSize; k++) {
                            DeviceInfo deviceInfo = deviceInfoList.get(k);
                            roomDevicesList.add(DeviceAndRoomItemInfoFactory.convert(deviceFloorInfo, deviceRoomInfo, deviceInfo));
                        }
                    }

                }
            }
        }
        return roomDevicesList;
    }

    /**
     * Copies only the name and floor id; image fields are dropped. It makes one FloorInfo per
     * input floor in the same order, including floors that have no rooms.
     */
    public static List<FloorInfo> getAllFloorInfo(@NonNull List<DeviceFloorInfo> list) {
        List<FloorInfo> floorInfos = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DeviceFloorInfo deviceFloorInfo = list.get(i);
            FloorInfo floorInfo = new FloorInfo();
            floorInfo.setName(deviceFloorInfo.getName());
            floorInfo.setFloorId(deviceFloorInfo.getFloorId());
            floorInfos.add(floorInfo);
        }
        return floorInfos;
    }

    /**
     * Does nothing unless context is a FragmentActivity, because the dialog needs its support
     * fragment manager. The same context is later cast to Activity for the progress dialog.
     */
    public static void showDeviceForceRemove(Context context, DeviceAndRoomItemInfo model) {
        if (context instanceof FragmentActivity) {
            ForceRemoveDeviceDialog forceRemoveDeviceDialog = new ForceRemoveDeviceDialog();
            forceRemoveDeviceDialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                    "ForceRemoveDeviceDialog");
            // The left choice does nothing here; all the work runs on the right choice.
            forceRemoveDeviceDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    // The account and the selected home are read at click time, not when the
                    // dialog opened. The row must have a floor, a room and a device, so a header
                    // row with a null device cannot be passed here.
                    String auid = AccountDOImpl.getLoginAccount().getAuid();
                    String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                    String floorId = model.getFloorInfo().getFloorId();
                    String roomId = model.getRoomInfo().getRoomId();
                    String deviceUuid = model.getDeviceInfo().getDeviceUuid();
                    String sn = model.getDeviceInfo().getSn();
                    String nodeModel = model.getDeviceInfo().getModel();

                    NodeForm nodeForm = new NodeForm();
                    nodeForm.setAuid(auid);
                    nodeForm.setHomeId(homeId);
                    nodeForm.setFloorId(floorId);
                    nodeForm.setRoomId(roomId);
                    nodeForm.setDeviceUuid(deviceUuid);
                    nodeForm.setSn(sn);
                    nodeForm.setModel(nodeModel);
                    // Builds the forced-removal request and its status check up front. Neither is
                    // subscribed here; both are handed to the handler below as its first and
                    // second actions.
                    Observable<HttpResult> actionObservable = RetrofitUtil.getInstance()
                            .createGatewayApi().forceRemoveNode(nodeForm);
                    Observable<HttpResult> statusObservable = RetrofitUtil.getInstance()
                            .createGatewayApi().checkForceRemoveNodeStatus(nodeForm);
                    RxBaseDaleyRetryHandlerV2 handler =
                            RxBaseDaleyRetryHandlerV2.newInstance();
                    handler.setFirstAction(actionObservable);
                    handler.setSecondAction(statusObservable);
                    handler.setSecondDelay(REMOVE_DELAY);
                    handler.setSecondRetryTimes(REMOVE_RETRY);
                    // Retry code for forced removal; the normal removal flow passes "4354"
                    // instead.
                    handler.setRetryCode("4366");
                    // Runs in doFinally, so the progress dialog closes on success, on error and on
                    // disposal alike.
                    handler.setDoFinally(() -> dialogUtils.hideOomiDialog());
                    // There is no subscribe call in this method; the handler takes this observer
                    // as the receiver of the combined result.
                    handler.setResultNoDataObserver(new DefaultGlobalObserver<HttpResult>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            super.onCustomSubscribe(d);
                            //显示dialog
                            dialogUtils.showOomiDialog((Activity) context);
                        }

                        @Override
                        public void onCustomNext(HttpResult httpResult) {
                            super.onCustomNext(httpResult);
                            //刷新主页面
                            RefreshDeskTopUtils.notifyDeTopDataNeedChange(context);
                            notifyRoomAndDeviceDataNeedChange(context);
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                            // The toast text comes from ErrorManager.convert, given the throwable
                            // and the force-delete failure string. The normal and group removals
                            // reuse that same string.
                            OomiToast.showOomiToast(ErrorManager.convert(e, context.getString(R.string.force_delete_device_failure)));
                            FTLogUtil.getInstance().d("移除失败~~~");
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as showDeviceForceRemove, but it calls removeDevice and checkRemoveDevice and
     * passes retry code "4354".
     */
    public static void showDeviceRemove(Context context, DeviceAndRoomItemInfo model) {
        if (context instanceof FragmentActivity) {
            RemoveDeviceDialog removeDeviceDialog = new RemoveDeviceDialog();
            removeDeviceDialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                    "RemoveDeviceDialog");
            removeDeviceDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    String auid = AccountDOImpl.getLoginAccount().getAuid();
                    String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                    String floorId = model.getFloorInfo().getFloorId();
                    String roomId = model.getRoomInfo().getRoomId();
                    String deviceUuid = model.getDeviceInfo().getDeviceUuid();
                    String sn = model.getDeviceInfo().getSn();
                    String nodeModel = model.getDeviceInfo().getModel();

                    NodeForm nodeForm = new NodeForm();
                    nodeForm.setAuid(auid);
                    nodeForm.setHomeId(homeId);
                    nodeForm.setFloorId(floorId);
                    nodeForm.setRoomId(roomId);
                    nodeForm.setDeviceUuid(deviceUuid);
                    nodeForm.setSn(sn);
                    nodeForm.setModel(nodeModel);
                    Observable<HttpResult> actionObservable = RetrofitUtil.getInstance()
                            .createGatewayApi().removeDevice(nodeForm);
                    Observable<HttpResult> statusObservable = RetrofitUtil.getInstance()
                            .createGatewayApi().checkRemoveDevice(nodeForm);
                    RxBaseDaleyRetryHandlerV2 handler =
                            RxBaseDaleyRetryHandlerV2.newInstance();
                    handler.setFirstAction(actionObservable);
                    handler.setSecondAction(statusObservable);
                    handler.setSecondDelay(REMOVE_DELAY);
                    handler.setSecondRetryTimes(REMOVE_RETRY);
                    handler.setRetryCode("4354");
                    handler.setDoFinally(() -> dialogUtils.hideOomiDialog());
                    handler.setResultNoDataObserver(new DefaultGlobalObserver<HttpResult>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            super.onCustomSubscribe(d);
                            //显示dialog
                            dialogUtils.showOomiDialog((Activity) context);
                        }

                        @Override
                        public void onCustomNext(HttpResult httpResult) {
                            super.onCustomNext(httpResult);
                            //刷新主页面
                            RefreshDeskTopUtils.notifyDeTopDataNeedChange(context);
                            notifyRoomAndDeviceDataNeedChange(context);
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                            OomiToast.showOomiToast(ErrorManager.convert(e, context.getString(R.string.force_delete_device_failure)));
                            FTLogUtil.getInstance().d("移除失败~~~");
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends one removeDevice request and runs no status polling, so success means only that the
     * first response got through OomiHttpFilterCodeFunction.
     */
    public static void showDeviceRemoveGroup(Context context, DeviceAndRoomItemInfo model) {
        if (context instanceof FragmentActivity) {
            RemoveDeviceDialog removeDeviceDialog = new RemoveDeviceDialog();
            removeDeviceDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "RemoveDeviceDialog");
            removeDeviceDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    String auid = AccountDOImpl.getLoginAccount().getAuid();
                    String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                    String floorId = model.getFloorInfo().getFloorId();
                    String roomId = model.getRoomInfo().getRoomId();
                    String deviceUuid = model.getDeviceInfo().getDeviceUuid();
                    String sn = model.getDeviceInfo().getSn();
                    String nodeModel = model.getDeviceInfo().getModel();

                    NodeForm nodeForm = new NodeForm();
                    nodeForm.setAuid(auid);
                    nodeForm.setHomeId(homeId);
                    nodeForm.setFloorId(floorId);
                    nodeForm.setRoomId(roomId);
                    nodeForm.setDeviceUuid(deviceUuid);
                    nodeForm.setSn(sn);
                    nodeForm.setModel(nodeModel);

                    RetrofitUtil.getInstance()
                            .createGatewayApi().removeDevice(nodeForm)
                            .map(new OomiHttpFilterCodeFunction<>())
                            .compose(RxUtil.ioToMain())
                            .doOnSubscribe(disposable -> {
                                //显示dialog
                                dialogUtils.showOomiDialog((Activity) context);
                            })
                            .doFinally(() -> dialogUtils.hideOomiDialog())
                            .subscribe(new DefaultGlobalObserver<HttpResult>() {
                                @Override
                                public void onCustomSubscribe(Disposable d) {
                                    super.onCustomSubscribe(d);
                                }

                                @Override
                                public void onCustomNext(HttpResult httpResult) {
                                    super.onCustomNext(httpResult);
                                    //刷新主页面
                                    RefreshDeskTopUtils.notifyDeTopDataNeedChange(context);
                                    notifyRoomAndDeviceDataNeedChange(context);
                                }

                                @Override
                                public void onCustomError(Throwable e) {
                                    super.onCustomError(e);
                                    OomiToast.showOomiToast(ErrorManager.convert(e, context.getString(R.string.force_delete_device_failure)));
                                    FTLogUtil.getInstance().d("移除失败~~~");
                                }
                            });
                }
            });
        }
    }

    /**
     * Sends an implicit broadcast with a bare action string and no extras. Receivers must register
     * for "ACTION_REMOVE_DEVICE" to hear that a removal succeeded.
     */
    public static void notifyRoomAndDeviceDataNeedChange(Context context) {
        context.sendBroadcast(new Intent("ACTION_REMOVE_DEVICE"));
    }
}
