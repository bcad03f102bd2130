/*
 * Shows a dialog with the name and location of one device and loads that device's popup web widget
 * from the gateway API. The caller hands in the device through setControlItemInfo before showing,
 * and onSaveInstanceState with onCreate carry it across recreation. onViewCreated binds the views,
 * fills them from that item and starts the request. For the dialog's whole life it takes MQTT
 * events and updates the status, name or location only when the event names this device's uuid.
 * onDestroyView removes the callback data stored for that uuid.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.DevicesDetialController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesDetailsDialog extends BaseDialog {
    private TextView deviceName;
    private TextView roomName;
    /**
     * Device shown by this dialog, set by setControlItemInfo or restored from the saved bundle.
     * initData, the event handler and onDestroyView all read it, so it must be non-null by the
     * time the view is created.
     */
    private ControlItemInfo controlItemInfo;
    private LinearLayout htmlLayout;
    private AddH5WidgetHelper addH5WidgetHelper;

    @Override
    protected View initView() {
        return View.inflate(getActivity(), R.layout.device_details_dialog_layout, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no bundle, so the value from setControlItemInfo is kept.
        // After recreation the item comes back only from the key written in onSaveInstanceState.
        if (savedInstanceState != null) {
            controlItemInfo = (ControlItemInfo) savedInstanceState.get("ControlItemInfo");
        }
        // Registered here and removed in onDestroy, so events arrive for the dialog's whole life,
        // not just while it is visible.
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent messageEvent) {
        DevicesDetialController deviceController = new DevicesDetialController(messageEvent);
        deviceController.parser(null, bean -> {
            int toDoAction = bean.getToDoAction();
            String uuid = bean.getArg1();
            // Each branch acts only when arg1 equals this dialog's device uuid; events for other
            // devices pass with no effect.
            switch (toDoAction) {
                case DevicesDetialController.TO_HTML:
                    if (uuid.equals(controlItemInfo.getDeviceInfo().getDeviceUuid())) {
                        String data = bean.getArg2();
                        // The status payload in arg2 is forwarded unchanged as a DeviceStatus
                        // notification for this uuid.
                        FTNotificationMessageImpl.sendDeviceStatusMsg("DeviceStatus", uuid, data, "true");
                    }
                    break;
                case DevicesDetialController.DEVICE_NAME_UPDATE:
                    if (uuid.equals(controlItemInfo.getDeviceInfo().getDeviceUuid())) {
                        String name = bean.getArg2();
                        deviceName.setText(name);
                    }
                    break;
                case DevicesDetialController.DEVICE_ROOM_ID_UPDATE:
                    if (uuid.equals(controlItemInfo.getDeviceInfo().getDeviceUuid())) {
                        // arg2 is JSON of a DeviceFloorInfo. The label joins its name and the name
                        // of the first entry of its list with two spaces, so "A" and "B" give "A
                        // B", the same layout initData uses.
                        DeviceFloorInfo roomAndFloor = new Gson().fromJson(bean.getArg2(), DeviceFloorInfo.class);
                        String tempName = roomAndFloor.getName() + "  " + roomAndFloor.getList().get(0).getName();
                        roomName.setText(tempName);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-null item is saved; onCreate reads the same key back.
        if (controlItemInfo != null) {
            outState.putSerializable("ControlItemInfo", controlItemInfo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deviceName = view.findViewById(R.id.details_device_name);
        roomName = view.findViewById(R.id.details_room_name);
        htmlLayout = view.findViewById(R.id.add_popup_html_widget);
        // The helper must exist before initData, because the callbacks started by getResByUUID use
        // it.
        addH5WidgetHelper = new AddH5WidgetHelper();
        // Called on the item before initData reads its fields.
        ControlItemHandleUtil.refreshDeviceResourceStatus(controlItemInfo);
        initData();
    }

    private void initData() {
        String deviceNameStr = controlItemInfo.getDeviceInfo().getDeviceName();
        // Floor name, two spaces, then room name, matching the label that room updates write.
        String location = controlItemInfo.getFloorInfo().getName() + "  " + controlItemInfo.getRoomInfo().getName();
        roomName.setText(location);
        deviceName.setText(deviceNameStr);
        getResByUUID();
    }

    /**
     * Must be called before the dialog is shown. After that, onSaveInstanceState keeps the item.
     */
    public void setControlItemInfo(ControlItemInfo controlItemInfo) {
        this.controlItemInfo = controlItemInfo;
    }

    /**
     * Loads the device resource from the server and shows its popup widget.
     */
    private void getResByUUID() {
        // The request body carries the device uuid and the logged-in account's auid, so a login
        // account must exist.
        HashMap<String, String> map = new HashMap<>();
        String uuid = controlItemInfo.getDeviceInfo().getDeviceUuid();
        AccountDO account = AccountDOImpl.getLoginAccount();
        String auid = account.getAuid();
        map.put("devUuid", uuid);
        map.put("auid", auid);
        RetrofitUtil.getInstance().createGatewayApi().getResByUUIDV2(map)
                .map(new OomiHttpConvertFunction<DeviceInfo>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<DeviceInfo>() {

                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        // The subscription is handed to the base class through
                        // addDisposableUtilDestroy, which ties it to the dialog's lifetime.
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(DeviceInfo deviceInfo) {
                        super.onCustomNext(deviceInfo);
                        // The device JSON is stored under its uuid before the popup widget is
                        // added, and onDestroyView removes the entry under the dialog's device
                        // uuid.
                        FTP2PApi.putCordovaCallbackData(deviceInfo.getDeviceUuid(), JsonUtils.toJson(deviceInfo));
                        addH5WidgetHelper.addMainControlDevicePopWidget("POPUP_UI_HTML", deviceInfo, htmlLayout, DevicesDetailsDialog.this, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the same layout gets the error page type with an empty
                        // DeviceInfo, in place of the device popup.
                        addH5WidgetHelper.addMainControlDevicePopWidget("POPUP_ERROR_PAGE", new DeviceInfo(), htmlLayout, DevicesDetailsDialog.this, 0);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FTP2PApi.removeCordovaCallbackData(controlItemInfo.getDeviceInfo().getDeviceUuid());
    }
}
