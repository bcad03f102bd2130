/*
 * Base for dialogs that show device readings in a ListView, optionally limited to one room.
 * initView inflates the layout, runs the initMonitorView hook, and registers a receiver for the
 * weather-device state broadcast, which onDestroy unregisters. Each broadcast with a well-formed
 * payload hands its device list to the subclass through monitorDataCallback. initMonitorListView
 * copies a list into the shared list field, drops devices from other rooms, and attaches a new
 * adapter whose rows come from getMonitorItemView.
 */
package com.fenrorel.phonecn.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.SDK.BLL.entities.DeviceByResList;
import com.fenrorel.SDK.BLL.entities.DeviceInfoByRes;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;

import java.util.ArrayList;

public abstract class BaseMonitorDialog extends BaseDialog {
    /**
     * The adapter reads this copy directly, and initMonitorListView clears and refills this same
     * instance rather than replacing it.
     */
    protected ArrayList<DeviceInfoByRes> list;
    private StatusSensorBroadcast statusSensorBroadcast;
    protected String currentRoomId;
    protected MonitorDialogAdapter dialogAdapter;
    private TextView monitorDialogTitle;
    protected ListView monitorDialogLV;

    /**
     * Checks the payload shape step by step and silently drops the broadcast at the first
     * mismatch.
     */
    private class StatusSensorBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_GET_WEATHER_DEVICE_STATE".equals(intent.getAction())) {
                Object extra;
                try {
                    extra = intent.getSerializableExtra("EXTRA_WEATHER_DEVICE_STATE");
                } catch (RuntimeException e) {
                    return;
                }
                if (!(extra instanceof ArrayList)) {
                    return;
                }
                ArrayList<?> monitorStatusList = (ArrayList<?>) extra;
                // Only the first element is used; an empty list, or a first element of another
                // type, is ignored.
                if (monitorStatusList.isEmpty() || !(monitorStatusList.get(0) instanceof DeviceByResList)) {
                    return;
                }
                DeviceByResList deviceByResList = (DeviceByResList) monitorStatusList.get(0);
                ArrayList<DeviceInfoByRes> devices = deviceByResList.getDevByResList();
                if (devices != null) {
                    // One element of another type drops the whole update, while a null device list
                    // skips this check and reaches the callback as null.
                    for (Object device : devices) {
                        if (!(device instanceof DeviceInfoByRes)) {
                            return;
                        }
                    }
                }
                monitorDataCallback(devices);
            }
        }
    }

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    @Override
    protected View initView() {
        View view = View.inflate(getContext(), R.layout.base_dialog_monitor_layout, null);
        monitorDialogTitle = (TextView) view.findViewById(R.id.oomi_monitor_dialog_title);
        monitorDialogLV = (ListView) view.findViewById(R.id.monitor_status_listview);

        initMonitorView();
        statusSensorBroadcast = new StatusSensorBroadcast();
        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction("ACTION_GET_WEATHER_DEVICE_STATE");
        getActivity().registerReceiver(statusSensorBroadcast,intentFilter);
        return view;
    }

    protected void initMonitorView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure to unregister is swallowed so teardown still completes.
        try {
            getActivity().unregisterReceiver(statusSensorBroadcast);
        }catch (Exception e){}

    }

    protected void initMonitorTitle(String title) {
        if (null != title) {
            monitorDialogTitle.setText(title);
        }
    }

    protected void initMonitorListView(ArrayList<DeviceInfoByRes> list) {
        // A null argument changes nothing, and the previous list and adapter stay.
        if (null != list) {
            if (null != this.list) {
                this.list.clear();
            } else {
                this.list = new ArrayList<DeviceInfoByRes>();
            }
            this.list.addAll(list);

            // "-1" 表示显示所有房间的设备
            if (currentRoomId != null && !currentRoomId.equals("-1")) {
                // Removing shifts later items left, so both the length and the index step back by
                // one to re-test the element now at i. E.g. room ids [A, B, A] with current room
                // A: at i=1 B is removed, the length becomes 2, i drops to 0 and the loop brings
                // it back to 1, where the second A is kept. Devices with a null room id are kept,
                // and a null currentRoomId keeps every device.
                int arrayLength = this.list.size();
                for (int i = 0; i < arrayLength; i++) {
                    String currentDeviceRoomId = this.list.get(i).getRoomId();
                    if (currentDeviceRoomId != null) {
                        if (!currentRoomId.equals(currentDeviceRoomId)) {
                            this.list.remove(this.list.get(i));
                            arrayLength -= 1;
                            i -= 1;
                        }
                    }
                }
            }

            // A new adapter per call makes the ListView rebuild its rows from the refreshed list.
            dialogAdapter = new MonitorDialogAdapter();
            monitorDialogLV.setAdapter(dialogAdapter);
        }
    }

    private class MonitorDialogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (list != null) {
                return list.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getMonitorItemView(position, convertView, parent, list);
        }
    }

    protected abstract View getMonitorItemView(int position, View convertView, ViewGroup parent, ArrayList<DeviceInfoByRes> list);

    protected abstract void monitorDataCallback(ArrayList<DeviceInfoByRes> list);
}
