/*
 * Shows a popup for one IR remote item, with its device name, its floor and room label, an
 * embedded H5 widget built by AddH5WidgetHelper, and an edit icon that opens a full HTML page. The
 * item must be set through setControlItemInfo before the view is created, because onViewCreated
 * reads it without a null check. The item is written to the instance state and read back in
 * onCreate, so a recreated dialog still has it. While the dialog lives, MQTT events arrive on the
 * main thread and update the labels, or forward learn results, only when the event's id matches
 * this item.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.config.UrlConfig;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.RemotesDetialController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.google.gson.Gson;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.apache.cordova.ftbasicfunction.DestinationActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemotesDetailsDialog extends BaseDialog implements View.OnClickListener {
    private ControlItemInfo controlItemInfo;
    private TextView deviceName;
    private TextView roomName;
    private LinearLayout htmlLayout;
    private AddH5WidgetHelper addH5WidgetHelper;
    private ImageView img_edit;


    /**
     * Besides storing the item, this converts it and selects it in FTP2PApi, so restoring it in
     * onCreate also reselects it there.
     */
    public void setControlItemInfo(ControlItemInfo controlItemInfo) {
        this.controlItemInfo = controlItemInfo;
        FTP2PApi.setSelectIR(ControlItemHandleUtil.transform(controlItemInfo));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reads the key written by onSaveInstanceState; without it, a recreated dialog would
        // reach onViewCreated with a null item.
        if (savedInstanceState != null) {
            setControlItemInfo((ControlItemInfo) savedInstanceState.get("ControlItemInfo"));
        }
        // The check keeps the dialog from being registered twice, because EventBus throws when a
        // subscriber that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MqttUtils.getInstance().registerEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent event) {
        // The controller parses the event and calls back with a to-do action, arg1 holding the id
        // to match and arg2 the payload.
        new RemotesDetialController(event).parser(null, mqttResultBean -> {
            int toDoAction = mqttResultBean.getToDoAction();
            String resId = mqttResultBean.getArg1();
            String result = mqttResultBean.getArg2();
            switch (toDoAction) {
                case RemotesDetialController.TO_HTML:
                    // Learn results for other remotes are dropped, and only a match is passed on
                    // as an "irLearn" status message.
                    if (resId.equals(controlItemInfo.getIrControllerInfo().getResId())) {
                        FTNotificationMessageImpl.sendDeviceStatusMsg("irLearn", resId, result, "true");
                    }
                    break;
                case RemotesDetialController.IR_NAME_UPDATE://更改设备名称
                    if (resId.equals(controlItemInfo.getIrControllerInfo().getResId())) {
                        deviceName.setText(result);
                    }
                    break;
                case RemotesDetialController.IR_ROOM_ID_UPDATE://更改设备房间
                    // Room changes are matched on the device uuid, whereas the learn and name cases
                    // match on the IR resId.
                    if (resId.equals(controlItemInfo.getDeviceInfo().getDeviceUuid())) {
                        DeviceFloorInfo deviceFloorInfo = new Gson().fromJson(result, DeviceFloorInfo.class);
                        // The label uses the same floor, two spaces, room format as onViewCreated.
                        // It takes the first room of the payload, so get(0) throws if the floor's
                        // room list is empty.
                        String roomNameStr = deviceFloorInfo.getName() + "  " + deviceFloorInfo.getList().get(0).getName();
                        roomName.setText(roomNameStr);
                    }
                    break;
            }
        });
    }

    @Override
    protected View initView() {
        return View.inflate(getActivity(), R.layout.device_details_dialog_layout, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when no item was set, and onCreate then skips the restore.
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
        img_edit = view.findViewById(R.id.img_edit);
        img_edit.setOnClickListener(this);

        addH5WidgetHelper = new AddH5WidgetHelper();

        //处理弹窗
        String roomStr = controlItemInfo.getFloorInfo().getName() + "  " + controlItemInfo.getRoomInfo().getName();
        // The room label is built from the item's floor and room info here, and later MQTT room
        // updates replace it.
        roomName.setText(roomStr);
        deviceName.setText(controlItemInfo.getIrControllerInfo().getName());
        // The helper gets the item, the container and this dialog, and fills the container with
        // the remote's widget.
        addH5WidgetHelper.addMainControlRemotePopupWidget(controlItemInfo, htmlLayout, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_edit:
                startDestinationActivity(controlItemInfo);
                break;

            default:
                break;
        }
    }

    /**
     * UrlConfig builds the edit page URL from the item, and it opens as a full HTML page over the
     * current activity.
     */
    private void startDestinationActivity(ControlItemInfo controlItemInfo) {
        String url = UrlConfig.getEditRemoteWidgetUrlFromMainIRPop(controlItemInfo);
        DestinationActivity.openFullHTMLPage(getActivity(), url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the MQTT events started in onCreate, once the dialog is destroyed.
        MqttUtils.getInstance().unregisterEvent(this);
    }
}
