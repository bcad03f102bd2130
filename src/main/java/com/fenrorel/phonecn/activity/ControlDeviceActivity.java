/*
 * Shows the control screen for one device, passed in the intent under the extra "DeviceInfo". For
 * models whose name contains FT174, it lists the device's stored widget relations from LitePal,
 * without AVIRBlaster_Widget. Tapping one opens SettingsActivity for that remote and closes this
 * screen; other models show the HTML container instead. For any device that arrives, an HTML
 * widget is added through AddH5WidgetHelper: DEVICE_CONTROL for TPD64 models and POPUP_UI_HTML for
 * the rest. The fragments that end up in the shared map are destroyed along with the activity.
 */
package com.fenrorel.phonecn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.IRblasterRemotesAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import litepal.crud.DataSupport;

/**
 * Description:设备控制界面
 */
public class ControlDeviceActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private RadioButton back;
    private LinearLayout htmlContainer;
    private LinearLayout remotes_layout;
    private AddH5WidgetHelper addH5WidgetHelper;
    private List<WidgetAndDeviceInfo> widgetAndDeviceInfoList;
    private IRblasterRemotesAdapter iRblasterRemotesAdapter;

    /**
     * The map goes to addDeviceWidget and is walked in onDestroy so each widget fragment can be
     * torn down.
     */
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_device_layout);

        htmlContainer = (LinearLayout) findViewById(R.id.control_oomi_device_html_container);
        remotes_layout = (LinearLayout) findViewById(R.id.remotes_layout);
        back = (RadioButton) findViewById(R.id.control_device_back);
        ListView irblaster_remote_list = (ListView) findViewById(R.id.irblaster_remote_list);
        back.setOnClickListener(this);
        addH5WidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<>();

        Serializable deviceInfo = getIntent().getSerializableExtra("DeviceInfo");
        // A missing extra gives null and is only logged; an extra of another Serializable type
        // would fail this cast.
        DeviceInfo deviceInfo1 = (DeviceInfo) deviceInfo;
        String model = deviceInfo1 != null ? deviceInfo1.getModel() : null;

        if (deviceInfo1 != null) {
            if (model != null && model.contains("FT174")) {
                // The query matches the device's serial number and excludes the AVIRBlaster_Widget
                // relation. The list's order is what onItemClick uses to pick an entry by
                // position.
                widgetAndDeviceInfoList = DataSupport.where("serialnumber=? and relationname <> ?", deviceInfo1.getSerialNumber(), "AVIRBlaster_Widget").find(WidgetAndDeviceInfo.class);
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

            // A model containing both FT174 and TPD64 takes both paths: the remote list and the
            // DEVICE_CONTROL widget.
            if (model != null && model.contains("TPD64")) {
                addH5WidgetHelper.addDeviceWidget("DEVICE_CONTROL", deviceInfo1, htmlContainer, getSupportFragmentManager(), superHtmlCustomWidgetFgList, 0);
            } else {
                addH5WidgetHelper.addDeviceWidget("POPUP_UI_HTML", deviceInfo1, htmlContainer, getSupportFragmentManager(), superHtmlCustomWidgetFgList, 0);
            }
        } else {
            LogUtil.getInstance().e("FTphone_log_key_control_device", "deviceInfo is null~");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (superHtmlCustomWidgetFgList != null) {
            // Each widget fragment's onDestroy is called directly, and its exceptions are ignored
            // so one failure does not stop the others; the map is then cleared.
            for (SuperHtmlCustomWidgetFg superHtmlCustomWidgetFg : superHtmlCustomWidgetFgList.values()) {
                try {
                    superHtmlCustomWidgetFg.onDestroy();
                } catch (Exception e) {
                }
            }
            superHtmlCustomWidgetFgList.clear();
        }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was given this same list, so the tapped row's position indexes the matching
        // entry.
        WidgetAndDeviceInfo widgetAndDeviceInfo = widgetAndDeviceInfoList.get(position);
        Intent intent = new Intent(this, SettingsActivity.class);
        Bundle bundle = new Bundle();
        // The bundle's extra tells SettingsActivity that it was opened for remote control;
        // putExtras merges it with the Serializable extra set above.
        bundle.putString("EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_REMOTECONTROL");
        intent.putExtra("SerializableInfo", toSerializable(widgetAndDeviceInfo));
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing after startActivity takes this screen off the back stack, so Back from
        // settings does not come back here.
        finish();
    }

    /**
     * Copies the entry field by field into a WidgetAndDeviceInfoSerializable so it can travel as
     * an intent extra; the model comes from getDevModel.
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
