/*
 * Prebuilds one row view per Monitor (room) as soon as data is set. Each row shows the room's
 * unlocked, open and motion counters and its name, and embeds two HTML widgets, power and
 * environment, through AddH5WidgetHelper. setData runs its steps in a fixed order: store the list,
 * clear the shared widget map, drop the cached rows, then rebuild. getView then returns the cached
 * row for a position rather than binding a recycled one. The helper, the host fragment and the
 * widget map are shared by every row.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.Monitor;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.html.SuperHtmlCustomWidgetFg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorListViewAdapter extends BaseAdapter {

    private List<Monitor> monitorList;
    /**
     * Cached rows, kept in the same index order as monitorList; getView depends on that alignment.
     */
    private List<View> listWebView = new ArrayList<View>();
    private Context context;
    /**
     * Shared by every addWidget call for all rows and passed on to the helper; it is emptied
     * before each rebuild.
     */
    private Map<String, SuperHtmlCustomWidgetFg> superHtmlCustomWidgetFgList;
    private AddH5WidgetHelper addH5WidgetHelper;
    private Fragment fragment;

    public MonitorListViewAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        addH5WidgetHelper = new AddH5WidgetHelper();
        superHtmlCustomWidgetFgList = new HashMap<>();
    }

    /**
     * Clearing before initView keeps widgets and rows from an earlier list from staying alive. The
     * list must be non-null, because initView calls size() on it without a check.
     */
    public void setData(List<Monitor> monitorList) {
        this.monitorList = monitorList;
        clearAllWidget();
        listWebView.clear();
        initView();
    }

    @Override
    public int getCount() {
        if (monitorList != null) {
            return monitorList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (monitorList != null) {
            return monitorList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        LinearLayout monitorContains;
        TextView unlockedCount;
        TextView openCount;
        TextView motionCount;
        TextView roomName;
        LinearLayout environmentHtml;
        LinearLayout powerHtml;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Ignores convertView and returns the prebuilt row, so every row stays in memory. After
        // setData, i is below listWebView.size(), which equals getCount().
        return listWebView.get(i);
    }

    private void initView() {
        // A fresh layout is inflated for each monitor; no views are reused between rows or between
        // calls to setData.
        for (int i = 0; i < monitorList.size(); i++) {
            View mView = View.inflate(context, R.layout.monitor_item_layout, null);
            TextView unlockedCount = (TextView) mView.findViewById(R.id.monitor_item_locked_count);
            TextView openCount = (TextView) mView.findViewById(R.id.monitor_item_open_count);
            TextView motionCount = (TextView) mView.findViewById(R.id.monitor_item_motion_count);
            TextView roomName = (TextView) mView.findViewById(R.id.monitor_item_room_name);
            LinearLayout roomNameContains = (LinearLayout) mView.findViewById(R.id.room_name_contains);
            LinearLayout powerHtml    = (LinearLayout) mView.findViewById(R.id.current_power_consumption_html5);
            LinearLayout environmentHtml = (LinearLayout) mView.findViewById(R.id.monitor_environment_html5);
            final LinearLayout monitorInfoContains = (LinearLayout) mView.findViewById(R.id.monitor_info_contains);

            if (powerHtml != null) {
                powerHtml.removeAllViews();
                powerHtml = (LinearLayout) mView.findViewById(R.id.current_power_consumption_html5);
            }

            final Monitor monitor = (Monitor) getItem(i);
            final int unlockedVal = monitorList.get(i).getUnlocked();
            final String roomId = monitorList.get(i).getRoomId();
            final String roomNameVal = monitorList.get(i).getRoomName();
            final int openVal = monitorList.get(i).getOpen();
            final int motionVal = monitorList.get(i).getMotion();
            final boolean isPower = monitorList.get(i).isPowerDevice();
            final boolean isEnvironment = monitorList.get(i).isEnvironmentDevice();
            final int plugCount = monitorList.get(i).getPlugCount();
            final int bulbCount = monitorList.get(i).getBulbCount();
            final String deviceKWH = monitorList.get(i).getDeviceKWH();
            final boolean isLoading = monitorList.get(i).isLoading();
            final boolean isContainsDevices = monitorList.get(i).isContainsDevices();

            // Rooms without devices hide both the counter block and the room name, leaving only
            // the widget containers.
            if (isContainsDevices) {
                monitorInfoContains.setVisibility(View.VISIBLE);
                roomNameContains.setVisibility(View.VISIBLE);
            } else {
                monitorInfoContains.setVisibility(View.GONE);
                roomNameContains.setVisibility(View.GONE);
            }
            // Appending "" turns the int into text, so setText(CharSequence) is used rather than
            // setText(int), which would treat the number as a string resource id.
            unlockedCount.setText(unlockedVal + "");
            openCount.setText(openVal + "");
            motionCount.setText(motionVal + "");
            roomName.setText(roomNameVal);

            // Each row gets two descriptors that differ only in model, "power" or "environment".
            // Both receive the same plug count, bulb count and kWh values.
            DeviceInfo powerDeviceInfo = new DeviceInfo();
            // String concatenation turns a null room id into the text "null".
            powerDeviceInfo.setRoomID(roomId + "");
            powerDeviceInfo.setModel("power");
            // Each widget gets its own new SuperHtmlCustomWidgetFg instance, placed into its own
            // container in this row.
            addWidget(powerDeviceInfo, plugCount, bulbCount, deviceKWH, powerHtml, new SuperHtmlCustomWidgetFg());

            DeviceInfo environmentDeviceInfo = new DeviceInfo();
            environmentDeviceInfo.setRoomID(roomId + "");
            environmentDeviceInfo.setModel("environment");
            addWidget(environmentDeviceInfo, plugCount, bulbCount, deviceKWH, environmentHtml, new SuperHtmlCustomWidgetFg());

            listWebView.add(mView);
        }
    }

    private void addWidget(DeviceInfo deviceInfo, int plugCount, int bulbCount, String deviceKWH, LinearLayout body, SuperHtmlCustomWidgetFg superHtmlCustomWidgetFg) {
        if (deviceInfo != null) {
            // The helper receives the "HOME_UI_HTML" key, the target container, the host fragment
            // and the shared map together.
            addH5WidgetHelper.addH5Widget("HOME_UI_HTML", deviceInfo, plugCount, bulbCount, deviceKWH, body, fragment, superHtmlCustomWidgetFgList, superHtmlCustomWidgetFg);
        }
    }


    /**
     * Public, and also called by setData before each rebuild.
     */
    public void clearAllWidget() {
        if(superHtmlCustomWidgetFgList != null){
            superHtmlCustomWidgetFgList.clear();
        }
    }
}
