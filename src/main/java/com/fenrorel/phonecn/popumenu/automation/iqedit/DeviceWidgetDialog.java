/*
 * Shows a dialog with a device's name, its floor and room, and an HTML widget for one automation
 * entry: an IQ trigger, condition or action, or a scene action. The caller sets tabIndex and the
 * matching info object through the setters before the dialog is shown. onViewCreated binds the
 * views, then a short Rx delay hands control to showView, which fills the labels and asks
 * AddH5WidgetHelper to build the widget into htmlLayout. For the life of the fragment the dialog
 * is registered for MQTT events, and when the controller parses an event with action 1, a device
 * status notification is sent.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceUI;
import com.fenrorel.ftnetworklibrary.linklevel.IRUIDTO;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndActionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndConditionInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqAndTriggerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.SceneAndActionInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.DeviceWidgetController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceWidgetDialog extends BaseDialog {

    private AddH5WidgetHelper addH5WidgetHelper;
    private LinearLayout htmlLayout;
    private IqAndTriggerInfo iqAndTriggerInfo;
    private IqAndConditionInfo iqAndConditionInfo;
    private IqAndActionInfo iqAndActionInfo;
    private SceneAndActionInfo sceneAndActionInfo;
    private TextView tvRoomName;
    private TextView tvDeviceName;
    /**
     * Selects which info object showView reads: 0 trigger, 1 condition, 2 IQ action, 3 scene
     * action; any other value leaves both labels empty and adds no widget.
     */
    private int tabIndex;

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Only the info matching tabIndex is read, and showView calls its getOperationType without a
     * null check, so it must be set before the view is created.
     */
    public void setIqAndTriggerInfo(IqAndTriggerInfo iqAndTriggerInfo) {
        this.iqAndTriggerInfo = iqAndTriggerInfo;
    }

    public void setIqAndConditionInfo(IqAndConditionInfo iqAndConditionInfo) {
        this.iqAndConditionInfo = iqAndConditionInfo;
    }

    public void setIqAndActionInfo(IqAndActionInfo iqAndActionInfo) {
        this.iqAndActionInfo = iqAndActionInfo;
    }

    public void setSceneAndActionInfo(SceneAndActionInfo sceneAndActionInfo) {
        this.sceneAndActionInfo = sceneAndActionInfo;
    }

    @Override
    protected View initView() {
        // Returns the content view, inflated without a parent.
        return View.inflate(getActivity(), R.layout.device_details_dialog_layout, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events reach onMessageEvent for
        // the whole fragment lifetime, even while no view exists.
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDeviceName = view.findViewById(R.id.details_device_name);
        tvRoomName = view.findViewById(R.id.details_room_name);
        htmlLayout = (LinearLayout) view.findViewById(R.id.add_popup_html_widget);
        // Centers the widgets that AddH5WidgetHelper adds to this layout.
        htmlLayout.setGravity(Gravity.CENTER);
        addH5WidgetHelper = new AddH5WidgetHelper();

        // showView runs from this observer instead of directly, so labels and widget are filled
        // after a 200 microsecond delay on the schedulers RxUtil.ioToMain sets up, not
        // synchronously inside onViewCreated.
        Observable.fromCallable(() -> true)
                .delay(200, TimeUnit.MICROSECONDS)
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<Boolean>() {
                    @Override
                    public void onCustomNext(Boolean aBoolean) {
                        // Keeps the default handling of DefaultGlobalObserver before filling the
                        // view.
                        super.onCustomNext(aBoolean);
                        showView();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    /**
     * EventBus delivers this on the main thread, so the callback may touch views and send
     * notifications directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent mqttEvent) {
        DeviceWidgetController deviceWidgetController = new DeviceWidgetController(mqttEvent);
        deviceWidgetController.parser(null, (data) -> {
            int toDoAction = data.getToDoAction();
            String deviceId = data.getArg1();
            String postMesg = data.getArg2();
            switch (toDoAction) {
                case 1:
                    FTNotificationMessageImpl.sendDeviceStatusMsg("DeviceStatus", deviceId, postMesg, "true");
                    break;
            }
        });
    }

    private void showView() {
        // Empty defaults stay in place for operation types that carry no name, so the dialog still
        // shows the widget with blank labels.
        String floorName = "";
        String roomName = "";
        String name = "";
        switch (tabIndex) {
            case 0:
                // For operation type 0 the info object is turned into JSON and read back as a
                // DeviceUI, whatever its runtime class, to get the names; trigger and condition
                // tabs read names only for this type.
                if (iqAndTriggerInfo.getOperationType() == 0)
                {
                    DeviceUI deviceUI = JsonUtils.fromJson(JsonUtils.toJson(iqAndTriggerInfo.getInfo()), DeviceUI.class);
                    name = deviceUI.getDeviceName();
                    floorName = deviceUI.getFloorName();
                    roomName = deviceUI.getRoomName();
                }
                addH5WidgetHelper.addTriggerWidget(iqAndTriggerInfo, htmlLayout, getFragmentManager());
                break;
            case 1:
                if (iqAndConditionInfo.getOperationType()==0)
                {
                    DeviceUI deviceUI = JsonUtils.fromJson(JsonUtils.toJson(iqAndConditionInfo.getInfo()), DeviceUI.class);
                    name = deviceUI.getDeviceName();
                    floorName = deviceUI.getFloorName();
                    roomName = deviceUI.getRoomName();
                }
                addH5WidgetHelper.addConditionWidget(iqAndConditionInfo, htmlLayout, getFragmentManager(), null);
                break;
            case 2:
                if (iqAndActionInfo.getOperationType()==0)
                {
                    DeviceUI deviceUI = JsonUtils.fromJson(JsonUtils.toJson(iqAndActionInfo.getInfo()), DeviceUI.class);
                    name = deviceUI.getDeviceName();
                    floorName = deviceUI.getFloorName();
                    roomName = deviceUI.getRoomName();
                }else if (5==iqAndActionInfo.getOperationType()){
                    IRUIDTO iruidto = JsonUtils.fromJson(JsonUtils.toJson(iqAndActionInfo.getInfo()), IRUIDTO.class);
                    name = iruidto.getDeviceName();
                    floorName = iruidto.getFloorName();
                    roomName = iruidto.getRoomName();
                }
                addH5WidgetHelper.addIQActionH5Widget(iqAndActionInfo, htmlLayout, getFragmentManager(), null);
                break;
            case 3:
                if (sceneAndActionInfo.getOperationType()==0)
                {
                    DeviceUI deviceUI = JsonUtils.fromJson(JsonUtils.toJson(sceneAndActionInfo.getInfo()), DeviceUI.class);
                    name = deviceUI.getDeviceName();
                    floorName = deviceUI.getFloorName();
                    roomName = deviceUI.getRoomName();
                }else if (5==sceneAndActionInfo.getOperationType()){
                    IRUIDTO iruidto = JsonUtils.fromJson(JsonUtils.toJson(sceneAndActionInfo.getInfo()), IRUIDTO.class);
                    name = iruidto.getDeviceName();
                    floorName = iruidto.getFloorName();
                    roomName = iruidto.getRoomName();
                }
                addH5WidgetHelper.addSceneH5Widget(sceneAndActionInfo, htmlLayout, getFragmentManager(), null);
                break;
        }
        // Floor and room are joined by two spaces, e.g. floor "1F" and room "Kitchen" give "1F
        // Kitchen".
        String room = floorName + "  " + roomName;
        tvRoomName.setText(room);
        tvDeviceName.setText(name);
        // The room label is hidden only when the floor is empty, even if a room name exists.
        if (TextUtils.isEmpty(floorName))
        {
            tvRoomName.setVisibility(View.GONE);
        }
    }
}
