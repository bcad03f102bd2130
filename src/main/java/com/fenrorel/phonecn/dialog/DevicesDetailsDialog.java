/*
 * Shows a device's name and room and embeds an HTML popup widget for it. The caller sets the
 * device and host fragment before showing. initView fills the texts and asks AddH5WidgetHelper to
 * add the "POPUP_UI_HTML" widget into htmlLayout, handing it superHtmlCustomWidgetFgList.
 * onDestroyView destroys every entry left in that map and clears it.
 */
package com.fenrorel.phonecn.dialog;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;

import java.util.HashMap;
import java.util.Map;

public class DevicesDetailsDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout htmlLayout;
    private TextView deviceName;
    private TextView roomName;
    private String defaultRoomName;
    private AddH5WidgetHelper addH5WidgetHelper;
    /**
     * Keyed by String; its values are destroyed and the map emptied when the view is torn down.
     */
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;

    /**
     * Must be called before initView runs, because the fragment is passed to the widget helper
     * there.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    private Fragment fragment;
    private DeviceInfo deviceInfo;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.device_details_dialog_layout, null);
        htmlLayout = (LinearLayout) view.findViewById(R.id.add_popup_html_widget);
        deviceName = (TextView) view.findViewById(R.id.details_device_name);
        roomName = (TextView) view.findViewById(R.id.details_room_name);
        addH5WidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<>();
        if (deviceInfo != null) {
            defaultRoomName = deviceInfo.getRoomName();
            // The name and room are filled only when the room name is non-null; otherwise the
            // layout's own text stays, though the HTML widget is still added.
            if (defaultRoomName != null) {
                roomName.setText(defaultRoomName);
                deviceName.setText(deviceInfo.getDeviceName());
            }
            // The helper receives the map; whatever entries it holds by teardown are destroyed in
            // onDestroyView.
            addH5WidgetHelper.addH5Widget("POPUP_UI_HTML", deviceInfo, htmlLayout, fragment, superHtmlCustomWidgetFgList, 0);
        }
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        if (superHtmlCustomWidgetFgList != null) {
            for (SuperHtmlCustomWidgetFg superHtmlCustomWidgetFg : superHtmlCustomWidgetFgList.values()) {
                // Each destroy is wrapped separately so one failing widget does not stop the rest
                // from being released.
                try {
                    superHtmlCustomWidgetFg.onDestroy();
                } catch (Exception e) {
                }
            }
            // Clearing prevents widgets from being destroyed twice if onDestroyView runs again.
            superHtmlCustomWidgetFgList.clear();
        }
    }
}
