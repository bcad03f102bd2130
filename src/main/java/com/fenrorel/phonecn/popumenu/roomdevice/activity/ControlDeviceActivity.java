/*
 * Controls one device passed as the serializable "deviceInfo" extra. For models containing "FT174"
 * it lists the stored widget records for that serial number as remotes, except
 * "AVIRBlaster_Widget". Tapping a remote opens SettingsActivity with a serializable copy and
 * closes this screen; other models show the HTML container instead. An HTML widget is always added
 * through AddH5WidgetHelper, and it is an error page when the extra is missing. Between onStart
 * and onStop it handles MQTT events and forwards a device status for action 1; on destroy it
 * removes the Cordova callback data for the device uuid.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.IRblasterRemotesAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.ControlDeviceController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.List;

import litepal.crud.DataSupport;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 单个设备控制的activity
 */
public class ControlDeviceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Filled only on the FT174 path; onItemClick reads it, and that listener is only attached on
     * that path.
     */
    private List<WidgetAndDeviceInfo> widgetAndDeviceInfoList;
    private AddH5WidgetHelper addH5WidgetHelper;
    private DeviceInfo deviceInfo;
    private LinearLayout htmlContainer;
    private LinearLayout remotes_layout;
    private RadioButton back;
    private IRblasterRemotesAdapter iRblasterRemotesAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_device_layout);
        htmlContainer = findViewById(R.id.control_oomi_device_html_container);
        remotes_layout = findViewById(R.id.remotes_layout);
        back = findViewById(R.id.control_device_back);
        ListView irblaster_remote_list = findViewById(R.id.irblaster_remote_list);
        back.setOnClickListener(this);
        addH5WidgetHelper = new AddH5WidgetHelper();
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo != null) {
            String model = deviceInfo.getModel();
            if ((model != null) && (model.contains("FT174"))) {
                // LitePal placeholders bind the device serial number and exclude records whose
                // relation name is "AVIRBlaster_Widget".
                widgetAndDeviceInfoList = DataSupport.where("serialnumber=? and relationname <> ?",
                        deviceInfo.getSn(), "AVIRBlaster_Widget").find(WidgetAndDeviceInfo.class);
                iRblasterRemotesAdapter = new IRblasterRemotesAdapter(this);
                iRblasterRemotesAdapter.setdata(widgetAndDeviceInfoList);
                irblaster_remote_list.setAdapter(iRblasterRemotesAdapter);
                irblaster_remote_list.setOnItemClickListener(this);
                remotes_layout.setVisibility(View.VISIBLE);
                htmlContainer.setVisibility(View.GONE);
            } else {
                remotes_layout.setVisibility(View.GONE);
                htmlContainer.setVisibility(View.VISIBLE);
            }
            // The widget is added on both branches, but on the FT174 branch its container is GONE,
            // so only the remote list is visible.
            addH5WidgetHelper.addDeviceWidget("POPUP_UI_HTML", deviceInfo, htmlContainer, getSupportFragmentManager(),
                    0);
        } else {
            remotes_layout.setVisibility(View.GONE);
            htmlContainer.setVisibility(View.VISIBLE);
            // A new DeviceInfo is passed because no device was supplied; the error-page name
            // selects what the helper loads.
            addH5WidgetHelper.addDeviceWidget("POPUP_ERROR_PAGE", new DeviceInfo(), htmlContainer, getSupportFragmentManager(),
                    0);
            FTLogUtil.getInstance().e("FTphone_log_key_control_device", "deviceInfo is null~");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterEvent in onStop, so onMessageEvent is tied to the started period
        // of this screen.
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    /**
     * 解析mqtt消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent mqttEvent) {
        // parser is called with null as its first argument. In the callback, action 1 reads arg1
        // as the device uuid and arg2 as the channel, then sends a "DeviceStatus" message with
        // "true". Every other action is ignored.
        new ControlDeviceController(mqttEvent).parser(null, (result) -> {
            int toDoAction = result.getToDoAction();
            String deviceUUID = result.getArg1();
            switch (toDoAction) {
                case 1:
                    String channel = result.getArg2();
                    FTNotificationMessageImpl.sendDeviceStatusMsg("DeviceStatus", deviceUUID, channel, String.valueOf(true));
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceInfo != null) {
            // Keyed by the device uuid; nothing is removed when no device was supplied, matching
            // the error-page path.
            FTP2PApi.removeCordovaCallbackData(deviceInfo.getDeviceUuid());
        }
    }


    @Override
    protected void reInitView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.control_device_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are passed on to the default Activity key handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into widgetAndDeviceInfoList, the same list given
        // to the adapter.
        WidgetAndDeviceInfo widgetAndDeviceInfo = widgetAndDeviceInfoList.get(position);
        Intent intent = new Intent(this, SettingsActivity.class);
        Bundle bundle = new Bundle();
        // The bundle tells SettingsActivity it was opened for a remote control, and
        // "SerializableInfo" carries the copied record.
        bundle.putString("EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_REMOTECONTROL");
        intent.putExtra("SerializableInfo", toSerializable(widgetAndDeviceInfo));
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Copies each field across by hand, with devModel going to model; a field not copied here does
     * not reach SettingsActivity.
     */
    private WidgetAndDeviceInfoSerializable toSerializable(WidgetAndDeviceInfo widgetAndDeviceInfo) {
        WidgetAndDeviceInfoSerializable widgetAndDeviceInfoSerializable = new WidgetAndDeviceInfoSerializable();
        widgetAndDeviceInfoSerializable.setId(widgetAndDeviceInfo.getId());
        widgetAndDeviceInfoSerializable.setRelationID(widgetAndDeviceInfo.getRelationID());
        widgetAndDeviceInfoSerializable.setResourceList(widgetAndDeviceInfo.getResourceList());
        widgetAndDeviceInfoSerializable.setTemplate(widgetAndDeviceInfo.isTemplate());
        widgetAndDeviceInfoSerializable.setSerialNumber(widgetAndDeviceInfo.getSerialNumber());
        widgetAndDeviceInfoSerializable.setLearn(widgetAndDeviceInfo.isLearn());
        widgetAndDeviceInfoSerializable.setOnDeskTop(widgetAndDeviceInfo.isOnDeskTop());
        widgetAndDeviceInfoSerializable.setWidgetID(widgetAndDeviceInfo.getWidgetID());
        widgetAndDeviceInfoSerializable.setRelationName(widgetAndDeviceInfo.getRelationName());
        widgetAndDeviceInfoSerializable.setIsDelete(widgetAndDeviceInfo.getIsDelete());
        widgetAndDeviceInfoSerializable.setDeleteflag(widgetAndDeviceInfo.isDeleteflag());
        widgetAndDeviceInfoSerializable.setDeleteTime(widgetAndDeviceInfo.getDeleteTime());
        widgetAndDeviceInfoSerializable.setModel(widgetAndDeviceInfo.getDevModel());
        return widgetAndDeviceInfoSerializable;
    }
}
